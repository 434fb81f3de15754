// Stand-in for AndroidX core's NotificationCompat.Builder, under the renamed name the app calls.
package b.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class h {

    public String I;
    public int l;
    public Notification N = new Notification();
    public PendingIntent f;

    Context context;
    CharSequence title;
    CharSequence text;
    g style;
    Bitmap largeIcon;

    public h(Context context, String channelId) {
        this.context = context;
        this.I = channelId;
    }

    public h b(CharSequence title) {
        this.title = title;
        return this;
    }

    public h a(CharSequence text) {
        this.text = text;
        return this;
    }

    public h a(g style) {
        this.style = style;
        return this;
    }

    public h a(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public h a(int flag, boolean on) {
        if (on) {
            N.flags |= flag;
        } else {
            N.flags &= ~flag;
        }
        return this;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, I)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setSmallIcon(N.icon)
                .setDefaults(N.defaults)
                .setPriority(l)
                .setContentIntent(f);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
        }
        Notification notification = builder.build();
        notification.flags |= N.flags;
        return notification;
    }
}
