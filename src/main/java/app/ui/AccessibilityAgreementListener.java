/*
 * Dialog button handler that saves the accessibility agreement flag and closes the
 * PermissionHelper's dialog.
 */
package app.ui;

import android.content.DialogInterface;

public class AccessibilityAgreementListener implements DialogInterface.OnClickListener {

    public final PermissionHelper permissionHelper;

    public AccessibilityAgreementListener(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionHelper.preferences.editor.
                putBoolean("accessibilityAgreement", true);
        // The staged flag is committed before the dialog is dismissed, so the agreement is stored
        // even as the dialog closes.
        permissionHelper.preferences.editor.commit();

        permissionHelper.permissionDialog.dismiss();
    }
}
