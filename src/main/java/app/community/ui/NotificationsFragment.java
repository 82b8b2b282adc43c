/*
 * Shows the user's notifications in a RecyclerView fed by loader 1, a ContentLoader that is given
 * the fragment's NotificationLoaderState. That state holds paging (offset, a page size of 15 and
 * loadMode), the fetched items and the app credentials. Each reload path resets it and calls
 * restartLoader, and onLoadFinished copies the returned items into the FeedAdapter. loadMode
 * decides how a failure is shown: mode 0 uses the full-screen retry button, modes 1 and 2 use an
 * error row in the list. onCreate must run before the view and the loader are made, because both
 * read loaderState.
 */
package app.community.ui;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ContentLoader;
import com.zenrelix.common.ItemData;
import com.zenrelix.community.NotificationActivity;
import com.zenrelix.period.R;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public TextView emptyView;
    /**
     * One paging state object, shared with the loader and NotificationClickListener.
     * onLoadFinished may replace it with the object the loader returns.
     */
    public NotificationLoaderState loaderState;
    /**
     * Set true before each start or restart of the loader, and false in onLoadFinished.
     */
    public boolean loading = false;
    /**
     * True once the adapter has been set on the current RecyclerView. It is reset in onCreateView
     * because a new view needs the adapter set again.
     */
    public boolean adapterAttached = false;
    /**
     * Mode 0 retries after a failed load. The mode 1 instance below takes the listener's
     * row-opening branch.
     */
    public final NotificationClickListener retryListener = new NotificationClickListener(this, 0);
    public final NotificationClickListener refreshListener = new NotificationClickListener(this, 1);

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        FeedAdapter feedAdapter = new FeedAdapter();
        FragmentActivity activity = getActivity();
        feedAdapter.fragmentManager = activity;
        feedAdapter.host = this;
        feedAdapter.items = new ArrayList<>();
        adapter = feedAdapter;
        loading = true;
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // initLoader reuses loader 1 if it already exists, for example after a configuration
        // change, instead of starting a new load.
        loaderManager.initLoader(1, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from a thread opened by NotificationClickListener are handled. Result 1
        // updates one row in place, result -1 (RESULT_OK) reloads from the top, and any other code
        // is ignored.
        if (requestCode == 6655) {
            if (resultCode != 1) {
                if (resultCode != -1) {
                    return;
                }
                NotificationLoaderState loaderState = this.loaderState;
                loaderState.loadMode = 1;
                loaderState.offset = 0;
                loaderState.items.clear();
                loading = true;
                LoaderManager loaderManager = LoaderManager.getInstance(this);
                loaderManager.restartLoader(1, null, this);
                FragmentActivity host = getActivity();
                // This runs only when the host is NotificationActivity and the thread returned a
                // group id. The id is then passed on as the host's own RESULT_OK and stored in
                // deletedPostGroupId. For example, groupid 7 becomes the host's result extra 7,
                // while -1 or a missing extra passes nothing on.
                if ((data != null) && (host != null) && (host instanceof NotificationActivity)) {
                    int postGroupId = data.getIntExtra("groupid", -1);
                    if (postGroupId != -1) {
                        NotificationActivity listActivity = (NotificationActivity) host;
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("groupid", postGroupId);
                        listActivity.setResult(-1, resultIntent);
                        listActivity.deletedPostGroupId = postGroupId;
                    }
                }
            } else {
                // the opened thread changed: copy its new values into the matching list item
                ItemData itemData = data.getParcelableExtra("changeddata");
                FeedAdapter feedAdapter = adapter;
                ArrayList<FeedItem> feedItems = feedAdapter.items;
                try {
                    // The loop stops at the first row whose id matches, and copies likes, comments
                    // and checked into the existing ItemData.
                    for (int i = 0; i < feedItems.size(); ++i) {
                        FeedItem feedItem = feedItems.get(i);
                        ItemData item = feedItem.itemData;
                        if (item.id == itemData.id) {
                            item.likes = itemData.likes;
                            item.comments = itemData.comments;
                            item.checked = itemData.checked;
                            try {
                                // Poll options are replaced only when both the old and the new
                                // item are polls (postType 1) and the old list exists.
                                if ((item.postType == 1) && item.pollList != null && itemData.postType == 1) {
                                    item.pollList = itemData.pollList;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An error during the scan is printed, and the rows are left as they
                            // were at that point.
                            feedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Paging starts at offset 0 with an empty list. The credentials must be present in the
        // fragment arguments, because getArguments() is used without a check.
        loaderState = new NotificationLoaderState();
        NotificationLoaderState state = loaderState;
        state.offset = 0;
        state.allLoaded = false;
        state.failed = false;
        state.loadMode = 0;
        state.items = new ArrayList<>();
        AppPrefs.getInstance();
        state.pageSize = 15;
        state.appId = getArguments().getInt("applicationid");
        state.apiKey = getArguments().getString("apikey");
        state.apiSecret = getArguments().getString("apisecret");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.community_notifications_main, container, false);
        recyclerView = rootView.findViewById(R.id.notification_list);
        adapterAttached = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnScrollListener(new ScrollListener(this, linearLayoutManager, 1));
        emptyView = rootView.findViewById(R.id.no_results);
        TextView textView = emptyView;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        swipeRefresh = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh uses the same reset as a mode-1 retry, so its failure shows as an
            // error row.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                // Paging goes back to the start with an empty list before loader 1 restarts, so
                // old rows are not kept next to reloaded ones.
                loaderState.loadMode = 1;
                loaderState.offset = 0;
                loaderState.items.clear();
                loading = true;
                LoaderManager.getInstance(this).restartLoader(1, null, this);
            });
        }
        // After the view is recreated, a failure recorded earlier is shown again with the
        // full-screen retry button.
        if (loaderState.failed) {
            loaderState.loadMode = 0;
            updateLoadingState();
        }
        return rootView;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // The loader keeps the application context, not the activity. It receives the same state
        // object that the reload paths reset before calling restartLoader.
        Context context = getActivity().getApplicationContext();
        ContentLoader loader = new ContentLoader(context, 1);
        loader.data = loaderState;
        loader.context = context;
        NotificationLoaderState state = loaderState;
        loader.apiKey = state.apiKey;
        loader.apiSecret = state.apiSecret;
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object o) {
        // The result is cast to NotificationLoaderState. A null or failed result goes to
        // updateLoadingState with the current loadMode.
        NotificationLoaderState state = (NotificationLoaderState) o;
        emptyView.setVisibility(View.GONE);
        loading = false;
        FeedAdapter feedAdapter = adapter;
        if (feedAdapter != null) {
            ArrayList<FeedItem> feedItems = feedAdapter.items;
            // drop the loading placeholder at either end of the list
            try {
                int size = feedItems.size();
                // The placeholder is looked for at the end first. The first row is checked only
                // when the last row is not a loading row.
                if (size != 0) {
                    FeedItem feedItem = feedItems.get(size - 1);
                    if ((feedItem != null) && feedItem.loading) {
                        feedItems.remove(feedItem);
                    } else {
                        FeedItem feedItem2 = feedItems.get(0);
                        if ((feedItem2 != null) && feedItem2.loading) {
                            feedItems.remove(feedItem2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (state == null) {
            updateLoadingState();
            return;
        }
        if (state.failed) {
            updateLoadingState();
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        ArrayList<FeedItem> threadItems = state.items;
        if ((threadItems != null) && (threadItems.size() != 0)) {
            loading = false;
            // The returned state becomes the fragment's state. Its items replace the adapter's
            // list entirely instead of being appended, so a result holding 30 items leaves exactly
            // those 30 rows.
            loaderState = state;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loadingprogress);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            FeedAdapter feedAdapter2 = adapter;
            ArrayList<FeedItem> threadItems2 = loaderState.items;
            ArrayList<FeedItem> feedItems2 = feedAdapter2.items;
            if (threadItems2 != null) {
                try {
                    feedItems2.clear();
                    for (int i = 0; i < threadItems2.size(); ++i) {
                        FeedItem feedItem3 = threadItems2.get(i);
                        feedItems2.add(feedItem3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter is set on the list only with the first non-empty result. Later results
            // only notify it.
            if (adapterAttached) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(adapter);
                adapterAttached = true;
            }
            return;
        }
        // An empty result shows the empty view and clears every row.
        emptyView.setVisibility(View.VISIBLE);
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        ProgressBar progressBar2 = (ProgressBar) rootView.findViewById(R.id.loadingprogress);
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is released on reset, and the adapter keeps its rows.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
    }

    /**
     * Shows a load failure according to loadMode. Mode 0 hides the spinner and shows the retry
     * button wired to retryListener. Mode 1 stops the refresh spinner and adds an error row with
     * true, and mode 2 adds one with false. Any other value does nothing, and the adapter calls
     * are skipped while adapter is null.
     */
    public final void updateLoadingState() {
        int status = loaderState.loadMode;
        if (status != 0) {
            if (status == 1) {
                SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                FeedAdapter feedAdapter = adapter;
                if (feedAdapter != null) {
                    feedAdapter.addErrorItem(true);
                }
            } else if ((status == 2) && (adapter != null)) {
                adapter.addErrorItem(false);
            }
        } else {
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loadingprogress);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            ImageButton imageButton = (ImageButton) rootView.findViewById(R.id.loadingerror);
            if (imageButton != null) {
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setOnClickListener(retryListener);
            }
        }
    }
}
