/*
 * Covers scheduled USSD entries from the stored row to the armed alarm. The Scheduled page lists
 * rows with a status, and a tapped row opens an IntroPager sheet whose Delete and Update buttons
 * remove or edit the row and its alarm. AddScheduledUSSDActivity checks its fields in a fixed
 * order, stores the row and arms a repeating or one-time alarm. Tests seed rows directly through
 * UssdDatabase and arm alarms through AppActions.scheduleAlarm, then read results back with
 * query() and alarms(). The first MainActivity launch also stores a sample row, so tests either
 * call noSample() or count that row, for instance expecting id 2 for a new entry.
 */
package com.selnelio.automatu;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.intro.slides.IntroPager;
import app.storage.UssdDatabase;
import app.ui.AppActions;

import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;
import com.selnelio.automatu.service.ScheduledUSSDOngoingNotificationService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduledUssdTest {

    /**
     * The L suffix keeps DAY and multiples such as 7 * DAY in long arithmetic, matching the
     * millisecond times and intervals given to alarms.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();
    final UssdDatabase db = new UssdDatabase(app);
    /**
     * Captured once per test, so every seeded row time is a fixed offset from the same instant.
     */
    final long now = System.currentTimeMillis();

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets the handlers that dialog buttons queue finish before the
        // test checks their effects.
        idle();
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    String query(String column, String id) {
        // The column name is spliced into the SQL while the id is a bound argument; a missing row
        // yields null, as the delete check relies on.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT " + column + " FROM table_scheduled_ussd WHERE id=?", new String[]{id});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    RecyclerView scheduledList(MainActivity main) {
        // The Scheduled page is pager child 1.
        return main.viewPager.getChildAt(1).findViewById(R.id.recyclerview);
    }

    void pickDate(AddScheduledUSSDActivity add, Calendar day) {
        // Tapping the time button opens the date picker; Calendar's zero-based month matches what
        // updateDate expects.
        add.timeButton.performClick();
        add.datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(add.datePicker, BUTTON_POSITIVE);
    }

    void pickTime(AddScheduledUSSDActivity add, int hour, int minute) {
        add.timePicker.updateTime(hour, minute);
        // The time picker is the one that follows a confirmed future date, so pickDate must come
        // first.
        press(add.timePicker, BUTTON_POSITIVE);
    }

    void saveGives(AddScheduledUSSDActivity add, int message) {
        add.saveButton.performClick();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    void noSample() {
        // commit() writes the flag synchronously, so the launch that follows already sees it and
        // skips storing the sample.
        app.getSharedPreferences("AutomatuPref", 0).edit().putBoolean("sampleAdded", true).commit();
    }

    @Test
    public void scheduledPageShowsEachRowWithItsStatus() {
        // The first row is repeating and started a day ago, the second is one-time and due
        // tomorrow.
        db.insertScheduledUssd("Bundle", "Data", "*544#", "1*1", String.valueOf(now - DAY), 1, "Weekly", 0);
        db.insertScheduledUssd("Airtime", "Top up", "*131#", "2", String.valueOf(now + DAY), 0, null, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        RecyclerView list = scheduledList(main);
        // Rows show in insertion order: the two seeded rows first, then the sample stored at
        // launch.
        assertEquals(3, list.getChildCount());
        assertEquals("Bundle", text(list.getChildAt(0), R.id.txtUssdName));
        assertEquals("*544#", text(list.getChildAt(0), R.id.txtUssdCode));
        // A repeating row shows "Repeats:" plus its interval, even though its start is in the
        // past.
        assertEquals("Repeats: Weekly", text(list.getChildAt(0), R.id.txtScheduleStatus));
        assertEquals("Pending", text(list.getChildAt(1), R.id.txtScheduleStatus));
        // the first launch's sample, a one-time row of 2021
        assertEquals("Done", text(list.getChildAt(2), R.id.txtScheduleStatus));
        // The empty-state layout stays hidden while rows exist.
        assertEquals(View.GONE, main.viewPager.getChildAt(1).findViewById(R.id.layout_nodata).getVisibility());

        // Reloaded once the table is empty, the page drops its old rows.
        db.getWritableDatabase().delete("table_scheduled_ussd", null, null);
        // Pausing and resuming reloads the list from the now empty table.
        controller.pause().resume();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void rowTapShowsTheScheduleAndDeleteRemovesIt() {
        noSample();
        long first = now - 3 * DAY;
        db.insertScheduledUssd("Bundle", "Data", "*544#", "1*1", String.valueOf(first), 1, "Weekly", 0);
        // Arms schedule 1 at its past start with the repeating flag set and a weekly interval, the
        // same shape the add screen produces.
        new AppActions(app).scheduleAlarm(1, first, 1, 7 * DAY);
        // Kept so the test can check this PendingIntent is cancelled after the delete.
        PendingIntent armed = alarms().get(0).operation;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = scheduledList(controller.get());

        list.getChildAt(0).performClick();
        IntroPager sheet = (IntroPager) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("*544#", text(sheet.customView, R.id.txtUssdCode));
        // The sheet shows the start with pattern "EEE dd, hh:mm a" in the default locale.
        String weekly = new SimpleDateFormat("EEE dd, hh:mm a", Locale.getDefault()).format(new Date(first));
        assertEquals("Scheduled Weekly on " + weekly, text(sheet.customView, R.id.txtUssdScheduleDate));

        sheet.customView.findViewById(R.id.btnDelete).performClick();
        // Delete asks for confirmation first; only the positive button removes the row.
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals(null, query("name", "1"));
        assertEquals(0, list.getChildCount());
        // Deleting also cancels the alarm armed before the activity started, and closes the sheet.
        assertTrue(shadowOf(armed).isCanceled());
        assertFalse(sheet.isShowing());

        // back on the page, the empty state shows
        controller.pause().resume();
        // The reloaded page shows its empty state.
        assertEquals(View.VISIBLE, controller.get().viewPager.getChildAt(1).findViewById(R.id.layout_nodata).getVisibility());
    }

    @Test
    public void addFromTheScheduledPageStoresTheRowAndArmsIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.viewPager.setCurrentItem(1);
        main.addButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Replaying the recorded intent opens the add screen the same way the Scheduled page's add
        // button asked for it.
        AddScheduledUSSDActivity add = Robolectric.buildActivity(AddScheduledUSSDActivity.class, started).setup().get();

        add.nameInput.setText("Bundle");
        add.descInput.setText("Data");
        add.codeInput.setText("*544#");
        add.optionsInput.setText("1*1");
        add.repeatingButton.performClick();
        ListView intervals = add.intervalDialog.findViewById(R.id.listView);
        // Position 1 in the interval list is "Weekly"; choosing it fills the field and closes the
        // dialog.
        intervals.performItemClick(intervals.getChildAt(1), 1, 1);
        assertEquals("Weekly", add.repeatingInterval.getText().toString());
        assertFalse(add.intervalDialog.isShowing());

        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(add, when);
        pickTime(add, 9, 30);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        // The time button shows the combined choice as "EEE dd MMM, yyyy. hh:mm a" in English,
        // here three days ahead at 09:30.
        assertEquals(new SimpleDateFormat("EEE dd MMM, yyyy. hh:mm a", Locale.ENGLISH).format(when.getTime()), add.timeButton.getText().toString());

        add.saveButton.performClick();
        // No noSample() here, so the launch's sample is row 1 and the new entry gets id 2.
        assertEquals("Bundle", query("name", "2"));
        assertEquals("Weekly", query("repeating_interval", "2"));
        long scheduled = Long.parseLong(query("scheduled_date", "2"));

        // Confirming after save finishes the screen and sends a broadcast to
        // ScheduledUSSDOngoingNotificationService carrying scheduleId 2.
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        Intent arm = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ScheduledUSSDOngoingNotificationService.class.getName(), arm.getComponent().getClassName());
        assertEquals(2, arm.getIntExtra("scheduleId", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // The alarm fires at the stored scheduled time and repeats every seven days.
        assertEquals(scheduled, alarm.triggerAtTime);
        assertEquals(7 * DAY, alarm.interval);
    }

    @Test
    public void updateFromTheSheetEditsTheRowAndRearmsIt() {
        noSample();
        long when = now + 2 * DAY;
        db.insertScheduledUssd("Airtime", "Top up", "*131#", "2", String.valueOf(when), 0, null, 0);
        // Arms the one-time row with repeating flag 0 and interval 0.
        new AppActions(app).scheduleAlarm(1, when, 0, 0);
        PendingIntent old = alarms().get(0).operation;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        scheduledList(main).getChildAt(0).performClick();
        IntroPager sheet = (IntroPager) ShadowDialog.getLatestDialog();
        // Update closes the sheet and starts the form filled from the row.
        sheet.customView.findViewById(R.id.btnUpdate).performClick();
        assertFalse(sheet.isShowing());
        Intent edit = shadowOf(main).getNextStartedActivity();
        AddScheduledUSSDActivity form = Robolectric.buildActivity(AddScheduledUSSDActivity.class, edit).setup().get();
        assertEquals("*131#", form.codeInput.getText().toString());
        // The row was stored with repeating 0, so the form opens with No repeat checked.
        assertTrue(form.noRepeatButton.isChecked());

        form.nameInput.setText("Airtime top up");
        form.saveButton.performClick();
        assertEquals("Airtime top up", query("name", "1"));
        // Saving the edit writes the row and cancels the old alarm at once, before any
        // confirmation.
        assertTrue(shadowOf(old).isCanceled());

        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // The newest alarm is the re-armed one, still at the unchanged time and not cancelled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(alarms().size() - 1);
        assertEquals(when, alarm.triggerAtTime);
        assertFalse(shadowOf(alarm.operation).isCanceled());
    }

    @Test
    public void saveAsksForEachMissingChoiceInOrder() {
        // With isDualSim set, the form also requires a SIM choice.
        app.getSharedPreferences("AutomatuPref", 0).edit().putBoolean("isDualSim", true).commit();
        AddScheduledUSSDActivity add = Robolectric.setupActivity(AddScheduledUSSDActivity.class);

        // Each save reports only the first missing field: name, description, code, options, then
        // date.
        saveGives(add, R.string.enter_name);
        add.nameInput.setText("Bundle");
        saveGives(add, R.string.enter_description);
        add.descInput.setText("Data");
        saveGives(add, R.string.enter_short_code);
        add.codeInput.setText("*544#");
        saveGives(add, R.string.enter_options);
        add.optionsInput.setText("1*1");
        saveGives(add, R.string.choose_date);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is rejected with a toast, the time picker never opens and the date stays
        // unset.
        pickDate(add, day);
        assertEquals(app.getString(R.string.select_future_date), ShadowToast.getTextOfLatestToast());
        assertFalse(add.timePicker.isShowing());
        saveGives(add, R.string.choose_date);

        // Two days after yesterday is tomorrow, a valid future date.
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(add, day);
        pickTime(add, 8, 0);
        saveGives(add, R.string.select_default_sim);
        add.sim2Button.performClick();
        // After the SIM choice, a repeat choice is still required.
        saveGives(add, R.string.select_repeating);

        // Cancel in the interval dialog takes the repeat choice back
        add.repeatingButton.performClick();
        press(add.intervalDialog, BUTTON_POSITIVE);
        // The interval dialog closed without a pick, so the repeat toggle is unchecked again.
        assertFalse(add.repeatingButton.isChecked());
        saveGives(add, R.string.select_repeating);

        add.noRepeatButton.performClick();
        add.saveButton.performClick();
        // No MainActivity launch, so the row is id 1; the second SIM is stored as "1" and no
        // repeat as "0".
        assertEquals("1", query("defaultsim", "1"));
        assertEquals("0", query("repeating", "1"));
    }
}
