package app.recorded;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.p_2;

class RefreshListener
        implements p_2
{
    RefreshListener(RecordedVideoListFragment fragment, SwipeRefreshLayout layout)
    {
        this.fragment = fragment;
        this.layout = layout;
    }

    final RecordedVideoListFragment fragment;
    final SwipeRefreshLayout layout;
    @Override
    public void a()
    {
        // The reload runs asynchronously, so the spinner is cleared at once rather than when rows
        // arrive.
        fragment.reloadFirstPage();
        layout.setRefreshing(false);
    }
}
