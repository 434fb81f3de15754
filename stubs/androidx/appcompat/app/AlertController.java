// Stand-in for AndroidX AppCompat's AlertController: only its parameter holder, under the renamed
// name the app sets directly.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class b_2 {
        public Context a;
        /** Title. */
        public CharSequence f;
        /** Message. */
        public CharSequence h;
        /** Positive button text and listener. */
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        /** Negative button text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        /** Cancelable. */
        public boolean r = true;
        /** Custom view, or its layout id. */
        public View z;
        public int y;
        /** Whether the custom view keeps the default spacing. */
        public boolean E = true;
    }
}
