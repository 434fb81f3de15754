/*
 * Asks the user for phone permissions through a non-cancelable dialog whose single button triggers
 * the runtime permission request. requestPermissions checks only READ_PHONE_STATE, but when that
 * one is missing it asks for both READ_PHONE_STATE and CALL_PHONE under requestCode, which the
 * activity's result callback receives. The helper also holds the SimPrefs instance and the
 * permissionDialog field that AccessibilityAgreementListener uses to save its flag and dismiss.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import app.storage.SimPrefs;

import com.selnelio.automatu.R;

public class PermissionHelper {

    public int requestCode = 1;
    public Activity activity;
    public AlertDialog permissionDialog;
    public SimPrefs preferences;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.preferences = new SimPrefs(activity);
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.permission_request));
        String promptMsg = "Enable ";
        promptMsg += activity.getString(R.string.app_name);
        promptMsg += activity.getString(R.string.read_phone_state_permission_message);
        builder.setMessage(promptMsg);
        builder.setPositiveButton(activity.getString(R.string.grant_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                });
        // Not cancelable, so back or an outside tap cannot close it; the grant button is the only
        // way out.
        builder.setCancelable(false);
        builder.create().show();
    }

    public void requestPermissions() {
        int phoneStatePermissionState = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE
        };
        if (phoneStatePermissionState != PackageManager.PERMISSION_GRANTED) {
            //request the missing permissions
            activity.requestPermissions(permissions, requestCode);
        }
    }

}
