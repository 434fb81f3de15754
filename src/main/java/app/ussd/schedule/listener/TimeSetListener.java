/*
 * Completes a schedule once a time is picked. It combines the time with the year, month and day
 * stored by the date step into the activity's calendar. It then saves that moment as epoch
 * milliseconds in scheduledDate and shows it on the time button.
 */
package app.ussd.schedule.listener;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AddScheduledUSSDActivity activity;

    public TimeSetListener(AddScheduledUSSDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // This set call leaves seconds and milliseconds as they already were in calendar.
        activity.calendar.set(activity.pickedYear, activity.pickedMonth, activity.pickedDay, hourOfDay, minute);
        Log.d("Selected_Date: ", "Time: " + activity.calendar.getTime().toString() + " TimeMill: " + activity.calendar.getTimeInMillis());
        // The schedule is kept as a decimal string of milliseconds since the epoch.
        activity.scheduledDate = String.valueOf(activity.calendar.getTimeInMillis());

        // Always uses English day and month names, whatever the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM, yyyy. hh:mm a", Locale.ENGLISH);
        activity.timeButton.setText(formatter.format(activity.calendar.getTime()));
    }
}
