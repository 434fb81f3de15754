// Stand-in for the welcome screen library's title page, under the renamed name the app calls.
package c.d.a;

public class r extends x {

    public r(int image, String title) {
        this.image = image;
        this.title = title;
    }
}
