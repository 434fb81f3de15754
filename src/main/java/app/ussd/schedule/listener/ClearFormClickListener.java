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
        // scheduleId must hold an integer string; a null or non-numeric value throws
        // NumberFormatException before any field is cleared.
        activity.removeSchedule(Integer.parseInt(activity.scheduleId));
        activity.nameInput.setText("");
        activity.descriptionInput.setText("");
        activity.ussdCodeInput.setText("");
        activity.ussdOptionsInput.setText("");
        activity.repeatGroup.clearCheck();
        activity.simGroup.clearCheck();
        activity.timeText.setText(activity.getString(R.string.select_time));
        activity.scheduledTime = "";
        // Fields are cleared before the activity finishes.
        activity.finish();
    }
}
