/*
 * Handles incoming Firebase data messages by their "type" field, matched ignoring case. "update"
 * saves a flag and the message detail in SimPrefs and targets MainActivity; "general" stores title
 * and detail as one row of table_notices and targets NoticesActivity; "refreshAlarm" reschedules
 * all alarms through AppActions and shows nothing. Every other type, including unrecognised ones,
 * posts a notification through NotificationHelper on the channel_firebase channel, with title and
 * detail taken from the message or left as empty strings.
 */
package com.selnelio.automatu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.ui.AppActions;
import app.notify.NotificationHelper;
import app.storage.SimPrefs;
import app.storage.UssdDatabase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.NoticesActivity;
import com.selnelio.automatu.R;

public class FCMNotificationService extends FirebaseMessagingService {
    public NotificationHelper noticeNotifier;
    public Notification.Builder builder = null;
    public String firebaseChannelId = "channel_firebase";
    public AppActions alarmScheduler;

    public FCMNotificationService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Stays null for any type other than update and general, and is passed to showNotification
        // as it is.
        Intent toOpen = null;
        Log.d("remote_data", remoteMessage.getData().toString());
        // A message with an empty data map, or without a type entry, does nothing here.
        if (!remoteMessage.getData().isEmpty()) {
            String dataType = remoteMessage.getData().get("type");
            if (dataType != null) {
                String noticeTitle = "";
                String noticeDetail = "";

                // The type checks are separate ifs rather than else-ifs, but one type string can
                // match at most one of them.
                if (dataType.equalsIgnoreCase("update")) {
                    noticeTitle = remoteMessage.getData().get("messageTitle");
                    noticeDetail = remoteMessage.getData().get("messageDetail");

                    SimPrefs prefs = new SimPrefs(this);
                    prefs.editor.putBoolean("updateAvailable", true);
                    prefs.editor.commit();
                    prefs.editor.putString("updateMessage", noticeDetail);
                    prefs.editor.commit();
                    toOpen = new Intent(this, MainActivity.class);
                }
                if (dataType.equalsIgnoreCase("general")) {
                    //store notices in database
                    noticeTitle = remoteMessage.getData().get("messageTitle");
                    noticeDetail = remoteMessage.getData().get("messageDetail");

                    SQLiteOpenHelper noticeSaver = new UssdDatabase(this);
                    // A title "Sale" with detail "Ends today" is stored as "Sale Ends today"; a
                    // missing key is concatenated as the text "null".
                    String notice = noticeTitle + " " + noticeDetail;
                    SQLiteDatabase database = noticeSaver.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("message", notice);
                    // insert returns the new row id, or -1 if the row could not be added; the
                    // result only goes to the log.
                    long insertedItemId = database.insert("table_notices", null, values);
                    Log.d("notice_added", insertedItemId + " added");
                    noticeSaver.close();
                    toOpen = new Intent(this, NoticesActivity.class);

                }

                if (dataType.equalsIgnoreCase("refreshAlarm")) {
                    alarmScheduler = new AppActions(this.getApplication());
                    alarmScheduler.rescheduleAll();
                }

                // refreshAlarm works without showing anything; all other types reach the
                // notification code below.
                if (!dataType.equalsIgnoreCase("refreshAlarm")) {

                    builder = new Notification.Builder(this);
                    noticeNotifier = new NotificationHelper(this, builder);
                    // Notification channels exist only from API 26; there the channel is created
                    // with high importance and its id set on the builder before the notification
                    // is shown.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        CharSequence channelName = this.getString(R.string.notif_channel_firebase);
                        String channelDesc = this.getString(R.string.notif_channel_firebase_desc);
                        int importance = NotificationManager.IMPORTANCE_HIGH;

                        NotificationChannel notificationChannel = new NotificationChannel(this.firebaseChannelId, channelName, importance);
                        notificationChannel.setDescription(channelDesc);

                        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
                        notificationManager.createNotificationChannel(notificationChannel);

                        builder.setChannelId(this.firebaseChannelId);
                    }

                    noticeNotifier.showNotification(toOpen, noticeTitle, noticeDetail);
                }
            }
        }
    }
}
