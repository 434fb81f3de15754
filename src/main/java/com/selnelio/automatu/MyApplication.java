/*
 * Stores the Application in a static field during onCreate so getAppContext can return it; before
 * that call it returns null.
 */
package com.selnelio.automatu;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static MyApplication instance;


    @Override
    public void onCreate() {

        instance = this;
        super.onCreate();
    }

    public static Context getAppContext() {
        return instance;
    }


}
