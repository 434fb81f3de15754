/*
 * Update dialog button handler: it opens the app link via rateApp, then saves updateAvailable as
 * false so the flag no longer reports an update.
 */
package app.ui;

import android.content.DialogInterface;

public class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final AppActions appActions;

    public UpdateDialogListener(AppActions actions) {
        this.appActions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        appActions.rateApp();
        appActions.preferences.editor.putBoolean("updateAvailable", false);
        appActions.preferences.editor.commit();
    }
}
