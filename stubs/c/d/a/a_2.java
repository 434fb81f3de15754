// Stand-in for the welcome screen library's background colour, under the renamed name the app calls.
package c.d.a;

public class a_2 {

    int colour;

    public a_2(int colour) {
        this.colour = colour;
    }
}
