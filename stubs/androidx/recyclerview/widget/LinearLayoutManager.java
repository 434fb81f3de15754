// Stand-in for AndroidX's LinearLayoutManager: one row per line.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        // Orientation and reverseLayout are ignored here, while AndroidX's LinearLayoutManager
        // lays rows out horizontally or reversed when asked.
        super(1);
    }
}
