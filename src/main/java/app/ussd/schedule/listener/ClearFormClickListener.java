/*
 * Dialog button handler on the scheduling screen. It first passes ussdId, parsed as an int, to the
 * activity's startAlarm. It then empties the name, description, code and options inputs, unchecks
 * both radio groups, resets the time button label and scheduledDate, and finishes the activity.
 */
package app.ussd.schedule.listener;

import android.content.DialogInterface;

import com.selnelio.automatu.R;
import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

public class ClearFormClickListener implements DialogInterface.OnClickListener {
    public final AddScheduledUSSDActivity activity;

    public ClearFormClickListener(AddScheduledUSSDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ussdId must hold an integer string; a null or non-numeric value throws
        // NumberFormatException before any field is cleared.
        activity.startAlarm(Integer.parseInt(activity.ussdId));
        activity.nameInput.setText("");
        activity.descInput.setText("");
        activity.codeInput.setText("");
        activity.optionsInput.setText("");
        activity.repeatingGroup.clearCheck();
        activity.simGroup.clearCheck();
        activity.timeButton.setText(activity.getString(R.string.select_time));
        // An empty scheduledDate marks that no time has been chosen.
        activity.scheduledDate = "";
        // finish runs last, after every field has been reset.
        activity.finish();
    }
}
