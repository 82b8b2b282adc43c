/*
 * Runnable with two jobs, chosen by the constructor's integer: type 0 sends the pending search
 * query if enough time has passed since the last refresh, and any other type shows a loading item
 * and restarts the fragment's loader to reload the list.
 */
package app.news;

import android.util.Log;

import androidx.loader.app.LoaderManager;

import com.zenrelix.common.CrashReporter;

public final class SearchRunnable implements Runnable {
    public final int type;
    public final NewsFragment fragment;

    public SearchRunnable(NewsFragment newsFragment, int t) {
        type = t;
        fragment = newsFragment;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                long t = System.currentTimeMillis();
                // The search runs only once the current time exceeds lastRefreshTime +
                // DEBOUNCE_DELAY − 500 ms; with a delay of 1000 and a last refresh at 0, a run at
                // 400 ms is skipped and one at 600 ms proceeds.
                if (t > fragment.lastRefreshTime + fragment.DEBOUNCE_DELAY - 500) {
                    try {
                        if (fragment.lastSearchQuery != null && fragment.lastSearchQuery.length() > 0) {
                            // At list level 1 the favorites store is passed with the query; at
                            // other levels it is null.
                            if (fragment.mItemDataList.level == 1) {
                                NewsFragment.sendFavoriteRequest(fragment, fragment.lastSearchQuery, fragment.mFavorites);
                            } else {
                                NewsFragment.sendFavoriteRequest(fragment, fragment.lastSearchQuery, null);
                            }
                        }
                    } catch (Exception e) {
                        // Errors are logged and reported but not rethrown, so the search is simply
                        // skipped.
                        Log.e("MainNewsFragment", "search", e);
                        CrashReporter.recordException(e);
                    }
                }
                break;
            default:
                // The placeholder and priority are set before the restart, so they are already in
                // place when the loader runs. restartLoader drops any existing loader with this
                // list id and uses the fragment as callbacks.
                fragment.mAdapter.addLoadingItem(false);
                fragment.mItemDataList.priority = 2;
                LoaderManager lm = LoaderManager.getInstance(fragment);
                lm.restartLoader(fragment.mItemDataList.id, null, fragment);
                break;
        }
    }

}
