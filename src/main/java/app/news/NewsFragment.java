/*
 * Shows one news stream as a list of article cards. The stream is loaded through a LoaderManager
 * loader, and the loaded ItemDataList is kept in a tagged child fragment so that a recreated view
 * reuses it instead of loading again. The list's priority field picks the loading style: 0 is a
 * first full-screen load with a skeleton and error button, 1 is a pull-to-refresh, and 2 is a next
 * page fetched when the list is scrolled to its end. refreshData starts each style, and
 * updateLoadingState shows its failure. onLoadFinished stores the result and either binds it
 * through bindAdapter or, when the fragment was opened for one article, goes straight to
 * DetailActivity, whose edits return through onActivityResult.
 */
package app.news;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.community.tasks.TouchHandler;
import app.community.ui.LikeAnimationListener;
import app.listeners.SearchTextWatcher;
import app.listeners.ViewClickHandler;
import app.dispatch.DayItemModel;
import app.loader.ScreenHelpers;
import favorites.FavoritesStore;
import util.HttpClient;
import views.PreDrawHandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.x_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.internal.z0_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.EmptyActionModeCallback;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.HintAdapter;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.ResultListener;
import com.zenrelix.news.DetailActivity;
import com.zenrelix.news.SearchActivity;
import com.zenrelix.period.R;

import java.util.ArrayList;

/**
 * Acts as its own loader callback, list scroll listener and result listener, so the loader, the
 * scrolling list and the server request helpers all report back into this one instance and its
 * shared mItemDataList.
 */
public class NewsFragment extends Fragment implements LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener, NativeAdListener, ResultListener {
    private static final String LOG_TAG = "MainNewsFragment";
    /**
     * Request code for DetailActivity; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int DETAIL_REQUEST = 999;
    /**
     * Tag under which the headless BaseListFragment is stored in the child fragment manager;
     * onCreateView and onLoadFinished both look it up by this tag, so they read and write the same
     * list.
     */
    private static final String RETAIN_FRAGMENT = "MainNewsRetainFragment";
    /** Stream type (card layout) of the news screen's pages: 0, the card that bindAdapter starts from. */
    public static final int DEFAULT_MODE = 0;

    /**
     * The stream and its articles. Besides children, several fields carry stream settings copied
     * from the arguments: id is the stream id, sortOrder the application id, height the stream
     * type, path and description the API key and secret, level the content type, and category the
     * search query.
     */
    public ItemDataList mItemDataList;
    public NewsAdapter mAdapter;
    public HintAdapter mHintAdapter;

    /**
     * Guards against starting a second load while one is running; onScroll checks it, every load
     * start sets it, and onLoadFinished clears it.
     */
    public boolean mIsLoading = false;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public MediaPlayer mediaPlayer;
    public final long DEBOUNCE_DELAY = 1000;
    public long lastRefreshTime = 0;
    public String lastSearchQuery = "";
    public FavoritesStore mFavorites;
    public View rootView = null;


    public TextView mNoResults;

    public ListView mNewsList;
    public RelativeLayout mSearchHolder;
    public ImageButton mBackButton;
    public ImageButton mClearTextButton;
    public ListView mHintListView;
    public RelativeLayout mBackHolder;
    public View skeletonLayout;

    public EditText mSearchEdit;
    public RelativeLayout mSearchHolderBar;
    public FloatingActionButton mFabButton;
    /**
     * Article passed in the arguments. When it is set, the first finished load opens its detail
     * screen instead of binding the list, and onActivityResult clears it again afterwards.
     */
    public ItemData pendingItem = null;

    public final Handler handler = new Handler();
    public final SearchRunnable searchRunnable = new SearchRunnable(this, 0);

    /**
     * Starts DetailActivity for one article. The intent carries the stream's credentials and ids,
     * the article's current like and comment state, and whether it is a favorite, so the detail
     * screen can show it without loading it again.
     */
    public final void openDetail(ItemData item, boolean commentClicked) {
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        detailIntent.putExtra("apikey", mItemDataList.path);
        detailIntent.putExtra("apisecret", mItemDataList.description);
        detailIntent.putExtra("applicationid", mItemDataList.sortOrder);
        detailIntent.putExtra("streamid", mItemDataList.id);
        detailIntent.putExtra("articleid", item.id);
        detailIntent.putExtra("title", item.title);
        detailIntent.putExtra("subtitle", item.subtitle);
        detailIntent.putExtra("body", item.body);
        detailIntent.putExtra("category", item.category);
        detailIntent.putExtra("categorythumb", item.categoryThumb);
        detailIntent.putExtra("categoryname", item.categoryName);
        detailIntent.putExtra("likes", item.likes);
        detailIntent.putExtra("comments", item.commentCount);
        detailIntent.putExtra("likeclicked", item.checked);
        detailIntent.putExtra("localizeddate", item.relativeDate);
        detailIntent.putExtra("commentclicked", commentClicked);
        detailIntent.putExtra("favorite", mFavorites.contains(item.id));
        // Only the first media entry is passed on, and only when the article has media; otherwise
        // the thumbpath and fullpath extras are left out.
        if (item.mediaList != null && item.mediaList.size() > 0) {
            detailIntent.putExtra("thumbpath", ((ItemMediaData) item.mediaList.get(0)).thumbPath);
            detailIntent.putExtra("fullpath", ((ItemMediaData) item.mediaList.get(0)).fullPath);
        }
        startActivityForResult(detailIntent, DETAIL_REQUEST);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh start has no data yet, so it starts the loader, keyed by the stream id, with
        // priority left as set. After recreation, the list from the child fragment is bound
        // directly, and a search bar that was open is shown again.
        if (savedInstanceState == null) {
            mIsLoading = true;
            LoaderManager.getInstance(this).initLoader(mItemDataList.id, null, this);
        } else {
            bindAdapter(mItemDataList);
            if (mItemDataList.expanded) {
                showSearchBar();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 means the detail screen changed something that must be copied back.
        // The two branches differ only in when the list is rebound: an article opened from the
        // arguments never bound the list, so the list is bound here whatever the result code is.
        if (requestCode == DETAIL_REQUEST) {
            try {
                if (pendingItem != null) {
                    if (resultCode == 1) {
                        applyDetailResult(data);
                    }
                    bindAdapter(mItemDataList);
                    // Cleared so that later loads bind the list instead of reopening the same
                    // article.
                    pendingItem = null;
                } else {
                    if (resultCode == 1) {
                        if (mAdapter != null) {
                            applyDetailResult(data);
                        }
                        mAdapter.setData(mItemDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "onActivityResult", e);
            }
        }
    }

    /**
     * Finds the returned article in the list by its id and copies back the like state, counts,
     * favorite flag and any new comment. An id that matches no child leaves the list unchanged,
     * and any exception is logged and swallowed.
     */
    public final void applyDetailResult(Intent data) {
        try {
            // Copy some fields from detail to list
            int count = mItemDataList.children.size();
            Bundle b = data.getExtras();
            int id = b.getInt("articleid", 0);
            for (int i = 0; i < count; i++) {
                ItemData itemData = (ItemData) mItemDataList.children.get(i);
                if (itemData.id == id) {
                    itemData.checked = b.getBoolean("likeclicked", false);
                    itemData.likes = b.getInt("likes", 0);
                    itemData.commentCount = b.getInt("comments", 0);

                    boolean isFavorite = b.getBoolean("favorite", false);
                    Integer articleId = id;
                    // The favorite change is written to default SharedPreferences right away under
                    // the store's key. For example, id 42 marked as a favorite and not yet in ids
                    // is added, the id list is serialized, and the string is saved; a favorite
                    // already present is not written again.
                    if (isFavorite) {
                        if (!mFavorites.contains(articleId)) {
                            ((ArrayList) mFavorites.ids).add(articleId);
                            String serialized = mFavorites.serialize(false);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context) mFavorites.context)
                                    .edit();
                            editor.putString((String) mFavorites.prefKey, serialized);
                            editor.apply();
                        }
                    } else {
                        ((ArrayList) mFavorites.ids).remove(articleId);
                        String serialized = mFavorites.serialize(false);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context) mFavorites.context)
                                .edit();
                        editor.putString((String) mFavorites.prefKey, serialized);
                        editor.apply();
                    }
                    // Reflect detail page comment into the itemData, if any is present
                    String comment = b.getString("commenttext");
                    // A non-empty comment from the detail screen is added at position 0 of the
                    // article's comments, so it shows first. It is stamped with the current user's
                    // name and photo from AppPrefs and with the current time in milliseconds as a
                    // string.
                    if (comment.length() > 0) {
                        CommentItemData commentItem = new CommentItemData();
                        commentItem.relativeDate = b.getString("date");
                        commentItem.name = AppPrefs.getInstance().getUserName();
                        commentItem.thumbPath = AppPrefs.getInstance().getUserPhoto();
                        commentItem.text = comment;
                        commentItem.timestamp = "" + System.currentTimeMillis();
                        if (itemData.comments == null) {
                            itemData.comments = new ArrayList<>();
                        }
                        itemData.comments.add(0, commentItem);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "updateData", e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One MediaPlayer is kept for the whole fragment and reused by playPlopSound; onDestroy
        // releases it.
        mediaPlayer = new MediaPlayer();
        mHintAdapter = new HintAdapter(getActivity());
    }

    @Override
    public final void onDestroy() {
        // Releasing frees the player's native resources; it is then set to null, so the released
        // player is not used again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The headless data fragment outlives the view. If a fragment with this tag already
        // exists, its items are reused, and the stream settings are read from the arguments only
        // on the first creation.
        FragmentManager fm = getChildFragmentManager();
        BaseListFragment dataFragment = (BaseListFragment) fm.findFragmentByTag(RETAIN_FRAGMENT);
        // Headless fragment to hold the permanent data
        if (dataFragment == null) {
            dataFragment = new BaseListFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dataFragment, RETAIN_FRAGMENT);
            ft.commit();
        }
        mItemDataList = dataFragment.items;
        if (mItemDataList == null) {
            mItemDataList = new ItemDataList();
            AppPrefs.getInstance();
            // Fresh list for this stream, with count set to 15 and every stream setting copied
            // from the arguments; it is stored in the data fragment at once so that later lookups
            // share it.
            mItemDataList.count = 15;
            mItemDataList.id = getArguments().getInt("streamid");
            mItemDataList.sortOrder = getArguments().getInt("applicationid");
            mItemDataList.height = getArguments().getInt("streamtype");
            mItemDataList.path = getArguments().getString("apikey");
            mItemDataList.description = getArguments().getString("apisecret");
            mItemDataList.level = getArguments().getInt("contenttype");
            mItemDataList.category = getArguments().getString("query");
            dataFragment.items = mItemDataList;
            pendingItem = (ItemData) getArguments().getParcelable("itemdata");
        }
        // The favorites store is keyed by the application id and is rebuilt on every view
        // creation, so it reflects what is currently saved.
        mFavorites = new FavoritesStore(mItemDataList.sortOrder, getActivity());

        // Inflate the layout for this fragment
        View rootView;
        // Stream type 3 uses the horizontal layout, and none of the list, search or refresh views
        // below are looked up. Those fields stay null, which is why other methods null-check them
        // and bindAdapter skips setting the list adapter for this type.
        if (mItemDataList.height == 3) {
            rootView = inflater.inflate(R.layout.fragment_horizontal, container, false);
        } else {
            rootView = inflater.inflate(R.layout.news_fragment_main, container, false);
            mNewsList = rootView.findViewById(R.id.news_list);
            skeletonLayout = rootView.findViewById(R.id.skeleton_view_layout);
            setSkeletonVisible(true);

            mNoResults = rootView.findViewById(R.id.no_results);
            mNoResults.setVisibility(View.GONE);
            mFabButton = rootView.findViewById(R.id.fabbutton);
            mSearchHolderBar = rootView.findViewById(R.id.search_holder_bar);

            // Content types 0 and 1 open search from the floating button into an overlay with a
            // back holder. Any other type is a results screen that shows the search bar all the
            // time, already filled with the current query, and has a submit button.
            if (mItemDataList.level == 0 || mItemDataList.level == 1) {
                mFabButton.setVisibility(View.VISIBLE);
                mSearchHolderBar.setVisibility(View.GONE);
                mFabButton.setOnClickListener(actionClickListener);

                mBackHolder = rootView.findViewById(R.id.back_holder);
                mBackHolder.setOnClickListener(actionClickListener);
                mSearchHolder = rootView.findViewById(R.id.search_holder);
                mHintListView = rootView.findViewById(R.id.hint_list);
                mBackButton = rootView.findViewById(R.id.back_button);
                mClearTextButton = rootView.findViewById(R.id.clear_text_button);
                mSearchEdit = rootView.findViewById(R.id.search_edit_news);
            } else {
                mFabButton.setVisibility(View.GONE);
                mSearchHolderBar.setVisibility(View.VISIBLE);

                mSearchEdit = rootView.findViewById(R.id.search_edit_news_result);
                mSearchEdit.setText(mItemDataList.category);

                // One callback is created on first use and shared through ScreenHelpers.
                if (ScreenHelpers.actionModeCallback == null) {
                    ScreenHelpers.actionModeCallback = new EmptyActionModeCallback();
                }
                mSearchEdit.setCustomSelectionActionModeCallback(ScreenHelpers.actionModeCallback);


                mSearchHolder = rootView.findViewById(R.id.search_holder_bar);
                mHintListView = rootView.findViewById(R.id.hint_list_result);
                mBackButton = rootView.findViewById(R.id.back_button_result);
                mClearTextButton = rootView.findViewById(R.id.clear_text_button_result);

                ImageButton mSubmitButton = rootView.findViewById(R.id.submit_button_result);
                mSubmitButton.setColorFilter(getResources().getColor(R.color.search_dark));
                mSubmitButton.setOnClickListener(actionClickListener);
                mSearchEdit.setOnTouchListener(new TouchHandler(3));
            }

            // The hint list and the edit box are wired the same way for both layouts; the back and
            // clear buttons share closeClickListener and are told apart by the handler it wraps.
            mHintListView.setAdapter(mHintAdapter);
            mHintListView.setOnItemClickListener(new ItemClickListener(this, 0));
            mBackButton.setOnClickListener(closeClickListener);
            mClearTextButton.setOnClickListener(closeClickListener);
            mSearchEdit.setOnKeyListener(new EnterKeyListener(this));
            mSearchEdit.addTextChangedListener(new SearchTextWatcher(1, this));

            // Lookup the swipe container view
            mSwipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
            // Setup refresh listener
            mSwipeRefreshLayout.setOnRefreshListener(new DayItemModel(13, this));

            // Code 1 is given to the article list and code 0 to the hint list, so the shared
            // ItemClickListener class can tell the two lists apart.
            mNewsList.setOnItemClickListener(new ItemClickListener(this, 1));

            mNewsList.setOnScrollListener(this);
        }

        this.rootView = rootView;
        PreDrawHandler preDrawListener = new PreDrawHandler(rootView, 1);
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // A list whose visible flag is already set when the view is made gets the first-load error
        // state: the skeleton and spinner are hidden and the retry button is shown.
        if (mItemDataList.visible) {
            mItemDataList.priority = 0;
            updateLoadingState();
        }

        return rootView;
    }

    /**
     * The skeleton is null in the horizontal layout, so this call does nothing there.
     */
    public final void setSkeletonVisible(boolean isVisible) {
        View sk = skeletonLayout;
        if (sk != null) {
            sk.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Static helper that flips the search overlay. It works only for content types 0 and 1,
     * because only those layouts have the overlay. Closing hides the holder and back holder, hides
     * the keyboard and empties the edit box.
     */
    public static void toggleSearchBar(NewsFragment f) {
        if (f.mItemDataList.level != 0 &&
                f.mItemDataList.level != 1) {
            return;
        }
        if (f.mItemDataList.expanded) {
            f.mItemDataList.expanded = false;
            f.mSearchHolder.setVisibility(View.GONE);
            if (f.mBackHolder != null) {
                f.mBackHolder.setVisibility(View.GONE);
            }

            HttpClient.hideKeyboard(f.getActivity(), f.mSearchEdit);
            f.mSearchEdit.setText("");
        } else {
            // The expanded flag is set before the bar is shown, and because it lives in the stored
            // list, onActivityCreated can reopen the bar after recreation.
            f.mItemDataList.expanded = true;
            f.showSearchBar();
        }
    }

    /**
     * Clears any earlier text, shows the overlay and focuses the edit box before asking for the
     * keyboard, so that typing goes into the search field.
     */
    public final void showSearchBar() {
        mSearchEdit.setText("");
        mSearchHolder.setVisibility(View.VISIBLE);
        if (mBackHolder != null) {
            mBackHolder.setVisibility(View.VISIBLE);
        }
        mSearchEdit.requestFocus();
        HttpClient.showKeyboard(getActivity(), mSearchEdit);
    }

    /** Back closes an open search bar first; returns whether it did. */
    public final boolean handleBackPressed() {
        if (!mItemDataList.expanded) {
            return false;
        }
        toggleSearchBar(this);
        return true;
    }

    /**
     * The news screen turned to this page: the list is loaded again, with the favorites as they are
     * now (the other page may have changed them). A page not yet shown loads when its view is made.
     */
    public final void onSelected() {
        if (rootView == null) {
            return;
        }
        // Priority 0 makes refreshData run a full first load, with the skeleton and the children
        // cleared, rather than a refresh or next-page load.
        mFavorites = new FavoritesStore(mItemDataList.sortOrder, getActivity());
        mItemDataList.priority = 0;
        refreshData();
    }

    /**
     * Click handlers shared by the views. The numbers 0 to 3 are passed into ButtonClickHandler
     * together with this fragment, so one handler class serves the retry, close, action and clear
     * buttons.
     */
    public final ButtonClickHandler retryClickListener = new ButtonClickHandler(this, 3);
    public final ButtonClickHandler closeClickListener = new ButtonClickHandler(this, 0);
    public final ButtonClickHandler actionClickListener = new ButtonClickHandler(this, 1);
    public final ButtonClickHandler clearClickListener = new ButtonClickHandler(this, 2);

    /**
     * Opens SearchActivity with the query and this stream's settings. Unlike the detail intent,
     * this one sends the application id under the key appid.
     */
    public static void launchSearch(NewsFragment f, String query) {
        Intent intent = new Intent(f.getActivity(), SearchActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("apikey", f.mItemDataList.path);
        intent.putExtra("apisecret", f.mItemDataList.description);
        intent.putExtra("appid", f.mItemDataList.sortOrder);
        intent.putExtra("streamid", f.mItemDataList.id);
        intent.putExtra("streamtype", f.mItemDataList.height);
        intent.putExtra("contenttype", f.mItemDataList.level);
        intent.setAction(Intent.ACTION_SEARCH);
        f.startActivity(intent);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        if (getActivity() != null) {
            Context appContext = getActivity();

            int requestType = mItemDataList.level;
            NewsLoader loader = new NewsLoader(appContext);
            loader.items = mItemDataList;
            loader.context = appContext.getApplicationContext();
            loader.apiKey = mItemDataList.path;
            loader.apiSecret = mItemDataList.description;
            loader.requestType = requestType;
            loader.favoriteIds = mFavorites;
            loader.searchQuery = mItemDataList.category;
            loader.fragment = this;
            return loader;
        }

        return null;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object itemDataList) {
        ItemDataList data = (ItemDataList) itemDataList;
        ItemData topItem;

        Log.d(LOG_TAG, "onLoadFinished NewsDatalist:" + data);
        try {
            if (mNoResults != null) {
                mNoResults.setVisibility(View.GONE);
            }
            mIsLoading = false;
            // The placeholder loading rows are removed before the new data is looked at. First the
            // last row and then the first row are checked, because one of them may hold a loading
            // dummy, and then removeLoadingItems clears any that remain.
            if(mAdapter != null) {
                try {
                    int count = mAdapter.getCount();
                    if (count != 0) {
                        topItem = (ItemData) mAdapter.getItem(count - 1);
                        if (topItem != null && topItem.loading) {
                            mAdapter.remove(topItem);
                        }
                        topItem = (ItemData) mAdapter.getItem(0);
                        if (topItem != null && topItem.loading) {
                            mAdapter.remove(topItem);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("NewsAdapter", "removeLoadingDummy", ex);
                }
            }

            if (mAdapter != null) {
                mAdapter.removeLoadingItems();
            }

            // A null result, or a list whose visible flag is set, is treated as a failed load.
            // updateLoadingState then shows the error that fits the current priority, and the list
            // is left as it was.
            if (data == null) {
                // Refresh error
                updateLoadingState();
                return;
            } else if (mItemDataList.visible) {
                updateLoadingState();
                return;
            }

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }


            // An empty result hides the skeleton and spinner, shows the no-results text and
            // empties the adapter. Nothing is stored, so the previous mItemDataList stays in
            // place.
            if (data.children == null || data.children.size() == 0) {
                ProgressBar noData = rootView.findViewById(R.id.loadingprogress);
                if (noData != null) {
                    setSkeletonVisible(false);
                    noData.setVisibility(View.GONE);
                }


                if (mNoResults != null) {
                    mNoResults.setVisibility(View.VISIBLE);
                }

                if(mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }

                return;
            }

            topItem = (ItemData) data.children.get(0);

            // Saves the publish time of the first article when it is newer than the saved one. For
            // example, a saved "1000" and a top publishDate of "1500" store "1500", while "900"
            // leaves the value alone. A value that is not a number throws and is only printed.
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
                String lastTime = preferences.getString("LAST_VALIDFROM_TIMESTAMP", "0");
                long lastTimestamp = Long.parseLong(lastTime);
                long topItemTimestamp = Long.parseLong(topItem.publishDate);
                // new stuff available
                if (topItemTimestamp > lastTimestamp) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                            .edit();
                    editor.putString("LAST_VALIDFROM_TIMESTAMP", "" + topItemTimestamp);
                    editor.apply();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The loaded list replaces the current one and is written back into the data fragment,
            // which is created again if it is missing, so that a recreated view picks up this
            // result.
            mItemDataList = data;
            FragmentManager fm = getChildFragmentManager();
            BaseListFragment dataFragment = (BaseListFragment) fm.findFragmentByTag(RETAIN_FRAGMENT);
            if (dataFragment == null) {
                dataFragment = new BaseListFragment();

                FragmentTransaction ft = fm.beginTransaction();
                ft.add(dataFragment, RETAIN_FRAGMENT);
                ft.commit();
            }
            dataFragment.items = mItemDataList;

            // An article from the arguments is opened right after its stream loads; the list is
            // bound only when the detail screen returns.
            if (pendingItem != null) {
                openDetail(pendingItem, false);
            } else {
                bindAdapter(data);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "onLoadFinished", e);
        }
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row is on screen. For example, first 10, visible 5 and
        // total 15 give 15, which equals the total. The load is skipped while one is running or
        // while the list's selected or visible flag is set.
        int lastInScreen = firstVisibleItem + visibleItemCount;

        if (totalItemCount > 0 && mItemDataList != null &&
                !mItemDataList.selected && !mItemDataList.visible &&
                (lastInScreen == totalItemCount) && !mIsLoading) {
            final View fView = getView();
            if (fView != null) {
                // The flag is set before the runnable is posted, so further scroll events that
                // come before the runnable runs cannot start a second load.
                mIsLoading = true;
                fView.postDelayed(new SearchRunnable(this, 1), 0);
            }
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Starts a load in the style that priority names: 0 resets the list and shows the skeleton, 1
     * resets it and puts a refresh loading row in the adapter, and 2 keeps the current children
     * and adds a next-page loading row. Each style restarts the same loader, keyed by the stream
     * id.
     */
    public final void refreshData() {
        try {
            if (mItemDataList.priority == 0) {
                // Show progress spinner
                ProgressBar loadingView = rootView.findViewById(R.id.loadingprogress);
                if (loadingView != null) {
                    setSkeletonVisible(true);
                    loadingView.setVisibility(View.VISIBLE);
                }

                // hide possible error button
                ImageButton errorButton = rootView.findViewById(R.id.loadingerror);
                if (errorButton != null) {
                    errorButton.setVisibility(View.GONE);
                }

                // flags, timestamp and children are reset so that the restarted loader begins the
                // stream from the start rather than after the last page.
                mItemDataList.flags = 0;
                mItemDataList.priority = 0;
                mItemDataList.timestamp = 0;
                mItemDataList.children.clear();

                mIsLoading = true;
                LoaderManager.getInstance(this).restartLoader(mItemDataList.id, null, this);
                return;
            }

            if (mItemDataList.priority == 1) {
                mItemDataList.flags = 0;
                mItemDataList.priority = 1;
                mItemDataList.timestamp = 0;
                mItemDataList.children.clear();

                // Modes 1 and 2 call the adapter directly, so they need bindAdapter to have run
                // already. Any exception is only printed.
                mAdapter.removeLoadingItems();
                mAdapter.addLoadingItem(true);
                mIsLoading = true;

                LoaderManager.getInstance(this).restartLoader(mItemDataList.id, null, this);
                return;
            }

            if (mItemDataList.priority == 2) {
                mAdapter.removeLoadingItems();
                mAdapter.addLoadingItem(false);

                mItemDataList.priority = 2;

                mIsLoading = true;
                LoaderManager.getInstance(this).restartLoader(mItemDataList.id, null, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the failure for the current priority. A first load swaps the skeleton for a retry
     * button wired to retryClickListener; a refresh stops the swipe spinner and adds an error row;
     * a next-page load adds a different error row.
     */
    public final void updateLoadingState() {
        int priority = mItemDataList.priority;

        if (priority == 0) {
            ProgressBar indicator = rootView.findViewById(R.id.loadingprogress);
            if (indicator != null) {
                setSkeletonVisible(false);
                indicator.setVisibility(View.GONE);
            }

            ImageButton errorButton = rootView.findViewById(R.id.loadingerror);
            if (errorButton != null) {
                errorButton.setVisibility(View.VISIBLE);
                errorButton.setOnClickListener(retryClickListener);
            }
            return;
        }

        if (priority == 1) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (mAdapter == null) {
                return;
            }

            mAdapter.addErrorItem(true);
            return;
        }

        if (priority == 2) {
            if (mAdapter == null) {
                return;
            }

            mAdapter.addErrorItem(false);
        }
    }

    /**
     * Hides the skeleton and spinner, then either creates the adapter once or hands the new data
     * to the existing one and redraws it.
     */
    public final void bindAdapter(ItemDataList data) {
        ProgressBar progressBar = rootView.findViewById(R.id.loadingprogress);
        if (progressBar != null) {
            setSkeletonVisible(false);
            progressBar.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            FragmentActivity activity = getActivity();
            int streamType = mItemDataList.height;
            NewsAdapter adapter = new NewsAdapter(activity, 0);
            adapter.resources = null;
            adapter.layoutId = R.layout.article_list_item_card;
            adapter.retryClickListener = new ViewClickHandler(20, adapter);
            try {
                adapter.resources = activity.getResources();
                adapter.inflater = LayoutInflater.from(activity);
                adapter.context = activity;
                adapter.fragment = this;
                PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                        .getBoolean("PREF_IS_PREMIUM_LILLY", false);
                // The adapter's layout follows the stream type: 0 card, 1 big card, 2 big card2, 3
                // horizontal card. Any other value keeps the plain card set above the try block.
                adapter.mode = streamType;
                // Card layout depends on the stream type
                if (streamType == 0) {
                    adapter.layoutId = R.layout.article_list_item_card;
                } else if (streamType == 1) {
                    adapter.layoutId = R.layout.article_list_item_big_card;
                } else if (streamType == 3) {
                    adapter.layoutId = R.layout.article_list_item_horizontal_card;
                } else if (streamType == 2) {
                    adapter.layoutId = R.layout.article_list_item_big_card2;
                }
            } catch (Exception e) {
                Log.e("NewsAdapter", "", e);
            }
            mAdapter = adapter;
            adapter.setData(data);
            // The horizontal layout has no news list, so the adapter is made but never attached
            // there.
            if (mItemDataList.height != 3) {
                mNewsList.setAdapter(mAdapter);
            }
        } else {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a favorites request for this stream, with the given items as its query. Action 9 is
     * used when no store is passed and action 10 when one is; the store itself is handed to x_2.
     */
    public static void sendFavoriteRequest(NewsFragment f, String items, FavoritesStore favorites) {
        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = f.mItemDataList.path;
        params.apiSecret = f.mItemDataList.description;
        params.appId = f.mItemDataList.sortOrder;
        params.id = f.mItemDataList.id;
        if (favorites == null) {
            params.action = 9;
        } else {
            params.action = 10;
        }
        params.searchQuery = items;

        new x_2(f, f.getActivity(), favorites).M(params);
    }

    public static void sendArticleRequest(NewsFragment f, ItemData item, final int requestType) {
        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = f.mItemDataList.path;
        params.apiSecret = f.mItemDataList.description;
        params.appId = f.mItemDataList.sortOrder;
        params.id = f.mItemDataList.id;
        params.key = item.id + "";
        params.action = requestType;

        // Actions 5, 9 and 10 go through x_2 with no favorites store; every other action code goes
        // through z0_2.
        if (requestType == 5 ||
                requestType == 9 ||
                requestType == 10) {
            new x_2(f, f.getActivity(), null).M(params);
        } else {
            z0_2 eventManager = new z0_2(f, f.getActivity());
            eventManager.m(params);
        }
    }

    @Override
    public final void onSelected(int requestType, int likes, String story_id, boolean like_clicked) {
    }

    /**
     * The like pop-up runs forward once and then back, because of REVERSE mode with one repeat.
     * The listener is given the button so it can act on it when the animation ends, and any
     * failure is printed and skipped.
     */
    public static void animateLikeButton(NewsFragment f, final ImageButton facebookLike) {
        try {
            Animation animation =
                    AnimationUtils.loadAnimation(f.getActivity(), R.anim.likepopup);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(1);
            LikeAnimationListener listener = new LikeAnimationListener(2, f);
            animation.setAnimationListener(listener);
            listener.likeButton = facebookLike;

            facebookLike.startAnimation(animation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }


    /* Play plop sound */
    public final void playPlopSound() {
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.plop);
            // A running sound is stopped, and the player is reset to its idle state, because
            // setDataSource may only be called on an idle player. That lets the same player play
            // the sound again on every call.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            // The sound plays at 10% volume on both channels. prepare is synchronous, so start
            // follows right away, and any failure, such as use after onDestroy, is logged.
            mediaPlayer.setVolume(0.1f, 0.1f);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (Exception ex) {
            Log.e("", "Media Player Error", ex);
        }
    }

    // Fills the hint list with the returned suggestions
    @Override
    public final void onNativeAdLoaded(int type, ArticleCounts nativeAd, ArrayList suggestions) {
        try {
            // Only results of types 9 and 10 fill the hints; these are the same action codes that
            // sendFavoriteRequest and sendArticleRequest send. Other types are ignored.
            if ((type != 9) &&
                    (type != 10)) {
                return;
            }

            // The hint list is replaced, not added to: it is cleared first, and an empty or null
            // list of suggestions leaves it empty.
            if (suggestions != null && suggestions.size() > 0) {
                mHintAdapter.clear();
                for (int i = 0; i < suggestions.size(); i++) {
                    mHintAdapter.add((ItemData) suggestions.get(i));
                }
            } else {
                mHintAdapter.clear();
            }

            mHintAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
