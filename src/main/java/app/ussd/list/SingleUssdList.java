/*
 * Connects a RecyclerView to the table of single (unscheduled) USSD entries. It uses the same
 * three-column vertical staggered grid as the scheduled list. loadSingleUssds clears the adapter's
 * list and refills it from table_single_ussd. The empty-state layout is shown only when the query
 * returns no rows.
 */
package app.ussd.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.ScheduledUssdItem;
import app.storage.UssdDatabase;
import app.ussd.adapter.SingleUssdAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleUssdList {
    public ScheduledUssdItem selectedItem;
    public SingleUssdAdapter adapter;
    public List<ScheduledUssdItem> items = new ArrayList<ScheduledUssdItem>();
    public RelativeLayout emptyView;
    public UssdDatabase dbHelper;
    public StaggeredGridLayoutManager layoutManager;

    public SingleUssdList(Context context, RecyclerView recyclerView, RelativeLayout emptyLayout) {
        emptyView = emptyLayout;

        dbHelper = new UssdDatabase(context);
        adapter = new SingleUssdAdapter(context, items);

        layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    public void loadSingleUssds() {
        // Clearing before the query makes repeated loads replace the rows rather than add
        // duplicates.
        adapter.items.clear();
        adapter.a.a();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor query = db.rawQuery("SELECT * FROM table_single_ussd ", null);
        if (query.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            while (query.moveToNext()) {
                // Columns are read by position, so this relies on the first five columns of
                // table_single_ussd being id, name, description, code and options in that order.
                // Any further columns are ignored.
                String id = query.getString(0);
                String name = query.getString(1);
                String descr = query.getString(2);
                String code = query.getString(3);
                String options = query.getString(4);

                // The same item type as scheduled entries is used, but only these five fields are
                // set; any other fields keep their defaults.
                selectedItem = new ScheduledUssdItem();
                selectedItem.id = id;
                selectedItem.name = name;
                selectedItem.description = descr;
                selectedItem.ussdCode = code;
                selectedItem.ussdOptions = options;

                adapter.items.add(selectedItem);
                adapter.a.a();
            }
        } else emptyView.setVisibility(View.VISIBLE);
        // The cursor is closed whether or not any rows were found.
        query.close();
    }

}
