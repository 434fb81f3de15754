/*
 * Walks through a first launch end to end and dumps each screen: it replays the launcher's two
 * started intents in order, clicks the slides to Done, grants permissions and accepts dialogs,
 * switches the accessibility service on, and opens the main screen. show() is the only output
 * step: it idles the looper, prints the visible texts and writes a PNG named by a running counter,
 * so the screens come out numbered in visit order. click() and printTexts() walk the view tree
 * depth first.
 */
package com.selnelio.automatu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.selnelio.automatu.ussd.MyUssdService;
import com.selnelio.automatu.welcomescreen.WelcomeTutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The start: launches the app as on a fresh install and does what a new user does until the main
 * screen shows, printing each screen's visible texts and saving its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Running screen number used in the file labels; it is pre-incremented, so the first screen is
     * 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(WelcomeTutorial.class).setup().get();
        // Robolectric hands the started activities back newest first.
        Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
        // The second call therefore returns the intent that was started first, for the permission
        // screen.
        Intent permissionIntent = shadowOf(launcher).getNextStartedActivity();

        // The welcome slides, on top: Next until Done.
        Activity welcome = start(welcomeIntent).get();
        // Shows the slide, then taps whichever of Next or Done is present; the loop ends when
        // neither matches or when Done finishes the activity.
        do {
            show(welcome, null);
        } while (click(welcome.getWindow().getDecorView(), "Next", "Done") && !welcome.isFinishing());

        // The permission screen: grant both permissions, agree to the disclosure.
        ActivityController<? extends Activity> granter = start(permissionIntent);
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Feeds request code 1 with both grants straight to the screen, as if the system
        // permission dialog had returned.
        granter.get().onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog disclosure = (AlertDialog) ShadowDialog.getLatestDialog();
        show(granter.get(), disclosure);
        disclosure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any dialog still showing is captured and accepted through its positive button; each one
        // must be an AlertDialog for the cast to hold.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show(granter.get(), dialog);
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The accepted prompt starts an activity whose action is printed; FirstLaunchTest expects
        // the accessibility settings action at this point.
        System.out.println("Opened: " + shadowOf(granter.get()).getNextStartedActivity().getAction());

        // In Settings, the user switches the app's accessibility service on, then comes back.
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        ComponentName name = new ComponentName(app, MyUssdService.class);
        service.setComponentName(name);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setInstalledAccessibilityServiceList(Collections.singletonList(service));
        // The service counts as on only when the global flag is 1 and its flattened name is in the
        // enabled list.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                name.flattenToString());
        // Coming back from Settings is replayed as a full stop, restart and resume, so the screen
        // checks again and starts the main screen.
        granter.pause().stop().restart().resume();

        Intent mainIntent = shadowOf(granter.get()).getNextStartedActivity();
        Activity main = start(mainIntent).get();
        show(main, null);
        // The sample row's more button opens its options sheet.
        main.findViewById(R.id.imgMoreOptions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        show(main, sheet);
        sheet.dismiss();
        // Selects the navigation item whose text equals the scheduled string.
        click(main.findViewById(R.id.navigation), main.getString(R.string.scheduled));
        show(main, null);
    }

    /**
     * Builds whatever activity the intent names and runs setup(), which takes it through create,
     * start, post-create, resume and visible.
     */
    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        // Idles first so pending layout and posted work finish before the texts and the picture
        // are taken.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // Produces a label such as 04-MainActivity, or 04-MainActivity-dialog when a dialog's
        // window is captured instead.
        String label = String.format("%02d-%s%s", ++screen, activity.getClass().getSimpleName(),
                dialog != null ? "-dialog" : "");
        System.out.println("== Screen " + label);
        printTexts(view);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Views not yet laid out have zero size; those screens are printed but not saved, since
        // createBitmap rejects zero dimensions.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, label + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private boolean click(View view, String... labels) {
        if (view instanceof TextView) {
            for (String label : labels) {
                // contentEquals compares the characters of any CharSequence, so styled text still
                // matches its plain label.
                if (label.contentEquals(((TextView) view).getText())) {
                    // A match returns performClick's result; a false result lets the caller go on
                    // searching later siblings.
                    return view.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), labels)) {
                    return true;
                }
            }
        }
        return false;
    }
}
