// Stand-in for the Google Mobile Ads native ad, under the renamed name the app calls.
package c.b.b.b.a.n;

public abstract class j {

    public interface b_2 {

        void a(j nativeAd);
    }
}
