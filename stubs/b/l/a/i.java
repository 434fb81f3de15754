// Stand-in for AndroidX's FragmentManager, under the renamed name the app calls: holds the
// fragments of one activity and creates their views.
package b.l.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class i {
    public final b.b.k.i activity;
    public final List<Fragment> fragments = new ArrayList<>();

    public i(b.b.k.i activity) {
        this.activity = activity;
    }

    /** Attaches the fragment to the activity and creates its view in the container. */
    public View add(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        fragments.add(fragment);
        fragment.b(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        return fragment.view;
    }
}
