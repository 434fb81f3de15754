/*
 * Plain holder pairing a title with an icon drawable; the no-argument constructor leaves both
 * null.
 */
package app.intro.slides;

import android.graphics.drawable.Drawable;

public class SlideItem {
    public CharSequence title;
    public Drawable icon;

    public SlideItem() {
    }

    public SlideItem(CharSequence title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
