// Stand-in for the Google Mobile Ads initialisation listener, under the renamed name the app calls.
package c.b.b.b.a.q;

public interface c_2 {

    void a(b_2 initializationStatus);
}
