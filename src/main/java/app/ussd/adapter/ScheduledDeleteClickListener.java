package app.ussd.adapter;

import android.view.View;

import com.selnelio.automatu.R;

/**
 * Asks for confirmation before deleting a scheduled entry.
 */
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

        adapter.confirmDialog = new b.b.k.h.a_2(adapter.context);

        adapter.confirmDialog.a.f = adapter.context.getString(R.string.warning);

        adapter.confirmDialog.a.h = adapter.context.getString(R.string.delete_confirm);


        // Only the delete button carries the id and holder. Cancel has no listener, so cancelling
        // deletes nothing.
        adapter.confirmDialog.b(adapter.context.getString(R.string.delete), new ScheduledDeleteConfirmListener(adapter, ussdId, holder));

        adapter.confirmDialog.a(adapter.context.getString(R.string.cancel), null);

        adapter.confirmDialog.a().show();
    }
}
