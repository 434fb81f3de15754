// Stand-in for the welcome screen library's helper, under the renamed name the app calls.
package c.d.a;

import android.app.Activity;

public class v {

    public Activity a;
    public Class<?> b;
    public boolean c;

    public v(Activity activity, Class<?> welcomeScreen) {
        this.a = activity;
        this.b = welcomeScreen;
    }
}
