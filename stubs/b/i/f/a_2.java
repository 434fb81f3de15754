// Stand-in for AndroidX core's ContextCompat (permission state, colours), under the renamed name the app calls.
package b.i.f;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int a(Context context, int colourRes) {
        return context.getColor(colourRes);
    }
}
