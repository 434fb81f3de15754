/*
 * Dialog click handler that asks the fragment's appActions to reschedule all entries and then
 * shows a short "Success" toast, whichever dialog button fired it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnelio.automatu.mainfragment.FragmentScheduledUSSD;

public class ScheduledSaveListener implements DialogInterface.OnClickListener {
    public final FragmentScheduledUSSD fragment;
    public ScheduledSaveListener(FragmentScheduledUSSD fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toast appears whenever rescheduleAll() returns without throwing, whatever its outcome.
        fragment.appActions.rescheduleAll();
        Toast.makeText(fragment.c(), "Success", Toast.LENGTH_SHORT).show();
    }
}
