/*
 * Robolectric tests that drive the main screen's list of single USSD codes and the add/edit form,
 * then check the results against the table_single_ussd table in the app's real SQLite database.
 * Setting up MainActivity leaves one sample row ("Sample USSD", *111#, options 1*2*3*4), while the
 * add form started alone finds an empty table. The tests cover four paths: the list showing stored
 * rows and reloading on resume, save checking each field in order and then writing a row, the
 * long-press sheet editing or deleting that row, and the SIM picker showing only when there are
 * two active subscriptions. The helpers share state only through the application's database and
 * Robolectric's records of the latest dialog and toast. A test must call phone() before starting
 * MainActivity, because the picker is decided during setup.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.intro.slides.ListItemView;
import app.storage.UssdDatabase;

import com.selnelio.automatu.addussd.AddSingleUSSDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleUssdTest {

    /**
     * The single-code list is on the pager's first page, and getChildAt(0) depends on that page
     * being child 0.
     */
    static RecyclerView list(MainActivity activity) {
        return activity.viewPager.getChildAt(0).findViewById(R.id.recyclerview);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the table through a new helper on the application context, bypassing the UI, so the
     * tests check what was stored. The selected columns give the indexes 0 to 3 used below: name,
     * descr, ussdcode, ussdoptions.
     */
    static Cursor rows() {
        return new UssdDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT name, descr, ussdcode, ussdoptions FROM table_single_ussd", null);
    }

    /**
     * Walks two levels down from the latest dialog's content (content, its first child, that
     * child's first child) to reach the container of option rows. Index 0 is "Update USSD" and
     * index 1 is "Delete". A change in that nesting breaks the casts.
     */
    static ListItemView sheetRow(int index) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ListItemView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Idling the main looper after the click runs the work the click handler posted, such as
     * finishing, refreshing or toasting, before the caller asserts.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsStoredCodesAndRefreshesOnResume() {
        // setup() takes the activity through create, start and resume, so the first page is
        // already bound to the one sample row.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = list(controller.get());
        View empty = controller.get().viewPager.getChildAt(0).findViewById(R.id.layout_nodata);
        assertEquals(1, list.getChildCount());
        assertEquals("Sample USSD", text(list.getChildAt(0), R.id.txtUssdName));
        assertEquals("This is a sample USSD", text(list.getChildAt(0), R.id.txtUssdDesc));
        assertEquals("*111#", text(list.getChildAt(0), R.id.txtUssdCode));
        assertEquals(View.GONE, empty.getVisibility());

        // Empties the table without going through the UI, so the list can only learn of the change
        // by reloading.
        new UssdDatabase(controller.get()).getWritableDatabase().delete("table_single_ussd", null, null);
        // Only a pause and resume follows the delete, so the list emptying and the no-data view
        // showing prove that the page reloads on resume.
        controller.pause().resume();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void addButtonOpensFormThatStoresCodeAndOkCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.addButton.performClick();
        // Robolectric records the launched intent but does not start the activity, so the test
        // builds the form from that intent, along with any extras the main screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddSingleUSSDActivity add = Robolectric.buildActivity(AddSingleUSSDActivity.class, intent).setup().get();
        add.nameInput.setText("Airtime");
        add.descInput.setText("Buy airtime");
        add.codeInput.setText("*544#");
        add.optionsInput.setText("1*2");
        add.saveButton.performClick();

        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(add.getString(R.string.short_code_saved), shadowOf(saved).getMessage().toString());
        // Pressing OK must finish the form, which the isFinishing check confirms.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        Cursor cursor = rows();
        // Two rows are the sample row plus the new one, and the new row is expected last.
        assertEquals(2, cursor.getCount());
        cursor.moveToLast();
        assertEquals("Airtime|Buy airtime|*544#|1*2", cursor.getString(0) + "|" + cursor.getString(1)
                + "|" + cursor.getString(2) + "|" + cursor.getString(3));
    }

    @Test
    public void saveToastsTheFirstMissingFieldInOrder() {
        AddSingleUSSDActivity add = Robolectric.setupActivity(AddSingleUSSDActivity.class);
        // The two arrays pair up by index, so the toast at position i names the field at position
        // i.
        int[] toasts = {R.string.enter_name, R.string.enter_description, R.string.enter_short_code, R.string.enter_options};
        EditText[] fields = {add.nameInput, add.descInput, add.codeInput, add.optionsInput};
        for (int i = 0; i < fields.length; i++) {
            // On pass i, only the fields before i are filled. For example, at i = 2 name and
            // description hold "x" and the code is empty, so the toast must be enter_short_code.
            add.saveButton.performClick();
            assertEquals(add.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            fields[i].setText("x");
        }
        // The loop fills the last field but never saves again, so no confirmation dialog appears.
        // The table stays empty because no MainActivity ran to add the sample row.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, rows().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws views as Android does
    public void longPressUpdateEditsThatRow() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A long press on the first row opens the options sheet as the latest dialog.
        list(main).getChildAt(0).performLongClick();
        assertEquals("Update USSD", sheetRow(0).title.getText().toString());
        assertEquals("Delete", sheetRow(1).title.getText().toString());
        assertNotNull(sheetRow(0).icon.getDrawable());
        assertNotNull(sheetRow(1).icon.getDrawable());
        // The title starts past the icon, and the first row draws its divider.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheetRow(0).icon.getRight() > 0);
        assertTrue(sheetRow(0).title.getLeft() >= sheetRow(0).icon.getRight());
        // A one-element array lets the anonymous Canvas subclass record a hit.
        final boolean[] divider = {false};
        ((View) sheetRow(0).getParent()).draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                divider[0] |= paint == sheetRow(0).dividerPaint;
            }
        });
        assertTrue(divider[0]);
        // Tapping Update starts the form with an intent that preloads the row, as the name and
        // options checks show.
        sheetRow(0).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        AddSingleUSSDActivity edit = Robolectric.buildActivity(AddSingleUSSDActivity.class, intent).setup().get();
        assertEquals("Sample USSD", edit.nameInput.getText().toString());
        assertEquals("1*2*3*4", edit.optionsInput.getText().toString());
        edit.codeInput.setText("*222#");
        edit.saveButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);

        assertTrue(edit.isFinishing());
        Cursor cursor = rows();
        // One row after saving shows that editing updates the sample row and does not insert a new
        // one.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Sample USSD", cursor.getString(0));
        assertEquals("*222#", cursor.getString(2));
    }

    @Test
    public void deleteConfirmedRemovesTheRowAndCancelKeepsIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = list(main);
        // The more-options icon opens the same sheet as a long press. Cancel is tried first, so
        // the row must still be there before the confirmed delete.
        list.getChildAt(0).findViewById(R.id.imgMoreOptions).performClick();
        sheetRow(1).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows().getCount());
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.imgMoreOptions).performClick();
        sheetRow(1).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows().getCount());
        // The list shrinks without any resume, so a confirmed delete refreshes the list itself.
        assertEquals(0, list.getChildCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    static void phone(String... names) {
        // The permission lets the app read the active subscriptions that the shadow
        // SubscriptionManager reports.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionInfo[] infos = new SubscriptionInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each name becomes one subscription with id i + 1 and slot i. For example, ("Alpha",
            // "Beta") gives Alpha id 1 in slot 0 and Beta id 2 in slot 1.
            infos[i] = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i)
                    .setDisplayName(names[i]).setCarrierName(names[i]).buildSubscriptionInfo();
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
    }

    @Test
    public void twoSimsShowPickerAndTapStoresTheSim() {
        phone("Alpha", "Beta");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View page = main.viewPager.getChildAt(0);
        SharedPreferences prefs = main.getSharedPreferences("AutomatuPref", Context.MODE_PRIVATE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.dualSimSelection).getVisibility());
        assertEquals("Alpha", text(page, R.id.txtSim1Name));
        assertEquals("Beta", text(page, R.id.txtSim2Name));
        assertTrue(prefs.getBoolean("isDualSim", false));

        page.findViewById(R.id.layout_select_sim2).performClick();
        // Choosing the second SIM stores its slot index 1, not its subscription id 2. The default
        // of -1 tells a missing key apart from slot 0.
        assertEquals(1, prefs.getInt("selectedSim", -1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgSim2Selected).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgSim1Selected).getVisibility());

        page.findViewById(R.id.layout_select_sim1).performClick();
        assertEquals(0, prefs.getInt("selectedSim", -1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgSim1Selected).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgSim2Selected).getVisibility());
    }

    @Test
    public void oneSimKeepsPickerHidden() {
        // A single subscription means the picker must stay hidden.
        phone("Alpha");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, main.viewPager.getChildAt(0).findViewById(R.id.dualSimSelection).getVisibility());
    }
}
