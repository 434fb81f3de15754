/*
 * Click handler that marks the second SIM as chosen. It stores 1 through the fragment's
 * preferences, shows the second SIM's check icon in place of the first, and highlights the second
 * SIM row while resetting the first.
 */
package app.listeners;

import android.view.View;

import com.selnelio.automatu.R;
import com.selnelio.automatu.mainfragment.FragmentSingleUSSD;

public class SimSelectClickListener implements View.OnClickListener {
    public final FragmentSingleUSSD fragment;

    public SimSelectClickListener(FragmentSingleUSSD fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Here 1 stands for the second SIM, as the icon and row changes below show.
        fragment.appPreferences.setSelectedSim(1);
        fragment.sim1SelectedIcon.setVisibility(View.GONE);
        fragment.sim2SelectedIcon.setVisibility(View.VISIBLE);
        fragment.sim2Layout.setBackgroundColor(fragment.getResources().getColor(R.color.lighter_green, null));
        fragment.sim1Layout.setBackgroundColor(fragment.getResources().getColor(R.color.gnt_white, null));
    }
}
