/*
 * Shows the saved scheduled USSD entries in a RecyclerView through ScheduledUssdList, which also
 * gets the empty-state layout, and offers a menu action to reschedule them all. onCreateView
 * inflates the layout, builds the list presenter and loads it once, then calls c(true). j0 reloads
 * the same presenter, so it depends on onCreateView having run first. The reschedule action asks
 * for confirmation in an AlertDialog and hands the confirm click to a ScheduledSaveListener built
 * with this fragment, which can reach the public fields.
 */
package com.selnelio.automatu.mainfragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppActions;
import app.ussd.list.ScheduledUssdList;
import app.listeners.ScheduledSaveListener;

import com.selnelio.automatu.R;

import java.util.Objects;

public class FragmentScheduledUSSD extends Fragment {

    public View rootView;
    public ScheduledUssdList scheduledListPresenter;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    public AppActions appActions;

    public FragmentScheduledUSSD() {

    }

    @Override
    public boolean a(MenuItem item) {
        // Only the reschedule item opens the dialog; any other item goes straight to the super
        // call, and false is returned in both cases.
        if (item.getItemId() == R.id.frag_menu_reschedule) {
            // requireNonNull throws a NullPointerException at once if m() yields null, rather than
            // failing later inside the builder.
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(this.m()));
            builder.setTitle(R.string.reschedule_shortcodes);
            builder.setMessage(R.string.reschedule_shortcode_message);
            ScheduledSaveListener saveListener = new ScheduledSaveListener(FragmentScheduledUSSD.this);
            // confirm button runs the listener, cancel button only closes the dialog
            // The confirm button reuses the reschedule_shortcodes string, so its label matches the
            // dialog title.
            builder.setPositiveButton(R.string.reschedule_shortcodes, saveListener);
            builder.setNegativeButton(R.string.cancel, null);
            AlertDialog alert = builder.create();
            alert.show();
        }
        super.a(item);
        return false;
    }

    @Override
    public void j0() {
        scheduledListPresenter.loadScheduledUssds();
        F = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_scheduled_ussd, container, false);

        recyclerView = this.rootView.findViewById(R.id.recyclerview);
        noDataLayout = this.rootView.findViewById(R.id.layout_nodata);
        // The presenter is given the RecyclerView and no-data layout looked up just above, so
        // those lookups must come before this line.
        scheduledListPresenter = new ScheduledUssdList(this.m(), recyclerView, noDataLayout);

        scheduledListPresenter.loadScheduledUssds();

        appActions = new AppActions(this.m());

        c(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies frag_menu_reschedule, the item id that a(MenuItem) checks for.
        inflater.inflate(R.menu.fragment_menu_scheduled, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
