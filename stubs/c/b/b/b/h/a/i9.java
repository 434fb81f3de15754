// Stand-in for the Google Mobile Ads mediation adapter, under the renamed name the app calls.
package c.b.b.b.h.a;

public class i9 {
}
