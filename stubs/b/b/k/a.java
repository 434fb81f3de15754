// Stand-in for AndroidX AppCompat's ActionBar, under the renamed name the app calls; hands on to
// android.app.ActionBar.
package b.b.k;

import android.app.ActionBar;

public class a {
    public final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void a(int title) {
        actionBar.setTitle(title);
    }

    /** Shows the Up arrow. */
    public void c(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
