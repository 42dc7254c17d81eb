/*
 * Reloads page one on a swipe and hides the spinner at once. The load runs on its own thread and
 * the list refresh follows later.
 */
package app.recorded;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
{
    RefreshListener(RecordedVideoListFragment fragment, SwipeRefreshLayout layout)
    {
        this.fragment = fragment;
        this.layout = layout;
    }

    final RecordedVideoListFragment fragment;
    final SwipeRefreshLayout layout;
    @Override
    public void onRefresh()
    {
        fragment.reloadFirstPage();
        layout.setRefreshing(false);
    }
}
