// Stand-in for AndroidX's RecyclerView, under the renamed members the app calls: shows one child
// view per adapter row, in columns given by its layout manager, and re-shows them when the
// adapter's data changes. Rows are real child views that clicks reach.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public Adapter adapter;
    public LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    /**
     * A null adapter throws NullPointerException here, while AndroidX's RecyclerView accepts null
     * to clear the list.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.a.recyclerView = this;
        showRows();
    }

    @SuppressWarnings("unchecked")
    public void showRows() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every row gets a new holder with view type 0 on each change, while AndroidX's
            // RecyclerView asks getItemViewType, recycles holders and binds only the rows in view.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public int columns() {
        return layoutManager == null ? 1 : layoutManager.spans;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columnWidth = width / columns();
        int height = 0;
        int rowHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (index % columns() == columns() - 1 || index == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columnWidth = (r - l) / columns();
        int top = 0;
        int rowHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int left = (index % columns()) * columnWidth;
            child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (index % columns() == columns() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** Tells the list that the data changed. */
        public final DataObservable a = new DataObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public static class DataObservable {
        public RecyclerView recyclerView;

        /** All data changed. */
        public void a() {
            if (recyclerView != null) {
                recyclerView.showRows();
            }
        }

        /** Items removed. */
        public void a(int positionStart, int itemCount) {
            a();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The row's position. */
        public final int c() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        public final int spans;

        public LayoutManager(int spans) {
            this.spans = spans;
        }
    }

    public abstract static class ItemAnimator {
    }
}
