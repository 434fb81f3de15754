/*
 * Drives a USSD run from tap to stored reply. A tap on a Single-page row plus OK places a tel:
 * call on a registered phone account. MyUssdService then answers fake phone-app dialogs delivered
 * as accessibility events, and the final reply is saved to the history table and posted as a
 * notification that opens HistoryTransactionActivity. A dual-SIM setup checks that the chosen
 * second SIM is dialled and that a BatchCallback is installed instead of a SequenceCallback. Two
 * small tests cover collectLeafNodes with a vanished child and splitStarSeparated with empty
 * parts.
 */
package com.selnelio.automatu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialer.UssdDialer;
import app.storage.UssdDatabase;
import app.ui.AppActions;
import app.ui.BatchCallback;
import app.ui.SequenceCallback;

import com.selnelio.automatu.ussd.MyUssdService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
public class RunUssdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Button labels in click order, filled by the listeners that showUssdDialog attaches; tests
     * clear it before each dialog so only that round's clicks count.
     */
    private final List<String> clicked = new ArrayList<String>();

    /** Registers one phone account per SIM, as the phone's telecom service lists them. */
    private PhoneAccountHandle[] phoneAccounts(int count) {
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle[] handles = new PhoneAccountHandle[count];
        for (int i = 0; i < count; i++) {
            // Handles use ids "sim0", "sim1" and so on, so index i is the SIM position the tests
            // compare calls against.
            handles[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(handles[i], "SIM " + i)
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        }
        return handles;
    }

    /** Taps the first row of the Single page and OK in "Run USSD?". */
    private void runFirstSingleCode(MainActivity activity) {
        // The Single page is pager child 0; within the first list row, layout_relative is the view
        // that takes the tap.
        RecyclerView list = activity.viewPager.getChildAt(0).findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.layout_relative).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialling work queued by the OK click before the test reads the outgoing
        // call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowTelecomManager.OutgoingCallRecord lastCall() {
        return shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall();
    }

    /**
     * Shows the phone app's USSD dialog (its message, an input field when it asks for one, Cancel and
     * Send) and hands the service its window-state event. Robolectric's event gives back only a source
     * node set on its shadow, and its nodes neither list a view's children nor act on views: so the
     * root node holds the shown views' own nodes, and each hands its actions on to its view.
     */
    private LinearLayout showUssdDialog(MyUssdService service, String message, boolean input) {
        LinearLayout root = new LinearLayout(app);
        TextView text = new TextView(app);
        text.setText(message);
        root.addView(text);
        if (input) {
            root.addView(new EditText(app));
        }
        // Children end up as message (0), input when asked (1), then Cancel and Send; the test
        // reads index 1 as the input field.
        for (final String label : new String[] {"Cancel", "Send"}) {
            Button button = new Button(app);
            button.setText(label);
            // Each listener captures its own final label, so a click records which button the
            // service pressed.
            button.setOnClickListener(v -> clicked.add(label));
            root.addView(button);
        }
        Dialog dialog = new Dialog(app);
        dialog.setContentView(root);
        dialog.show();
        // Idling after show lets the views attach, so the nodes built below describe laid-out
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        AccessibilityNodeInfo dialogNode = AccessibilityNodeInfo.obtain();
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            AccessibilityNodeInfo node = view.createAccessibilityNodeInfo();
            // The node forwards performAction to the view's performAccessibilityAction, so clicks
            // and text the service sets reach the real widgets.
            shadowOf(node).setOnPerformActionListener(view::performAccessibilityAction);
            shadowOf(dialogNode).addChild(node);
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // The AlertDialog class name and the message in the event text make the event look like
        // the phone app's dialog.
        event.setClassName("android.app.AlertDialog");
        event.getText().add(message);
        shadowOf(event).setSourceNode(dialogNode);
        service.onAccessibilityEvent(event);
        return root;
    }

    @Test
    public void tapOkDialsTheCodeAnswersEachDialogAndStoresAndNotifiesTheReply() throws Exception {
        PhoneAccountHandle[] sims = phoneAccounts(1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        runFirstSingleCode(activity);

        ShadowTelecomManager.OutgoingCallRecord call = lastCall();
        assertEquals("tel", call.address.getScheme());
        // "*111#" is the code of the sample row that the first launch stores as the first Single
        // entry.
        assertEquals("*111#", call.address.getSchemeSpecificPart());
        // With one SIM registered, the call must go through sims[0].
        assertEquals(sims[0], call.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        assertTrue(UssdDialer.instance.resultListener instanceof SequenceCallback);

        MyUssdService service = Robolectric.setupService(MyUssdService.class);
        // The sample's four menu dialogs are answered in turn with options 1, 2, 3 and 4, each
        // typed into the input and sent, with Cancel never pressed.
        for (String option : new String[] {"1", "2", "3", "4"}) {
            clicked.clear();
            LinearLayout dialog = showUssdDialog(service, "Menu", true);
            assertEquals(option, ((EditText) dialog.getChildAt(1)).getText().toString());
            assertEquals(Arrays.asList("Send"), clicked);
        }
        clicked.clear();
        // A dialog without an input field is taken as the final reply, so no button is clicked.
        showUssdDialog(service, "Your balance is 5", false);
        assertTrue(clicked.isEmpty());
        // One global Back action per dialog: five dialogs give five.
        assertEquals(Collections.nCopies(5, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(service).getGlobalActionsPerformed());

        Cursor cursor = new UssdDatabase(app).getReadableDatabase().rawQuery("SELECT message FROM table_trans_history", null);
        assertTrue(cursor.moveToFirst());
        // The stored message is the sample's description followed by the reply in brackets, here
        // "Sample USSD." plus " [Your balance is 5]".
        assertEquals("Sample USSD. [Your balance is 5]", cursor.getString(0));
        assertFalse(cursor.moveToNext());

        // The notification is read only after the main looper has run the queued posting.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("USSD_NOTIFICATION_CHANNEL", notification.getChannelId());
        assertEquals("Sample USSD. [Your balance is 5]", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent and idling starts HistoryTransactionActivity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HistoryTransactionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dualSimDialsThePickedSimInBatch() {
        PhoneAccountHandle[] sims = phoneAccounts(2);
        // With the phone-state permission and two active subscriptions in slots 0 and 1, the app
        // can read both SIMs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("SIM A").setCarrierName("A").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("SIM B").setCarrierName("B").buildSubscriptionInfo());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Selecting SIM 2 on the Single page before the run decides which account is dialled.
        activity.viewPager.getChildAt(0).findViewById(R.id.layout_select_sim2).performClick();
        runFirstSingleCode(activity);
        // Slot 1 maps to the second registered handle.
        assertEquals(sims[1], lastCall().extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        assertTrue(UssdDialer.instance.resultListener instanceof BatchCallback);
    }

    @Test
    public void leafSearchSkipsAChildTheSystemNoLongerHas() {
        // A node that reports one child but returns null for it; collectLeafNodes must skip that
        // child without adding anything or failing.
        AccessibilityNodeInfo dialog = new AccessibilityNodeInfo() {
            @Override
            public int getChildCount() {
                return 1;
            }

            @Override
            public AccessibilityNodeInfo getChild(int index) {
                return null;
            }
        };
        List<AccessibilityNodeInfo> leaves = new ArrayList<>();
        MyUssdService.collectLeafNodes(leaves, dialog);
        assertTrue(leaves.isEmpty());
    }

    @Test
    public void splitStarSeparatedKeepsEmptyParts() {
        AppActions actions = new AppActions(app);
        // Splitting happens at every '*'. Empty input gives one empty part, a leading '*' gives an
        // empty first part, and "1**2*" gives "1", "", "2", "".
        assertEquals(Arrays.asList("1", "2", "3"), actions.splitStarSeparated("1*2*3"));
        assertEquals(Arrays.asList(""), actions.splitStarSeparated(""));
        assertEquals(Arrays.asList("", "123#"), actions.splitStarSeparated("*123#"));
        assertEquals(Arrays.asList("1", "", "2", ""), actions.splitStarSeparated("1**2*"));
    }
}
