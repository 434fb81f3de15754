// Stand-in for the Google Mobile Ads interstitial ad, under the renamed name the app calls.
// No ad is ever served: it never loads, so it is never shown.
package c.b.b.b.a;

import android.content.Context;

public class i {

    public Ad a = new Ad();
    String unitId;

    public i(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public static class Ad {

        public void a(d_2.Params request) {
        }

        public boolean b() {
            return false;
        }

        public void c() {
        }
    }
}
