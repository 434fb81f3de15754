// Stand-in for the Google Mobile Ads client factory, under the renamed name the app calls.
package c.b.b.b.h.a;

import android.content.Context;

public class r12 {

    public static final r12 j = new r12();

    public Factory b = new Factory();

    public static class Factory {

        public y12 a(Context context, String unitId, i9 adapter) {
            return new y12();
        }
    }
}
