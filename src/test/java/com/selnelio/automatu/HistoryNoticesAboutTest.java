/*
 * Checks the history, notices and about screens as they are reached from MainActivity's options
 * menu. History rows are written straight into table_trans_history and must come back newest first
 * with formatted times. Notices come only from FCMNotificationService pushes, each of which both
 * posts a notification and stores the notice. The about screen is checked through the intents its
 * buttons start and the licenses dialog it opens.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.libs.LibraryItem;
import app.libs.LibraryVersion;
import app.storage.UssdDatabase;

import com.selnelio.automatu.service.FCMNotificationService;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryNoticesAboutTest {

    Application app = RuntimeEnvironment.getApplication();

    void addHistory(String message, String createdAt) {
        // Writes a history row directly, bypassing the app's own insert path; created_at is text
        // that the screen must parse.
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("created_at", createdAt);
        new UssdDatabase(app).getWritableDatabase().insert("table_trans_history", null, values);
    }

    /** Opens a screen from MainActivity's options menu, as the app does. */
    <T extends Activity> T openFromMenu(int menuId, Class<T> screen) {
        // A fresh MainActivity on each call; the menu click only records the started intent, which
        // is then used to build the target screen.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(menuId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void startPush(String... extras) {
        Intent intent = new Intent();
        // Extras come as key, value pairs, so their count must be even: startPush("type",
        // "General") puts type=General.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Runs the push through onStartCommand with start id 1, as the system does for a started
        // service.
        Robolectric.buildService(FCMNotificationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void historyListsRepliesNewestFirstAndTapShowsMessage() {
        addHistory("Balance. 50", "2024-03-05 14:05:00");
        addHistory("Old. 10", "2024-03-04 09:00:00");
        // Inserted out of order, so the list has to sort by created_at rather than by insertion.
        addHistory("Airtime. 20", "2024-03-06 08:30:00");
        Activity history = openFromMenu(R.id.menu_history, HistoryTransactionActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, history.findViewById(R.id.layout_nodata).getVisibility());
        // Robolectric lays the RecyclerView out, so all three rows exist as children in display
        // order.
        assertEquals(3, list.getChildCount());
        assertEquals("Airtime. 20", text(list.getChildAt(0), R.id.txtTransHistoryMessage));
        assertEquals("Balance. 50", text(list.getChildAt(1), R.id.txtTransHistoryMessage));
        assertEquals("Old. 10", text(list.getChildAt(2), R.id.txtTransHistoryMessage));
        // The stored 24-hour 14:05 shows as 02:05 PM, after the weekday, month, day and year.
        assertEquals("Tue Mar 05, 2024. 02:05 PM", text(list.getChildAt(1), R.id.txtTransHistoryTime));

        list.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message", shadowOf(dialog).getTitle().toString());
        assertEquals("Balance. 50", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void historyShowsEmptyStateWhenNoReplies() {
        Activity history = openFromMenu(R.id.menu_history, HistoryTransactionActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void unparsableTimeLeavesTimeBlankButShowsMessage() {
        // A created_at that can't be parsed leaves the time blank but still lists the row.
        addHistory("Odd. 1", "yesterday");
        Activity history = openFromMenu(R.id.menu_history, HistoryTransactionActivity.class);
        View row = ((RecyclerView) history.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("Odd. 1", text(row, R.id.txtTransHistoryMessage));
        assertEquals("", text(row, R.id.txtTransHistoryTime));
    }

    @Test
    public void generalPushIsStoredNotifiedAndListedInNotices() {
        // A General push carries a title and a detail; both go into the notification and, joined
        // by a space, into the stored notice.
        startPush("type", "General", "messageTitle", "Promo", "messageDetail", "Cheap bundles today");

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Promo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cheap bundles today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens NoticesActivity, and the test builds that screen
        // from the saved intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoticesActivity.class.getName(), open.getComponent().getClassName());

        Activity notices = Robolectric.buildActivity(NoticesActivity.class, open).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, notices.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("Promo Cheap bundles today", text(list.getChildAt(0), R.id.txtTransHistoryMessage));
        // The notice time is the moment it was stored, so only its shape is checked: three-letter
        // weekday and month, two-digit day, year, then 12-hour time.
        assertTrue(text(list.getChildAt(0), R.id.txtTransHistoryTime).matches("\\w{3} \\w{3} \\d\\d, \\d{4}\\. \\d\\d:\\d\\d [AP]M"));

        list.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Promo Cheap bundles today", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pushWithoutDataOrTypeStoresAndPostsNothing() {
        // An empty push and a push without a type both store and post nothing.
        startPush();
        startPush("messageTitle", "Promo", "messageDetail", "No type");

        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getAllNotifications().size());
        Activity notices = openFromMenu(R.id.menu_notices, NoticesActivity.class);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals(0, ((RecyclerView) notices.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void aboutShowsVersionOpensLinkShareAndLicenses() throws Exception {
        Activity about = openFromMenu(R.id.menu_about, AboutActivity.class);
        String link = app.getString(R.string.app_link);
        assertEquals("Version: 1.1.5", ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());

        // Check update opens app_link as a VIEW intent; share wraps a SEND of download_message
        // followed by the link in a chooser.
        about.findViewById(R.id.btnCheckUpdate).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        about.findViewById(R.id.btnShareApp).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.download_message) + link, share.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.txtLicenseFiles).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Third Party Licenses", ((TextView) dialog.findViewById(R.id.txtMessageTitle)).getText().toString());
        InputStream raw = app.getResources().openRawResource(R.raw.licenses);
        // The \A delimiter makes the whole raw file a single token, so the dialog must show the
        // licenses text exactly.
        String licenses = new Scanner(raw, "UTF-8").useDelimiter("\\A").next();
        assertEquals(licenses, ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        // A library entry equals only another entry of the same kind, name and version.
        assertTrue(new LibraryVersion("lib", "1").equals(new LibraryVersion("lib", "1")));
        assertFalse(new LibraryVersion("lib", "1").equals(new LibraryItem() {}));
    }
}
