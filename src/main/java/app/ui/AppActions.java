package app.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.R;
import com.selnelio.automatu.service.RunScheduledUSSDService;

import app.storage.SimPrefs;
import app.storage.UssdDatabase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shared helpers for UI screens: alarms, navigation, star splitting and sharing, built around one
 * context.
 */
public class AppActions {
    public SimPrefs preferences;
    public UssdDatabase dbHelper;
    public PendingIntent pendingIntent;
    public AlarmManager alarmManager;
    public Context context;

    public AppActions(Context context) {
        this.context = context;
        preferences = new SimPrefs(context);
        dbHelper = new UssdDatabase(context);
    }

    /**
     * Cancels the scheduled alarm of a USSD task.
     *
     * @param id id for identifying the intent
     */
    public void cancelAlarm(int id) {
        Intent cancelIntent = new Intent(context, RunScheduledUSSDService.class);
        cancelIntent.putExtra("scheduleId", id);
        // The request code id, the target class and the flags (none) must match scheduleAlarm for
        // this to refer to the same PendingIntent. Extras are not part of that match.
        pendingIntent = PendingIntent.getBroadcast(context, id, cancelIntent, 0);
        // Cancelling the PendingIntent itself means any alarm holding it can no longer deliver.
        pendingIntent.cancel();
    }

    /**
     * @param id id for identifying the intent
     * @param time date in milliseconds
     * @param repeating set to 1 if reapating else set to 0
     * @param interval frequency in milliseconds
     */
    public final void scheduleAlarm(int id, long time, int repeating, long interval) {
        Intent resetIntent = new Intent(context, RunScheduledUSSDService.class);
        resetIntent.putExtra("scheduleId", id);
        // id doubles as the request code, so each scheduled row gets its own PendingIntent and
        // cancelAlarm(id) can find it. No FLAG_ONE_SHOT: a repeating alarm delivers it many times.
        pendingIntent = PendingIntent.getBroadcast(context, id, resetIntent, 0);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //reapting alarm
        if (repeating == 1) {
            // A repeating value other than 0 or 1 schedules nothing. time is wall-clock epoch
            // milliseconds, and RTC_WAKEUP wakes the device.
            Log.d("ResetAlarmRep","Reset Repeating Alarm date: " + time + " id: " + id + " interval: " + interval);
            // The inexact variant lets the system shift delivery; interval is in milliseconds.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time, interval, pendingIntent);
        } else if (repeating == 0){
            Log.d("ResetAlarmOne","reset Onetime Alarm date: " + time + " id: " + id);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public void openMainActivity(String currentScreen) {
        // A null currentScreen throws here. Any other name than mainActivity, in any case, starts
        // the activity.
        if (!currentScreen.equalsIgnoreCase("mainActivity")) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    public String[] getMenuOptions() {
        String UPDATE = "Update USSD";
        String DELETE = "Delete";
        //return an array of options
        return new String[]{UPDATE, DELETE};
    }

    //function to split a star separated string into an arraylist
    public ArrayList<String> splitStarSeparated(String str) {

        //append a trailing star so that the last part is added too
        str = str + "*";

        //an array list to hold split characters
        ArrayList<String> array = new ArrayList<>() ;

        //an empty String to hold gradually built characters
        String builder = "";

        //iterate through the string
        for (int i = 0; i < str.length(); i++) {

            //check if it is not a seperator(*)
            if (str.charAt(i) != '*')
                builder += str.charAt(i);  //not: append to builder
            else {
                // Leading or doubled stars give empty entries. For example "*123#" gives ["",
                // "123#"], and "" gives [""].
                array.add(builder); //is: add to array
                builder = ""; //reset builder
            }
        }
        // Never empty: the added trailing star always adds at least one entry.
        return array;
    }

    //function to recheduleAll USSD tasks
    public void rescheduleAll() {
        //instantiate a readable database
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        //pull all available ussd_scheduled codes
        Cursor result = database.rawQuery("SELECT * FROM table_scheduled_ussd ", null);

        //iterate over every scheduled row
        while (result.moveToNext()){

            //get columns
            int idColumn = result.getColumnIndex("id");
            int repeatingColumn = result.getColumnIndex("repeating");
            int dateColumn = result.getColumnIndex("next_scheduled_date");
            int intervalColumn = result.getColumnIndex("repeating_interval");

            //get the data
            int id = result.getInt(idColumn);
            int repeating = result.getInt(repeatingColumn);
            String dateString = result.getString(dateColumn);
            // Frequency is compared with the localized daily, weekly and monthly strings, so
            // stored values must match the current locale's text.
            String freq = result.getString(intervalColumn);
            // The date column holds epoch milliseconds as text. A non-numeric value throws and
            // ends the whole loop.
            long date = Long.valueOf(dateString);

            //get the scheduled date
            Date scheduledDate = new Date(date);
            //get the current date
            long milliseconds = System.currentTimeMillis();
            // One-time tasks whose date has passed are skipped, not fired late.
            Date currentDate = new Date(milliseconds);

            //if it is a one time event
            if (repeating == 0) {
                //set only if its schedule date is in the future
                if (scheduledDate.after(currentDate))
                    scheduleAlarm(id, date, repeating, 0);
            }
            //if it is repeating
            if (repeating == 1){
                final long DAY = 24 * 60 * 60 * 1000L;
                final long WEEK = 7 * DAY;
                // A month is a fixed 30 days, not a calendar month.
                final long MONTH = 30 * DAY;

                //check if it is missed;
                if (scheduledDate.before(currentDate)) {

                    //get how long the event was missed
                    long missedTime = milliseconds - date;
                    // Net effect: date becomes the old date plus one interval. For example, a
                    // daily task due 2h ago gets now + 22h.
                    long missedInterval = 0;

                    //get the frequency and the missed interval
                    if (freq.equalsIgnoreCase(context.getString(R.string.daily)))
                        missedInterval = DAY - missedTime;
                    if (freq.equalsIgnoreCase(context.getString(R.string.weekly)))
                        missedInterval = WEEK - missedTime;
                    if (freq.equalsIgnoreCase(context.getString(R.string.monthly)))
                        missedInterval = MONTH - missedTime;

                    //get the next missed date to re-schedule
                    date = milliseconds + missedInterval;
                }

                //get the daily interval and reschedule
                if (freq.equalsIgnoreCase(context.getString(R.string.daily))) {
                    // The interval passed on is the period in milliseconds, e.g. 86,400,000 for
                    // daily.
                    scheduleAlarm(id, date, repeating, DAY);
                }
                //get the weekly interval and reschedule
                if (freq.equalsIgnoreCase(context.getString(R.string.weekly))) {
                    scheduleAlarm(id, date, repeating, WEEK);
                }
                //get the monthly interval and reschedule
                if (freq.equalsIgnoreCase(context.getString(R.string.monthly))) {
                    scheduleAlarm(id, date, repeating, MONTH);
                }
            }
        }
        // Releases the cursor once every row has been rescheduled.
        result.close();
    }

    //open the app link to rate this app
    public void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opening the link fails with ActivityNotFoundException if no app handles it.
        intent.setData(Uri.parse(context.getString(R.string.app_link)));
        context.startActivity(intent);
    }

    //open an intent to share this app
    public void shareApp() {
        //create a new intent and set its action
        Intent intent = new Intent(Intent.ACTION_SEND);
        //put needed extras
        intent.setType("text/plain");     //type
        // No separator is added between the message and the link, so the message resource must
        // supply one.
        String message = context.getString(R.string.download_message)
                + context.getString(R.string.app_link);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        //send them out...
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
    }


}
