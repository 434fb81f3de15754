// Stand-in for the welcome screen library's page with a description, under the renamed name the app
// calls.
package c.d.a;

public class b_2 extends x {

    public b_2(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }
}
