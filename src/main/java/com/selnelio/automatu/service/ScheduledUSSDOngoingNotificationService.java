/*
 * Sets an RTC_WAKEUP alarm for one schedule from the id, time, interval and repeating flag in the
 * broadcast extras; the alarm broadcasts to RunScheduledUSSDService with that id. It then posts a
 * fixed-id ongoing notification that opens MainActivity, registering the channel first on API 26
 * and above. The builder is made before the bundle is read and is set up through the
 * NotificationConfig wrapping it. The notification is posted even when the intent has no extras
 * and no alarm is set.
 */
package com.selnelio.automatu.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.notify.NotificationConfig;

import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.R;

import java.util.Calendar;

/**
 * Sets the alarm for a scheduled USSD and shows an ongoing notification.
 */
public class ScheduledUSSDOngoingNotificationService extends BroadcastReceiver {


    public Context context;

    /**
     * Static, so the last interval received is shared by every instance of this receiver in the
     * process; it is read only in the same onReceive that sets it.
     */
    public static long repeatingIntervalMillis;


    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    public String channelId = "SCHEDULED_USSD_ONGOING_CHANNEL";
    public Notification.Builder notificationBuilder = null;
    /**
     * 1 means a repeating alarm and 0 a one-time exact alarm; any other value sets no alarm.
     */
    public int ussdRepeating = 0;
    public NotificationConfig ongoingNotifier;


    public Calendar nextAlarmCalendar;


    @Override
    public void onReceive(Context context, Intent currentIntent) {
        this.context = context;

        Intent backIntent = new Intent(context, MainActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(context, this.channelId);
        }else{
            notificationBuilder = new Notification.Builder(context);
        }
        ongoingNotifier = new NotificationConfig(context, notificationBuilder);

        Log.d("INTENT_RECEIVED", "intent " + currentIntent.getExtras());

        Bundle bundle = currentIntent.getExtras();

        if (bundle != null) {
            // scheduleId is both the extra for the run receiver and the PendingIntent request
            // code, so each schedule gets its own alarm and a later broadcast for the same id
            // replaces the earlier alarm.
            int scheduleId = bundle.getInt("scheduleId");

            repeatingIntervalMillis = bundle.getLong("repeatingInterval");
            ussdRepeating = bundle.getInt("ussdRepeating");

            nextAlarmCalendar = Calendar.getInstance();
            // A missing scheduledTime gives 0, the epoch, and an alarm set in the past fires right
            // away.
            nextAlarmCalendar.setTimeInMillis(bundle.getLong("scheduledTime"));


            Intent activateUssdService = new Intent(this.context, RunScheduledUSSDService.class);
            activateUssdService.putExtra("scheduleId", scheduleId);
            alarmIntent = PendingIntent.getBroadcast(context, scheduleId, activateUssdService, 0);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


            Log.d("AlarmNext", "currentCalendar " + nextAlarmCalendar.getTime());
            if (ussdRepeating == 1) {
                // First delivery at scheduledTime, then about every repeatingIntervalMillis, e.g.
                // 86400000 for one day; inexact repeating lets the system shift each delivery.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextAlarmCalendar.getTimeInMillis(), repeatingIntervalMillis, alarmIntent);
            } else if (ussdRepeating == 0) {
                // One delivery at exactly scheduledTime; later runs rely on a new alarm being set.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAlarmCalendar.getTimeInMillis(), alarmIntent);
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { //configure notification channel
            CharSequence name = "Persistent notification";
            String description = "Monitors ongoing notification for scheduled USSD transaction";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(this.channelId, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            notificationBuilder.setChannelId(this.channelId);
        }

        //set properties for the notification
        NotificationConfig notifier = this.ongoingNotifier;
        // Request code and notification id are both the fixed 100099, so FLAG_UPDATE_CURRENT
        // reuses one PendingIntent and notify replaces the earlier notification instead of adding
        // one per schedule.
        PendingIntent contentIntent = PendingIntent.getActivity(notifier.context, 100099, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifier.builder.setContentTitle("Automatu");
        notifier.builder.setContentText("Scheduled USSD service active");
        // PRIORITY_MAX matters only below API 26; from API 26 the channel's IMPORTANCE_HIGH sets
        // how the notification is shown.
        notifier.builder.setPriority(Notification.PRIORITY_MAX);
        notifier.builder.setSmallIcon(R.mipmap.ic_launcher);
        notifier.builder.setLargeIcon(BitmapFactory.decodeResource(notifier.context.getResources(), R.mipmap.ic_launcher_round));
        // not auto-cancelled, kept as ongoing
        notifier.builder.setAutoCancel(false);
        notifier.builder.setContentIntent(contentIntent);
        notifier.builder.setOngoing(true);
        ((NotificationManager) notifier.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100099, notifier.builder.build());


    }
}
