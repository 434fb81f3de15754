/*
 * Places a USSD code as an outgoing call through TelecomManager on a chosen SIM, checks whether an
 * accessibility service of this package is switched on, and answers an open USSD dialog through
 * the nodes of MyUssdService's last accessibility event. getInstance lazily creates one static
 * instance, and that instance keeps the listener passed to dial and the callback passed to
 * sendInput. Callers reaching the same instance later can hand results to them.
 * showAccessibilityDialog sends the user to the system accessibility settings.
 */
package app.dialer;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.selnelio.automatu.MyApplication;
import com.selnelio.automatu.R;
import com.selnelio.automatu.ussd.MyUssdService;

import java.util.List;

public class UssdDialer implements DialerContract {

    /**
     * Set on the first getInstance call and returned by every later one.
     */
    public static UssdDialer instance;
    /**
     * Replaced on each dial call.
     */
    public ResultListener resultListener;
    /**
     * Replaced on each sendInput call, after the text has been entered and the button clicked.
     */
    public UssdCallback callback;

    /**
     * Creates the object only when none exists yet, so repeated calls share its listener and
     * callback fields.
     */
    public static UssdDialer getInstance() {
        if (instance == null) {
            instance = new UssdDialer();
        }
        return instance;
    }

    /**
     * sim is a zero-based index into the call-capable phone accounts, and the same number also
     * goes under every vendor slot key. For example, sim 1 on a phone with two accounts puts the
     * second handle in PHONE_ACCOUNT_HANDLE.
     */
    public void dial(String code, int sim, ResultListener resultListener) {

        this.resultListener = resultListener;

        // Slot keys read by various device builds; all of them are filled so that whichever one a
        // device reads is present.
        String [] extras_sims = { "extra_asus_dial_use_dualsim","com.android.phone.extra.slot",
                "slot","simslot","sim_slot","subscription","Subscription","phone","com.android.phone.DialingMode",
                "simSlot","slot_id","simId","simnum","phone_type","slotId","slotIdx" };
        // Uri.fromParts encodes the scheme-specific part, so characters such as '#' stay part of
        // the number rather than starting a fragment.
        Uri uri_simnumber = Uri.fromParts("tel", code, "");
        Bundle call_properties = new Bundle();
        // These flags are stored as parsed Uri values, like the slot numbers below, because every
        // extra goes in through putParcelable.
        call_properties.putParcelable("com.android.phone.force.slot", Uri.parse("true"));
        call_properties.putParcelable("Cdma_Supp", Uri.parse("true"));

        // Every vendor slot key gets the requested slot, as the phone-account handle below does.
        for (String extra : extras_sims) {
            call_properties.putParcelable(extra, Uri.parse(String.valueOf(sim)));
        }

        // Uses the application context, so dial needs no Context argument.
        TelecomManager telecomManager = (TelecomManager) MyApplication.getAppContext().getSystemService(Context.TELECOM_SERVICE);
        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

        // Comparing the size with sim skips an out-of-range index instead of throwing. For
        // example, sim 1 on a single-account phone places the call with no explicit account handle
        // and only the slot extras.
        if (phoneAccountHandleList != null && phoneAccountHandleList.size() > sim) {
            call_properties.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(sim));
        }

        // placeCall throws SecurityException when the app lacks the CALL_PHONE permission.
        telecomManager.placeCall(uri_simnumber, call_properties);
    }

    /**
     * Returns true only when three things hold: an installed accessibility service id contains
     * this package name, the global ACCESSIBILITY_ENABLED setting is 1, and an entry of
     * ENABLED_ACCESSIBILITY_SERVICES contains the package name. A null manager, a missing setting
     * or a null list each end in false.
     */
    public boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (am != null) {
            List<AccessibilityServiceInfo> installedServices = am.getInstalledAccessibilityServiceList();
            for (AccessibilityServiceInfo installedService : installedServices) {
                if (installedService.getId().contains(context.getPackageName())){
                    Log.d("ACCESS", installedService.getId());

                    // Stays 0 when the setting is missing, which leads to the disabled branch.
                    int accessibilityEnabled = 0;
                    try {
                        accessibilityEnabled = Settings.Secure.getInt(
                                context.getContentResolver(),
                                Settings.Secure.ACCESSIBILITY_ENABLED);
                        Log.d("Accessibility", "ACCESSIBILITY: " + accessibilityEnabled);
                    } catch (Settings.SettingNotFoundException e) {
                        Log.d("Accessibility", "Error finding setting, default accessibility to not found: "
                                + e.getMessage());
                    }
                    // The enabled-services setting joins component names with ':', so "a/.X:b/.Y"
                    // splits into "a/.X" and "b/.Y".
                    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

                    if (accessibilityEnabled == 1) {
                        Log.d("Accessibility", "***ACCESSIBILIY IS ENABLED***: ");
                        String settingValue = Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                        Log.d("Accessibility", "Setting: " + settingValue);
                        if (settingValue != null) {
                            mStringColonSplitter.setString(settingValue);
                            while (mStringColonSplitter.hasNext()) {
                                String accessibilityService = mStringColonSplitter.next();

                                Log.d("Accessibility", "Setting splitter: " + accessibilityService);
                                Log.d("PACKAGE", context.getPackageName());
                                // A substring match, so any enabled component whose name contains
                                // this package name counts.
                                if (accessibilityService.contains(context.getPackageName())) {
                                    Log.d("Accessibility", "We've found the correct setting - accessibility is switched on!");
                                    return true;
                                }
                            }
                        }
                        Log.d("Accessibility", "***END***");
                    } else {
                        Log.d("Accessibility", "***ACCESSIBILIY IS DISABLED***");
                    }

                    // Only the first service of this package is checked
                    break;
                }
            }

        }
        return false;
    }

    /**
     * Puts the input into every leaf node of MyUssdService.lastEvent, then clicks the second leaf
     * whose class name contains "button". The method depends on that static event still describing
     * the open USSD dialog.
     */
    public void sendInput(String input, UssdCallback callback) {
        AccessibilityEvent accessibilityEvent = MyUssdService.lastEvent;
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, input);
        for (AccessibilityNodeInfo textField : MyUssdService.getLeafNodes(accessibilityEvent)) {
            textField.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
            textField.recycle();
        }

        // Counting starts at -1, so the first button found becomes 0 and the second becomes 1.
        // With buttons A, B and C, only B is clicked.
        int buttonIndex = -1;
        for (AccessibilityNodeInfo button : MyUssdService.getLeafNodes(MyUssdService.lastEvent)) {
            if (button.getClassName().toString().toLowerCase().contains("button")) {

                buttonIndex++;
                if (buttonIndex == 1) {
                    button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    button.recycle();
                }
            }
        }

        this.callback = callback;
    }

    /**
     * Displays an alert dialog to get the required accessibility permission from the user.
     * @param context Activity
     * */
    public void showAccessibilityDialog(final Activity context){

        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context);
        alertbuilder.setTitle( context.getString(R.string.permission_request));
        // The message is three string resources with the app name inserted between them.
        alertbuilder.setMessage(context.getString(R.string.enable_accessibility1) + context.getString(R.string.app_name) + context.getString(R.string.enable_accessibility2) + context.getString(R.string.app_name) + context.getString(R.string.enable_accessibility3));
        alertbuilder.setPositiveButton(context.getString(R.string.agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Request code 0 lets the activity's onActivityResult see the return from
                // settings.
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                context.startActivityForResult(intent, 0);

            }
        });
        // Back presses and outside taps don't dismiss it, and there is no negative button, so
        // agreeing is the only way to close it.
        alertbuilder.setCancelable(false);

        AlertDialog alert = alertbuilder.create();
        alert.show();
    }

    /**
     * dial stores the implementation passed to it in resultListener.
     */
    public interface ResultListener {
        void onResult(String result);
    }

    /**
     * Gets the final reply of a USSD session; sendInput stores the instance.
     */
    public interface UssdCallback {
        void logResult(String result);
    }
}
