// Stand-in for AndroidX's FragmentPagerAdapter, under the renamed name the app calls.
package b.l.a;

import androidx.fragment.app.Fragment;

public abstract class p {
    public final i manager;

    public p(i manager) {
        this.manager = manager;
    }

    /** The page's fragment. */
    public abstract Fragment a(int position);

    /** The page count. */
    public abstract int a();
}
