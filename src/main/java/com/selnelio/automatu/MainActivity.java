/*
 * Hosts the two-tab main screen: a pager with the single and scheduled USSD fragments, a bottom
 * navigation bar and a floating add button whose icon and click listener follow the current page.
 * On first launch it inserts one sample single entry and one sample scheduled entry through the
 * database helper and sets a "sampleAdded" flag so this runs once. A stored "updateAvailable" flag
 * makes it show an update dialog during onCreate. The options menu starts the history, about and
 * notices screens, a denied permission result brings up a permission dialog, and Back returns to
 * the first tab before leaving.
 */
package com.selnelio.automatu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.b.k.i;
import b.l.a.p;

import c.b.b.b.a.q.c_2;
import c.b.b.b.h.a.x32;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnelio.automatu.adapter.CustomViewPager;
import com.selnelio.automatu.mainfragment.FragmentScheduledUSSD;
import com.selnelio.automatu.mainfragment.FragmentSingleUSSD;

import java.util.ArrayList;
import java.util.List;

import app.storage.SimPrefs;
import app.ui.AppActions;
import app.ui.NativeAdLoader;
import app.ui.PermissionHelper;
import app.ui.UpdateDialogListener;
import app.ussd.menu.OpenSingleUssdListener;
import app.ussd.menu.OpenScheduledUssdListener;

public class MainActivity extends i{

    public CustomViewPager viewPager;
    public BottomNavigationView bottomNav;
    public SimPrefs preferences;
    public AppActions appActions;
    public PermissionHelper permissionHelper;
    public FloatingActionButton addButton;
    /**
     * onRequestPermissionsResult handles only results carrying this code, so any permission
     * request meant to be handled here must use the same value.
     */
    public int permissionRequestCode = 1;
    public TemplateView nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);

        c.b.c.l.a_2.a().a.b(true);

        preferences = new SimPrefs(this);
        permissionHelper = new PermissionHelper(this);
        appActions = new AppActions(this);

        // Add the sample entries on first launch
        if (!preferences.prefs.getBoolean("sampleAdded", false)) {
            appActions.dbHelper.insertSingleUssd("Sample USSD", "This is a sample USSD", "*111#", "1*2*3*4");
            appActions.dbHelper.insertScheduledUssd("Sample USSD", "This is a sample USSD", "*111#", "1*2*3*4", "1611180000000", 0, "Monthly", 0);
            SimPrefs samplePrefs = appActions.preferences;
            samplePrefs.editor.putBoolean("sampleAdded", true);
            samplePrefs.editor.commit();
        }
        viewPager = findViewById(R.id.myViewPager);
        // Fragments and titles are added in step, so position 0 is the single tab and 1 the
        // scheduled tab; navListener, the page listener and onBackPressed all rely on these
        // positions.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(o());
        tabAdapter.fragments.add(new FragmentSingleUSSD());
        tabAdapter.titles.add(getString(R.string.single));

        tabAdapter.fragments.add(new FragmentScheduledUSSD());
        tabAdapter.titles.add(getString(R.string.scheduled));

        viewPager.setAdapter(tabAdapter);
        viewPager.setPagingEnabled(true);

        addButton  = findViewById(R.id.fab);
        // Only the page 0 button is set up here; the page 1 icon and listener are set solely by
        // the page-change callback below.
        if (viewPager.getCurrentItem()==0) {
            addButton.setImageDrawable(getDrawable(R.drawable.ic_add_black_24dp));
            addButton.setOnClickListener(new OpenSingleUssdListener(MainActivity.this));
        }

        // The f override updates the title, the checked navigation item and the add button's icon
        // and listener for positions 0 and 1, and does nothing for any other position. It reads
        // bottomNav, which is assigned further down in onCreate.
        viewPager.a(new ViewPager.j() {@Override public void a(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void e(int state) {}
            @Override
            public void f(int position) {
                if (position==0){
                    getActionBar().setTitle(getString(R.string.single));
                    bottomNav.getMenu().findItem(R.id.nav_single_ussd).setChecked(true);
                    addButton.setImageDrawable(getDrawable(R.drawable.ic_add_black_24dp));
                    addButton.setOnClickListener(new OpenSingleUssdListener(MainActivity.this));
                }
                if (position==1) {
                    getActionBar().setTitle(getString(R.string.scheduled));
                    bottomNav.getMenu().findItem(R.id.nav_scheduled_ussd).setChecked(true);
                    addButton.setImageDrawable(getDrawable(R.drawable.ic_schedule_black_24dp));
                    addButton.setOnClickListener(new OpenScheduledUssdListener(MainActivity.this));
                }
            }
        });

        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        // The dialog text comes from the "updateMessage" preference and falls back to "" when it
        // is missing; the positive button delegates to UpdateDialogListener and the negative
        // button only dismisses.
        if (preferences.prefs.getBoolean("updateAvailable", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(appActions.context);
            builder.setTitle(appActions.context.getString(R.string.update));
            builder.setMessage(appActions.preferences.prefs.getString("updateMessage", ""));
            builder.setPositiveButton(appActions.context.getString(R.string.update), new UpdateDialogListener(appActions));
            builder.setNegativeButton(appActions.context.getString(R.string.cancel), null);
            builder.setCancelable(true);
            builder.create().show();
        }

        /**ADMOB ADS*/
        c_2 initListener = new c_2() {
            @Override
            public void a(c.b.b.b.a.q.b_2 initializationStatus) {

            }
        };
        x32.a().a(this, null, initListener);

        nativeAd = findViewById(R.id.my_native_templete);
        new NativeAdLoader(this).loadNativeAd(nativeAd, getString(R.string.native_main_adunit));
        /**ADMOB ADS*/
    }

    /**
     * Maps the two navigation items to pager positions 0 and 1 and returns true to mark them
     * handled; any other id returns false. Changing the page then fires the page listener, which
     * brings the title and add button into line.
     */
    public BottomNavigationView.c_2 navListener = new BottomNavigationView.c_2() {
        @Override
        public boolean a(MenuItem item) {
            switch (item.getItemId()){
                case R.id.nav_single_ussd:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.nav_scheduled_ussd:
                    viewPager.setCurrentItem(1);
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permissions,  int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array counts as a denial, as does a first result that is not
            // granted; only the first entry is checked, so with several permissions a later denial
            // goes unnoticed.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission request was denied.
                permissionHelper.showPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu id is tested with its own if; history and notices get the "source" extra
        // "mainActivity", which those screens hand back to openMainActivity, while about gets no
        // extra.
        if (id == R.id.menu_history) {
            Intent intent = new Intent(this, HistoryTransactionActivity.class);
            intent.putExtra("source", "mainActivity");
            startActivity(intent);
        }
        if (id == R.id.menu_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
        if (id == R.id.menu_notices) {
            Intent intent = new Intent(this, NoticesActivity.class);
            intent.putExtra("source", "mainActivity");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On any tab other than the first, Back moves to tab 0 and checks its navigation item
        // instead of leaving; only on tab 0 does it fall through to the default behavior.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.a(0, true);
            bottomNav.getMenu().findItem(R.id.nav_single_ussd).setChecked(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pager adapter backed by two parallel lists filled by MainActivity: the a(int) override
     * returns the fragment at that position and a() returns the fragment count, so the page count
     * equals the number of fragments added.
     */
    public class FragmentTabAdapter extends p{

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(b.l.a.i manager) {
            super(manager);
        }

        @Override
        public Fragment a(int position) {
            return fragments.get(position);
        }

        @Override
        public int a() {
            return fragments.size();
        }

    }
}
