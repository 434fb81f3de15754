/*
 * Lists stored notices, newest first, reusing the transaction history layout. It queries
 * table_notices through the database helper owned by UssdOptionList, fills that helper's adapter
 * with SimpleUssdItem objects and shows the empty layout when no rows come back. The "source"
 * extra from the launching screen is kept so that Back and Up both return through
 * AppActions.openMainActivity. A native ad is loaded into the layout's template view.
 */
package com.selnelio.automatu;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k.i;

import app.ui.AppActions;
import app.ui.NativeAdLoader;
import app.ussd.list.UssdOptionList;
import app.ussd.adapter.UssdHistoryAdapter;
import app.model.SimpleUssdItem;

import com.google.android.ads.nativetemplates.TemplateView;

public class NoticesActivity extends i {
    public RecyclerView noticeList;
    public RelativeLayout emptyLayout;
    public UssdOptionList noticeListHelper;
    /**
     * Starts as "", but an extras bundle without a "source" key makes getString return null and
     * replace it.
     */
    public String sourceScreen = "";
    public AppActions appActions;
    public TemplateView nativeAd;

    @Override
    public void onBackPressed() {
        // The main screen is requested before super.onBackPressed finishes this activity.
        appActions.openMainActivity(sourceScreen);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_transaction);

        getActionBar().setTitle(getString(R.string.notices));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        noticeList = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.layout_nodata);

        noticeListHelper = new UssdOptionList(this, noticeList, emptyLayout);
        // The list is cleared first so items the helper already held are not shown twice.
        noticeListHelper.adapter.items.clear();
        // SELECT * relies on column order: index 0 is read as id, 1 as message and 2 as
        // created_at.
        Cursor cursor = noticeListHelper.dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM table_notices ORDER BY created_at DESC", null);
        if (cursor.getCount() > 0) {
            noticeListHelper.emptyView.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String message = cursor.getString(1);
                String createdAt = cursor.getString(2);
                // Each row gets a new SimpleUssdItem that is also stored as selectedItem, so after
                // the loop it holds the oldest notice.
                noticeListHelper.selectedItem = new SimpleUssdItem();
                SimpleUssdItem notice = noticeListHelper.selectedItem;
                notice.id = id;
                notice.message = message;
                notice.createdAt = createdAt;
                UssdHistoryAdapter adapter = noticeListHelper.adapter;
                adapter.items.add(notice);
                // Notify the adapter's observers that the data changed
                adapter.a.a();
            }
        } else {
            noticeListHelper.emptyView.setVisibility(View.VISIBLE);
        }
        cursor.close();

        // Created after the list is loaded, but before the exit paths that call openMainActivity
        // through it.
        appActions = new AppActions(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sourceScreen = extras.getString("source");
        }

        nativeAd = findViewById(R.id.my_native_templete);
        new NativeAdLoader(this).loadNativeAd(nativeAd, getString(R.string.native_notifications_adunit));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up repeats the Back steps, then calls finish directly.
        if (id == android.R.id.home) {
            appActions.openMainActivity(sourceScreen);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
