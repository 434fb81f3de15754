/*
 * Re-arms stored schedules after boot by starting BootService.
 */
package com.selnelio.automatu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts BootService when the phone has booted, so the stored schedules are armed again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is never read, so every broadcast delivered here starts the service.
        context.startService(new Intent(context, BootService.class));
    }
}
