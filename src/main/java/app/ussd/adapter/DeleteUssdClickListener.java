/*
 * Dialog button handler that deletes one saved single USSD entry. It removes the table_single_ussd
 * row whose id equals ussdId through the adapter's database helper, shows a short toast, then
 * drops the matching entry from adapter.items and notifies the adapter.
 */
package app.ussd.adapter;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.selnelio.automatu.R;

public class DeleteUssdClickListener implements DialogInterface.OnClickListener {
    public final String ussdId;
    public final SingleUssdAdapter.SingleViewHolder holder;
    public final SingleUssdAdapter adapter;

    public DeleteUssdClickListener(SingleUssdAdapter adapter, String ussdId, SingleUssdAdapter.SingleViewHolder holder) {
        this.adapter = adapter;
        this.ussdId = ussdId;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = adapter.dbHelper.getWritableDatabase();
        // If no row has this id, nothing is deleted, but the log, toast and list removal below
        // still run.
        db.delete("table_single_ussd", "id=?", new String[]{String.valueOf(this.ussdId)});
        Log.d("Deleted: ", "deleted");
        Toast.makeText(adapter.context, adapter.context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        // The entry is removed from the list before the notification call below, and both use the
        // same holder.c() value.
        adapter.items.remove(this.holder.c());
        // notify the removal of one row at the holder's position
        adapter.a.a(this.holder.c(), 1);
    }
}
