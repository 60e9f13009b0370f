/*
 * Decides on each scroll event whether to request more items. It refreshes the item count and the
 * last visible position on the shared InfiniteScroll, then uses loading and previousTotal so the
 * callback fires once per growth of the list. The last three positions form the trigger zone.
 */
package app.infinitescroll;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that notifies the {@link OnEndReachedListener} of an {@link InfiniteScroll}
 * when the list is scrolled close to its end.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final InfiniteScroll infiniteScroll;
    public final RecyclerView.LayoutManager layoutManager;

    public InfiniteScrollListener(InfiniteScroll infiniteScroll, RecyclerView.LayoutManager layoutManager) {
        this.infiniteScroll = infiniteScroll;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Re-read on every scroll so that added or removed items are noticed.
        infiniteScroll.totalItemCount = layoutManager.getItemCount();

        // A list that shrank, for example on refresh, would otherwise never exceed previousTotal.
        // With previousTotal 20 and a new count of 10, it becomes 7, so 10 > 7 allows a new
        // trigger.
        if (infiniteScroll.previousTotal > infiniteScroll.totalItemCount) {
            infiniteScroll.previousTotal = infiniteScroll.totalItemCount - 3;
        }

        // GridLayoutManager extends LinearLayoutManager, so it must be tested first. Both branches
        // use the same call. A layout manager of any other type leaves lastVisibleItem unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            infiniteScroll.lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if(layoutManager instanceof LinearLayoutManager){
            infiniteScroll.lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager){

            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, and the largest of them is
            // taken.
            int[] lastVisibleItemPositions = new int[manager.getSpanCount()];
            manager.findLastVisibleItemPositions(lastVisibleItemPositions);
            int max = lastVisibleItemPositions[0];
            for (int i = 1; i < lastVisibleItemPositions.length; i++) {
                if (lastVisibleItemPositions[i] > max)
                    max = lastVisibleItemPositions[i];
            }
            infiniteScroll.lastVisibleItem = max;
        }

        // Lists of three items or fewer never trigger loading.
        if (infiniteScroll.totalItemCount > 3) {
            // Because previousTotal equals the count right after a trigger, loading clears on the
            // next scroll. The count check below still blocks a repeat call until the list grows.
            if (infiniteScroll.previousTotal <= infiniteScroll.totalItemCount) {
                if (infiniteScroll.loading) {
                    infiniteScroll.loading = false;
                    Log.i("InfiniteScroll", "Data fetched");
                }
            }

            // Example: count 20, previousTotal 0, last visible 18. Since 18 > 17 and 20 > 0, the
            // callback fires.
            if (!infiniteScroll.loading && infiniteScroll.lastVisibleItem > infiniteScroll.totalItemCount - 3
                    && infiniteScroll.totalItemCount > infiniteScroll.previousTotal) {
                if(infiniteScroll.listener != null){
                    infiniteScroll.listener.onEndReached();
                }

                Log.i("InfiniteScroll", "End Of List");
                infiniteScroll.loading = true;
                // Recording the count makes further calls wait until more items are added.
                infiniteScroll.previousTotal = infiniteScroll.totalItemCount;
            }
        }
    }
}
