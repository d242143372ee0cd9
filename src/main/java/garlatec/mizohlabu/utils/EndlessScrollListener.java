package garlatec.mizohlabu.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Calls onLoadMore when a downward scroll brings the last visible item within visibleThreshold of
 * the end. It then waits until the item count grows before it can request again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 6;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 0;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Disabled while the list is scrolled away from its first item
     */
    SwipeRefreshLayout refreshLayout;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only react to scrolling down
        if (dy <= 0) return;

        if (layoutManager == null)
            return;

        int totalItemCount = layoutManager.getItemCount();

        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMaxValue(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped, assume the list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            // Going back to startingPage restarts page numbering. With startingPage 0, the next
            // onLoadMore receives page 1.
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            // A new first page is not waiting for a load. An empty list is, so that its next
            // growth from zero counts as a finished load instead of requesting another page at once.
            this.loading = totalItemCount == 0;
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotal)) {
            // loading starts true, so the first scroll after the initial items appear only records
            // their count and requests nothing.
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Example: lastVisibleItemPosition 15, visibleThreshold 6, totalItemCount 20. Since 21
            // > 20, page currentPage + 1 is requested.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // This stays true until the count grows past previousTotal, which blocks repeat
            // requests while the user keeps scrolling.
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {

        super.onScrollStateChanged(view, newState);

        if (refreshLayout != null) {
            // This runs only on scroll state changes, not on every scroll step. The layout manager
            // must be a LinearLayoutManager or this cast throws.
            if (((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
        }
    }

    /** Restores the first state, for a list that reloads from its first page. */
    public void resetState() {
        this.currentPage = this.startingPage;
        this.previousTotal = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract boolean onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * An empty array gives 0. Otherwise the first element seeds max, so {3, 7, 5} gives 7 and
     * all-negative input {-1, -4} gives -1.
     */
    public int findMaxValue(int[] array){
        int max = 0;
        for(int i = 0; i < array.length; i++){
            if(i == 0){
                max = array[i];
            }else{
                if(array[i] > max){
                    max = array[i];
                }
            }
        }
        return max;
    }

}
