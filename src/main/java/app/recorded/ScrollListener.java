/*
 * Starts loading the next page when a scroll state change finds the last item fully visible after
 * a downward scroll. onScrolled records the most recent positive dy.
 */
package app.recorded;

import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    ScrollListener(RecordedVideoListFragment fragment) {
        this.fragment = fragment;
    }
    final RecordedVideoListFragment fragment;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (fragment.recyclerView.getAdapter() == null) {
            return;
        }
        boolean atLastItem = false;
        if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() == fragment.recyclerView.getAdapter().getItemCount() - 1) {
            atLastItem = true;
        }
        // load the next page once the end is reached after a downward scroll
        if ((atLastItem) && (fragment.scrollDy > 0)) {
            // Set to -1 so the same end position does not start another load until the user
            // scrolls down again.
            fragment.scrollDy = -1;
            fragment.loadNextPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fragment.scrollDy = dy;
        }
    }
}
