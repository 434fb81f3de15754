/*
 * Handles the date the user picks while scheduling. A date later than the activity's calendar is
 * stored in the picked fields, and the time picker is opened next. An earlier or equal date only
 * shows a toast asking for a future date.
 */
package app.ussd.schedule.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.selnelio.automatu.R;
import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

import java.util.Calendar;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AddScheduledUSSDActivity activity;

    public DateSetListener(AddScheduledUSSDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        Calendar selectDate = Calendar.getInstance();
        // month is zero-based, as DatePicker gives it, which matches what Calendar.set expects.
        selectDate.set(year, month, day);
        // selectDate keeps the current time of day, so this compares against calendar to
        // the millisecond, not by whole days.
        if (activity.calendar.getTimeInMillis() < selectDate.getTimeInMillis()) {

            // The date is only stored here; the activity's calendar itself is not changed until a
            // time is chosen.
            activity.pickedYear = year;
            activity.pickedMonth = month;
            activity.pickedDay = day;

            //choose time....
            activity.timePicker.show();

        } else {
            Toast.makeText(activity, activity.getString(R.string.select_future_date), Toast.LENGTH_SHORT).show();
        }
    }
}
