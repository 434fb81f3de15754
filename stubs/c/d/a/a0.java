// Stand-in for the welcome screen library's key helper, under the renamed name the app calls.
package c.d.a;

public class a0 {

    public static String a(Class<?> welcomeScreen) {
        return welcomeScreen.getName();
    }
}
