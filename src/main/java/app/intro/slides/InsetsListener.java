/*
 * Stores each incoming WindowInsets on the shared pager's lastInsets, requests a new layout pass
 * on the view, and returns the insets with the system-window part consumed.
 */
package app.intro.slides;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowInsets;

public class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final IntroPager pager;

    @Override
    @SuppressLint("NewApi")
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        this.pager.lastInsets = windowInsets;
        view.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }

    public InsetsListener(IntroPager pager) {
        this.pager = pager;
    }
}
