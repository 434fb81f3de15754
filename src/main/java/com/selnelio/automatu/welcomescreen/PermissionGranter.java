/*
 * Gate activity for permissions and the accessibility disclosure. onCreate builds the permission
 * helper and preference wrapper that onStart relies on. Each onStart requests permissions, then
 * either opens MainActivity and finishes or shows the accessibility dialog, and it shows a
 * non-cancelable disclosure dialog while no agreement is recorded. A denied result for request
 * code 1 brings the permission dialog back.
 */
package com.selnelio.automatu.welcomescreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.ui.PermissionHelper;
import app.ui.AccessibilityAgreementListener;
import app.ui.ExitOnClickListener;
import app.storage.SimPrefs;
import app.dialer.UssdDialer;

import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.R;

public class PermissionGranter extends Activity {

    public PermissionHelper permissionHelper;
    public int requestCode=1;
    public SimPrefs settings;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the request and both
        // checks rerun on every return.
        permissionHelper.requestPermissions();
        // The main screen opens only once the disclosure was agreed to; until then this activity
        // stays to show it.
        if(UssdDialer.getInstance().isAccessibilityEnabled(this) && settings.prefs.getBoolean("accessibilityAgreement", false)){
            Log.d("ACCESSIBILITY SERVICE","enabled");

                startActivity(new Intent(this, MainActivity.class));
                finish();

        }else{
                Log.d("Accessibility service","disabled");
                UssdDialer.getInstance().showAccessibilityDialog(this);

        }
        //check if user has agreed to disclosures
        if (!settings.prefs.getBoolean("accessibilityAgreement", false)) {
            // show the accessibility agreement dialog
            PermissionHelper helper = permissionHelper;
            // Reached even when the accessibility service is enabled, so with the service on but
            // no agreement, both the accessibility dialog and this one are shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
            builder.setTitle(R.string.accessibility_agreement_title);
            builder.setMessage(R.string.accessibility_agreement_description);
            // Not cancelable, so only the agree or disagree buttons close it, and each button's
            // listener receives the helper.
            builder.setCancelable(false);
            builder.setPositiveButton(helper.activity.getString(R.string.agree_button), new AccessibilityAgreementListener(helper));
            builder.setNegativeButton(helper.activity.getString(R.string.disagree_button), new ExitOnClickListener(helper));
            helper.permissionDialog = builder.create();
            helper.permissionDialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        settings = new SimPrefs(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty result array counts as a denial and also
        // shows the permission dialog.
        if (requestCode == this.requestCode && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            permissionHelper.showPermissionDialog();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
