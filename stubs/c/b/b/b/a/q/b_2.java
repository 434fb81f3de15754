// Stand-in for the Google Mobile Ads initialisation status, under the renamed name the app calls.
package c.b.b.b.a.q;

public class b_2 {
}
