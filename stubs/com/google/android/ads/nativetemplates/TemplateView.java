// Stand-in for the native ad templates' TemplateView. No ad is ever served, so it shows nothing.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.a.a.a_2;
import c.b.b.b.a.n.j;

public class TemplateView extends FrameLayout {

    a_2 styles;
    j nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(a_2 styles) {
        this.styles = styles;
    }

    /**
     * Only stores the ad; Google's TemplateView also fills its views from it.
     */
    public void setNativeAd(j nativeAd) {
        this.nativeAd = nativeAd;
    }
}
