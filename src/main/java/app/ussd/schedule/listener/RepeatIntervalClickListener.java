/*
 * Handles a tap in the repeat-interval list. Positions 0, 1 and 2 set the activity's interval
 * label from the adapter item and set the shared static repeatIntervalMillis to one day, one week
 * or thirty days. The label is then shown and the dialog dismissed.
 */
package app.ussd.schedule.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

public class RepeatIntervalClickListener implements AdapterView.OnItemClickListener {
    public final AddScheduledUSSDActivity activity;
    public final ListAdapter adapter;

    public RepeatIntervalClickListener(AddScheduledUSSDActivity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Durations: 86,400,000 ms for a day, 604,800,000 for a week and 2,592,000,000 for thirty
        // days. Any other position leaves both values as they were.
        if (position == 0) {
            activity.repeatInterval = adapter.getItem(position).toString();
            AddScheduledUSSDActivity.repeatIntervalMillis = 24 * 60 * 60 * 1000L;
        }
        if (position == 1) {
            activity.repeatInterval = adapter.getItem(position).toString();
            AddScheduledUSSDActivity.repeatIntervalMillis = 7 * 24 * 60 * 60 * 1000L;
        }
        if (position == 2) {
            activity.repeatInterval = adapter.getItem(position).toString();
            // The L suffix makes the last multiplication long. 30*24*60*60 is 2,592,000, and times
            // 1000 it exceeds int's maximum of 2,147,483,647.
            AddScheduledUSSDActivity.repeatIntervalMillis = 30 * 24 * 60 * 60 * 1000L;
        }

        // For a position outside 0 to 2, this re-shows the previous label.
        activity.repeatingInterval.setText(activity.repeatInterval);
        activity.intervalDialog.dismiss();
    }
}
