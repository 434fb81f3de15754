// Stand-in for AndroidX AppCompat's AlertDialog and its Builder, under the renamed names the app
// calls; hands on to android.app.AlertDialog.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

public class h extends AlertDialog {

    public h(Context context) {
        super(context);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();

        public a_2(Context context) {
            a.a = context;
        }

        /** Positive button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.i = text;
            a.k = listener;
            return this;
        }

        /** Negative button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.n = listener;
            return this;
        }

        public a_2 b(int title) {
            a.f = a.a.getText(title);
            return this;
        }

        public a_2 a(int message) {
            a.h = a.a.getText(message);
            return this;
        }

        public a_2 a(View view) {
            a.z = view;
            return this;
        }

        /** Creates the dialog from the parameters. */
        public h a() {
            h dialog = new h(a.a);
            dialog.setTitle(a.f);
            if (a.h != null) {
                dialog.setMessage(a.h);
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            }
            if (a.l != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            }
            View view = a.z;
            if (view == null && a.y != 0) {
                view = LayoutInflater.from(a.a).inflate(a.y, null);
            }
            if (view != null && a.E) {
                dialog.setView(view);
            } else if (view != null) {
                dialog.setView(view, 0, 0, 0, 0);
            }
            dialog.setCancelable(a.r);
            return dialog;
        }
    }
}
