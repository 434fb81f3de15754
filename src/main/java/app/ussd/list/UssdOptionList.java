/*
 * Sets up a RecyclerView for USSD options as a vertical, non-reversed linear list driven by a
 * UssdHistoryAdapter over this class's items list. No method here queries the database or changes
 * emptyView, so the list starts empty until other code adds items and notifies the adapter.
 */
package app.ussd.list;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SimpleUssdItem;
import app.storage.UssdDatabase;
import app.ussd.adapter.UssdHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class UssdOptionList {
    public SimpleUssdItem selectedItem;
    public UssdHistoryAdapter adapter;
    public List<SimpleUssdItem> items = new ArrayList<SimpleUssdItem>();
    public UssdDatabase dbHelper;
    public LinearLayoutManager layoutManager;
    public RelativeLayout emptyView;

    public UssdOptionList(Context context, RecyclerView recyclerView, RelativeLayout emptyLayout) {
        emptyView = emptyLayout;

        dbHelper = new UssdDatabase(context);
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        // The adapter receives the items list at construction, so later additions to items are
        // what it displays.
        adapter = new UssdHistoryAdapter(context, items);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
