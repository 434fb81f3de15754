// Stand-in for the Google Mobile Ads initialiser, under the renamed name the app calls.
// No ad is ever served: initialising only reports back to the listener.
package c.b.b.b.h.a;

import android.content.Context;

import c.b.b.b.a.q.b_2;
import c.b.b.b.a.q.c_2;

public class x32 {

    static final x32 instance = new x32();

    public static x32 a() {
        return instance;
    }

    public void a(Context context, String appId, c_2 listener) {
        listener.a(new b_2());
    }
}
