// Stand-in for AndroidX AppCompat's AppCompatActivity (with FragmentActivity), under the renamed
// name the app calls. Hands on to android.app.Activity and its ActionBar.
package b.b.k;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class i extends Activity {

    /** The default Back behaviour: finish this activity. */
    public final Back f = new Back();
    public b.l.a.i fragmentManager;

    public class Back {
        public void a() {
            finish();
        }
    }

    /** The action bar of this activity. */
    public a t() {
        return new a(getActionBar());
    }

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager of this activity. */
    public b.l.a.i o() {
        if (fragmentManager == null) {
            fragmentManager = new b.l.a.i(this);
        }
        return fragmentManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Fragment fragment : o().fragments) {
            fragment.j0();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            for (Fragment fragment : o().fragments) {
                if (fragment.hasOptionsMenu()) {
                    fragment.onCreateOptionsMenu(menu, getMenuInflater());
                    show = true;
                }
            }
        }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        for (Fragment fragment : o().fragments) {
            if (fragment.hasOptionsMenu() && fragment.a(item)) {
                return true;
            }
        }
        return false;
    }
}
