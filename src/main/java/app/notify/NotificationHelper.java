/*
 * Posts a high-priority notification with the default sound whose tap opens the given intent once.
 * It uses the context and builder passed to the constructor. Each call reconfigures that same
 * builder, so the title, text, style and content intent of one call are overwritten by the next.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selnelio.automatu.R;

import java.util.Date;

public class NotificationHelper {

    public Context context;
    public Notification.Builder builder = null;

    public NotificationHelper(Context context, Notification.Builder builder){
        this.context = context;
        this.builder = builder;
    }

    public void showNotification(Intent intent, String notice_heading, String notice_body) {
        Date now = new Date();
        // The id is seconds since the epoch, so posts made in different seconds get separate
        // notifications. Two posts in the same second share an id, and the later one replaces the
        // earlier. The same value serves as the PendingIntent request code.
        int notificationId = (int) ((now.getTime() / 1000L) % Integer.MAX_VALUE);

        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_ONE_SHOT);

        builder.setContentTitle(notice_heading);
        builder.setContentText(notice_body);

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.bigText( notice_body );

        builder.setStyle(bigTextStyle);
        builder.setPriority(Notification.PRIORITY_MAX);

        builder.setSmallIcon(R.mipmap.ic_launcher);

        Bitmap bitmap_image = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher_round);
        builder.setLargeIcon(bitmap_image);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, builder.build());
    }

}
