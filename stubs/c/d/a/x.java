// Stand-in for the welcome screen library's page, under the renamed name the app calls.
package c.d.a;

public abstract class x {

    public int b_4;
    public a_2 c_4;

    int image;
    String title;
    String description;
}
