// Stand-in for AndroidX's Fragment, under the renamed members the app calls. Its manager (b.l.a.i)
// creates its view; its activity (b.b.k.i) hands on resume and the options menu.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public Activity activity;
    public View view;
    /** Resumed. */
    public boolean F;
    public boolean hasMenu;

    /** The activity. */
    public Activity m() {
        return activity;
    }

    /** The context. */
    public Context c() {
        return activity;
    }

    /**
     * With no activity attached this throws NullPointerException, whereas AndroidX's Fragment
     * throws IllegalStateException.
     */
    public Resources getResources() {
        return activity.getResources();
    }

    /** Create. */
    public void b(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Resume. */
    public void j0() {
        F = true;
    }

    /** Has an options menu. */
    public void c(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    /** The menu shows while the fragment's view is the one shown. */
    public boolean hasOptionsMenu() {
        return hasMenu && view != null && view.getVisibility() == View.VISIBLE;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** An options item was selected. */
    public boolean a(MenuItem item) {
        return false;
    }
}
