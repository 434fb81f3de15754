package app.intro.slides;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.u.v;

/**
 * Holds an icon and a one-line title, added in that order, inside fixed padding.
 */
public class SlideView extends LinearLayout {
    public ImageView icon;
    public TextView title;

    public SlideView(Context context) {
        super(context);
        setOrientation(1);
        setPadding(v.a(getContext(), 24.0f), v.a(getContext(), 16.0f), v.a(getContext(), 24.0f), v.a(getContext(), 16.0f));
        this.icon = new ImageView(context);
        this.icon.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams iconLayout = new LayoutParams(v.a(getContext(), 48.0f), v.a(getContext(), 48.0f));
        iconLayout.gravity = 49;
        this.icon.setLayoutParams(iconLayout);
        addView(this.icon);
        // Single line, ellipsized at the end, so the title never wraps.
        this.title = new TextView(context);
        this.title.setLines(1);
        this.title.setMaxLines(1);
        this.title.setSingleLine(true);
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        // Uses size unit 2, unlike ListItemView's title, which uses 1.
        this.title.setTextSize(2, 16.0f);
        LayoutParams titleLayout = new LayoutParams(-2, -2);
        titleLayout.gravity = 81;
        this.title.setLayoutParams(titleLayout);
        addView(this.title);
    }
}
