/*
 * Handles the delete button in a scheduled USSD's detail dialog. It asks for confirmation and
 * hands the row's id and view holder to ScheduledDeleteConfirmListener, which does the actual
 * removal.
 */
package app.ussd.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.selnelio.automatu.R;

public class ScheduledDeleteClickListener implements View.OnClickListener {
    public final ScheduledUssdAdapter adapter;
    public final String ussdId;
    public final ScheduledUssdAdapter.ScheduledViewHolder holder;

    public ScheduledDeleteClickListener(ScheduledUssdAdapter adapter, String id, ScheduledUssdAdapter.ScheduledViewHolder holder) {

        this.adapter = adapter;
        ussdId = id;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // A new builder is made on every click and stored in the adapter's shared confirmDialog
        // field, replacing any earlier one.
        adapter.confirmDialog = new AlertDialog.Builder(adapter.context);

        adapter.confirmDialog.setTitle(adapter.context.getString(R.string.warning));

        adapter.confirmDialog.setMessage(adapter.context.getString(R.string.delete_confirm));


        // The same id and holder travel on to the confirm listener, so the row that gets deleted
        // is the one whose dialog was opened.
        adapter.confirmDialog.setPositiveButton(adapter.context.getString(R.string.delete), new ScheduledDeleteConfirmListener(adapter, ussdId, holder));

        // A null listener means Cancel only dismisses the dialog, and nothing is deleted.
        adapter.confirmDialog.setNegativeButton(adapter.context.getString(R.string.cancel), null);

        adapter.confirmDialog.create().show();
    }
}
