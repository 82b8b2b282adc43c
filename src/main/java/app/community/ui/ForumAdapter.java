/*
 * Feeds a RecyclerView with forum rows from the raw items list, each an ItemData whose flags
 * (loading, error, empty, ad, invite) or poll option count pick one of several view types.
 * getItemViewType maps an item to a type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills post and poll rows. For posts it delegates to setButtons,
 * setLinks, setBody and setImages, and for polls to pollBinder. Ad rows are collapsed rather than
 * filled, and the error footer's button is wired to the fragment's retry listener. The public
 * fields (fragment, inflater, resources, dataList, items and others) are read without null checks,
 * so they must be set before the list binds. Placeholder rows are added or removed through helpers
 * that each trigger a full refresh.
 */
package app.community.ui;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.EmoticonParser;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.period.R;

import java.util.ArrayList;

import ads.NativeAdLoader;
import androidx.core.text.HtmlCompat;

/**
 * Raw adapter: every entry of items is cast to ItemData, and holders are cast to PostViewHolder2,
 * ImageButtonHolder or RelativeRowHolder depending on the row kind; a holder of the wrong class
 * for its item throws inside the bind's try block and is only logged and reported.
 */
public final class ForumAdapter extends RecyclerView.Adapter {

    /**
     * Number of body characters kept in list mode before setBody appends the see-more marker;
     * preview mode ignores it.
     */
    private final static int HTML_DESC_LIMIT = 100;


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct because RecyclerView recycles holders separately per type.
     */
    private static final int ERROR_TYPE = 1;
    private static final int LOADING_TYPE = 2;

    /**
     * Besides plain posts, POST_TYPE is the fallback for null items and for polls whose option
     * count is not 2, 3 or 4.
     */
    public static final int POST_TYPE = 0;
    private static final int INVITE_TYPE = 5;
    private static final int NO_REPLIES_TYPE = 3;

    /**
     * Poll row types named by option count; each inflates its own poll layout, but all use
     * PostViewHolder2 and are filled by pollBinder.
     */
    public static final int POLL_TYPE2 = 6;
    public static final int POLL_TYPE3 = 7;
    public static final int POLL_TYPE4 = 8;

    /**
     * All four ad types inflate forum_google_ad; the separate ids split ad rows across four
     * recycling pools, picked in getItemViewType from the ad's position.
     */
    static final int GOOGLE_FORUM_AD_TYPE = 10;
    static final int GOOGLE_FORUM_AD_TYPE2 = 11;
    static final int GOOGLE_FORUM_AD_TYPE3 = 12;
    static final int GOOGLE_FORUM_AD_TYPE4 = 13;

    /**
     * Used for string lookups during binding and as the emoticon context in setBody.
     */
    public FragmentActivity context;
    /**
     * Supplies the click listeners (item, action, expand, image, retry, handler) and the activity
     * that Glide loads against.
     */
    public ForumFragment fragment;

    /**
     * Its enabled flag picks the title rule and the empty-row layout, and together with type -1 it
     * decides whether own posts get a delete button.
     */
    public ItemDataList dataList;

    /**
     * Raw list of ItemData rows, including placeholder rows for loading, errors, empty results,
     * ads and invites; a null list counts as zero rows.
     */
    public ArrayList items;

    public LayoutInflater inflater;

    public boolean adsEnabled;
    /**
     * When set, titles and the comment button are hidden, links are shown, and the body is shown
     * in full with its HTML stripped.
     */
    public boolean isPreview;
    public Resources resources;
    /**
     * Fills poll rows (postType 1) during onBindViewHolder.
     */
    public PollBinder pollBinder;


    /**
     * Flags are tested in a fixed order, so an item with several flags set gets the first match:
     * loading, error, empty, ad, invite, then poll size.
     */
    @Override
    public final int getItemViewType(int position) {
        ItemData item = (ItemData) items.get(position);

        if(item != null)
        {

            if(item.loading)
            {
                return LOADING_TYPE;
            }
            else if(item.error)
            {
                return ERROR_TYPE;
            }
            else if(item.empty)
            {
                return NO_REPLIES_TYPE;
            }
            else if (item.ad)
            {
                // Ads up to zero-based position batchSize get index 0. Later ones step one index
                // per itemLimit+1 rows and wrap every four. With batchSize 5 and itemLimit 9:
                // position 5 gives 0, 15 gives (16-6)/10=1, 25 gives 2, 35 gives 3, and 45 gives
                // 4%4=0.
                int periodForumAdInterval = AppPrefs.getInstance().batchSize;
                int gsubsequentForumAdInterval = AppPrefs.getInstance().itemLimit;
                int index = 0;
                try {
                    if (((position + 1) <= (periodForumAdInterval + 1))) {
                        index = 0;
                    } else {
                        index = ((position + 1) - (periodForumAdInterval+1)) / (gsubsequentForumAdInterval+1);
                    }
                    index = index % 4;
                    if (index >= 4) {
                        index = 0;
                    }
                } catch(Exception e) {
                    // An itemLimit of -1 makes the divisor zero; the ArithmeticException lands
                    // here and the ad falls back to the first ad type.
                    Log.e("GoogleNativeForumAds", "getIndexForPosition", e);
                    CrashReporter.recordException(e);
                    index = 0;
                }

                // Index 0, or a negative index from an itemLimit below -1, reaches the final
                // return and gets GOOGLE_FORUM_AD_TYPE.
                if (index != 0) {
                    if (index == 1) {
                        return GOOGLE_FORUM_AD_TYPE2;
                    }
                    else if (index == 2) {
                        return GOOGLE_FORUM_AD_TYPE3;
                    }
                    else if (index == 3) {
                        return GOOGLE_FORUM_AD_TYPE4;
                    }
                }
                return GOOGLE_FORUM_AD_TYPE;
            }
            else if (item.invite)
            {
                return INVITE_TYPE;
            }
            else if(item.postType == 1)
            {
                // Poll layouts exist only for 2, 3 or 4 options; a null list or any other size
                // falls through and the row is created with the post layout.
                if(item.pollList != null && item.pollList.size() == 2)
                {
                    return POLL_TYPE2;
                }
                else if(item.pollList != null && item.pollList.size() == 3)
                {
                    return POLL_TYPE3;
                }
                else if(item.pollList != null && item.pollList.size() == 4)
                {
                    return POLL_TYPE4;
                }
            }
        }

        // Null entries also land here.
        return POST_TYPE;
    }

    /**
     * All binding runs inside one try block; any exception is printed and sent to CrashReporter,
     * and the row keeps whatever was bound up to that point.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder dh, int position) {
        Context myContext = context;
        Resources resources = this.resources;
        ForumFragment fragment = this.fragment;

        try {

            // Placeholder flags are checked here in a different order from getItemViewType: empty,
            // ad, invite, error, then loading.
            ItemData dr = (ItemData)items.get(position);
            if(dr.empty)
            {
                //no results item
                return;
            }
            else if(dr.ad)
            {
                //ad in the list
                hideNativeAd(dh);
                return;
            }
            else if(dr.invite)
            {
                //invite item
                return;
            }
            else if(dr.error)
            {
                //error footer
                ImageButtonHolder ibd = (ImageButtonHolder) dh;
                // Only the retry listener is set; the error row holds no other item state.
                ibd.button.setOnClickListener(fragment.retryClickListener);
                return;
            }
            else  if(dr.loading)
            {
                //loading footer
                return;
            }
            //only post form here
            PostViewHolder2 dh2 = (PostViewHolder2)dh;

            // Post and poll rows both reach here with a PostViewHolder2. The locals rename holder
            // fields: replyDate shows the first reply's date, and title shows either the title or
            // the author.
            TextView likeText = dh2.likesDesc;
            TextView commentsText = dh2.commentsDesc;
            View bottomPadding = dh2.bottomPaddingFrame;
            View bodyHolder = dh2.commentsDescHolder;
            TextView commentsNumber = dh2.replyDate;
            TextView commentsName = dh2.replyUser;
            TextView commentsContent = dh2.commentBody;
            ImageView commentsThumb = dh2.userThumb;
            View repliesHolder = dh2.mainCommentsHolder;
            View explicitHolder = dh2.explicitHolder;

            View nameHolder = dh2.catNameHolder;
            ImageButton iconView = dh2.articleCategoryThumb;
            TextView catName = dh2.title;
            // Only explicit equal to 1 shows the marker; layouts without explicitHolder skip this
            // step.
            if(explicitHolder != null) {
                if(dr.explicit == 1) {
                    explicitHolder.setVisibility(View.VISIBLE);
                    explicitHolder.setOnClickListener(fragment.handler);
                } else {
                    explicitHolder.setVisibility(View.GONE);
                }
            }
            // DATA tells Glide to cache the fetched source data on disk rather than transformed
            // results; every load in this bind uses it.
            DiskCacheStrategy options = DiskCacheStrategy.DATA;

            if (iconView != null) {
                if (dr.thumbPath != null) {
                    iconView.setVisibility(View.VISIBLE);
                    FragmentActivity activity = fragment.getActivity();
                    // Clears any tag a previous bind left on this recycled button before the new
                    // loads start.
                    iconView.setTag(null);
                    // getActivity() returns null once the fragment is detached, so neither load is
                    // started then.
                    if (activity != null) {
                        ((RequestBuilder) Glide.with(fragment.getActivity()).load(dr.thumbPath).diskCacheStrategy(options)).into(iconView);
                        // A second request for the same URL goes to ButtonImageCallback, which
                        // receives the adapter, the button, the holder and the item.
                        RequestBuilder bitmapTypeRequest = (RequestBuilder) ((RequestBuilder) Glide.with(fragment.getActivity())
                                .asBitmap().load(dr.thumbPath).centerCrop()).diskCacheStrategy(options);
                        bitmapTypeRequest.into(new ButtonImageCallback(this, iconView, dh2, dr));
                    } else {
                        // no activity to load into, skip the rest of the binding
                        return;
                    }
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            // Only the first comment is previewed. If that entry is null, the replies area is left
            // untouched and keeps the previous item's content.
            if (dr.comments != null && dr.comments.size() > 0)
            {
                CommentItemData data = (CommentItemData) dr.comments.get(0);
                if(data != null)
                {
                    repliesHolder.setVisibility(View.VISIBLE);
                    RequestBuilder bitmapTypeRequest = (RequestBuilder) ((RequestBuilder) Glide.with(fragment.getActivity())
                            .asBitmap().load(data.thumbPath).centerCrop()).diskCacheStrategy(options);
                    bitmapTypeRequest.into(new MultiTargetImageCallback(this, commentsThumb, dh2, 0));

                    commentsContent.setText(EmoticonParser.addSmileys(fragment.getActivity(), (data.text)));
                    String ss = String.format(myContext.getString(R.string.replied_by), data.name);
                    commentsName.setText(ss);
                    commentsNumber.setText(data.relativeDate);
                }
            }
            else
            {
                // Holders are recycled, so without this clearing a post with no replies would show
                // the reply from the last post bound to this holder.
                repliesHolder.setVisibility(View.GONE);
                commentsThumb.setImageDrawable(null);
                dh2.commentTitle.setText("");
                commentsContent.setText("");
                commentsName.setText("");
                commentsNumber.setText("");
            }
            // The card color is read from AppPrefs on every bind, so a changed setting appears as
            // rows rebind.
            View cardView = dh2.cardViewList;
            if(cardView != null) {
                AppPrefs appPrefs = AppPrefs.getInstance();
                int cardColor = appPrefs.getCardColor();
                cardView.setBackgroundColor(cardColor);
            }
            // Runs before the title and content binders; the image tags it sets refer to slots
            // that setImages later shows or hides.
            setButtons(dh2, dr);


            // Preview mode always hides the title. Otherwise the title is hidden only when
            // dataList.enabled is set and the title is null, empty or the literal "none" (a
            // reply's). In that case the author, not the title, goes into catName.
            if(isPreview || (dataList.enabled && (dr.title == null ||
                    dr.title.length() == 0 || dr.title.contentEquals("none"))))
            {
                bodyHolder.setVisibility(View.GONE);
                //nothing to display
                if(dr.authorName != null && dr.authorName.length() > 0) {
                    catName.setVisibility(View.VISIBLE);
                    catName.setText(dr.authorName);
                    // The byline holder stays hidden here because the author already sits in
                    // catName.
                    nameHolder.setVisibility(View.GONE);
                } else {
                    catName.setVisibility(View.GONE);
                    nameHolder.setVisibility(View.GONE);
                }
            }
            else
            {
                // The title gets emoticons parsed in. The author moves to articleCategoryName
                // through the by format string, or the byline is hidden when there is no author.
                bodyHolder.setVisibility(View.VISIBLE);
                catName.setVisibility(View.VISIBLE);
                Spannable desc = EmoticonParser.addSmileys(myContext, dr.title);
                catName.setText(desc);
                if(dr.authorName != null && dr.authorName.length() > 0) {
                    nameHolder.setVisibility(View.VISIBLE);
                    dh2.articleCategoryName.setText(String.format(myContext.getString(R.string.by), dr.authorName));
                } else {
                    nameHolder.setVisibility(View.GONE);
                }

            }
            dh2.articleDate.setText(dr.relativeDate);

            String num = String.valueOf(dr.likes);
            String cnum = String.valueOf(dr.commentCount);
            dh2.likes.setText(num);
            dh2.comments.setText(cnum);
            // Only the last row shows the bottom spacer. A row that stops being last hides it
            // again when it is rebound, which the full refreshes in the placeholder helpers cause.
            if(position == (getItemCount()-1))
            {
                bottomPadding.setVisibility(View.VISIBLE);
            }
            else
            {
                bottomPadding.setVisibility(View.GONE);
            }

            // Exactly one like picks the singular label; zero and every other count use the
            // plural.
            if(dr.likes == 1)
            {
                likeText.setText(resources.getString(R.string.single_like_count));
            }
            else
            {
                likeText.setText(resources.getString(R.string.multi_like_count));
            }

            // Same rule for replies: only a count of 1 is singular.
            if(dr.commentCount == 1)
            {
                commentsText.setText(resources.getString(R.string.single_response_count));
            }
            else
            {
                commentsText.setText(resources.getString(R.string.multi_response_count));
            }

            // postType 0 gets links, body and images; 1 goes to pollBinder; any other value gets
            // neither.
            if(dr.postType == 0)
            {
                setLinks(dh2, dr.links);
                setBody(dh2, dr);
                setImages(dh2, dr);
            }
            else if(dr.postType == 1)
            {
                //add poll here
                dh2 = (PostViewHolder2)dh;

                // pollBinder receives the same PostViewHolder2 that the poll layouts were created
                // with.
                pollBinder.updateLayout(dh2, dr);
            }


        } catch(Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
        }

    }

    /**
     * Any viewType not listed returns null. Holders here receive only view lookups and listeners
     * that don't depend on an item; item data is applied in onBindViewHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ForumFragment fragment = this.fragment;

        if(viewType == ERROR_TYPE)
        {
            view = inflater.inflate(R.layout.error_item, parent, false);

            ImageButtonHolder ibd = new ImageButtonHolder(view);
            // The loadingerror button is stored so that onBindViewHolder can attach the retry
            // listener.
            ibd.button = (ImageButton) view.findViewById(R.id.loadingerror);
            return ibd;
        }
        else if(viewType == LOADING_TYPE)
        {
            view = inflater.inflate(R.layout.loading_item, parent, false);
            // Loading rows use a plain PostViewHolder; the bind returns before casting it.
            return new PostViewHolder(view);
        }
        else if(viewType == GOOGLE_FORUM_AD_TYPE || viewType == GOOGLE_FORUM_AD_TYPE2 ||
                viewType ==  GOOGLE_FORUM_AD_TYPE3 || viewType == GOOGLE_FORUM_AD_TYPE4)
        {
            view = inflater.inflate(R.layout.forum_google_ad, parent, false);
            RelativeRowHolder rrh = new RelativeRowHolder(view);
            // rootLayout is the view that hideNativeAd collapses.
            rrh.rootLayout = (RelativeLayout) view.findViewById(R.id.ad_container);
            NativeAdView adView = (NativeAdView) view.findViewById(R.id.app_ad_placement);
            return rrh;
        } else if(viewType == INVITE_TYPE) {
            view = inflater.inflate(R.layout.invite_friends, parent, false);
            // Clicks on the whole invite row go to itemActionClickListener; the bind sets nothing
            // on this row.
            view.setOnClickListener(fragment.itemActionClickListener);
            ContentHolder richVideoHolder = new ContentHolder(view);
            View cardView = view.findViewById(com.zenrelix.period.R.id.card_view_list);
            richVideoHolder.contentView = cardView;
            // Invite and empty rows get the card color only here at creation, unlike post rows,
            // which reapply it on every bind.
            if(cardView != null) {
                AppPrefs appPrefs = AppPrefs.getInstance();
                int cardColor = appPrefs.getCardColor();
                cardView.setBackgroundColor(cardColor);
            }
            return richVideoHolder;
        } else if(viewType == NO_REPLIES_TYPE) {
            // enabled chooses no_results, otherwise no_replies. Because this is read only when the
            // holder is created, a recycled empty-row holder keeps the layout it was created with.
            if(dataList.enabled) {
                view = inflater.inflate(R.layout.no_results, parent, false);
            } else {
                view = inflater.inflate(R.layout.no_replies, parent, false);
            }
            ContentHolder richVideoHolder = new ContentHolder(view);
            View cardView = view.findViewById(com.zenrelix.period.R.id.card_view_list);
            richVideoHolder.contentView = cardView;
            if(cardView != null) {
                AppPrefs appPrefs = AppPrefs.getInstance();
                int cardColor = appPrefs.getCardColor();
                cardView.setBackgroundColor(cardColor);
            }
            return richVideoHolder;
        }
        else if(viewType == POLL_TYPE2)
        {
            view = inflater.inflate(R.layout.community_poll_item, parent, false);
            // Clicks on the whole row go to itemClickListener for polls and posts alike.
            view.setOnClickListener(fragment.itemClickListener);
            PostViewHolder2 pvh = new PostViewHolder2(view);
            return pvh;
        }
        else if(viewType == POLL_TYPE3)
        {
            view = inflater.inflate(R.layout.community_poll_item3, parent, false);
            view.setOnClickListener(fragment.itemClickListener);
            PostViewHolder2 pvh = new PostViewHolder2(view);

            return pvh;
        }
        else if(viewType == POLL_TYPE4)
        {
            view = inflater.inflate(R.layout.community_poll_item4, parent, false);
            view.setOnClickListener(fragment.itemClickListener);
            PostViewHolder2 pvh = new PostViewHolder2(view);

            return pvh;
        }
        else if(viewType == POST_TYPE)
        {
            view = inflater.inflate(R.layout.community_list_post_item_detail, parent, false);
            view.setOnClickListener(fragment.itemClickListener);
            PostViewHolder2 pvh = new PostViewHolder2(view);
            return pvh;
        }
        return null;
    }

    /**
     * Collapses an ad row instead of filling it: it makes sure the shared NativeAdLoader.instance
     * exists, then hides rootLayout and sets its height to 1. A holder that is not a
     * RelativeRowHolder throws ClassCastException, which is logged and reported.
     */
    public static void hideNativeAd(RecyclerView.ViewHolder dh) {
        try {
            RelativeRowHolder rdh = (RelativeRowHolder) dh;
            View adView = rdh.rootLayout;
            // the shared loader is created on first use
            if (NativeAdLoader.instance == null) {
                Log.d("GoogleNativeForumAds", "Creating new instance of GoogleNativeForumAds");
                // Created once and kept in the static field; later calls reuse it.
                NativeAdLoader.instance = new NativeAdLoader(19);
            } else {
                Log.d("GoogleNativeForumAds", "NOT Creating new instance of GoogleNativeForumAds");
            }
            adView.setVisibility(View.GONE);
            adView.getLayoutParams().height = 1;
        }
        catch (Exception e) {
            Log.e("ForumAdapter", "setNAtiveAd", e);
            CrashReporter.recordException(e);
        }

    }


    /**
     * A null items list yields zero rows, so RecyclerView binds nothing.
     */
    @Override
    public final int getItemCount() {
        if(items != null)
        {
            return items.size();
        }
        return 0;
    }


    /**
     * Adds a loading placeholder at the top or bottom. A null items list throws inside the try
     * block, the exception is only logged, and nothing is added.
     */
    public final void addLoadingDummy(boolean toFirst) {
        ArrayList items = this.items;
        try {
            ItemData dr = new ItemData();
            dr.loading = true;
            if(toFirst)
            {
                items.add(0, dr);
            }
            else
            {
                items.add(dr);
            }
            // A full refresh rebinds every row, which also moves the bottom spacer off the row
            // that is no longer last.
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("ForumAdapter", "addLoadingDummy", e);
        }

    }

    /**
     * Same as addLoadingDummy but sets the error flag, so getItemViewType returns ERROR_TYPE and
     * the bind attaches the retry button.
     */
    public final void addLoadingError(boolean toFirst)  {
        ArrayList items = this.items;
        try {
            ItemData dr = new ItemData();
            dr.error = true;
            if(toFirst)
            {
                items.add(0, dr);
            }
            else
            {
                items.add(dr);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("ForumAdapter", "addLoadingError", e);
        }
    }


    /**
     * Removes at most one error row, checking the last entry first and then the first. An empty
     * list returns without a refresh; with a single entry, both checks look at the same item.
     */
    public final void removeLoadingError()  {
        ArrayList items = this.items;
        try {
            int index = items.size();
            if(index == 0)
            {
                return;
            }
            //remove the last item
            ItemData dr = (ItemData) items.get(index - 1);
            if(dr != null && dr.error) {
                // remove(Object) drops the first list entry equal to dr.
                items.remove(dr);
                // This path refreshes and returns. The first-row path below refreshes even when
                // nothing was removed.
                notifyDataSetChanged();
                return;
            }

            //otherwise check the first item
            dr = (ItemData) items.get(0);
            if(dr != null && dr.error) {
                items.remove(dr);
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("ForumAdapter", "removeLoadingError", e);
        }
    }

    /**
     * Wires the like, comment, share, report, delete and image views of one post. Like, comment,
     * share, report and delete all use fragment.expandClickListener, each tagged with the item
     * under R.id.prvi and the holder under R.id.drugi. Exceptions are only logged, not reported.
     */
    public final void setButtons(PostViewHolder2 dh2, ItemData dr) {
        Resources resources = this.resources;
        // Boxed index tag for the first image slot; the other slots box their literal index.
        Integer number = 0;

        ForumFragment fragment = this.fragment;

        try {
            ImageButton likeButton = dh2.likeButton;
            View shareButton = dh2.shareButton;
            View img5 = dh2.imageItem5;
            View img4 = dh2.imageItem4;
            View img3 = dh2.imageItem3;
            View img2 = dh2.imageItem2;
            View img1b = dh2.imageItem1Multi;
            View img1a = dh2.imageItem1Single;
            View reportButton = dh2.reportSpamButton;
            View commentButton = dh2.commentButton;
            ImageButton deleteButton = dh2.deletePostButton;

            likeButton.setTag(R.id.prvi, dr);
            likeButton.setTag(R.id.drugi, dh2);

            View.OnClickListener expandClickListener = fragment.expandClickListener;
            View.OnClickListener replyListener = fragment.expandClickListener;
            View.OnClickListener imageListener = fragment.imageClickListener;

            likeButton.setOnClickListener(expandClickListener);
            // Both branches set the drawable and the color filter, so a recycled button never
            // keeps the previous item's like state.
            if(dr.checked)
            {
                likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
                likeButton.setColorFilter(resources.getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
            }
            else
            {
                likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                likeButton.setColorFilter(resources.getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
            }
            // Preview mode or a set reportId hides the comment button; its tags and listener are
            // set only when it is shown.
            if(isPreview || dr.reportId != null)
            {
                commentButton.setVisibility(View.GONE);
            }
            else
            {
                commentButton.setTag(R.id.prvi, dr);
                commentButton.setTag(R.id.drugi, dh2);
                commentButton.setOnClickListener(replyListener);
                commentButton.setVisibility(View.VISIBLE);
            }

            shareButton.setTag(R.id.prvi, dr);
            shareButton.setTag(R.id.drugi, dh2);
            shareButton.setOnClickListener(replyListener);

            AppPrefs appPrefs = AppPrefs.getInstance();
            int userId = appPrefs.getUserId();
            // Own posts hide report and show delete only when dataList.enabled is set,
            // dataList.type is -1 and reportId is null. For example, an own post with a reportId
            // in that list shows neither button. Posts by others show report and hide delete.
            if(dr.postedBy == userId)
            {
                reportButton.setVisibility(View.GONE);
                if(dataList.enabled && dataList.type == -1) {
                    if(dr.reportId != null) {
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        deleteButton.setColorFilter(resources.getColor(R.color.grey_500));
                        deleteButton.setTag(R.id.prvi, dr);
                        deleteButton.setTag(R.id.drugi, dh2);
                        deleteButton.setOnClickListener(replyListener);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
            else
            {
                reportButton.setTag(R.id.prvi, dr);
                reportButton.setTag(R.id.drugi, dh2);
                reportButton.setOnClickListener(replyListener);
                reportButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }

            // Each slot is tagged with the item under image_list_tag, null under
            // image_list_tag_detail and its slot number under image_index_tag. One image uses
            // imageItem1Single; two or more start at imageItem1Multi. Entries past the fifth match
            // no slot, and unused slots keep earlier listeners but are hidden by setImages.
            if(dr.mediaList != null && dr.mediaList.size() > 0) {
                int imgSize =  dr.mediaList.size();
                for(int i = 0; i < imgSize; i++) {
                    if(i == 0) {
                        if (imgSize == 1) {
                            img1a.setOnClickListener(imageListener);
                            img1a.setTag(R.string.image_list_tag, dr);
                            img1a.setTag(R.string.image_list_tag_detail, null);
                            img1a.setTag(R.string.image_index_tag, number);
                        } else {
                            img1b.setOnClickListener(imageListener);
                            img1b.setTag(R.string.image_list_tag, dr);
                            img1b.setTag(R.string.image_list_tag_detail, null);
                            img1b.setTag(R.string.image_index_tag, number);
                        }
                    }
                    if(i == 1) {
                        img2.setOnClickListener(imageListener);
                        img2.setTag(R.string.image_list_tag, dr);
                        img2.setTag(R.string.image_list_tag_detail, null);
                        img2.setTag(R.string.image_index_tag, 1);
                    }
                    if(i == 2) {
                        img3.setOnClickListener(imageListener);
                        img3.setTag(R.string.image_list_tag, dr);
                        img3.setTag(R.string.image_list_tag_detail, null);
                        img3.setTag(R.string.image_index_tag, 2);
                    }
                    if(i == 3) {
                        img4.setOnClickListener(imageListener);
                        img4.setTag(R.string.image_list_tag, dr);
                        img4.setTag(R.string.image_list_tag_detail, null);
                        img4.setTag(R.string.image_index_tag, 3);
                    }
                    if(i == 4) {
                        img5.setOnClickListener(imageListener);
                        img5.setTag(R.string.image_list_tag, dr);
                        img5.setTag(R.string.image_list_tag_detail, null);
                        img5.setTag(R.string.image_index_tag, 4);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ForumAdapter", "setButtons", e);
        }


    }

    /**
     * Clears and hides all five link views so recycled rows start empty; they are filled only in
     * preview mode. links is split on "!!!"; empty parts and parts equal to "none" or "null" leave
     * their slot hidden, and parts after the fifth are ignored. For example, "a!!!none!!!b" shows
     * link1 as a and link3 as b.
     */
    public final void setLinks(PostViewHolder2 dh2, String links) {
        try {

            TextView link1 = dh2.link1;
            TextView link2 = dh2.link2;
            TextView link5 = dh2.link5;
            TextView link4 = dh2.link4;
            TextView link3 = dh2.link3;

            link1.setText("");
            link1.setVisibility(View.GONE);
            link2.setText("");
            link2.setVisibility(View.GONE);
            link3.setText("");
            link3.setVisibility(View.GONE);
            link4.setText("");
            link4.setVisibility(View.GONE);
            link5.setText("");
            link5.setVisibility(View.GONE);

            if (isPreview && links != null && links.length() > 0) {

                // String.split drops trailing empty strings, so "a!!!" yields a single part.
                String[] parts = links.split("!!!");
                for (int i = 0; i < parts.length; i++) {
                    if (i == 0) {
                        if (parts[0].length() > 0) {
                            if (parts[0].contentEquals("none") || parts[0].contentEquals("null")) {

                            } else {
                                link1.setText(parts[0]);
                                link1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (i == 1) {
                        if (parts[1].length() > 0) {
                            if (parts[1].contentEquals("none") || parts[1].contentEquals("null")) {

                            } else {
                                link2.setText(parts[1]);
                                link2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (i == 2) {
                        if (parts[2].length() > 0) {
                            if (parts[2].contentEquals("none") || parts[2].contentEquals("null")) {
                            } else {
                                link3.setText(parts[2]);
                                link3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (i == 3) {
                        if (parts[3].length() > 0) {
                            if (parts[3].contentEquals("none") || parts[3].contentEquals("null")) {
                            } else {
                                link4.setText(parts[3]);
                                link4.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (i == 4) {
                        if (parts[4].length() > 0) {
                            if (parts[4].contentEquals("none") || parts[4].contentEquals("null")) {
                            } else {
                                link5.setText(parts[4]);
                                link5.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


            }


        } catch (Exception e) {
            Log.e("ForumAdapter", "setLinks", e);
        }

    }

    /**
     * Works in two passes: the first hides slots the current media count doesn't fill, and the
     * second loads each image into its slot with Glide. One image goes to imageItem1Single with
     * the slider hidden; two or more start in imageItem1Multi and show the slider. At most five
     * images are loaded.
     */
    public final void setImages(PostViewHolder2 dh2, ItemData dr) {
        ForumFragment fragment = this.fragment;

        View thumbSlider = dh2.imagesScroll;
        View thumbLayout = dh2.imagesScrollHolder;
        View entryImages = dh2.mainImagesHolder;
        ImageView img1a = dh2.imageItem1Single;
        ImageView img2 = dh2.imageItem2;
        ImageView img3 = dh2.imageItem3;
        ImageView img4 = dh2.imageItem4;
        ImageView img5 = dh2.imageItem5;
        ImageView img1b = dh2.imageItem1Multi;

        // A null list hides and clears every slot and all three image containers.
        if(dr.mediaList == null) {
            img1b.setVisibility(View.GONE);
            img1b.setImageDrawable(null);
            img1a.setVisibility(View.GONE);
            img1a.setImageDrawable(null);
            img2.setVisibility(View.GONE);
            img2.setImageDrawable(null);
            img3.setVisibility(View.GONE);
            img3.setImageDrawable(null);
            img4.setVisibility(View.GONE);
            img4.setImageDrawable(null);
            img5.setVisibility(View.GONE);
            img5.setImageDrawable(null);

            entryImages.setVisibility(View.GONE);
            thumbLayout.setVisibility(View.GONE);
            thumbSlider.setVisibility(View.GONE);
        } else {
            entryImages.setVisibility(View.VISIBLE);
            int size = dr.mediaList.size();
            // Clears slots from index size up to 4 that a previous item left visible. With 2
            // images, slots 2 to 4 (image3, image4, image5) are cleared.
            for(int i = size; i < 5; i++) {
                if(i == 0) {
                    // Only slots still VISIBLE are cleared; hidden slots are left as they are.
                    if(img1b.getVisibility() == View.VISIBLE)
                    {
                        img1b.setVisibility(View.GONE);
                        img1b.setImageDrawable(null);
                    }
                    if(img1a.getVisibility() == View.VISIBLE)
                    {
                        img1a.setVisibility(View.GONE);
                        img1a.setImageDrawable(null);
                    }
                }
                if(i == 1) {
                    if(img2.getVisibility() == View.VISIBLE)
                    {
                        img2.setVisibility(View.GONE);
                        img2.setImageDrawable(null);
                    }
                }
                if(i == 2) {
                    if(img3.getVisibility() == View.VISIBLE)
                    {
                        img3.setVisibility(View.GONE);
                        img3.setImageDrawable(null);
                    }
                }
                if(i == 3) {
                    if(img4.getVisibility() == View.VISIBLE)
                    {
                        img4.setVisibility(View.GONE);
                        img4.setImageDrawable(null);
                    }
                }
                if(i == 4) {
                    if(img5.getVisibility() == View.VISIBLE)
                    {
                        img5.setVisibility(View.GONE);
                        img5.setImageDrawable(null);
                    }
                }
            }
        }

        View entryDivide = dh2.articleDelimiter;
        // For an empty but non-null list, the first pass has already hidden all five slots, and
        // the else branch below turns entryImages back to GONE.
        if(dr.mediaList != null && dr.mediaList.size() > 0) {
            entryDivide.setVisibility(View.VISIBLE);
            entryImages.setVisibility(View.VISIBLE);
            thumbLayout.setVisibility(View.VISIBLE);
            int size = dr.mediaList.size();

            for(int i = 0; i < size; i++) {
                ItemMediaData imageItemData = (ItemMediaData) dr.mediaList.get(i);
                String url = imageItemData.fullPath;
                DiskCacheStrategy options = DiskCacheStrategy.DATA;

                // With size 3, imageItem1Multi, imageItem2 and imageItem3 are loaded, and the
                // first pass has already cleared imageItem4 and imageItem5.
                if(i == 0) {
                    if(size == 1) {
                        img1a.setVisibility(View.VISIBLE);
                        img1b.setVisibility(View.GONE);
                        thumbSlider.setVisibility(View.GONE);
                        ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img1a);
                    } else {
                        thumbSlider.setVisibility(View.VISIBLE);
                        img1b.setVisibility(View.VISIBLE);
                        img1a.setVisibility(View.GONE);
                        ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img1b);
                    }
                }
                if(i == 1) {
                    img2.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img2);
                }
                if(i == 2) {
                    img3.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img3);
                }
                if(i == 3) {
                    img4.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img4);
                }
                if(i == 4) {
                    img5.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(fragment.getActivity()).load(url).diskCacheStrategy(options)).into(img5);
                }
            }
        } else {
            entryImages.setVisibility(View.GONE);
            entryDivide.setVisibility(View.GONE);
        }


    }



    /**
     * Preview mode shows the whole body with HTML converted to plain text and emoticons added.
     * List mode shows the raw text, cut at HTML_DESC_LIMIT with a see-more marker appended. A null
     * or empty body hides the view.
     */
    public final void setBody(PostViewHolder2 dh2, ItemData dr) {
        TextView title = dh2.body;
        FragmentActivity activity = context;
        if(isPreview) {
            if(title != null) {
                if(dr.body != null && dr.body.length() > 0) {
                    title.setVisibility(View.VISIBLE);
                    String desc = HtmlCompat.fromHtml(dr.body, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    Spannable text = EmoticonParser.addSmileys(activity, desc);
                    title.setText(text);
                    return;
                }
            }
            title.setVisibility(View.GONE);
            return;
        }


        if(title != null) {
            if(dr.body != null && dr.body.length() > 0) {
                title.setVisibility(View.VISIBLE);
                String description = dr.body;
                // A 250-character body shows its first 100 characters plus the marker; a body of
                // exactly 100 characters is shown whole.
                if(description.length() > HTML_DESC_LIMIT) {
                    // shorten the text and append a "see more" marker
                    Spannable desc = EmoticonParser.addSmileys(activity, description.substring(0, HTML_DESC_LIMIT));

                    // The marker is written as HTML so that fromHtml supplies its color and
                    // underline; its label comes from the see_more string resource.
                    String htmlHeader = "<font color='#586c95'>"+"...&nbsp<u>"+resources.getString(R.string.see_more)+"</u></font>";
                    Spannable htmlExpander = (Spannable) HtmlCompat.fromHtml(htmlHeader, HtmlCompat.FROM_HTML_MODE_LEGACY);

                    SpannableStringBuilder deBuilder = new SpannableStringBuilder();

                    // Joining both parts in a SpannableStringBuilder keeps the emoticon spans and
                    // the marker's styling together.
                    deBuilder.append(desc);
                    deBuilder.append(htmlExpander);
                    title.setText(deBuilder);


                } else {
                    Spannable desc = EmoticonParser.addSmileys(activity, description);
                    title.setText(desc);
                }
                return;
            }
        }
        // Reached in list mode when the body is null or empty.
        title.setVisibility(View.GONE);

    }
}
