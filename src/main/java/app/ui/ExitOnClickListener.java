/*
 * Dialog button handler that terminates the whole app process with exit status 0 when pressed.
 */
package app.ui;

import android.content.DialogInterface;

public class ExitOnClickListener implements DialogInterface.OnClickListener {

    public ExitOnClickListener(PermissionHelper permissionHelper) {
        //empty constructor
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
