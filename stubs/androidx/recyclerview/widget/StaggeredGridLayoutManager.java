// Stand-in for AndroidX's StaggeredGridLayoutManager: rows in spanCount columns.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        // Orientation is ignored, and rows are placed in aligned rows, while AndroidX's staggered
        // grid stacks each column independently.
        super(spanCount);
    }
}
