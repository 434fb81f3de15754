/*
 * Starts PermissionGranter at once, decides whether to start MyWelcomeScreen for a result, and
 * then finishes itself. The helper's flag c records that the welcome screen was started and is
 * kept across recreation under the saved-state key.
 */
package com.selnelio.automatu.welcomescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import b.b.k.i;

import c.d.a.a0;
import c.d.a.v;

import com.selnelio.automatu.R;

public class WelcomeTutorial extends i {

    public v welcomeHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywelcome_screen);
        Intent nextIntent = new Intent(this,PermissionGranter.class);
        startActivity(nextIntent);
        welcomeHelper = new v(this, MyWelcomeScreen.class);
        v helper = welcomeHelper;
        boolean alreadyStarted = helper.c;
        boolean showWelcome = false;
        if (!alreadyStarted) {
            // Restored only when the helper has not already marked the screen started; a missing
            // bundle or key leaves it false.
            helper.c = savedInstanceState != null && savedInstanceState.getBoolean("com.stephentuso.welcome.welcome_screen_started", false);
        }
        // Show the welcome screen unless it is running or was already completed
        if (!helper.c) {
            Activity activity = helper.a;
            String key = a0.a(helper.b);
            // A stored true under the key built from helper.b skips the welcome screen; a missing
            // entry reads as false and shows it.
            if (!b.u.v.a(activity).getBoolean(b.u.v.e(key), false)) {
                showWelcome = true;
            }
        }
        if (showWelcome) {
            helper.c = true;
            Intent intent = new Intent(helper.a, helper.b);
            helper.a.startActivityForResult(intent, 1);
        }
        finish();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.stephentuso.welcome.welcome_screen_started", welcomeHelper.c);
    }
}
