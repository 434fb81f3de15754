// Stand-in for the native ad templates' style, under the renamed name the app calls.
package c.b.b.a.a;

import android.graphics.drawable.ColorDrawable;

public class a_2 {

    public ColorDrawable q;
}
