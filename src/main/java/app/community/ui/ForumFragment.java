/*
 * Shows a community forum in one Fragment, either as a paged list of posts or as a single thread's
 * header with its replies listed below. onCreateView reads the arguments or the saved state and
 * finds or creates a retained ItemFragment under retainTag, whose ItemDataList (threadList) keeps
 * the paging state and API settings when the fragment is recreated; it then inflates either the
 * list layout or a thread or poll header layout. onActivityCreated builds the ForumAdapter once
 * and starts a loader whose id is threadList.type. onCreateLoader hands threadList to a
 * PostListLoader, and onLoadFinished strips the loading and error rows before populateList
 * rebuilds the adapter rows. Screens started for a result (thread detail, login, new post and
 * others) report back through onActivityResult, which either patches counters in place or resets
 * paging and restarts the loader through reloadAfterResult.
 */
package app.community.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.internal.z0_2;
import app.news.ArticleCounts;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.news.NativeAdListener;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.EmoticonParser;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.HintAdapter;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.community.SearchActivity;
import com.zenrelix.community.SingleThreadActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import favorites.FavoritesStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the loader callback for ItemDataList results and as a NativeAdListener that refills
 * listAdapter; it uses raw LoaderCallbacks, so loader data arrives as Object and is cast to
 * ItemDataList in onLoadFinished.
 */
public class ForumFragment extends Fragment implements LoaderManager.LoaderCallbacks, NativeAdListener {

    /**
     * Set only in thread mode from R.id.fablike; its icon and tint show whether threadItem.checked
     * is true.
     */
    public FloatingActionButton likeButton;

    /**
     * Hidden when the current user posted threadItem, otherwise shown with a gray tint.
     */
    public FloatingActionButton reportButton;

    /**
     * Shown with the delete color only to the user who posted threadItem, hidden for everyone
     * else.
     */
    public FloatingActionButton deleteButton;

    /**
     * View handed back to onReportClick when a login started for a report returns; it must carry
     * the reported item as its R.id.prvi tag.
     */
    public View anchorView;

    /**
     * Built in onCreateView for threadList.id and passed to PostListLoader as its favorites store.
     */
    public FavoritesStore threadCache;

    /**
     * Created once in onActivityCreated and kept across view recreation; its items list mixes
     * posts with ad placeholder, loading, empty and error rows.
     */
    public ForumAdapter forumAdapter;

    /**
     * Created in onCreate; onNativeAdLoaded replaces its contents.
     */
    public HintAdapter listAdapter;

    /**
     * Shared with the retained ItemFragment so it outlives recreation. path holds the API key,
     * description the secret, sortOrder the application id, type the group id and loader id,
     * checked marks thread mode, category holds the search query, and flags, link, priority and
     * timestamp hold the paging state.
     */
    public ItemDataList threadList;

    /**
     * Thread-mode details, taken from the "detail" argument or the retained fragment; it stays
     * null in list mode, and thread-only code reads it without a check.
     */
    public ItemDetails threadDetails;

    /**
     * The thread's list item from the "nid" argument; after a reply its commentCount is raised and
     * it is returned to the caller.
     */
    public ItemData threadItem;

    // The view to be refreshed at pull down
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created in onCreateView only for poll threads (postType 1), and used there to bind the poll
     * header.
     */
    public PollBinder pollAdapter;

    /**
     * Dismissed in onActionResult when it is set; a failure to dismiss is logged and reported, not
     * thrown.
     */
    public ProgressDialogFragment progressDialog;

    // Tag of the retained data fragment
    public String retainTag;

    /**
     * Created in onCreate and released and nulled in onDestroy; playPlopSound reuses this one
     * player for each sound.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Holds the list of rows; found by the R.id.news_list id, and null if the inflated layout has
     * no such view.
     */
    public RecyclerView recyclerView;

    // skeleton loading view
    public View skeletonView;

    /**
     * Number of characters of a thread body shown before the "see more" link; only bodies longer
     * than this can be expanded.
     */
    public final int previewLength = 600;

    // Detect if we are already loading the items
    public boolean isLoading = false;

    /**
     * Values for pendingAction, which records what to resume after a login started by
     * openLoginActivity; 0 means nothing is pending.
     */
    public final int actionPost = 1;
    public final int actionReport = 2;
    public int pendingAction = 0;

    /**
     * Assigned near the end of onCreateView's second try block, so an exception earlier in that
     * block leaves it unset; populateList and updateLoadingState use it without a null check.
     */
    public View rootView = null;
    /**
     * The first populateList call attaches forumAdapter to recyclerView; later calls only notify
     * it of changes.
     */
    public boolean adapterAttached = false;

    /**
     * Read from the "tabposition" argument (default -1, no tab) or from the saved state; an even
     * tab position turns ad rows on.
     */
    public int tabPosition = -1;

    /**
     * Sent to the caller and to UserProfileActivity by onActionResult after a successful action.
     */
    public int groupId = -1;

    /**
     * When true, a successful action in onActionResult returns groupId with RESULT_OK and finishes
     * the host activity; the flag is cleared first, so this happens once.
     */
    public boolean finishOnSuccess = false;

    /**
     * Listener objects are built once per fragment and shared by every view they are attached to;
     * the integer argument selects which case each one handles.
     */
    public final FragmentClickListener itemClickListener = new FragmentClickListener(this, 0);

    public final FragmentClickListener itemActionClickListener = new FragmentClickListener(this, 1);

    /**
     * Attached to the thread header's back button in bindDetailHeader.
     */
    public final FeedClickListener backClickListener = new FeedClickListener(this, 0);

    /**
     * Attached by updateLoadingState to the error button shown when the first load fails.
     */
    public final FeedClickListener retryClickListener = new FeedClickListener(this, 1);

    public final VisibilityClickListener handler = new VisibilityClickListener(0);

    /**
     * Attached to the reply button in thread mode.
     */
    public final FragmentClickListener replyClickListener = new FragmentClickListener(this, 2);

    /**
     * Attached to the thread body text so that a tap can expand or collapse it.
     */
    public final FeedClickListener bodyClickListener = new FeedClickListener(this, 2);

    /**
     * Attached to every header image; each image carries the thread details and its index as tags
     * for this listener.
     */
    public final FragmentClickListener imageClickListener = new FragmentClickListener(this, 3);

    /**
     * Attached to the like button, and also to the report and delete buttons in onCreateView.
     */
    public final FragmentClickListener likeClickListener = new FragmentClickListener(this, 4);

    public final FragmentClickListener overflowClickListener = new FragmentClickListener(this, 5);

    public final FeedClickListener expandClickListener = new FeedClickListener(this, 3);

    /**
     * Builds a list-mode instance: parentpost 0, an empty group name and isdetail false. A
     * non-empty query later makes onCreateView set threadList up for search instead of a plain
     * group list.
     */
    public static ForumFragment newInstance(int groupId, int applicationId, String apiKey, String apiSecret, String query) {
        ForumFragment mf = new ForumFragment();

        // Supply the group and API data as arguments.
        Bundle args = new Bundle();
        // parentpost ends up in threadList.width and is sent as "parentpost" by openCreatePost, so
        // new posts from the list are top-level posts.
        args.putInt("parentpost", 0);
        args.putInt("groupid", groupId);
        args.putString("groupname", "");
        args.putInt("applicationid", applicationId);
        args.putString("apikey", apiKey);
        args.putString("apisecret", apiSecret);
        args.putString("query", query);
        args.putBoolean("isdetail", false);
        mf.setArguments(args);

        return mf;
    }

    /**
     * With click false, redraws the body in its current state; with click true, flips
     * threadDetails.expanded first and then redraws. For example, a collapsed 900-character body
     * shows its first 600 characters followed by "...see more", and a click shows all 900 followed
     * by "see less". A body of 600 characters or fewer never gets a link, and a click on it
     * changes nothing.
     */
    public void toggleBodyExpansion(TextView tv, boolean click) {
        TextView mShortDescTv = tv;
        String shortDesc;

        int previewLength = this.previewLength;


        if (!click) {

            // Expanded state, whatever the length: the full body with emoticons added, then the
            // "see less" link.
            if (threadDetails.expanded) {
                Spannable contLink = (Spannable) HtmlCompat.fromHtml("<font color='" + "#586c95" + "'>" + "&nbsp" + "&nbsp" + "<u>" + getResources().getString(R.string.see_less) + "</u>" + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
                Spannable preprocessedMessage = EmoticonParser.addSmileys(getActivity(), threadDetails.body);
                SpannableStringBuilder msg = new SpannableStringBuilder();
                msg.append(preprocessedMessage);
                msg.append(contLink);
                mShortDescTv.setText(msg);
            } else {
                shortDesc = threadDetails.body;
                // Only bodies over the limit are cut; shorter ones are drawn whole with no link.
                if (shortDesc.length() > previewLength) {
                    Spannable contLink = (Spannable) HtmlCompat.fromHtml("<font color='" + "#586c95" + "'>" + "...&nbsp" + "<u>" + getResources().getString(R.string.see_more) + "</u>" + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
                    shortDesc = shortDesc.substring(0, previewLength) + "  ";
                    Spannable preprocessedMessage = EmoticonParser.addSmileys(getActivity(), shortDesc);

                    SpannableStringBuilder msg = new SpannableStringBuilder();
                    msg.append(preprocessedMessage);
                    msg.append(contLink);
                    mShortDescTv.setText(msg);
                } else {
                    mShortDescTv.setText(EmoticonParser.addSmileys(getActivity(), shortDesc));
                }
            }
        } else {
            // Expands only when the body is long enough and is still collapsed; the flag is set
            // before drawing, so later redraws keep the expanded state.
            if (threadDetails.body.length() > previewLength && !threadDetails.expanded) {
                threadDetails.expanded = true;
                Spannable contLink = (Spannable) HtmlCompat.fromHtml("<font color='" + "#586c95" + "'>" + "&nbsp" + "&nbsp" + "<u>" + getResources().getString(R.string.see_less) + "</u>" + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
                Spannable preprocessedMessage = EmoticonParser.addSmileys(getActivity(), threadDetails.body);
                SpannableStringBuilder msg = new SpannableStringBuilder();
                msg.append(preprocessedMessage);
                msg.append(contLink);
                mShortDescTv.setText(msg);
            } else if (threadDetails.expanded) {
                String body = threadDetails.body;
                threadDetails.expanded = false;
                if (body.length() > previewLength) {
                    shortDesc = body;
                    Spannable contLink = (Spannable) HtmlCompat.fromHtml("<font color='" + "#586c95" + "'>" + "...&nbsp" + "<u>" + getResources().getString(R.string.see_more) + "</u>" + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
                    // The cut is at a char index, so the text stops at exactly previewLength chars
                    // before the "see more" link.
                    shortDesc = shortDesc.substring(0, previewLength);
                    Spannable preprocessedMessage = EmoticonParser.addSmileys(getActivity(), shortDesc);
                    SpannableStringBuilder msg = new SpannableStringBuilder();
                    msg.append(preprocessedMessage);
                    msg.append(contLink);
                    mShortDescTv.setText(msg);
                }
            }
        }
    }


    /**
     * Turns a loaded ItemDataList into adapter rows. It hides the progress views, rebuilds
     * adapter.items from ret's children with ad placeholders between them, adds a single empty row
     * when nothing is left, and then attaches or refreshes the adapter. A null ret skips the
     * rebuild, so the adapter only redraws what it already has.
     */
    public void populateList(ItemDataList ret) {

        // Remove the progress bar
        View rootView = this.rootView;
        // The same progress view and skeleton are hidden by onLoadFinished on empty results;
        // hiding them again here does no harm.
        ProgressBar progressView = rootView.findViewById(R.id.loadingprogress);
        if (progressView != null) {
            setLoadingVisible(false);
            progressView.setVisibility(View.GONE);
        }

        ForumAdapter adapter = forumAdapter;
        // The adapter's live list; it is cleared and refilled, so any loading or error rows added
        // earlier are dropped here too.
        ArrayList items = adapter.items;
        if (ret != null) {
            try {
                adapter.dataList = ret;
                // The premium flag is read again on every rebuild, so a change in premium state
                // shows at the next load.
                boolean isPremium = PreferenceManager.getDefaultSharedPreferences(AppPrefs.getInstance().appContext)
                        .getBoolean("PREF_IS_PREMIUM_LILLY", false);
                // Clearing before adding means each call shows exactly ret's children, not an
                // append of them.
                items.clear();
                int count = 0;
                for (int i = 0; i < adapter.dataList.children.size(); i++) {
                    ItemData item = (ItemData) adapter.dataList.children.get(i);
                    // insert ad placeholders for non premium users in the list view
                    if (!isPremium && !adapter.dataList.checked && adapter.adsEnabled) {
                        // A placeholder goes before the item whose index equals batchSize, then
                        // before every itemLimit-th item after it. Example: start 3 and
                        // frequency 5 put ads before items 3, 8, 13 and so on. An itemLimit of 0
                        // makes the modulo throw once offset passes 0; the outer catch logs it and
                        // the rows added so far stay.
                        int offset = count - AppPrefs.getInstance().batchSize;
                        if (count == AppPrefs.getInstance().batchSize
                                || offset > 0 && offset % AppPrefs.getInstance().itemLimit == 0) {
                            ItemData adItem = new ItemData();
                            adItem.ad = true;
                            items.add(adItem);
                        }
                    }
                    // count counts only posts, not ads, so the ad positions depend on post indexes
                    // alone.
                    items.add(item);
                    count++;
                }
                // An empty result gets a single row flagged empty, so the list can show its empty
                // state rather than a blank screen.
                if (items.size() == 0) {
                    try {
                        ItemData emptyItem = new ItemData();
                        emptyItem.empty = true;
                        items.add(emptyItem);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Uses the adapter's own count to find the last row and drops a stale
                        // empty marker if one is still at the end.
                        int itemCount = adapter.getItemCount();
                        if (itemCount != 0) {
                            ItemData lastItem = (ItemData) items.get(itemCount - 1);
                            if (lastItem != null && lastItem.empty) {
                                items.remove(lastItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // A failure part way through leaves the rows built so far; the adapter is still
                // attached or notified below.
                Log.e("ForumAdapter", "setData", e);
            }
        }
        // setAdapter draws all rows on first attach; afterwards notifyDataSetChanged redraws them.
        if (adapterAttached == false) {
            recyclerView.setAdapter(forumAdapter);
            adapterAttached = true;
        } else {
            forumAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fills the thread header from threadDetails and threadItem: title, back button, category
     * icon, author, body, up to five images, up to five links, relative date and poll header
     * colors. It does nothing when rootView is null. When threadDetails.isThread is set, it also
     * opens the reply composer, or a login first.
     */
    public void bindDetailHeader() {
        View rootView = this.rootView;
        if (rootView != null) {

            CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.coolapsing_layout_detail);
            int headingColor = AppPrefs.getInstance().getTextColor();
            // Text posts (postType 0) put the thread title in the collapsing toolbar; polls show
            // their title in poll_detail_header instead.
            if (threadItem.postType == 0) {
                collapsingToolbarLayout.setTitle(EmoticonParser.addSmileys(getActivity(), threadDetails.title));
                collapsingToolbarLayout.setCollapsedTitleTextColor(headingColor);
            } else {
                // A single space keeps the header title blank for polls.
                collapsingToolbarLayout.setTitle(" ");
            }
            collapsingToolbarLayout.setExpandedTitleColor(headingColor);

            // The toolbar becomes the activity's action bar; the cast needs a SingleThreadActivity
            // host, and this method runs only in thread mode.
            Toolbar myToolbar = rootView.findViewById(R.id.toolbar);
            ((SingleThreadActivity) getActivity()).setSupportActionBar(myToolbar);

            ImageButton backButton = rootView.findViewById(R.id.back_button);
            if (backButton != null) {
                backButton.setColorFilter(headingColor);
                backButton.setOnClickListener(backClickListener);
            }

            ImageView catIcon = rootView.findViewById(R.id.article_category_thumb);
            // DATA makes Glide keep the fetched source data on disk for the category icon and the
            // images below.
            DiskCacheStrategy mRequestOptions = DiskCacheStrategy.DATA;

            if (catIcon != null) {
                RequestBuilder builder = (RequestBuilder) ((RequestBuilder) Glide.with(getActivity())
                        .asBitmap().load(threadDetails.categoryThumb).centerCrop()).diskCacheStrategy(mRequestOptions);

                // Set the imageview as the target
                MultiTargetImageCallback target = new MultiTargetImageCallback(this, catIcon, catIcon, 3);
                // The callback is handed the icon view twice, with 3 as its last argument.
                builder.into(target);
            }

            TextView threadAuthor = rootView.findViewById(R.id.member_name);
            if (threadAuthor != null) {
                threadAuthor.setText(threadDetails.memberName);
                threadAuthor.setTextColor(headingColor);
            }

            // Body, images and links are bound only for text posts; poll headers have no such
            // views.
            if (threadItem.postType == 0) {
                TextView topStuffView = rootView.findViewById(R.id.body);
                topStuffView.setTextColor(headingColor);
                topStuffView.setOnClickListener(bodyClickListener);

                // click false only draws the current state; it does not flip it.
                toggleBodyExpansion(topStuffView, false);

                View horizontalImages = rootView.findViewById(R.id.images_scroll_main);
                View imagesHolder = rootView.findViewById(R.id.images_scroll_holder);
                View imagesHolderM = rootView.findViewById(R.id.main_images_holder);

                ImageView image1m = rootView.findViewById(R.id.image_item1_single);
                ImageView image1h = rootView.findViewById(R.id.image_item1_multi);
                ImageView image2 = rootView.findViewById(R.id.image_item2);
                ImageView image3 = rootView.findViewById(R.id.image_item3);
                ImageView image4 = rootView.findViewById(R.id.image_item4);
                ImageView image5 = rootView.findViewById(R.id.image_item5);

                // Every image view is cleared and hidden before binding, so a header bound again
                // cannot keep images from an earlier thread.
                image1h.setVisibility(View.GONE);
                image1h.setImageDrawable(null);

                image1m.setVisibility(View.GONE);
                image1m.setImageDrawable(null);

                image2.setVisibility(View.GONE);
                image2.setImageDrawable(null);

                image3.setVisibility(View.GONE);
                image3.setImageDrawable(null);

                image4.setVisibility(View.GONE);
                image4.setImageDrawable(null);

                image5.setVisibility(View.GONE);
                image5.setImageDrawable(null);

                imagesHolder.setVisibility(View.GONE);
                imagesHolderM.setVisibility(View.GONE);
                horizontalImages.setVisibility(View.GONE);


                // Up to five images are shown and any beyond the fifth are skipped. A single image
                // uses the large single view; two or more put the first into the horizontal
                // strip's first slot and the rest into slots two to five.
                if (threadDetails.images != null && threadDetails.images.size() > 0) {
                    imagesHolder.setVisibility(View.VISIBLE);
                    imagesHolderM.setVisibility(View.VISIBLE);

                    for (int i = 0; i < threadDetails.images.size(); i++) {
                        String imageUrl = ((ItemMediaData) threadDetails.images.get(i)).fullPath;

                        if (i == 0) {
                            if (threadDetails.images.size() == 1) {
                                image1m.setOnClickListener(imageClickListener);
                                // The list tag is cleared and the detail tag set, so
                                // imageClickListener reads the images from threadDetails at the
                                // tagged index.
                                image1m.setTag(R.string.image_list_tag, null);
                                image1m.setTag(R.string.image_list_tag_detail, threadDetails);
                                image1m.setTag(R.string.image_index_tag, Integer.valueOf(0));
                                // show only the first image
                                image1m.setVisibility(View.VISIBLE);
                                image1h.setVisibility(View.GONE);
                                horizontalImages.setVisibility(View.GONE);
                                RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                        .load(imageUrl)
                                        .diskCacheStrategy(mRequestOptions);
                                builder.into(image1m);
                            } else {
                                image1h.setOnClickListener(imageClickListener);
                                image1h.setTag(R.string.image_list_tag, null);
                                image1h.setTag(R.string.image_list_tag_detail, threadDetails);
                                image1h.setTag(R.string.image_index_tag, Integer.valueOf(0));
                                horizontalImages.setVisibility(View.VISIBLE);
                                image1h.setVisibility(View.VISIBLE);
                                image1m.setVisibility(View.GONE);


                                RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                        .load(imageUrl)
                                        .diskCacheStrategy(mRequestOptions);
                                builder.into(image1h);
                            }
                        }


                        if (i == 1) {

                            image2.setOnClickListener(imageClickListener);
                            image2.setTag(R.string.image_list_tag, null);
                            image2.setTag(R.string.image_list_tag_detail, threadDetails);
                            image2.setTag(R.string.image_index_tag, Integer.valueOf(1));
                            image2.setVisibility(View.VISIBLE);
                            RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                    .load(imageUrl)
                                    .diskCacheStrategy(mRequestOptions);
                            builder.into(image2);
                        }

                        if (i == 2) {
                            image3.setOnClickListener(imageClickListener);
                            image3.setTag(R.string.image_list_tag, null);
                            image3.setTag(R.string.image_list_tag_detail, threadDetails);
                            image3.setTag(R.string.image_index_tag, Integer.valueOf(2));
                            image3.setVisibility(View.VISIBLE);

                            RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                    .load(imageUrl)
                                    .diskCacheStrategy(mRequestOptions);
                            builder.into(image3);
                        }

                        if (i == 3) {
                            image4.setOnClickListener(imageClickListener);
                            image4.setTag(R.string.image_list_tag, null);
                            image4.setTag(R.string.image_list_tag_detail, threadDetails);
                            image4.setTag(R.string.image_index_tag, Integer.valueOf(3));
                            image4.setVisibility(View.VISIBLE);
                            RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                    .load(imageUrl)
                                    .diskCacheStrategy(mRequestOptions);
                            builder.into(image4);
                        }

                        if (i == 4) {
                            image5.setOnClickListener(imageClickListener);
                            image5.setTag(R.string.image_list_tag, null);
                            image5.setTag(R.string.image_list_tag_detail, threadDetails);
                            image5.setTag(R.string.image_index_tag, Integer.valueOf(4));
                            image5.setVisibility(View.VISIBLE);
                            RequestBuilder builder = (RequestBuilder) Glide.with(getActivity())
                                    .load(imageUrl)
                                    .diskCacheStrategy(mRequestOptions);
                            builder.into(image5);
                        }

                    }
                }

                // All five link views are emptied and hidden first, so only the links present in
                // this thread show.
                TextView link1 = rootView.findViewById(R.id.link1);
                link1.setText("");
                link1.setVisibility(View.GONE);


                TextView link2 = rootView.findViewById(R.id.link2);
                link2.setText("");
                link2.setVisibility(View.GONE);


                TextView link3 = rootView.findViewById(R.id.link3);
                link3.setText("");
                link3.setVisibility(View.GONE);


                TextView link4 = rootView.findViewById(R.id.link4);
                link4.setText("");
                link4.setVisibility(View.GONE);


                TextView link5 = rootView.findViewById(R.id.link5);
                link5.setText("");
                link5.setVisibility(View.GONE);


                // Links are joined with "!!!"; each of the first five parts shows in its own view
                // unless it is empty, "none" or "null". For example "a!!!none!!!c" shows link1 as
                // "a" and link3 as "c", and leaves link2 hidden.
                if (threadDetails.links != null && threadDetails.links.length() > 0) {
                    String[] linksA = threadDetails.links.split("!!!");
                    for (int i = 0; i < linksA.length; i++) {
                        if (i == 0 && linksA[0].length() > 0 && !linksA[0].contentEquals("none") && !linksA[0].contentEquals("null")) {
                            link1.setText(linksA[0]);
                            int linkColor = AppPrefs.getInstance().getTextColor();
                            link1.setLinkTextColor(linkColor);
                            link1.setVisibility(View.VISIBLE);
                        }
                        if (i == 1 && linksA[1].length() > 0 && !linksA[1].contentEquals("none") && !linksA[1].contentEquals("null")) {
                            link2.setText(linksA[1]);

                            int linkColor = AppPrefs.getInstance().getTextColor();
                            link2.setLinkTextColor(linkColor);
                            link2.setVisibility(View.VISIBLE);
                        }
                        if (i == 2 && linksA[2].length() > 0 && !linksA[2].contentEquals("none") && !linksA[2].contentEquals("null")) {
                            link3.setText(linksA[2]);

                            int linkColor = AppPrefs.getInstance().getTextColor();
                            link3.setLinkTextColor(linkColor);
                            link3.setVisibility(View.VISIBLE);
                        }

                        if (i == 3 && linksA[3].length() > 0 && !linksA[3].contentEquals("none") && !linksA[3].contentEquals("null")) {
                            link4.setText(linksA[3]);


                            int linkColor = AppPrefs.getInstance().getTextColor();
                            link4.setLinkTextColor(linkColor);
                            link4.setVisibility(View.VISIBLE);
                        }
                        if (i == 4 && linksA[4].length() > 0 && !linksA[4].contentEquals("none") && !linksA[4].contentEquals("null")) {
                            link5.setText(linksA[4]);
                            int linkColor = AppPrefs.getInstance().getTextColor();
                            link5.setLinkTextColor(linkColor);
                            link5.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }


            // The date view is set only if the layout has one.
            TextView tsView = rootView.findViewById(R.id.article_date);
            if (tsView != null) {
                tsView.setTextColor(headingColor);
                try {
                    String source = threadDetails.timestamp;
                    // The timestamp string must be whole milliseconds; a null or non-numeric value
                    // throws, is caught, and leaves the date text unchanged.
                    long timestamp = Long.parseLong(source);
                    // Gives relative text such as "5 minutes ago" at minute resolution; times
                    // older than a week show as a date and time.
                    String span = (String) DateUtils.getRelativeDateTimeString(getActivity(), timestamp, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);

                    tsView.setText(span);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // isThread comes from openThreadDetail's imageIncluded flag and opens the reply
            // composer at once. A logged-out user is sent to login first, and onActivityResult
            // resumes the post through pendingAction.
            if (threadDetails.isThread) {
                if (AppPrefs.getUserId() > 0) {
                    openCreatePost();
                } else {
                    pendingAction = actionPost;
                    openLoginActivity();
                }
            }

            if (threadItem.postType != 0) {
                TextView statSectionHeaderview = rootView.findViewById(R.id.poll_detail_header);
                if (statSectionHeaderview != null) {
                    statSectionHeaderview.setTextColor(headingColor);
                }

                // For polls, the percentage labels are tinted only in the two-option layout,
                // detected by the third label being absent.
                if (threadItem.postType == 1) {
                    TextView option1Percent = rootView.findViewById(R.id.option1_percent);
                    TextView option2Percent = rootView.findViewById(R.id.option2_percent);
                    TextView option3Percent = rootView.findViewById(R.id.option3_percent);

                    if (option1Percent != null && option2Percent != null && option3Percent == null) {
                        option1Percent.setTextColor(headingColor);
                        option2Percent.setTextColor(headingColor);
                    }

                }

            }
        }
    }

    /**
     * threadList.priority says which kind of load failed: 0 is the first load (hide progress and
     * skeleton, show the retry button), 1 is a refresh (stop the spinner and add an error row),
     * and 2 is a later page (add a different error row). Any other value changes nothing.
     */
    public void updateLoadingState() {

        int priority = threadList.priority;
        if (priority == 0) {
            View emptyView = rootView.findViewById(R.id.loadingprogress);
            if (emptyView != null) {
                setLoadingVisible(false);
                emptyView.setVisibility(View.GONE);
            }
            ImageButton loadErrorView = rootView.findViewById(R.id.loadingerror);
            if (loadErrorView != null) {
                loadErrorView.setVisibility(View.VISIBLE);
                loadErrorView.setOnClickListener(retryClickListener);
            }
        } else if (priority == 1) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (forumAdapter != null) {
                // The boolean passed here differs between the refresh case and the page case.
                forumAdapter.addLoadingError(true);
            }
        } else if (priority == 2) {
            if (forumAdapter != null) {
                forumAdapter.addLoadingError(false);
            }
        }
    }


    /**
     * Show the delete confirmation dialog
     */
    public void showDeleteConfirm(ItemData tt, boolean detail) {
        // Asks for confirmation before deleting; the title names a post for postType 0 and a poll
        // otherwise. Yes hands the item and the detail flag to DeletePostListener; no goes to
        // CancelDeleteListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Resources rsc = getResources();
        if (tt.postType == 0) {
            builder.setTitle(rsc.getString(R.string.delete_post));
        } else {
            builder.setTitle(rsc.getString(R.string.delete_poll));
        }

        String itemViewString1 = rsc.getString(android.R.string.yes);
        DeletePostListener lsdelOnClickListener = new DeletePostListener(this, detail, tt);
        builder.setPositiveButton(itemViewString1, lsdelOnClickListener);


        String itemViewString2 = rsc.getString(android.R.string.no);
        CancelDeleteListener lscancelOnClickListener = new CancelDeleteListener(this, detail);

        builder.setNegativeButton(itemViewString2, lscancelOnClickListener);

        builder.create().show();
    }

    /**
     * Shows or hides the skeleton placeholder; it does nothing when the layout has none.
     */
    public void setLoadingVisible(boolean visible) {
        if (skeletonView != null) {
            skeletonView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds an ItemDetails for the tapped item and opens SingleThreadActivity with request code
     * 999, passing both the details ("detail") and the item itself ("nid"). That activity's
     * ForumFragment reads them in onCreateView as its thread-mode state. Any exception is printed
     * and no screen opens.
     */
    public void openThreadDetail(ItemData data, boolean imageIncluded) {
        try {

            ItemDetails mid = new ItemDetails();
            // The list's API key and secret travel with the details, so the thread screen can make
            // its own requests.
            mid.apiKey = threadList.path;
            mid.apiSecret = threadList.description;
            // In search mode (enabled) each result keeps its own application and group; a group
            // list uses the list's own values.
            if (threadList.enabled) {
                mid.applicationId = data.applicationId;
                mid.groupId = data.groupId;
                mid.groupName = data.groupName;
            } else {
                mid.applicationId = threadList.sortOrder;
                mid.groupId = threadList.type;
                mid.groupName = threadList.name;
            }
            mid.id = data.id;
            mid.title = data.title;

            mid.body = data.body;
            mid.likeCount = data.likes;
            mid.commentCount = data.commentCount;
            // imageIncluded becomes isThread, which makes the thread screen open the reply
            // composer straight away.
            mid.isThread = imageIncluded;
            mid.liked = data.checked;
            mid.id = data.id;
            // The detail timestamp comes from thumbUrl when set, else from dateCreated, and
            // bindDetailHeader parses it as a long.
            if (data.thumbUrl != null) {
                // thumbUrl, when set, is used as the timestamp; bindDetailHeader parses whichever
                // value is chosen as a long.
                mid.timestamp = data.thumbUrl;
            } else {

                mid.timestamp = data.dateCreated;
            }

            mid.memberName = data.authorName;
            mid.categoryThumb = data.categoryThumb;
            mid.links = data.links;


            // Images are copied only when the item has media; otherwise images stays as
            // ItemDetails sets it, and the header shows no images.
            if (data.mediaList != null && data.mediaList.size() > 0) {
                mid.images = data.mediaList;
            }

            Intent myIntent = new Intent(getActivity(), SingleThreadActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("detail", mid);
            b.putParcelable("nid", data);
            myIntent.putExtras(b);


            startActivityForResult(myIntent, 999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts LoginActivity with this list's API key, secret and application id; onActivityResult
     * treats request 776 with result 1 as a successful login.
     */
    public void openLoginActivity() {
        Intent myIntent = new Intent(getActivity(), LoginActivity.class);
        myIntent.putExtra("apikey", threadList.path);
        myIntent.putExtra("apisecret", threadList.description);
        myIntent.putExtra("applicationid", threadList.sortOrder);

        int noResult = LoginActivity.NO_RESULT;
        startActivityForResult(myIntent, 776);
    }

    /**
     * Log an event for the given item
     */
    public void logFacebookEvent(ItemData data, int eventid) {

        // Fills the params from threadList's API settings and stream id and the item id as a
        // string, with eventid as the action, and passes them to the m method of a new z0_2 built
        // with this activity.
        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = threadList.path;
        params.apiSecret = threadList.description;
        params.appId = threadList.sortOrder;
        params.id = threadList.id;
        params.key = data.id + "";
        params.action = eventid;

        z0_2 logger = new z0_2(null, getActivity());
        logger.m(params);
    }

    /**
     * Builds forumAdapter once, then either starts the loader on a fresh start or rebuilds the
     * rows from the retained threadList after recreation. It must run after onCreateView, which
     * sets threadList, rootView and recyclerView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (forumAdapter == null) {
            boolean hasMore = false;
            // Ad rows: with a tab, only even positions get them (tab 2 does, tab 3 does not);
            // without a tab, only lists without a search query get them.
            if (tabPosition > -1) {
                if (((tabPosition & 1) == 0)) {
                    hasMore = true;
                }
            } else {

                if (threadList.category == null || threadList.category.length() <= 0) {
                    hasMore = true;
                }
            }

            FragmentActivity activity = getActivity();
            // checked marks thread mode; the adapter gets it as isPreview.
            boolean isDetail = threadList.checked;
            ForumAdapter adapter = new ForumAdapter();
            adapter.resources = null;
            adapter.isPreview = false;
            adapter.adsEnabled = hasMore;
            // If getActivity() is null, the first call throws, and the adapter keeps null
            // resources and no items list.
            try {
                adapter.resources = activity.getResources();
                adapter.inflater = LayoutInflater.from(activity);
                adapter.context = activity;
                adapter.fragment = this;
                adapter.isPreview = isDetail;
                PreferenceManager.getDefaultSharedPreferences(AppPrefs.getInstance().appContext)
                        .getBoolean("PREF_IS_PREMIUM_LILLY", false);
                adapter.items = new ArrayList<>();
                adapter.pollBinder = new PollBinder(activity, this);
            } catch (Exception e) {
                Log.e("ForumAdapter", "forum adapter onCreate", e);
            }
            forumAdapter = adapter;
        }


        // Check if the data was saved before
        if (savedInstanceState == null) {

            // On a fresh start in thread mode, the header is bound, stale children are dropped,
            // and a loading row is shown until replies arrive.
            if (threadList.checked) {
                bindDetailHeader();
                if (threadList.children != null) {
                    threadList.children.clear();
                }

                if (forumAdapter != null) {
                    forumAdapter.addLoadingDummy(false);
                }
            }


            isLoading = true;
            // isLoading is set before the start; initLoader reuses an existing loader with id
            // threadList.type and only creates one through onCreateLoader when none exists.
            LoaderManager.getInstance(this).initLoader(threadList.type, null, this);
        } else {
            if (threadList.checked) {
                // After recreation nothing is reloaded: the header and rows are rebuilt from the
                // retained threadList.
                bindDetailHeader();
            }

            populateList(threadList);
        }
    }


    /**
     * Handle the results of the started activities
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 999 the thread screen, 776 login, 997 new post or reply, 996 flushes
        // AppPrefs' jsonStore, and 995 reloads on RESULT_OK. A result code of 1 means data
        // changed, or login succeeded.
        super.onActivityResult(requestCode, resultCode, data);

        // Handle the closing of the detail screen
        if (requestCode == 999) {
            // Update the number of comments and likes in the item object here
            if (resultCode == 1) {
                // Result 1 from a thread screen carries the changed item, which another
                // ForumFragment in thread mode sends after a reply.
                ItemData nowItemData = (ItemData) data.getParcelableExtra("changeddata");

                ForumAdapter fa = forumAdapter;
                ArrayList dataSet = fa.items;
                try {
                    // find the changed item and copy its counters
                    for (int i = 0; i < dataSet.size(); i++) {
                        ItemData tempmp = (ItemData) dataSet.get(i);
                        // Only the first row with the same id is updated, and the method returns
                        // right after, so the rest of the list is not scanned.
                        if (tempmp.id == nowItemData.id) {
                            tempmp.likes = nowItemData.likes;
                            tempmp.commentCount = nowItemData.commentCount;
                            tempmp.checked = nowItemData.checked;
                            try {
                                // Poll results are copied only when both the row and the returned
                                // item are polls and the row already has a poll list.
                                if (tempmp.postType == 1 && tempmp.pollList != null && nowItemData.postType == 1) {
                                    tempmp.pollList = nowItemData.pollList;
                                }
                            } catch (Exception e) {
                                Log.e("ForumAdapter", "", e);
                            }
                            fa.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.d("ForumAdapter", "", e);
                }

            } else if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK from the thread screen, sent after changes such as a delete, reloads
                // the whole list instead of patching one row.
                reloadAfterResult(data);
                return;

            }
        } else {
            int noResult = LoginActivity.NO_RESULT;
            if (requestCode == 776) {
                if (resultCode == 1) {
                    // After a successful login, the action that needed it is run again;
                    // pendingAction is not reset here.
                    if (pendingAction == actionPost) {
                        openCreatePost();
                        return;
                    }
                    if (pendingAction == actionReport) {
                        // report the post again
                        onReportClick(anchorView);
                        return;
                    }
                }
            } else if (requestCode == 997) {
                if (resultCode == 1) {

                    // Reset the paging state
                    threadList.flags = 0;
                    // A successful post or reply resets paging to the first page (priority 1, the
                    // refresh case) and reloads, so the new entry is shown.
                    threadList.link = "0";
                    threadList.priority = 1;
                    threadList.timestamp = 0L;

                    threadList.children.clear();

                    isLoading = true;
                    LoaderManager.getInstance(this).restartLoader(threadList.type, null, this);

                    // Send changed data back to the calling context
                    Intent data1 = new Intent();

                    // Mark the item as commented
                    threadItem.commented = true;
                    // The caller gets this thread item with one more comment under result 1 and
                    // copies the count into its own row.
                    threadItem.commentCount = (threadItem.commentCount + 1);

                    data1.putExtra("changeddata", threadItem);
                    getActivity().setResult(1, data1);
                    return;
                }
            } else if (requestCode == 996) {
                // Request 996 flushes the store whatever the result code; nothing happens when
                // jsonStore is null.
                if (AppPrefs.getInstance().jsonStore != null) {
                    AppPrefs.getInstance().jsonStore.flush();
                    return;
                }
            } else if (requestCode == 995 && resultCode == Activity.RESULT_OK) {
                reloadAfterResult(data);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaPlayer = new MediaPlayer();
        listAdapter = new HintAdapter(getActivity());


    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    /**
     * Inflates the list or the thread header layout and wires up its views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Sets up threadList from the retained fragment or builds it from the arguments, picks and
        // inflates the layout, wires the header buttons in thread mode, and attaches the scroll
        // and refresh listeners. rootView is stored only once that setup has run.
        boolean isdetail;
        String query;
        int typeParent;

        // First creation reads the arguments; after recreation the saved state written by
        // onSaveInstanceState is read, where tabposition has no -1 default.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            isdetail = args.getBoolean("isdetail");
            query = args.getString("query");
            typeParent = args.getInt("groupid");
            tabPosition = args.getInt("tabposition", -1);
        } else {
            isdetail = savedInstanceState.getBoolean("isdetail");
            query = savedInstanceState.getString("query");
            typeParent = savedInstanceState.getInt("groupid");
            tabPosition = savedInstanceState.getInt("tabposition");
        }

        // Plain group lists get a tag per group, such as "RetainFragmentGroup7" for group 7;
        // thread screens and searches all use "RetainFragment".
        retainTag = "RetainFragment";

        if (!isdetail) {
            if (query == null || query.length() <= 0) {
                retainTag += "Group" + typeParent;
            }
        }

        // find the retained fragment on activity restarts
        FragmentManager fm = getParentFragmentManager();
        // The retained fragment holds threadList, threadDetails and threadItem across recreation;
        // a new one is added with no container.
        ItemFragment d = (ItemFragment) fm.findFragmentByTag(retainTag);
        if (d == null) {
            // add the fragment
            d = new ItemFragment();
            // commitAllowingStateLoss only schedules the add, so the new fragment cannot be found
            // by its tag until the transaction runs.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(0, d, retainTag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        threadList = d.itemList;

        // No retained list means a fresh setup: the page count is set to 15 and the mode is taken
        // from isdetail and query.
        if (threadList == null) {
            threadList = new ItemDataList();
            AppPrefs.getInstance();
            threadList.count = 15;
            threadList.checked = isdetail;
            threadList.type = typeParent;
            if (!isdetail) {

                threadList.category = query;
                // A non-empty query is a search; group -1 uses level 4, where onCreateLoader
                // parses the query as a user id, and any other group uses level 2.
                if (query != null && query.length() > 0) {
                    threadList.enabled = true;
                    if (threadList.type == -1) {
                        threadList.level = 4;
                    } else {
                        threadList.level = 2;
                    }
                    threadList.path = getArguments().getString("apikey");
                    threadList.description = getArguments().getString("apisecret");
                    threadList.sortOrder = getArguments().getInt("applicationid");
                } else {

                    // Keys missing from the arguments give 0 for ints and null for strings;
                    // newInstance sets no streamid, streamtype or contenttype.
                    threadList.id = getArguments().getInt("streamid");
                    threadList.type = typeParent;
                    threadList.name = getArguments().getString("groupname");
                    threadList.sortOrder = getArguments().getInt("applicationid");
                    threadList.width = getArguments().getInt("parentpost");
                    threadList.height = getArguments().getInt("streamtype");
                    threadList.path = getArguments().getString("apikey");
                    threadList.description = getArguments().getString("apisecret");
                    threadList.level = getArguments().getInt("contenttype");
                    threadList.category = query;
                }
            } else {

                // Thread mode takes its details and item from the arguments and stores them in the
                // retained fragment for recreation.
                threadDetails = getArguments().getParcelable("detail");
                threadItem = getArguments().getParcelable("nid");


                d.itemDetails = threadDetails;
                d.item = threadItem;

                threadList.type = threadDetails.groupId;
                threadList.name = threadDetails.groupName;
                threadList.sortOrder = threadDetails.applicationId;
                threadList.path = threadDetails.apiKey;
                threadList.description = threadDetails.apiSecret;
                // width holds the thread id, which openCreatePost sends as parentpost, so posts
                // from here become replies to this thread.
                threadList.width = threadDetails.id;
            }
            d.itemList = threadList;
        } else {
            // A retained list in thread mode restores the details and item from the same fragment.
            if (threadList.checked) {
                threadDetails = d.itemDetails;
                threadItem = d.item;
            }
            if (threadDetails == null) {
                Log.e("", "mid == null WTF?");
            }
        }


        // A new favorites store is built on each view creation, for the list's stream id.
        threadCache = new FavoritesStore(threadList.id, getActivity());


        View rootView = null;
        try {

            // Thread mode picks a text header for postType 0 and a poll header by option count (2,
            // 3 or 4). Any other count leaves rootView null, so the findViewById call below throws
            // and is logged and reported.
            if (threadList.checked) {
                if (threadItem.postType == 0) {
                    rootView = inflater.inflate(R.layout.community_single_thread_header, container, false);
                } else if (threadItem.postType == 1) {
                    if (threadItem.pollList.size() == 2) {
                        rootView = inflater.inflate(R.layout.community_single_thread_poll_header, container, false);
                    } else if (threadItem.pollList.size() == 3) {
                        rootView = inflater.inflate(R.layout.community_single_thread_poll_header3, container, false);
                    } else if (threadItem.pollList.size() == 4) {
                        rootView = inflater.inflate(R.layout.community_single_thread_poll_header4, container, false);
                    }
                    pollAdapter = new PollBinder(getActivity(), this);
                }


            } else {
                rootView = inflater.inflate(R.layout.community_fragment_main, container, false);
            }
            recyclerView = rootView.findViewById(R.id.news_list);
            skeletonView = rootView.findViewById(R.id.skeleton_view_layout);
            // The skeleton stays visible until populateList or an error state hides it.
            setLoadingVisible(true);
        } catch (Exception e) {
            CrashReporter.recordException(e);
            Log.e("MainFragment", "onCreateView err1", e);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }


        try {
            // Buttons of the thread detail header
            if (threadList.checked) {
                FloatingActionButton replyBtn = rootView.findViewById(R.id.fabreply);
                if (replyBtn != null) {
                    replyBtn.setOnClickListener(replyClickListener);
                    int[][] statess = new int[][]{
                            new int[]{0}
                    };

                    // A one-entry ColorStateList tints the reply button with the accent color.
                    int color1 = AppPrefs.getInstance().getAccentColor();
                    int[] colorss = new int[]{color1};
                    ColorStateList btnColorList = new ColorStateList(statess, colorss);

                    replyBtn.setBackgroundTintList(btnColorList);
                }

                FrameLayout headerContainer = rootView.findViewById(R.id.frameback);
                if (headerContainer != null) {
                    headerContainer.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
                }

                CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.coolapsing_layout_detail);
                if (collapsingToolbarLayout != null) {
                    collapsingToolbarLayout.setContentScrimColor(AppPrefs.getInstance().getPrimaryColor());
                }

                likeButton = rootView.findViewById(R.id.fablike);
                if (likeButton != null) {
                    likeButton.setOnClickListener(likeClickListener);
                    // A liked thread shows the filled thumb in like blue; otherwise the outline
                    // thumb is shown in gray.
                    if (threadItem.checked) {
                        likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
                        int gray = getResources().getColor(R.color.facebook_like_blue);
                        likeButton.setColorFilter(gray, PorterDuff.Mode.SRC_IN);
                    } else {
                        likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                        int gray = getResources().getColor(R.color.facebook_gray_outline);
                        likeButton.setColorFilter(gray, PorterDuff.Mode.SRC_IN);
                    }
                }

                reportButton = rootView.findViewById(R.id.fabreport);
                if (reportButton != null) {
                    // Author check: the poster sees delete and not report, and everyone else sees
                    // report and not delete.
                    if (threadItem.postedBy == AppPrefs.getInstance().getUserId()) {
                        reportButton.setVisibility(View.GONE);
                    } else {
                        reportButton.setOnClickListener(likeClickListener);
                        reportButton.setVisibility(View.VISIBLE);

                        int gray = getResources().getColor(R.color.facebook_gray_outline);
                        reportButton.setColorFilter(gray, PorterDuff.Mode.SRC_IN);
                    }

                }

                deleteButton = rootView.findViewById(R.id.fabdelete);
                if (deleteButton != null) {
                    if (threadItem.postedBy == AppPrefs.getInstance().getUserId()) {
                        int red = getResources().getColor(R.color.delete_post);
                        deleteButton.setColorFilter(red);
                        deleteButton.setOnClickListener(likeClickListener);
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                }

                // Poll headers are bound right away through PollBinder, with pollInitialized set
                // first, and get the thread title above the options.
                if (threadItem.postType == 1) {
                    threadItem.pollInitialized = true;
                    PostViewHolder2 holder = new PostViewHolder2(rootView);
                    pollAdapter.updateLayout(holder, threadItem);
                    TextView statSectionHeaderview = rootView.findViewById(R.id.poll_detail_header);
                    statSectionHeaderview.setText(EmoticonParser.addSmileys(getActivity(), threadDetails.title));
                }
            }

            if (recyclerView != null) {
                // The scroll listener gets the same layout manager that was set on the list.
                recyclerView.setOnScrollListener(new ScrollListener(this, linearLayoutManager, 0));
            }

            TextView nodataView = rootView.findViewById(R.id.no_results);
            if (nodataView != null) {
                nodataView.setVisibility(View.GONE);
            }

            refreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
            if (refreshLayout != null) {
                // Pull-to-refresh resets paging and restarts the loader through reloadAfterResult
                // with no result data.
                refreshLayout.setOnRefreshListener(() -> reloadAfterResult(null));
            }


            this.rootView = rootView;


            // When threadList.visible is set, the first-load error state is shown at once, as
            // priority 0.
            if (threadList.visible) {
                threadList.priority = 0;
                updateLoadingState();
            }
        } catch (Exception e) {
            Log.e("MainFragment", "onCreateView err2", e);
            CrashReporter.recordException(e);
        }


        FragmentActivity a = getActivity();
        // Status bar and edge-to-edge insets are applied only while the activity is alive and the
        // layout has both an app bar and main content.
        if (a != null && !a.isFinishing()) {
            SystemBarHelper.applyStatusBarColor(a);

            if (rootView != null) {
                AppBarLayout appBar = rootView.findViewById(R.id.appbar);
                View main = rootView.findViewById(R.id.main_content);

                if (appBar != null && main != null) {
                    SystemBarHelper.applyEdgeToEdgeCompat(a, appBar, main);
                }
            }
        }


        return rootView;
    }

    /**
     * Saves the four keys onCreateView reads back after recreation; groupid is threadList.type,
     * which in thread mode is the thread's group.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {


        ItemDataList ncd = threadList;

        if (ncd != null) {
            outState.putBoolean("isdetail", ncd.checked);
            outState.putString("query", threadList.category);
            outState.putInt("tabposition", tabPosition);
            outState.putInt("groupid", threadList.type);
        }
    }


    /**
     * Only ad types 9 and 10 update the list. A non-empty serverData replaces listAdapter's
     * contents in order; null or empty clears it. Either way the adapter is notified.
     */
    @Override
    public void onNativeAdLoaded(int type, ArticleCounts nativeAd, ArrayList serverData) {


        if (type != 9 && type != 10) {
            return;
        }


        // update combined list view data here
        if (serverData != null && serverData.size() > 0) {

            listAdapter.clear();
            for (int i = 0; i < serverData.size(); i++) {
                listAdapter.add((ItemData) serverData.get(i));
            }


        } else {

            listAdapter.clear();
        }
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


    /**
     * Clears isLoading, removes a single loading row and any error row, then shows an error state
     * for a null result or when threadList.visible is set. Otherwise non-empty results replace
     * threadList, are stored in the retained fragment and are bound through populateList.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ItemDataList localLoaded = (ItemDataList) data;

        isLoading = false;

        ForumAdapter adapter = forumAdapter;
        if (adapter != null) {
            // Remove the loading dummy from the end or the start of the list
            ArrayList items = adapter.items;
            try {
                // The loading row is looked for at the end first, then at the start; at most one
                // is removed.
                int size = items.size();
                if (size != 0) {
                    ItemData lastItem = (ItemData) items.get(size - 1);
                    if (lastItem != null && lastItem.loading) {
                        items.remove(lastItem);
                    } else {
                        ItemData firstItem = (ItemData) items.get(0);
                        if (firstItem != null && firstItem.loading) {
                            items.remove(firstItem);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("ForumAdapter", "removeLoadingDummy", e);
            }
        }


        if (forumAdapter != null) {
            forumAdapter.removeLoadingError();
        }


        if (localLoaded == null) {
            updateLoadingState();

            return;

        } else {

            // visible is checked on the retained list, not on the loaded one, and when set the new
            // data is not shown.
            if (threadList.visible) {
                updateLoadingState();
                return;
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

            }
            // Non-empty results become the new threadList and are stored in the retained fragment
            // under retainTag, so recreation restores them without loading again.
            if (localLoaded.children != null && localLoaded.children.size() != 0) {
                ItemData mp = (ItemData) localLoaded.children.get(0);

                threadList = localLoaded;

                FragmentManager fm = getParentFragmentManager();
                String tag = retainTag;
                ItemFragment d = (ItemFragment) fm.findFragmentByTag(tag);
                if (d == null) {
                    // add the fragment
                    d = new ItemFragment();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(0, d, tag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                d.itemList = threadList;
                populateList(localLoaded);
            } else {
                // Remove the progress bar
                View emptyView = rootView.findViewById(R.id.loadingprogress);
                // Empty results leave threadList as it is; populateList then shows the single
                // empty row.
                if (emptyView != null) {
                    setLoadingVisible(false);
                    emptyView.setVisibility(View.GONE);
                }

                populateList(localLoaded);
            }
        }
    }

    /**
     * Plays the plop sound
     */
    public void playPlopSound() {
        // Stops and resets the shared player before each play, since setDataSource needs a reset
        // player. The raw resource is opened by descriptor and closed once the data source is set,
        // and playback runs at a tenth of full volume. Any failure, including a null player after
        // onDestroy, is logged.
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.plop);

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setVolume(0.1f, 0.1f);

            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());

            afd.close();

            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();

        } catch (Exception e) {
            Log.e("", "Media Player Error", e);
        }
    }

    /**
     * Log an event for the given item with an index and a total
     */
    public void logFacebookEventWithParams(ItemData data, int index, int total) {
        // Like logFacebookEvent, but with action 17, the index in voteId and the total in up.
        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = threadList.path;
        params.apiSecret = threadList.description;
        params.appId = threadList.sortOrder;
        params.id = threadList.id;
        params.key = data.id + "";
        params.voteId = index;
        params.up = total;
        params.action = 17;

        z0_2 logger = new z0_2(null, getActivity());
        logger.m(params);

    }

    /**
     * Prepend a locally added post to the list and refresh the UI
     */
    public void prependItem(ItemData data) {
        // Puts a new post at the top without reloading, then scrolls to it; the list is left
        // unchanged when forumAdapter is null.
        if (forumAdapter != null) {
            try {
                ForumAdapter fa = forumAdapter;
                ArrayList dataSet = fa.items;
                // add the new data here
                dataSet.add(0, data);
                forumAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Opens the composer with request code 997; parentpost is 0 for a group list and the thread id
     * in thread mode, so the same call serves new posts and replies.
     */
    public void openCreatePost() {
        Intent intent = new Intent(getActivity(), CreatePostActivity.class);

        Bundle myBundle = new Bundle();
        myBundle.putInt("groupid", threadList.type);
        myBundle.putString("groupname", threadList.name);
        myBundle.putString("apikey", threadList.path);
        myBundle.putString("apisecret", threadList.description);
        myBundle.putInt("appid", threadList.sortOrder);
        myBundle.putInt("parentpost", threadList.width);


        intent.putExtras(myBundle);
        startActivityForResult(intent, 997);
    }


    /**
     * Creates the post list loader
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Builds a PostListLoader over threadList on the application context. In level 4 (a user's
        // posts) the "query" argument is parsed as the user id, and a non-numeric query throws.
        // The "resetloadednumber" argument zeroes loadedCount only for levels 4 and 2.
        int uid = 0;

        if (threadList.level == 4) {
            uid = Integer.parseInt("" + getArguments().getString("query"));
            if (args != null && args.getBoolean("resetloadednumber")) {
                threadList.loadedCount = 0;
            }
        } else if (threadList.level == 2 && args != null && args.getBoolean("resetloadednumber")) {
            threadList.loadedCount = 0;
        }

        Context applicationContext = getActivity().getApplicationContext();
        PostListLoader loader = new PostListLoader(applicationContext);
        loader.list = threadList;
        loader.context = applicationContext;
        loader.apiKey = threadList.path;
        loader.apiSecret = threadList.description;
        loader.loadType = threadList.level;
        loader.favorites = threadCache;
        loader.searchText = threadList.category;
        loader.fragment = this;
        loader.userId = uid;
        return loader;
    }

    /**
     * Handles the end of a delete-style action: the progress dialog is dismissed, and on success a
     * UserProfileActivity host reloads from the first page and updates its profile and group
     * result. When finishOnSuccess is set, the activity returns groupId and finishes. On failure
     * an error toast is shown.
     */
    public void onActionResult(boolean deleteDone) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("MainFragment", "dismiss progress", e);
            CrashReporter.recordException(e);
        }
        if (deleteDone) {
            Activity activity = getActivity();
            if (activity != null) {

                // update the user data
                if (activity instanceof UserProfileActivity) {
                    // Same paging reset as reloadAfterResult, with resetloadednumber so the
                    // profile list starts counting again from zero.
                    threadList.flags = 0;
                    threadList.link = "0";
                    threadList.priority = 1;
                    threadList.timestamp = 0L;
                    threadList.children.clear();
                    isLoading = true;
                    Bundle args = new Bundle();
                    args.putBoolean("resetloadednumber", true);

                    LoaderManager.getInstance(this).restartLoader(threadList.type, args, this);
                    ((UserProfileActivity) activity).fetchUserProfile();
                    ((UserProfileActivity) activity).setGroupResult(groupId);
                }

                // pass the group id back to the calling activity
                if (finishOnSuccess) {
                    finishOnSuccess = false;
                    Intent intent = new Intent();
                    intent.putExtra("groupid", groupId);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        } else {
            Toast.makeText(requireContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Logs a report, block, mute or delete action and confirms it to the user
     */
    public void performUserAction(int action, int messageId, int userId) {
        // Action 100 reports a message (event 12), 200 blocks a user (event 20), 300 mutes a user
        // (event 22), and 400 deletes a comment (event 23); each sends its params to a z0_2 and
        // shows a toast, and any other code does nothing. Toast durations 0 and 1 are the short
        // and long lengths.
        if (action == 100) {
            FacebookEventParams params = new FacebookEventParams();
            params.apiKey = threadList.path;
            params.apiSecret = threadList.description;
            params.appId = threadList.sortOrder;
            params.key = "" + messageId;
            params.action = 12;
            z0_2 logger = new z0_2(null, getActivity());
            logger.m(params);
            Toast.makeText(getActivity(), R.string.report_user_done, 0).show();
            return;
        }
        if (action == 200) {
            FacebookEventParams params = new FacebookEventParams();
            params.action = 20;
            params.apiKey = threadList.path;
            params.apiSecret = threadList.description;
            params.appId = threadList.sortOrder;
            params.otherUserId = userId;
            z0_2 logger = new z0_2(null, getActivity());
            logger.m(params);
            // Blocking also adds the user id to the stored block list; an id already listed is not
            // added twice.
            List users = AppPrefs.getInstance().getBlockedUsers();
            if (!users.contains(userId)) {
                users.add(Integer.valueOf(userId));
                AppPrefs.getInstance().setBlockedUsers(users);
            }
            Toast.makeText(getActivity(), R.string.block_user_done, 0).show();
            return;
        }
        if (action == 300) {
            FacebookEventParams params = new FacebookEventParams();
            params.action = 22;
            params.apiKey = threadList.path;
            params.apiSecret = threadList.description;
            params.appId = threadList.sortOrder;
            params.otherUserId = userId;
            z0_2 logger = new z0_2(null, getActivity());
            logger.m(params);
            Toast.makeText(getActivity(), R.string.mute_user_done, 1).show();
            return;
        }
        if (action == 400) {
            FacebookEventParams params = new FacebookEventParams();
            params.apiKey = threadList.path;
            params.apiSecret = threadList.description;
            params.appId = threadList.sortOrder;
            params.key = "" + messageId;
            params.action = 23;
            z0_2 logger = new z0_2(null, getActivity());
            logger.m(params);
            Toast.makeText(getActivity(), R.string.delete_comment_done, 1).show();
        }
    }

    /**
     * Reloads the data from the server after coming back from a deeper activity.
     * Search and user profile screens also reset the loaded number and get the group id.
     */
    public void reloadAfterResult(Intent data) {
        // Reset the paging state
        threadList.flags = 0;
        // Resets paging to the first page, with priority 1 for the refresh case, and empties the
        // retained children before loading again.
        threadList.link = "0";
        threadList.priority = 1;
        threadList.timestamp = 0L;

        threadList.children.clear();

        isLoading = true;

        // Most hosts just restart the loader. Search and profile hosts also reset the loaded count
        // and pass a returned group id up: SearchActivity gets it as its result and in
        // deletedPostGroupId, while UserProfileActivity refreshes its profile. A null activity
        // still restarts.
        Activity activity = getActivity();
        if (activity != null) {
            boolean isSearch = activity instanceof SearchActivity;
            if (!isSearch && !(activity instanceof UserProfileActivity)) {
                LoaderManager.getInstance(this).restartLoader(threadList.type, null, this);
                return;
            }

            // update search results
            Bundle args = new Bundle();
            args.putBoolean("resetloadednumber", true);

            LoaderManager.getInstance(this).restartLoader(threadList.type, args, this);

            if (data != null) {
                // Pull the group id from the extra data
                int tmpGroupId = data.getIntExtra("groupid", -1);

                // A group id of -1, or one missing from the data, is ignored.
                if (tmpGroupId != -1) {
                    if (isSearch) {
                        SearchActivity sa = (SearchActivity) activity;
                        Intent intent = new Intent();
                        intent.putExtra("groupid", tmpGroupId);
                        sa.setResult(Activity.RESULT_OK, intent);
                        sa.deletedPostGroupId = tmpGroupId;
                        return;
                    }
                    UserProfileActivity upa = (UserProfileActivity) activity;
                    upa.fetchUserProfile();
                    upa.setGroupResult(tmpGroupId);
                }
            }
            return;
        }
        LoaderManager.getInstance(this).restartLoader(threadList.type, null, this);

    }


    /**
     * Report spam popup
     */
    public void onReportClick(View anchorv) {
        // The reported item comes from the view's R.id.prvi tag. Deleting is offered only in
        // thread mode when the current user wrote the thread, and the check is skipped while
        // threadItem or threadList is null.
        try {
            ItemData changedItem = (ItemData) anchorv.getTag(R.id.prvi);

            boolean deleteComment = false;
            if (threadItem != null && threadList != null) {
                if (threadItem.postedBy == AppPrefs.getInstance().getUserId() && threadList.checked == true) {
                    deleteComment = true;
                }
            }

            showReportDialog(changedItem, deleteComment);
        } catch (Exception e) {
            Log.e("MainFragment", "reportSpam", e);
        }
    }

    /**
     * Show the report dialog for the item
     *
     * @param changedItem   the reported item
     * @param deleteComment determines if it is possible to delete the item
     */
    public void showReportDialog(ItemData changedItem, boolean deleteComment) {
        // Adds SpamReportDialog through the child fragment manager with no container and an empty
        // tag; the dialog gets this fragment and the item directly, not through arguments.
        try {
            SpamReportDialog itemMenu = new SpamReportDialog();
            itemMenu.item = changedItem;
            itemMenu.fragment = this;
            itemMenu.canDeleteComment = deleteComment;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(0, itemMenu, "");
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("MainFragment", "reportSpam", e);
        }
    }

    /**
     * REVERSE with a repeat count of 1 plays the pop-up animation forward once and then back; the
     * listener is given the button it animates.
     */
    public void animateLikeButton(ImageButton likeButton) {

        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.likepopup);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        LikeAnimationListener likeAnimListener = new LikeAnimationListener(0, this);
        animation.setAnimationListener(likeAnimListener);
        likeAnimListener.likeButton = likeButton;
        likeButton.startAnimation(animation);
    }

}
