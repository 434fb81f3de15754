// Stand-in for AndroidX core's ActivityCompat (permission requests), under the renamed name the app calls.
package b.i.e;

import android.app.Activity;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
