/*
 * Forwards a click on the detail dialog's update button to the adapter, which opens the edit
 * screen for that row.
 */
package app.ussd.adapter;

import android.view.View;

public class ScheduledEditClickListener implements View.OnClickListener {
    public final ScheduledUssdAdapter adapter;
    public final ScheduledUssdAdapter.ScheduledViewHolder holder;

    public ScheduledEditClickListener(ScheduledUssdAdapter adapter, ScheduledUssdAdapter.ScheduledViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // All the work, including closing the detail dialog, happens in the adapter.
        adapter.openEditActivity(holder);
    }

}
