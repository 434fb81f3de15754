// Stand-in for the Google Mobile Ads native ad loader, under the renamed name the app calls.
// No ad is ever served: loading does nothing.
package c.b.b.b.a;

import android.content.Context;

import c.b.b.b.h.a.y12;

public class c_2 {

    public c_2(Context context, y12 builder) {
    }

    public void a(d_2 request) {
    }
}
