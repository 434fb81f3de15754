/*
 * Shows the saved single USSD entries through SingleUssdList and, when the phone reports exactly
 * two active SIM subscriptions, a SIM picker above the list. onCreateView hides the picker, loads
 * the list, marks SIM 1 as selected in SimPrefs, then attaches click listeners built with this
 * fragment. Only when READ_PHONE_STATE is granted and two subscriptions are found does it show the
 * picker, fill in both display names and store isDualSim as true. In every other case the picker
 * stays hidden and no isDualSim value is written here. j0 reloads the list from the presenter made
 * in onCreateView.
 */
package com.selnelio.automatu.mainfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ussd.list.SingleUssdList;
import app.storage.SimPrefs;
import app.listeners.SendUssdClickListener;
import app.listeners.SimSelectClickListener;

import com.selnelio.automatu.R;

import java.util.List;
import java.util.Objects;

public class FragmentSingleUSSD extends Fragment {


    public View rootView;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    public SingleUssdList singleUssdListPresenter;

    public TextView sim1NameText;
    public TextView sim2NameText;

    public ImageView sim1SelectedIcon;
    public ImageView sim2SelectedIcon;

    public RelativeLayout sim1Layout;
    public RelativeLayout sim2Layout;

    public View dualSimSelectionView;

    public SimPrefs appPreferences;


    /**
     * Stay empty strings unless two subscriptions are found; then they hold the display names of
     * the subscriptions at index 0 and 1.
     */
    public String sim1Name = "";
    public String sim2Name = "";

    public FragmentSingleUSSD() {
        // Required empty public constructor

    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_single_ussd, container, false);

        recyclerView = this.rootView.findViewById(R.id.recyclerview);
        noDataLayout = this.rootView.findViewById(R.id.layout_nodata);
        dualSimSelectionView = this.rootView.findViewById(R.id.dualSimSelection);
        // Hidden by default so that a single SIM, or a denied permission, leaves no picker on
        // screen.
        dualSimSelectionView.setVisibility(View.GONE);

        // requireNonNull fails fast if m() yields null, before SimPrefs is built with it.
        appPreferences = new SimPrefs(Objects.requireNonNull(this.m()));
        //Recycler view instantiations
        singleUssdListPresenter = new SingleUssdList(this.m(), recyclerView, noDataLayout);

        singleUssdListPresenter.loadSingleUssds();

        //dual selection instances
        sim1NameText = this.rootView.findViewById(R.id.txtSim1Name);
        sim2NameText = this.rootView.findViewById(R.id.txtSim2Name);
        sim1SelectedIcon = this.rootView.findViewById(R.id.imgSim1Selected);
        sim2SelectedIcon = this.rootView.findViewById(R.id.imgSim2Selected);
        sim1Layout = this.rootView.findViewById(R.id.layout_select_sim1);
        sim2Layout = this.rootView.findViewById(R.id.layout_select_sim2);

        // Must run after appPreferences is made and after the four view lookups above, because
        // selectSim1 writes to the prefs and changes those views; called earlier it would hit null
        // fields.
        selectSim1();

        //click event listener to handle sim selection.
        sim1Layout.setOnClickListener(new SendUssdClickListener(FragmentSingleUSSD.this));

        sim2Layout.setOnClickListener(new SimSelectClickListener(FragmentSingleUSSD.this));
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this.m());

        if (this.m().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            @SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            // A null subscription list is counted as zero SIMs, so only the count of 2 branch
            // below ever reads the list; one SIM gives simCount 1 and changes nothing.
            int simCount = subscriptionInfoList == null ? 0 : subscriptionInfoList.size();

            Log.d("MainActivity: ", "simCount:" + simCount);

            // Exactly two; a count of 0, 1 or 3 leaves the picker hidden and isDualSim untouched.
            if (simCount == 2) {
                dualSimSelectionView.setVisibility(View.VISIBLE);
                sim1Name = subscriptionInfoList.get(0).getDisplayName().toString();
                sim2Name = subscriptionInfoList.get(1).getDisplayName().toString();

                sim1NameText.setText(sim1Name);
                sim2NameText.setText(sim2Name);

                appPreferences.editor.putBoolean("isDualSim", true);
                appPreferences.editor.commit();
            }
        }//doing nothing for single sim
        return rootView;

    }

    @Override
    public void j0() {
        singleUssdListPresenter.loadSingleUssds();
        F = true;
    }

    /**
     * Stores index 0 under selectedSim and shows that choice: tick visible on SIM 1 and hidden on
     * SIM 2, SIM 1 row tinted lighter_green and SIM 2 row set to gnt_white. Index 0 is the same
     * subscription whose name goes into sim1NameText.
     */
    public final void selectSim1() {
        appPreferences.editor.putInt("selectedSim", 0);
        appPreferences.editor.commit();
        sim1SelectedIcon.setVisibility(View.VISIBLE);
        sim2SelectedIcon.setVisibility(View.GONE);

        sim1Layout.setBackgroundColor(getResources().getColor(R.color.lighter_green, null));
        sim2Layout.setBackgroundColor(getResources().getColor(R.color.gnt_white, null));
    }

}
