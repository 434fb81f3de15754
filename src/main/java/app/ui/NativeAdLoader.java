/*
 * Loads one native ad for a given ad unit and shows it in a TemplateView. loadNativeAd builds a
 * loader for the unit and attaches a callback. When an ad arrives, the callback puts a white
 * ColorDrawable into the template's styles, hands the template the ad and makes it visible. The
 * method then sends an ad request. The view keeps its earlier visibility until that callback runs.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import c.b.b.b.a.n.j;
import c.b.b.b.h.a.i9;
import c.b.b.b.h.a.m3;
import c.b.b.b.h.a.r12;
import c.b.b.b.h.a.y12;

import com.google.android.ads.nativetemplates.TemplateView;
import com.selnelio.automatu.R;

import java.util.Objects;

public class NativeAdLoader {

    public Context context;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public void loadNativeAd(TemplateView templateView, String unitId) {

        // Fails fast with this message when the instance was built with a null context.
        Objects.requireNonNull(context, "context cannot be null");
        y12 builder = r12.j.b.a(context, unitId, new i9());
        try {
            builder.a(new m3(new j.b_2() {
                @Override
                public void a(j nativeAd) {
                    c.b.b.a.a.a_2 styles = new c.b.b.a.a.a_2();
                    ColorDrawable colorDrawable = new ColorDrawable(context.getResources()
                            .getColor(R.color.gnt_white, null));
                    styles.q = colorDrawable;
                    templateView.setStyles(styles);
                    templateView.setNativeAd(nativeAd);
                    templateView.setVisibility(View.VISIBLE);
                }
            }));

        } catch (RemoteException e) {
            // The RemoteException is only logged here, and the method still goes on to build the
            // loader and send the request.
            Log.e("NativeAdLoader", "Failed to add google native ad listener", e);
        }

        c.b.b.b.a.c_2 adLoader = null;
        try {
            adLoader = new c.b.b.b.a.c_2(context, builder.y0());
        } catch (RemoteException e) {
            Log.w("NativeAdLoader", "Failed to build AdLoader.", e);
        }

        c.b.b.b.a.d_2 request = new c.b.b.b.a.d_2.a_2().a();
        adLoader.a(request);
    }
}
