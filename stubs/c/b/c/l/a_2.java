// Stand-in for a Firebase instance, under the renamed name the app calls. It only keeps the
// auto-init/collection switch the app turns on.
package c.b.c.l;

public class a_2 {

    static final a_2 instance = new a_2();

    public Settings a = new Settings();

    public static a_2 a() {
        return instance;
    }

    public static class Settings {

        boolean enabled;

        public void b(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
