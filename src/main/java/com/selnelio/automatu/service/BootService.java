/*
 * Reschedules every stored alarm through AppActions, built with the application context, each time
 * an intent is handled.
 */
package com.selnelio.automatu.service;

import android.app.IntentService;
import android.content.Intent;

import app.ui.AppActions;

public class BootService extends IntentService {

    public BootService() {
        super(null);
    }
    @Override
    public void onHandleIntent(Intent intent) {
        AppActions scheduleOps = new AppActions(this.getApplication());

        scheduleOps.rescheduleAll();

    }
}
