package app.notify;

import android.content.Context;

import b.i.e.h;

/**
 * Only holds a context and builder; it has no behavior.
 */
public class NotificationConfig {

    public h builder = null;
    public Context context;

    public NotificationConfig(Context context, h builder){
        this.context = context;
        this.builder = builder;
    }

}
