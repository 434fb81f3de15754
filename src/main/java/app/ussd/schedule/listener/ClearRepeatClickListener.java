/*
 * Dialog button handler that unchecks whichever repeat option is selected in the activity's
 * repeatingGroup. It ignores which button was pressed.
 */
package app.ussd.schedule.listener;

import android.content.DialogInterface;

import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

public class ClearRepeatClickListener implements DialogInterface.OnClickListener {
    public final AddScheduledUSSDActivity activity;

    public ClearRepeatClickListener(AddScheduledUSSDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.repeatingGroup.clearCheck();
    }
}
