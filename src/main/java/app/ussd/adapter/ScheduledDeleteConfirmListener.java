/*
 * Runs when the user confirms deletion of a scheduled USSD. It removes the database row, updates
 * the adapter's list, cancels the alarm keyed by the same id, and closes the detail dialog.
 */
package app.ussd.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnelio.automatu.R;

public class ScheduledDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ScheduledUssdAdapter adapter;
    public final String ussdId;
    public final ScheduledUssdAdapter.ScheduledViewHolder holder;


    public ScheduledDeleteConfirmListener(ScheduledUssdAdapter adapter, String ussdId, ScheduledUssdAdapter.ScheduledViewHolder holder) {

        this.adapter = adapter;
        this.ussdId = ussdId;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes every row of table_scheduled_ussd whose id column equals ussdId; the id is bound
        // as a parameter, not concatenated into the SQL.
        adapter.dbHelper.getWritableDatabase().delete("table_scheduled_ussd", "id=?", new String[]{ussdId});

        Toast.makeText(adapter.context, adapter.context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        // drop the deleted row from the list and refresh the adapter
        adapter.items.remove(holder.c());
        adapter.a.a(holder.c(), 1);
        // The alarm is identified by the numeric form of the id, so a non-numeric id throws
        // NumberFormatException here, after the row and list entry are already gone.
        adapter.appActions.cancelAlarm(Integer.valueOf(ussdId));

        // detailDialog is the dialog the adapter stored when the row was tapped.
        adapter.detailDialog.close(-1);

    }
}
