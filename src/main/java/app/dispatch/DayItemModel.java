package app.dispatch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.NewsFragment;

/**
 * One listener class for several screens: kind says which, and target holds that screen. Kind 13
 * is the pull-to-refresh of the news list.
 */
public final class DayItemModel implements SwipeRefreshLayout.OnRefreshListener {

    public final int kind;
    public final Object target;

    public DayItemModel(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A pull reloads the news stream from its first page, keeping the rows shown until the new
     * page arrives (priority 1).
     */
    @Override
    public void onRefresh() {
        NewsFragment fragment = (NewsFragment) target;
        fragment.mItemDataList.priority = 1;
        fragment.refreshData();
    }
}
