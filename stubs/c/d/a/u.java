// Stand-in for the welcome screen library's configuration and its builder, under the renamed names
// the app calls.
package c.d.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class u {

    c_2 builder;

    public u(c_2 builder) {
        this.builder = builder;
    }

    public static class c_2 {

        public a_2 e;
        public Context f;
        public boolean g;
        public String k;
        public String l_2;

        List<x> pages = new ArrayList<>();

        public c_2(Context context) {
            this.f = context;
        }

        public c_2 a(x page) {
            pages.add(page);
            return this;
        }
    }
}
