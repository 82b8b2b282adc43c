/*
 * Scroll listener that hides the soft keyboard and pages in more rows, either for a forum thread
 * list or for a notifications list, as chosen by mode. Paging starts when the layout manager's
 * last visible child reaches the end of its items and the owning fragment is not already loading.
 * The fragment's loading flag is set here, and no further page is requested until that flag is
 * cleared.
 */
package app.community.ui;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Mode 0 serves a ForumFragment, any other mode a NotificationsFragment.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final Fragment fragment;
    public final LinearLayoutManager layoutManager;
    /**
     * Fixed at construction. Both callbacks cast fragment according to this value.
     */
    public final int mode;

    public ScrollListener(Fragment fragment, LinearLayoutManager layoutManager, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only mode 0 reacts to state changes. Any change hides the keyboard, provided the
        // fragment is attached and its activity is not finishing. HIDE_NOT_ALWAYS leaves alone a
        // keyboard that was forced open.
        switch (mode) {
            case 0: {
                final ForumFragment ff = (ForumFragment) fragment;
                Activity host = ff.getActivity();
                if (ff.isAdded() && host != null && !host.isFinishing()) {
                    View v = host.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                break;
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final View loadingview;
        switch (mode) {
            case 0: {
                LinearLayoutManager llm = layoutManager;
                int pastVisibleItems = llm.findFirstVisibleItemPosition();
                int totalItemCount = llm.getItemCount();
                int visibleItemCount = llm.getChildCount();
                // lastItem is one past the last visible position. For example, a first visible
                // position of 10 with 5 children gives 15, which equals a total of 15 once the end
                // is on screen. dx and dy are not read, so this also fires when scrolling up while
                // at the bottom.
                int lastItem = pastVisibleItems + visibleItemCount;
                final ForumFragment ff = (ForumFragment) fragment;
                // No load starts for an empty list, while a load is in flight, or when threadList
                // is missing or flagged selected or visible.
                if (totalItemCount > 0 && ff.threadList != null &&
                        !ff.threadList.selected && !ff.threadList.visible &&
                        lastItem == totalItemCount && !ff.isLoading) {
                    loadingview = ff.recyclerView;
                    if (loadingview != null) {
                        // Set before posting, so scroll events that arrive before the posted step
                        // runs cannot queue another load.
                        ff.isLoading = true;
                        // run the load-more step from the view's message queue: a loading row,
                        // error style 2 (a failure shows an error row), then the next page
                        loadingview.postDelayed(() -> {
                            ff.forumAdapter.addLoadingDummy(false);
                            ff.threadList.priority = 2;
                            // restartLoader under the id threadList.type re-runs that loader with
                            // the fragment as callbacks, replacing any earlier loader with the
                            // same id.
                            LoaderManager.getInstance(ff).restartLoader(ff.threadList.type, null, ff);
                        }, 0);
                    }
                }

                break;
            }
            default: {
                final NotificationsFragment nf = (NotificationsFragment) fragment;
                LinearLayoutManager llm = layoutManager;
                int pastVisibleItems = llm.findFirstVisibleItemPosition();
                int totalItemCount = llm.getItemCount();
                int visibleItemCount = llm.getChildCount();
                int lastItem = pastVisibleItems + visibleItemCount;
                // Notifications page only while loaderState shows that more rows remain and the
                // last load did not fail.
                if (totalItemCount > 0 &&
                        nf.loaderState != null && !nf.loaderState.allLoaded &&
                        !nf.loaderState.failed && lastItem == totalItemCount
                        && !nf.loading) {
                    // A leftover error row is removed, load mode 2 and the loading flag are set,
                    // and loader 1 restarts directly, without posting to the view.
                    nf.adapter.removeErrorItem();
                    nf.loaderState.loadMode = 2;
                    nf.loading = true;
                    LoaderManager.getInstance(nf).restartLoader(1, null, nf);
                }
            }
        }
    }
}
