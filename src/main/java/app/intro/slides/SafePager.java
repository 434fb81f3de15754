/*
 * Pager whose child drawing is gated and guarded: while the shared pager's canDrawChildren is
 * false, drawChild skips super and returns false.
 */
package app.intro.slides;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class SafePager extends IntroPager.ContentPager {
    public final IntroPager pager;

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawChild;
        try {
            drawChild = this.pager.canDrawChildren && super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            // A failing child draw is logged and treated as drawn
            e.printStackTrace();
            drawChild = true;
        }
        return drawChild;
    }

    public SafePager(IntroPager pager, Context context) {
        // ContentPager is an inner class of IntroPager, so it is built with the given pager as its
        // enclosing instance.
        pager.super(context);
        this.pager = pager;
    }
}
