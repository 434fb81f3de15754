/*
 * Opens the screen for adding a new one-off USSD when the bound view is clicked.
 */
package app.ussd.menu;

import android.content.Intent;
import android.view.View;

import com.selnelio.automatu.MainActivity;
import com.selnelio.automatu.addussd.AddSingleUSSDActivity;

public class OpenSingleUssdListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSingleUssdListener(MainActivity main) {
        super();
        activity = main;
    }

    @Override
    public void onClick(View v) {
        // No extras are sent, so the screen opens in add mode rather than update mode.
        activity.startActivity(new Intent(activity, AddSingleUSSDActivity.class));
    }
}
