/*
 * Exercises MainActivity under Robolectric, covering five behaviours. Bottom-navigation taps,
 * swipes and Back keep the pager page, title, checked tab and add button in step. A second launch
 * stores no more sample rows. The toolbar menu opens three screens that close on Back or Up. An
 * update push posts a notification, and the dialog shown at the next launch either keeps or clears
 * the "updateAvailable" preference. Each check builds its activity through launch(), and the
 * helpers assertPage, swipe, openAndReturn and updateDialog bundle the checks a test repeats.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toolbar;

import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;
import com.selnelio.automatu.addussd.AddSingleUSSDActivity;
import com.selnelio.automatu.service.FCMNotificationService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.storage.UssdDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Robolectric gives each test its own application, so the row counts and preference checks
     * below start from an app with no stored data.
     */
    Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and makes the activity visible, so views exist and take
     * clicks before any test touches them.
     */
    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The page shown, its title, its checked nav item and the add button's icon and target agree.
    void assertPage(MainActivity main, int page, int title, int navId, int icon, Class<?> target) {
        assertEquals(page, main.viewPager.getCurrentItem());
        assertEquals(main.getString(title), main.getActionBar().getTitle().toString());
        assertTrue(main.bottomNav.getMenu().findItem(navId).isChecked());
        // The icon is matched by bitmap content with sameAs, because two loads of the same
        // drawable resource are distinct objects.
        BitmapDrawable shown = (BitmapDrawable) main.addButton.getDrawable();
        assertTrue(shown.getBitmap().sameAs(((BitmapDrawable) main.getDrawable(icon)).getBitmap()));
        // The click comes last because it records a started activity; getNextStartedActivity
        // consumes that record, so each assertPage call reads only the launch it caused.
        main.addButton.performClick();
        assertEquals(target.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * All three events share down time t and are 10 ms apart at a fixed height; 400 to 100 drags
     * leftwards, which the test expects to advance one page, and the move at the midpoint (250)
     * gives the pager a drag before the release.
     */
    void swipe(MainActivity main, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void navigationSwipeAndBackSwitchThePages() {
        MainActivity main = launch();
        // A plain launch shows no alert dialog, unlike the launch after the update push in the
        // last test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Tabs are clicked by child index: 1 is the scheduled tab and 0 the single tab, as the
        // following assertPage calls confirm.
        main.bottomNav.getChildAt(1).performClick();
        assertPage(main, 1, R.string.scheduled, R.id.nav_scheduled_ussd, R.drawable.ic_schedule_black_24dp, AddScheduledUSSDActivity.class);
        main.bottomNav.getChildAt(0).performClick();
        assertPage(main, 0, R.string.single, R.id.nav_single_ussd, R.drawable.ic_add_black_24dp, AddSingleUSSDActivity.class);

        swipe(main, 400, 100);
        assertPage(main, 1, R.string.scheduled, R.id.nav_scheduled_ussd, R.drawable.ic_schedule_black_24dp, AddScheduledUSSDActivity.class);
        // From page 1, Back returns to page 0 instead of closing the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertPage(main, 0, R.string.single, R.id.nav_single_ussd, R.drawable.ic_add_black_24dp, AddSingleUSSDActivity.class);
        // A left swipe followed by a right swipe ends back on page 0.
        swipe(main, 400, 100);
        swipe(main, 100, 400);
        assertPage(main, 0, R.string.single, R.id.nav_single_ussd, R.drawable.ic_add_black_24dp, AddSingleUSSDActivity.class);
        // On page 0, Back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyTheFirstLaunchStoresTheSamples() {
        launch();
        // Both launches share one application, so single counts in both tables show that the
        // second launch added no samples.
        launch();
        UssdDatabase db = new UssdDatabase(app);
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_single_ussd"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_scheduled_ussd"));
    }

    // Picks the item from the toolbar's menu, starts the screen it asks for and leaves it by Back
    // or Up: it closes without starting another MainActivity.
    void openAndReturn(int menuId, Class<? extends Activity> screen, String source, boolean up) {
        MainActivity main = launch();
        // Runs work posted during launch before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(menuId, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // History and Notices receive "source" set to "mainActivity"; About receives no such
        // extra, so the callers pass null for it.
        assertEquals(source, started.getStringExtra("source"));
        // The recorded intent is replayed into a new activity, so the opened screen sees the same
        // extras MainActivity sent.
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        if (up) {
            shadowOf(opened).clickMenuItem(android.R.id.home);
        } else {
            opened.onBackPressed();
        }
        assertTrue(opened.isFinishing());
        // A screen that returns by finishing, rather than by starting MainActivity again, leaves
        // nothing recorded here.
        assertNull(shadowOf(opened).getNextStartedActivity());
    }

    @Test
    public void menuOpensHistoryNoticesAndAboutAndBackOrUpReturns() {
        // Each screen is tried once with Back (false) and once with Up (true), each time from a
        // fresh MainActivity.
        openAndReturn(R.id.menu_history, HistoryTransactionActivity.class, "mainActivity", false);
        openAndReturn(R.id.menu_history, HistoryTransactionActivity.class, "mainActivity", true);
        openAndReturn(R.id.menu_notices, NoticesActivity.class, "mainActivity", false);
        openAndReturn(R.id.menu_notices, NoticesActivity.class, "mainActivity", true);
        openAndReturn(R.id.menu_about, AboutActivity.class, null, false);
        openAndReturn(R.id.menu_about, AboutActivity.class, null, true);
    }

    /**
     * Launches a new MainActivity and returns the alert it shows, after checking its message text.
     */
    AlertDialog updateDialog(String message) {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void updatePushNotifiesAndTheUpdateDialogOpensTheStoreLink() {
        Intent push = new Intent(app, FCMNotificationService.class)
                .putExtra("type", "update").putExtra("messageTitle", "New version").putExtra("messageDetail", "Get 2.0");
        // startCommand(0, 1) passes no flags and start id 1, delivering the push intent as if the
        // service had been started with it.
        Robolectric.buildService(FCMNotificationService.class, push).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The single notification's content intent points back to MainActivity.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        SharedPreferences prefs = app.getSharedPreferences("AutomatuPref", Context.MODE_PRIVATE);
        // The dialog message is the push's messageDetail; Negative leaves the flag set, so the
        // next launch shows the dialog again.
        updateDialog("Get 2.0").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the click handler and preference write finish before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("updateAvailable", false));

        // Positive opens the app_link address with ACTION_VIEW and clears the flag.
        updateDialog("Get 2.0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The link intent is read from the application's shadow rather than from the activity's.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse(app.getString(R.string.app_link)), link.getData());
        assertFalse(prefs.getBoolean("updateAvailable", false));
    }
}
