/*
 * Opens the screen for adding a new scheduled USSD when the bound view is clicked.
 */
package app.ussd.menu;

import android.content.Intent;
import android.view.View;

import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

public class OpenScheduledUssdListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenScheduledUssdListener(MainActivity main) {
        super();
        activity = main;
    }

    @Override
    public void onClick(View v) {
        // No extras are sent, so the screen opens empty rather than in update mode.
        activity.startActivity(new Intent(activity, AddScheduledUSSDActivity.class));
    }
}
