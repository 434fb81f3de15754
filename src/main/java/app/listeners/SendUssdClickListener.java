package app.listeners;

import android.view.View;

import com.selnelio.automatu.mainfragment.FragmentSingleUSSD;

public class SendUssdClickListener implements View.OnClickListener{
    public final FragmentSingleUSSD fragment;

    public SendUssdClickListener(FragmentSingleUSSD fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every click goes through the fragment's static selectSim1ForUssd, whichever view fired.
        FragmentSingleUSSD.selectSim1ForUssd(fragment);
    }
}
