/*
 * Connects a RecyclerView to the table of scheduled USSD entries. The constructor creates the
 * database helper and an adapter built from the items list. It lays the view out as a vertical
 * staggered grid with three columns. loadScheduledUssds then refills the adapter's list from
 * table_scheduled_ussd and shows the empty-state layout only when the query returns no rows.
 * Loading writes through adapter.items rather than this class's own items field, so the
 * constructor must run first.
 */
package app.ussd.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.ScheduledUssd;
import app.storage.UssdDatabase;
import app.ussd.adapter.ScheduledUssdAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduledUssdList {
    /**
     * Holds the last entry built during a load. It is replaced on every row, so after a load it is
     * the final row read.
     */
    public ScheduledUssd selectedItem;
    public ScheduledUssdAdapter adapter;
    public List<ScheduledUssd> items = new ArrayList<ScheduledUssd>();
    public RelativeLayout emptyView;
    public UssdDatabase dbHelper;
    public StaggeredGridLayoutManager layoutManager;

    public ScheduledUssdList(Context context, RecyclerView recyclerView, RelativeLayout emptyLayout) {
        emptyView = emptyLayout;

        dbHelper = new UssdDatabase(context);
        adapter = new ScheduledUssdAdapter(context, items);

        // Three spans means three columns, each laid out top to bottom.
        layoutManager = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        // Tells RecyclerView that changes to the adapter's contents do not change the view's own
        // size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    public void loadScheduledUssds() {
        // Clearing first makes each call replace the list instead of appending, so calling it
        // again does not duplicate entries.
        adapter.items.clear();
        adapter.a.a();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // There is no ORDER BY, so rows appear in whatever order SQLite returns them.
        Cursor query = db.rawQuery("SELECT * FROM table_scheduled_ussd ", null);
        // On an empty table, the list stays cleared and only the empty layout is shown.
        if (query.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            while (query.moveToNext()) {

                // Columns are looked up by name, so this keeps working if the column order
                // changes. A column missing from the table gives an index of -1.
                int idCol = query.getColumnIndex("id"),
                        nameCol = query.getColumnIndex("name"),
                        descrCol = query.getColumnIndex("descr"),
                        ussdCodeCol = query.getColumnIndex("ussdcode"),
                        ussdOpCol = query.getColumnIndex("ussdoptions"),
                        timeScheduleCol = query.getColumnIndex("scheduled_date"),
                        nextTimeScheduleCol = query.getColumnIndex("next_scheduled_date"),
                        repeatingCol = query.getColumnIndex("repeating"),
                        repeatingIntervalCol = query.getColumnIndex("repeating_interval"),
                        simCol = query.getColumnIndex("defaultsim");

                // A NULL column value comes back as null and is stored on the entry unchanged.
                String id = query.getString(idCol),
                        name = query.getString(nameCol),
                        descr = query.getString(descrCol),
                        ussdCode = query.getString(ussdCodeCol),
                        ussdOp = query.getString(ussdOpCol),
                        timeSchedule = query.getString(timeScheduleCol),
                        nextTimeSchedule = query.getString(nextTimeScheduleCol),
                        repeating = query.getString(repeatingCol),
                        repeatingInterval = query.getString(repeatingIntervalCol),
                        simName = query.getString(simCol);

                selectedItem = new ScheduledUssd();
                selectedItem.id = id;
                selectedItem.name = name;
                selectedItem.description = descr;
                selectedItem.ussdCode = ussdCode;
                selectedItem.ussdOptions = ussdOp;
                selectedItem.scheduledDate = timeSchedule;
                selectedItem.nextScheduledDate = nextTimeSchedule;
                selectedItem.repeating = repeating;
                selectedItem.repeatingInterval = repeatingInterval;
                selectedItem.defaultSim = simName;

                // Each row triggers its own adapter call right after being added, so a table with
                // n rows makes n such calls.
                adapter.items.add(selectedItem);
                adapter.a.a();
                Log.d("repeating: ", repeating + " Interval: " + repeatingInterval);
            }
        } else emptyView.setVisibility(View.VISIBLE);
        // The cursor is closed on both branches, after the loop or after showing the empty layout.
        query.close();
    }

}
