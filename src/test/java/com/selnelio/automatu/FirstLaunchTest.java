/*
 * Checks the first-launch gates: the one-time welcome slides, the retry dialog after phone
 * permissions are denied, the accessibility disclosure, and the accessibility settings gate, plus
 * how UssdDialer decides that the service is on. Tests drive activities through Robolectric
 * controllers, read started intents newest first with next(), and press dialog buttons with
 * click(), which idles the main looper so the button's posted work runs before the asserts.
 * installService() sets up the accessibility state that each gate reads.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.selnelio.automatu.ussd.MyUssdService;
import com.selnelio.automatu.welcomescreen.MyWelcomeScreen;
import com.selnelio.automatu.welcomescreen.PermissionGranter;
import com.selnelio.automatu.welcomescreen.WelcomeTutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.dialer.UssdDialer;
import app.storage.SimPrefs;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The permission screen requests both permissions together, in this order.
     */
    String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    // Installs the app's service in the accessibility manager; Settings switches it on or off.
    void installService(boolean on) {
        // Granting the phone permissions leaves the accessibility state as the only thing that
        // decides which gate shows.
        shadowOf(app).grantPermissions(phonePermissions);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ComponentName service = new ComponentName(app, MyUssdService.class);
        info.setComponentName(service);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setInstalledAccessibilityServiceList(Collections.singletonList(info));
        // on flips only the global switch; the service name stays in the enabled list either way.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // Another service is listed first, separated by a colon, so the check must find this app's
        // entry anywhere in the list, not just at its start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + service.flattenToString());
    }

    Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    void click(AlertDialog dialog, int button) {
        // Idling afterwards lets work posted by the button's handler run before the next assert.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeSlidesShowOnceAfterDone() {
        Activity launcher = Robolectric.buildActivity(WelcomeTutorial.class).setup().get();
        // A first launch starts both the slides and the permission screen, then finishes itself.
        Intent welcome = next(launcher);
        assertEquals(MyWelcomeScreen.class.getName(), welcome.getComponent().getClassName());
        assertEquals(PermissionGranter.class.getName(), next(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity slides = Robolectric.buildActivity(MyWelcomeScreen.class, welcome).setup().get();
        android.widget.Button button = null;
        // Five presses: the screen stays open before each one and finishes after the fifth, whose
        // label reads Done.
        for (int page = 0; page < 5; page++) {
            assertFalse(slides.isFinishing());
            // The first Button found depth first is taken to be the slide's Next or Done button.
            button = findButton((android.view.ViewGroup) slides.getWindow().getDecorView());
            button.performClick();
        }
        assertEquals("Done", button.getText().toString());
        assertTrue(slides.isFinishing());

        // After Done, a new launch starts only the permission screen, so the second next() returns
        // null.
        Activity again = Robolectric.buildActivity(WelcomeTutorial.class).setup().get();
        assertEquals(PermissionGranter.class.getName(), next(again).getComponent().getClassName());
        assertNull(next(again));
    }

    /**
     * Searches depth first and returns the first Button in child order, or null when the tree
     * holds none.
     */
    android.widget.Button findButton(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.Button) {
                return (android.widget.Button) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof android.view.ViewGroup) {
                android.widget.Button found = findButton((android.view.ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deniedPermissionsShowTheDialogWhoseButtonAsksAgain() {
        // The permission screen and the main screen both react to a denial the same way.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(PermissionGranter.class, MainActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            if (screen == PermissionGranter.class) {
                // Only the permission screen asks for the permissions during setup.
                assertArrayEquals(phonePermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            }
            activity.onRequestPermissionsResult(1, phonePermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.permission_request), shadowOf(dialog).getTitle().toString());
            Object before = shadowOf(activity).getLastRequestedPermission();
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            // A new request object shows that the positive button asked again, for the same two
            // permissions.
            assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
            assertArrayEquals(phonePermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void disclosureShowsUntilAgreed() {
        installService(true);
        ActivityController<PermissionGranter> granter = Robolectric.buildActivity(PermissionGranter.class).setup();
        // The disclosure shows on this screen, which stays until it is agreed to.
        assertFalse(granter.get().isFinishing());
        AlertDialog disclosure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.accessibility_agreement_title), shadowOf(disclosure).getTitle().toString());
        assertEquals(app.getString(R.string.disagree_button), disclosure.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(disclosure, AlertDialog.BUTTON_POSITIVE);
        assertFalse(disclosure.isShowing());
        // Agreeing stores accessibilityAgreement in SimPrefs, and that stored flag keeps the
        // disclosure from showing again.
        assertTrue(new SimPrefs(app).prefs.getBoolean("accessibilityAgreement", false));

        // Clears the recorded dialogs so the null check below sees only what the resume shows.
        ShadowDialog.reset();
        granter.pause().stop().restart().resume();
        assertNull(ShadowDialog.getLatestDialog());
        // With the agreement stored and the service on, resuming goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next(granter.get()).getComponent().getClassName());
    }

    @Test
    public void accessibilityGateSendsToSettingsUntilTheServiceIsOn() {
        // Because the agreement is already given, the settings gate shows instead of the
        // disclosure.
        new SimPrefs(app).editor.putBoolean("accessibilityAgreement", true).commit();
        installService(false);
        ActivityController<PermissionGranter> granter = Robolectric.buildActivity(PermissionGranter.class).setup();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_request), shadowOf(gate).getTitle().toString());
        // Drops the intents started during setup so next() returns only what the gate's button
        // starts.
        shadowOf(granter.get()).clearNextStartedActivities();
        click(gate, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(granter.get()).getAction());
        // The screen stays open, waiting for the user to come back from Settings.
        assertFalse(granter.get().isFinishing());

        installService(true);
        // Returning with the service on starts MainActivity and finishes this screen.
        granter.pause().stop().restart().resume();
        assertEquals(MainActivity.class.getName(), next(granter.get()).getComponent().getClassName());
        assertTrue(granter.get().isFinishing());
    }

    @Test
    public void accessibilityIsOnOnlyWhenInstalledAndSwitchedOn() {
        UssdDialer dialer = UssdDialer.getInstance();
        // Nothing is installed yet, so the service is off.
        assertFalse(dialer.isAccessibilityEnabled(app));
        installService(false);
        // The service is installed and listed, but the global flag is 0, so it is off.
        assertFalse(dialer.isAccessibilityEnabled(app));
        installService(true);
        assertTrue(dialer.isAccessibilityEnabled(app));
        // The flag is on but this service is missing from the list, so it is off.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service");
        assertFalse(dialer.isAccessibilityEnabled(app));
    }
}
