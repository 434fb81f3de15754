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
        // Every click selects the first SIM, whichever view fired.
        fragment.selectSim1();
    }
}
