/*
 * Sets up a RecyclerView for USSD reply history. It uses a vertical, non-reversed linear layout
 * and a TransactionHistoryAdapter built over this class's items list. Nothing in this class loads
 * rows or toggles emptyView, so items starts empty and the view shows nothing until other code
 * fills the list and notifies the adapter.
 */
package app.ussd.list;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.UssdReply;
import app.storage.UssdDatabase;
import app.ussd.adapter.TransactionHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryList {
    public UssdReply selectedItem;
    public TransactionHistoryAdapter adapter;
    public List<UssdReply> items = new ArrayList<UssdReply>();
    public UssdDatabase dbHelper;
    public LinearLayoutManager layoutManager;
    public RelativeLayout emptyView;

    public TransactionHistoryList(Context context, RecyclerView recyclerView, RelativeLayout emptyLayout) {
        emptyView = emptyLayout;
        dbHelper = new UssdDatabase(context);
        // VERTICAL with false gives a top-to-bottom list, newest position last.
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        adapter = new TransactionHistoryAdapter(context, items);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
