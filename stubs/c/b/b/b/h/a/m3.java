// Stand-in for the Google Mobile Ads native ad listener wrapper, under the renamed name the app calls.
package c.b.b.b.h.a;

import c.b.b.b.a.n.j;

public class m3 {

    j.b_2 listener;

    public m3(j.b_2 listener) {
        this.listener = listener;
    }
}
