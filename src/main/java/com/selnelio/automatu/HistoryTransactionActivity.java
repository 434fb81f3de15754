/*
 * Lists saved transaction replies, newest first. It queries table_trans_history through the
 * database helper owned by TransactionHistoryList, fills that helper's adapter with UssdReply
 * objects and shows the empty layout when no rows come back. The "source" extra from the launching
 * screen is kept so that Back and Up both pass it to AppActions.openMainActivity. onCreate also
 * prepares a native ad and the interstitial object that both exit paths consult before leaving, so
 * neither exit path can run before onCreate has.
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
import app.ussd.list.TransactionHistoryList;
import app.ussd.adapter.TransactionHistoryAdapter;
import app.model.UssdReply;

import com.google.android.ads.nativetemplates.TemplateView;

public class HistoryTransactionActivity extends i {
    public RecyclerView transactionList;
    public RelativeLayout emptyLayout;
    public TransactionHistoryList transactionListHelper;
    /**
     * Starts as "", but if extras exist without a "source" key, getString returns null and
     * replaces this default.
     */
    public String sourceScreen = "";
    public AppActions appActions;
    public TemplateView nativeAd;
    public c.b.b.b.a.i interstitialAd;

    @Override
    public void onBackPressed() {
        // The main screen is requested with sourceScreen before super.onBackPressed finishes this
        // activity.
        appActions.openMainActivity(sourceScreen);
        if (interstitialAd.a.b())
            interstitialAd.a.c();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_transaction);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getString(R.string.transaction_history));

        transactionList = findViewById(R.id.recyclerview);
        emptyLayout = findViewById(R.id.layout_nodata);

        appActions = new AppActions(this);

        transactionListHelper = new TransactionHistoryList(this, transactionList, emptyLayout);
        // The list is cleared before loading so rows already held by the helper are not shown
        // twice.
        transactionListHelper.adapter.transactions.clear();
        // SELECT * relies on the table's column order: the loop reads index 0 as id, 1 as message
        // and 2 as created_at.
        Cursor cursor = transactionListHelper.dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM table_trans_history ORDER BY created_at DESC", null);
        // The row count picks between rows and the empty layout; with zero rows the loop never
        // runs.
        if (cursor.getCount() > 0) {
            transactionListHelper.emptyView.setVisibility(View.GONE);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String message = cursor.getString(1);
                String createdAt = cursor.getString(2);
                // Each row gets a new UssdReply that is also stored as selectedItem, so after the
                // loop selectedItem holds the last row read, which is the oldest.
                transactionListHelper.selectedItem = new UssdReply();
                UssdReply reply = transactionListHelper.selectedItem;
                reply.id = id;
                reply.message = message;
                reply.createdAt = createdAt;
                TransactionHistoryAdapter adapter = transactionListHelper.adapter;
                adapter.transactions.add(reply);
                // Notify the adapter's observers that the data changed
                adapter.a.a();
            }
        } else {
            transactionListHelper.emptyView.setVisibility(View.VISIBLE);
        }
        cursor.close();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read after the list is built; only the exit paths use it.
            sourceScreen = extras.getString("source");
        }

        nativeAd = findViewById(R.id.my_native_templete);
        new NativeAdLoader(this).loadNativeAd(nativeAd, getString(R.string.native_transaction_adunit));

        // Create the interstitial.
        interstitialAd = new c.b.b.b.a.i(this);
        // The ad unit id comes from a string resource, so changing it needs no code change.
        interstitialAd.a(getString(R.string.interstitial_trans_adunit));

        // Create the ad request.
        c.b.b.b.a.d_2 adRequest = new c.b.b.b.a.d_2.a_2().a();

        // Begin loading your interstitial.
        interstitialAd.a.a(adRequest.a);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up repeats the onBackPressed steps but ends with finish instead of super.onBackPressed.
        if (id == android.R.id.home) {
            appActions.openMainActivity(sourceScreen);
            if (interstitialAd.a.b())
                interstitialAd.a.c();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
