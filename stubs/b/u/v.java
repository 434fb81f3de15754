// Stand-in for a renamed library helper class: dp to px, and the welcome screen library's
// preferences and keys.
package b.u;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

public class v {

    public static int a(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static SharedPreferences a(Activity activity) {
        return activity.getSharedPreferences("welcome_screens", Context.MODE_PRIVATE);
    }

    public static String e(String key) {
        return "welcome_screen_done_" + key;
    }
}
