/*
 * Pairs a context with a Notification.Builder in public fields that the constructor sets.
 */
package app.notify;

import android.app.Notification;
import android.content.Context;

public class NotificationConfig {

    public Notification.Builder builder = null;
    public Context context;

    public NotificationConfig(Context context, Notification.Builder builder){
        this.context = context;
        this.builder = builder;
    }

}
