// Stand-in for the Google Mobile Ads request and its builder, under the renamed name the app calls.
package c.b.b.b.a;

public class d_2 {

    public Params a = new Params();

    public static class Params {
    }

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
