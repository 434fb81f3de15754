/*
 * Builds a slide's vertical stack: a fixed-size, horizontally centred icon above a single-line
 * title, with the icon added first so it sits on top.
 */
package app.intro.slides;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.u.v;

public class SlideView extends LinearLayout {
    public ImageView icon;
    public TextView title;

    public SlideView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Padding order is left, top, right, bottom: 24 on each side and 16 above and below, each
        // passed through v.a.
        setPadding(v.a(getContext(), 24.0f), v.a(getContext(), 16.0f), v.a(getContext(), 24.0f), v.a(getContext(), 16.0f));
        this.icon = new ImageView(context);
        // The icon box is square, with both sides from v.a(48), and the image is centred without
        // scaling.
        this.icon.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams iconLayout = new LayoutParams(v.a(getContext(), 48.0f), v.a(getContext(), 48.0f));
        iconLayout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.icon.setLayoutParams(iconLayout);
        addView(this.icon);
        this.title = new TextView(context);
        this.title.setLines(1);
        this.title.setMaxLines(1);
        this.title.setSingleLine(true);
        // Long titles stay on one line and are cut at the end with an ellipsis instead of
        // wrapping.
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        // Sized in sp, unlike ListItemView's title, which is sized in dp.
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.title.setLayoutParams(titleLayout);
        addView(this.title);
    }
}
