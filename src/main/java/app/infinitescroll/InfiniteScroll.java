/*
 * Holds the paging state that InfiniteScrollListener reads and writes on every scroll. attach
 * stores the list and the callback, then registers that listener.
 */
package app.infinitescroll;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScroll {

    public boolean loading = false;
    public int previousTotal = 0;
    public OnEndReachedListener listener;
    public int lastVisibleItem;
    public int totalItemCount;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;


    public void attach(RecyclerView recyclerView, OnEndReachedListener listener){
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The layout manager is captured once here, so it must be set before attach, and a later
        // replacement is not seen.
        this.layoutManager = recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
    }
}
