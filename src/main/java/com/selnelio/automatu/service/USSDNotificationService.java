/*
 * Posts a notification whose title and text come from the notificationTitle and
 * notificationMessage extras of the received broadcast, opening HistoryTransactionActivity on tap.
 * A builder is created and wrapped in NotificationHelper; on API 26 and above the
 * USSD_NOTIFICATION_CHANNEL channel is registered with high importance before the helper shows the
 * notification.
 */
package com.selnelio.automatu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notify.NotificationHelper;

import com.selnelio.automatu.HistoryTransactionActivity;
import com.selnelio.automatu.R;

public class USSDNotificationService extends BroadcastReceiver {


    public NotificationHelper notifier;
    public Context context;

    public String channelId = "USSD_NOTIFICATION_CHANNEL";
    public Notification.Builder notificationBuilder = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Intent historyIntent = new Intent(context, HistoryTransactionActivity.class);
        String noticeTitle = intent.getStringExtra("notificationTitle");
        // A missing extra gives null, which is passed to showNotification as it is.
        String noticeDetail =  intent.getStringExtra("notificationMessage");

        // The channel id is given to the builder only from API 26. Older versions build without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(context, this.channelId);
        }else{
            notificationBuilder = new Notification.Builder(context);
        }

        // The helper is created before the channel setup below, which then edits
        // notificationBuilder, the builder handed to the helper here.
        notifier = new NotificationHelper(context, notificationBuilder);

        // Below API 26 no channel is created and the notification is shown with the builder as
        // made above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = this.context.getString(R.string.ussd_channel_title);
            String description = this.context.getString(R.string.ussd_channel_desc);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(this.channelId, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            notificationBuilder.setChannelId(this.channelId);
        }

        notifier.showNotification(historyIntent, noticeTitle, noticeDetail);
    }

}
