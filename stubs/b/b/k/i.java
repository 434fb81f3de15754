// Stand-in for AndroidX AppCompat's AppCompatActivity (with FragmentActivity), under the renamed
// name the app calls: its fragment manager, which gets the activity's resume and options menu.
package b.b.k;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;

public class i extends Activity {

    public b.l.a.i fragmentManager;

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
