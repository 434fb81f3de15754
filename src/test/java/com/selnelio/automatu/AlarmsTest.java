/*
 * Checks under Robolectric how schedules become alarms and runs: arming broadcasts, firing due
 * alarms, dialing on the right SIM, moving repeating rows on, re-arming from the menu, at boot and
 * on a refreshAlarm push, and the date arithmetic of updateNextSchedule and rescheduleAll. Each
 * test inserts rows through UssdDatabase, triggers the app, then reads the armed alarms back from
 * the shadow AlarmManager keyed by their scheduleId extra, and reads next_scheduled_date straight
 * from SQLite. Robolectric gives each test a fresh application and database, so rows get ids 1, 2,
 * 3 in insert order.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toolbar;

import app.dialer.UssdDialer;
import app.storage.UssdDatabase;
import app.ui.AppActions;
import app.ui.BatchCallback;
import app.ui.UssdResultLogger;

import com.selnelio.automatu.service.BootService;
import com.selnelio.automatu.service.FCMNotificationService;
import com.selnelio.automatu.service.RunScheduledUSSDService;
import com.selnelio.automatu.service.ScheduledUSSDOngoingNotificationService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelecomManager.OutgoingCallRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * One day is 86,400,000 ms; because the 1000L factor makes this a long, multiples like 30 *
     * DAY = 2,592,000,000 stay correct past the int range.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();
    final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    final TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
    final UssdDatabase db = new UssdDatabase(app);
    /**
     * Captured once per test instance, so every expected trigger time and stored date is an exact
     * offset from the same instant.
     */
    final long now = System.currentTimeMillis();

    void addRow(long date, int repeating, String interval) {
        // Each row dials *150# with options 1*2, stores its date as a millisecond string, and
        // takes the given repeating flag and interval name.
        db.insertScheduledUssd("Bundle", "Data", "*150#", "1*2", String.valueOf(date), repeating, interval, 1);
    }

    /** The armed alarms by the schedule id their intent for RunScheduledUSSDService carries. */
    Map<Integer, ScheduledAlarm> alarms() {
        // Every armed alarm must target RunScheduledUSSDService as an RTC_WAKEUP alarm; a missing
        // scheduleId maps to -1, and a repeated id keeps the last alarm seen.
        Map<Integer, ScheduledAlarm> byId = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(RunScheduledUSSDService.class.getName(), intent.getComponent().getClassName());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            byId.put(intent.getIntExtra("scheduleId", -1), alarm);
        }
        return byId;
    }

    void assertAlarm(ScheduledAlarm alarm, long time, long interval) {
        assertEquals(time, alarm.triggerAtTime);
        assertEquals(interval, alarm.interval);
    }

    void arm(int id, long time, int repeating, long interval) {
        // Sends the same extras the app uses to arm one schedule, then idles the main looper so
        // the broadcast is handled before the test reads alarms.
        app.sendBroadcast(new Intent(app, ScheduledUSSDOngoingNotificationService.class)
                .putExtra("scheduleId", id).putExtra("scheduledTime", time)
                .putExtra("ussdRepeating", repeating).putExtra("repeatingInterval", interval));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void fire(int id) {
        // Runs the PendingIntent of this id's alarm, then idles so the work it posts finishes
        // before the asserts.
        shadowOf(alarmManager).fireAlarm(alarms().get(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    PhoneAccountHandle[] twoSims() {
        // Grants the phone permissions and registers two enabled accounts, sim0 and sim1, so
        // sims[0] and sims[1] line up with slot 0 and slot 1.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            sims[i] = new PhoneAccountHandle(new ComponentName(app, "Sim"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM " + i).setIsEnabled(true).build());
        }
        return sims;
    }

    String nextDate(int id) {
        // Reads the stored text directly from the table, independent of the app's own queries.
        return DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT next_scheduled_date FROM table_scheduled_ussd WHERE id=?", new String[]{"" + id});
    }

    @Test
    public void armingSetsExactOrRepeatingAlarmAndPostsOngoingNotification() {
        // A one-time schedule arms an alarm with interval 0; a repeating one is armed at its first
        // date with its 7-day interval.
        arm(4, now + DAY, 0, 0);
        arm(7, now + 2 * DAY, 1, 7 * DAY);

        Map<Integer, ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        assertAlarm(alarms.get(4), now + DAY, 0);
        assertAlarm(alarms.get(7), now + 2 * DAY, 7 * DAY);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two armings still leave a single ongoing notification.
        assertEquals(1, posted.size());
        assertEquals("Scheduled USSD service active", shadowOf(posted.get(0)).getContentText());
        assertEquals(Notification.FLAG_ONGOING_EVENT, posted.get(0).flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void dueAlarmDialsTheRowOnItsSimAndMovesARepeatingRowOn() {
        PhoneAccountHandle[] sims = twoSims();
        // With isDualSim set, the run uses the row's SIM; the single-SIM test shows the same row
        // going out on sims[0] without this flag.
        app.getSharedPreferences("AutomatuPref", 0).edit().putBoolean("isDualSim", true).commit();
        addRow(now + DAY, 1, "Daily");
        arm(1, now + DAY, 1, DAY);
        PendingIntent operation = alarms().get(1).operation;

        fire(1);

        // The repeating alarm's intent stays live for its later runs.
        assertFalse(shadowOf(operation).isCanceled());
        OutgoingCallRecord call = shadowOf(telecom).getOnlyOutgoingCall();
        assertEquals("*150#", call.address.getSchemeSpecificPart());
        assertEquals(sims[1], call.phoneAccount);
        assertEquals(Uri.parse("1"), call.extras.getParcelable("simSlot"));
        BatchCallback run = (BatchCallback) UssdDialer.getInstance().resultListener;
        // The options 1*2 are split on * into the codes list.
        assertEquals(Arrays.asList("1", "2"), run.codes);
        // Daily moves the next date one day past the scheduled one: now + DAY becomes now + 2 *
        // DAY.
        assertEquals(String.valueOf(now + 2 * DAY), nextDate(1));
        // The run's reply goes to history through the runner the receiver built.
        new UssdResultLogger(run.ussdRunner, run.header).logResult("Done");
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "table_trans_history"));
    }

    @Test
    public void singleSimRunDialsSlotZeroAndLeavesAOneTimeRowsDate() {
        PhoneAccountHandle[] sims = twoSims();
        addRow(now + DAY, 0, "");
        arm(1, now + DAY, 0, 0);
        fire(1);

        assertEquals(sims[0], shadowOf(telecom).getOnlyOutgoingCall().phoneAccount);
        // A one-time row's next date stays at its scheduled value.
        assertEquals(String.valueOf(now + DAY), nextDate(1));
    }

    @Test
    public void rescheduleMenuConfirmedRearmsSchedulesAndToastsSuccess() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        addRow(now + DAY, 0, "");
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        MenuItem reschedule = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.frag_menu_reschedule);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, reschedule);
        // Choosing the menu item alone arms nothing; only the confirm dialog's positive button
        // does.
        assertEquals(0, alarms().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is the past one-time sample of the first launch, row 2 the future one.
        Map<Integer, ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertAlarm(alarms.get(2), now + DAY, 0);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootRearmsSchedules() throws Exception {
        addRow(now + DAY, 0, "");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // BootReceiver's startService call is only recorded, not run, so the test builds and runs
        // the service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        // Created as Android creates a started service.
        BootService service = (BootService) new AppComponentFactory().instantiateService(
                getClass().getClassLoader(), started.getComponent().getClassName(), started);
        // create() followed by a direct onHandleIntent call runs the work synchronously on the
        // test thread.
        IntentServiceController.of(service, started).create().get().onHandleIntent(started);
        assertAlarm(alarms().get(1), now + DAY, 0);
    }

    @Test
    public void refreshAlarmPushRearmsSchedulesWithoutNotifying() {
        addRow(now + DAY, 0, "");
        Intent push = new Intent(app, FCMNotificationService.class).putExtra("type", "refreshAlarm");
        // startCommand delivers the push as onStartCommand would; a refreshAlarm push re-arms the
        // schedules without posting anything.
        Robolectric.buildService(FCMNotificationService.class, push).create().startCommand(0, 1);

        assertAlarm(alarms().get(1), now + DAY, 0);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void updateNextScheduleMovesOneDayWeekOrThirtyDaysPastTheScheduledDate() {
        String[] intervals = {"Daily", "Weekly", "Monthly"};
        long[] days = {1, 7, 30};
        for (int i = 0; i < 3; i++) {
            addRow(now, 1, intervals[i]);
            // The new date counts from the date passed in, not from the row's stored one: for
            // Monthly, now - DAY + 30 * DAY = now + 29 * DAY.
            db.updateNextSchedule("" + (i + 1), String.valueOf(now - DAY), intervals[i]);
            assertEquals(String.valueOf(now - DAY + days[i] * DAY), nextDate(i + 1));
        }
    }

    @Test
    public void rescheduleAllSkipsPastOneTimeArmsFutureAndShiftsMissedRepeating() {
        // Row 1 is a one-time schedule a minute in the past, row 3 a daily one two hours late, row
        // 4 a monthly one a day late, and rows 2 and 5 are in the future.
        addRow(now - 60000, 0, "");
        addRow(now + DAY, 0, "");
        addRow(now - 2 * 3600000, 1, "Daily");
        addRow(now - DAY, 1, "Monthly");
        addRow(now + 3 * DAY, 1, "Weekly");

        new AppActions(app).rescheduleAll();

        Map<Integer, ScheduledAlarm> alarms = alarms();
        assertNull(alarms.get(1));
        assertAlarm(alarms.get(2), now + DAY, 0);
        // A missed daily row moves one interval past its date: now - 2h + DAY, which is back in
        // the future.
        assertAlarm(alarms.get(3), now - 2 * 3600000 + DAY, DAY);
        // Monthly counts as 30 days: now - DAY + 30 * DAY.
        assertAlarm(alarms.get(4), now + 29 * DAY, 30 * DAY);
        assertAlarm(alarms.get(5), now + 3 * DAY, 7 * DAY);
        assertEquals(4, alarms.size());
        // Firing a repeating alarm leaves its PendingIntent live; no looper idle follows, so only
        // the cancel state is checked.
        shadowOf(alarmManager).fireAlarm(alarms.get(5));
        assertFalse(shadowOf(alarms.get(5).operation).isCanceled());
    }
}
