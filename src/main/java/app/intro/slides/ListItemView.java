/*
 * Builds a fixed-height list row: an icon and a single-line title, both start-aligned and
 * vertically centred in a FrameLayout, with an optional one-pixel divider along the bottom. The
 * showDivider flag drives both measuring, which adds one pixel of height, and drawing, which fills
 * that pixel row.
 */
package app.intro.slides;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.u.v;

public class ListItemView extends FrameLayout {
    /**
     * Read by both onMeasure and onDraw, so changing it needs a new layout as well as a redraw for
     * the height and the line to agree.
     */
    public boolean showDivider;
    public Paint dividerPaint;
    public ImageView icon;
    public int rowHeight;
    public TextView title;

    public ListItemView(Context context) {
        super(context);
        // A view group draws nothing of its own unless told to; onDraw draws the divider.
        setWillNotDraw(false);
        if (this.dividerPaint == null) {
            this.dividerPaint = new Paint();
            this.dividerPaint.setStrokeWidth(1.0f);
            this.dividerPaint.setColor(520093696);
        }
        this.rowHeight = v.a(context, 48.0f);
        this.icon = new ImageView(context);
        this.icon.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams iconLayout = new FrameLayout.LayoutParams(v.a(context, 24.0f), v.a(context, 24.0f));
        iconLayout.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        iconLayout.leftMargin = v.a(context, 16.0f);
        iconLayout.rightMargin = v.a(context, 16.0f);
        this.icon.setLayoutParams(iconLayout);
        addView(this.icon);
        this.title = new TextView(context);
        this.title.setLines(1);
        this.title.setMaxLines(1);
        this.title.setSingleLine(true);
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayout.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleLayout.leftMargin = v.a(context, 16.0f);
        titleLayout.rightMargin = v.a(context, 16.0f);
        this.title.setLayoutParams(titleLayout);
        addView(this.title);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.showDivider) {
            // The line sits at y = height - 1, inside the extra pixel that onMeasure adds; with
            // rowHeight 96 the row measures 97 and the line is drawn at y = 96 across the padded
            // width.
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, this.dividerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores heightMeasureSpec and the children: it is always rowHeight, plus one
        // when a divider is shown.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY), this.rowHeight + (this.showDivider ? 1 : 0));
    }
}
