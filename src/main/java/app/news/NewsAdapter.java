/*
 * Feeds a list view with news rows: setData copies an ItemDataList's children into the adapter,
 * adding ad placeholders between them for non-premium users in mode 2, and getView builds a view
 * for each entry. Placeholder ItemData rows flagged loading, error or ad each get a freshly
 * inflated layout with no view holder, while article rows reuse a FeedViewHolder kept in the view
 * tag. setButtons tags each action button with its item and holder, so the fragment's one shared
 * click listener can tell rows apart. The constructor sets no public field, so the owner must
 * assign them before rows are drawn.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import ads.GoogleNativeListAds;

import com.bumptech.glide.Glide;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.EmoticonParser;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.period.R;

import images.ImageOptions;

import java.util.ArrayList;

import app.listeners.ViewClickHandler;

public final class NewsAdapter extends ArrayAdapter
{
    /**
     * Source list last passed to setData; the adapter's own rows are a flattened copy of its
     * children plus placeholder rows.
     */
    public ItemDataList items;
    /**
     * Only mode 2 gets ad placeholders in setData.
     */
    public int mode;
    public Resources resources;
    /**
     * Layout inflated for article rows in getView; the constructor's layout id goes only to the
     * superclass, so this field must be assigned separately.
     */
    public int layoutId;
    /**
     * Used to format the category label and to fetch the see-more string for long bodies.
     */
    public FragmentActivity context;
    /**
     * Supplies the shared button click listener, the favorites set and the activity that Glide
     * loads are bound to.
     */
    public NewsFragment fragment;
    public LayoutInflater inflater;
    /**
     * Attached to the retry button of every error row.
     */
    public ViewClickHandler retryClickListener;
    
    /**
     * Rebuilds the adapter's rows from items, and a null argument leaves everything unchanged. The
     * premium preference is read on each call, so a change to it shows from the next setData
     * onward.
     */
    public final void setData(ItemDataList items) {
        if (items != null) {
            try {
                this.items = items;
                AppPrefs.getInstance();
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
                boolean premium = prefs.getBoolean("PREF_IS_PREMIUM_LILLY", false);
                this.clear();
                // Counts only articles added, not ad placeholders, so ad spacing is measured in
                // articles.
                int added = 0;
                for (int i = 0; i < this.items.children.size(); ++i) {
                    boolean dded = true;
                    final ItemData ch = (ItemData)this.items.children.get(i);
                    if (!premium) {
                        if (this.mode == 2) {
                            // Ad placeholder at the start index and then after every interval
                            final int sinceFirstAd = added - AppPrefs.getInstance().batchSize;
                            // With batchSize 3 and itemLimit 5, ads go before the article at added
                            // 3, 8, 13 and so on (sinceFirstAd 5, 10). The equality is tested
                            // first, so the modulo runs only for later positions. An itemLimit of
                            // zero makes that modulo throw, and the catch then leaves only the
                            // rows added so far.
                            if (added == AppPrefs.getInstance().batchSize || (sinceFirstAd > 0 && sinceFirstAd % AppPrefs.getInstance().itemLimit == 0)) {
                                dded = false;
                            }
                            if (!dded) {
                                // The placeholder is added before the current article, which is
                                // still added right after it.
                                final ItemData dd2 = new ItemData();
                                dd2.ad = true;
                                this.add((Object)dd2);
                            }
                        }
                    }
                    this.add((Object)ch);
                    ++added;
                }
            }
            catch (Exception e) {
                // A failure leaves the adapter with whatever rows were added before it, and
                // nothing is rolled back.
                Log.e("NewsAdapter", "setData", (Throwable)e);
            }
        }
    }
    
    /**
     * Binds the four action buttons of one article row. Each button carries the item under
     * R.id.prvi and the holder under R.id.drugi; this is how the fragment's single
     * clearClickListener finds the row that was clicked. Each icon choice sets an image in both
     * branches, because rows are recycled and would otherwise keep the previous article's state.
     */
    public final void setButtons(final FeedViewHolder holder, final ItemData itemData) {
        final Resources res = this.resources;
        final NewsFragment fragment = this.fragment;
        try {
            holder.likeButton.setTag(R.id.prvi, (Object)itemData);
            holder.likeButton.setTag(R.id.drugi, (Object)holder);
            holder.likeButton.setOnClickListener((View.OnClickListener)fragment.clearClickListener);
            // checked selects the filled thumb with a blue tint; otherwise the outline icon gets a
            // gray tint.
            if (itemData.checked) {
                holder.likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
                holder.likeButton.setColorFilter(res.getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
            }
            else {
                holder.likeButton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                holder.likeButton.setColorFilter(res.getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
            }
            holder.commentButton.setTag(R.id.prvi, (Object)itemData);
            holder.commentButton.setTag(R.id.drugi, (Object)holder);
            holder.commentButton.setOnClickListener((View.OnClickListener)fragment.clearClickListener);
            holder.shareButton.setTag(R.id.prvi, (Object)itemData);
            holder.shareButton.setTag(R.id.drugi, (Object)holder);
            holder.shareButton.setOnClickListener((View.OnClickListener)fragment.clearClickListener);
            holder.favoritesButton.setTag(R.id.prvi, (Object)itemData);
            holder.favoritesButton.setTag(R.id.drugi, (Object)holder);
            holder.favoritesButton.setOnClickListener((View.OnClickListener)fragment.clearClickListener);
            // Favorite state comes from the fragment's mFavorites set, looked up by item id, not
            // from a field on the item.
            if (fragment.mFavorites.contains(itemData.id)) {
                holder.favoritesButton.setImageResource(R.drawable.favorite_checked);
            }
            else {
                holder.favoritesButton.setImageResource(R.drawable.favorite_drw);
            }
        }
        catch (Exception e) {
            Log.e("NewsAdapter", "setButtons", (Throwable)e);
        }
    }
    
    /**
     * Adds a placeholder flagged loading, at position 0 when front is true and at the end
     * otherwise, then refreshes the list; getView draws it with the loading layout.
     */
    public final void addLoadingItem(final boolean front) {
        try {
            final ItemData dd = new ItemData();
            dd.loading = true;
            if (front) {
                this.insert((Object)dd, 0);
            }
            else {
                this.add((Object)dd);
            }
            this.notifyDataSetChanged();
        }
        catch (Exception e) {
            Log.e("NewsAdapter", "addLoadingDummy", (Throwable)e);
        }
    }
    
    /**
     * Adds an error placeholder in the same way; getView gives it a retry button wired to
     * retryClickListener.
     */
    public final void addErrorItem(final boolean front) {
        try {
            final ItemData dd = new ItemData();
            dd.error = true;
            if (front) {
                this.insert((Object)dd, 0);
            }
            else {
                this.add((Object)dd);
            }
            this.notifyDataSetChanged();
        }
        catch (Exception e) {
            Log.e("NewsAdapter", "addLoadingError", (Throwable)e);
        }
    }
    
    /**
     * Removes error placeholders found at the last position and then at the first; rows flagged
     * only loading stay in place. The end is checked first, so the first-row check sees the list
     * after that removal. With a single error row the list is empty by then, getItem(0) throws,
     * and the catch logs it after the removal has already taken effect.
     */
    public final void removeLoadingItems() {
        try {
            final int count = this.getCount();
            if (count != 0) {
                final ItemData dd = (ItemData)this.getItem(count - 1);
                if (dd != null && dd.error) {
                    this.remove((Object)dd);
                }
                final ItemData dd2 = (ItemData)this.getItem(0);
                if (dd2 != null && dd2.error) {
                    this.remove((Object)dd2);
                }
            }
        }
        catch (Exception e) {
            Log.e("NewsAdapter", "removeLoadingError", (Throwable)e);
        }
    }
    
    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        final Context c = this.context;
        final int resource = this.layoutId;
        final Resources resources = this.resources;
        final NewsFragment fragment = this.fragment;
        final LayoutInflater inflat = this.inflater;
        // Picks the layout from the item's flags in the order loading, error, ad, then article; a
        // null entry yields null.
        final ItemData item = (ItemData)this.getItem(position);
        if (item == null) {
            return null;
        }
        if (item.loading) {
            view = inflat.inflate(R.layout.loading_item, parent, false);
            // A null tag means this view holds no FeedViewHolder, so it is never reused as an
            // article row below.
            view.setTag((Object)null);
            return view;
        }
        if (item.error) {
            view = inflat.inflate(R.layout.error_item, parent, false);
            final ImageButton loadingError = (ImageButton)view.findViewById(R.id.loadingerror);
            if (loadingError != null) {
                loadingError.setOnClickListener(retryClickListener);
            }
            view.setTag((Object)null);
            return view;
        }
        if (item.ad) {
            try {
                // The native ad helper is a static singleton, created on the first ad row drawn
                // and reused after that.
                if (GoogleNativeListAds.instance == null) {
                    Log.d("GoogleNativeListAds", "Creating new instance of GoogleNativeListAds");
                    final GoogleNativeListAds nativeAds = new GoogleNativeListAds(19);
                    new ArrayList<>();
                    GoogleNativeListAds.instance = nativeAds;
                }
                else {
                    Log.d("GoogleNativeListAds", "NOT Creating new instance of GoogleNativeListAds");
                }
                view = inflat.inflate(R.layout.native_ad_list_item_big, parent, false);
                // The ad row is kept collapsed
                view.setVisibility(View.GONE);
                // Layout params exist here because the view was inflated against parent. If
                // inflation or this step throws, the incoming convertView is returned instead.
                view.getLayoutParams().height = 1;
            }
            catch (Exception e) {
                Log.e("NewsAdapter", "setNativeAd", (Throwable)e);
                CrashReporter.recordException(e);
            }
            return view;
        }
        FeedViewHolder feedViewHolder;
        // No recycled view, so the article layout is inflated and all its child views are cached
        // in a new FeedViewHolder stored as the tag.
        if (view == null) {
            view = inflat.inflate(resource, parent, false);
            feedViewHolder = new FeedViewHolder();
            feedViewHolder.title = (TextView)view.findViewById(R.id.title);
            feedViewHolder.subtitle = (TextView)view.findViewById(R.id.subtitle);
            feedViewHolder.body = (TextView)view.findViewById(R.id.body);
            feedViewHolder.articleThumb = (ImageView)view.findViewById(R.id.article_thumb);
            feedViewHolder.categoryThumb = (ImageView)view.findViewById(R.id.article_category_thumb);
            feedViewHolder.pin = (ImageView)view.findViewById(R.id.pin);
            feedViewHolder.categoryName = (TextView)view.findViewById(R.id.article_category_name);
            feedViewHolder.categoryHolder = (LinearLayout)view.findViewById(R.id.cat_name_holder);
            feedViewHolder.date = (TextView)view.findViewById(R.id.article_date);
            feedViewHolder.likesCount = (TextView)view.findViewById(R.id.likes);
            feedViewHolder.commentsCount = (TextView)view.findViewById(R.id.comments);
            feedViewHolder.likeButton = (ImageButton)view.findViewById(R.id.like_button);
            feedViewHolder.commentButton = (ImageButton)view.findViewById(R.id.comment_button);
            feedViewHolder.shareButton = (ImageButton)view.findViewById(R.id.share_button);
            feedViewHolder.favoritesButton = (ImageButton)view.findViewById(R.id.favorites_button);
            feedViewHolder.userThumb = (ImageView)view.findViewById(R.id.user_thumb);
            feedViewHolder.userName = (TextView)view.findViewById(R.id.endusername);
            feedViewHolder.commentText = (TextView)view.findViewById(R.id.commenttext);
            feedViewHolder.commentDate = (TextView)view.findViewById(R.id.commentdate);
            feedViewHolder.commentsHolder = (RelativeLayout)view.findViewById(R.id.main_comments_holder);
            feedViewHolder.commentsDesc = (TextView)view.findViewById(R.id.commentsdesc);
            feedViewHolder.likesDesc = (TextView)view.findViewById(R.id.likesdesc);
            feedViewHolder.cardView = view.findViewById(R.id.card_view_list);
            view.setTag((Object)feedViewHolder);
        }
        else {
            // A recycled loading, error or ad row has no FeedViewHolder tag, so a fresh article
            // layout is inflated instead of reusing that view.
            final Object tag = view.getTag();
            if (tag != null && tag instanceof FeedViewHolder) {
                feedViewHolder = (FeedViewHolder)view.getTag();
            }
            else {
                view = inflat.inflate(resource, parent, false);
                feedViewHolder = new FeedViewHolder();
                feedViewHolder.title = (TextView)view.findViewById(R.id.title);
                feedViewHolder.subtitle = (TextView)view.findViewById(R.id.subtitle);
                feedViewHolder.body = (TextView)view.findViewById(R.id.body);
                feedViewHolder.articleThumb = (ImageView)view.findViewById(R.id.article_thumb);
                feedViewHolder.pin = (ImageView)view.findViewById(R.id.pin);
                feedViewHolder.categoryThumb = (ImageView)view.findViewById(R.id.article_category_thumb);
                feedViewHolder.categoryName = (TextView)view.findViewById(R.id.article_category_name);
                feedViewHolder.categoryHolder = (LinearLayout)view.findViewById(R.id.cat_name_holder);
                feedViewHolder.date = (TextView)view.findViewById(R.id.article_date);
                feedViewHolder.likesCount = (TextView)view.findViewById(R.id.likes);
                feedViewHolder.commentsCount = (TextView)view.findViewById(R.id.comments);
                feedViewHolder.likeButton = (ImageButton)view.findViewById(R.id.like_button);
                feedViewHolder.shareButton = (ImageButton)view.findViewById(R.id.share_button);
                feedViewHolder.commentButton = (ImageButton)view.findViewById(R.id.comment_button);
                feedViewHolder.favoritesButton = (ImageButton)view.findViewById(R.id.favorites_button);
                feedViewHolder.userThumb = (ImageView)view.findViewById(R.id.user_thumb);
                feedViewHolder.userName = (TextView)view.findViewById(R.id.endusername);
                feedViewHolder.commentText = (TextView)view.findViewById(R.id.commenttext);
                feedViewHolder.commentDate = (TextView)view.findViewById(R.id.commentdate);
                feedViewHolder.commentsHolder = (RelativeLayout)view.findViewById(R.id.main_comments_holder);
                feedViewHolder.commentsDesc = (TextView)view.findViewById(R.id.commentsdesc);
                feedViewHolder.likesDesc = (TextView)view.findViewById(R.id.likesdesc);
                feedViewHolder.cardView = view.findViewById(R.id.card_view_list);
                view.setTag((Object)feedViewHolder);
            }
        }
        // The category thumbnail view is optional in the layout, hence the null check; it is
        // hidden when the item has no thumbnail.
        if (feedViewHolder.categoryThumb != null) {
            if (item.categoryThumb != null) {
                feedViewHolder.categoryThumb.setVisibility(View.VISIBLE);
                Glide.with(fragment.getActivity()).load(item.categoryThumb).apply(ImageOptions.DEFAULT).into(feedViewHolder.categoryThumb);
            }
            else {
                feedViewHolder.categoryThumb.setVisibility(View.GONE);
            }
        }
        try {
            // Only the first comment is previewed. With no comments the preview is hidden and its
            // fields cleared, so a recycled row does not show another article's comment.
            if (item.comments != null && item.comments.size() > 0) {
                final CommentItemData ci = (CommentItemData)item.comments.get(0);
                if (ci != null) {
                    feedViewHolder.commentsHolder.setVisibility(View.VISIBLE);
                    Glide.with(fragment.getActivity()).load(ci.thumbPath).apply(ImageOptions.DEFAULT).into(feedViewHolder.userThumb);
                    feedViewHolder.userName.setText((CharSequence)ci.name);
                    final Spannable ss = EmoticonParser.addSmileys(fragment.getActivity(), ci.text);
                    feedViewHolder.commentText.setText((CharSequence)ss);
                    feedViewHolder.commentDate.setText((CharSequence)ci.relativeDate);
                }
            }
            else {
                feedViewHolder.commentsHolder.setVisibility(View.GONE);
                feedViewHolder.userThumb.setImageDrawable(null);
                feedViewHolder.userName.setText((CharSequence)"");
                feedViewHolder.commentText.setText((CharSequence)"");
                feedViewHolder.commentDate.setText((CharSequence)"");
            }
            if (feedViewHolder.cardView != null) {
                AppPrefs.getInstance();
                // Card color is read from AppPrefs on every bind, so a changed color shows as rows
                // are redrawn.
                feedViewHolder.cardView.setBackgroundColor(AppPrefs.getCardColor());
            }
            // Only a pinned value of exactly 1 shows the pin.
            if (item.pinned == 1) {
                feedViewHolder.pin.setVisibility(View.VISIBLE);
            }
            else {
                feedViewHolder.pin.setVisibility(View.GONE);
            }
            this.setButtons(feedViewHolder, item);
            feedViewHolder.title.setText((CharSequence)item.title);
            final String lcount = String.valueOf(item.likes);
            final String ccount = String.valueOf(item.commentCount);
            feedViewHolder.likesCount.setText((CharSequence)lcount);
            feedViewHolder.commentsCount.setText((CharSequence)ccount);
            // The singular label is used only for exactly one; zero and larger counts use the
            // plural string.
            if (item.likes == 1) {
                feedViewHolder.likesDesc.setText((CharSequence)resources.getString(R.string.single_like_count));
            }
            else {
                feedViewHolder.likesDesc.setText((CharSequence)resources.getString(R.string.multi_like_count));
            }
            if (item.commentCount == 1) {
                feedViewHolder.commentsDesc.setText((CharSequence)resources.getString(R.string.single_comment_count));
            }
            else {
                feedViewHolder.commentsDesc.setText((CharSequence)resources.getString(R.string.multi_comment_count));
            }
            // Subtitle and category label are hidden when null or empty, so recycled rows do not
            // keep old text.
            if (item.subtitle != null && item.subtitle.length() > 0) {
                feedViewHolder.subtitle.setText((CharSequence)item.subtitle);
                feedViewHolder.subtitle.setVisibility(View.VISIBLE);
            }
            else {
                feedViewHolder.subtitle.setVisibility(View.GONE);
            }
            if (item.categoryName != null && item.categoryName.length() > 0) {
                feedViewHolder.categoryHolder.setVisibility(View.VISIBLE);
                // The label is the R.string.in format with the category name filled in.
                final String txt = String.format(c.getString(R.string.in), new Object[] { item.categoryName });
                feedViewHolder.categoryName.setText((CharSequence)txt);
            }
            else {
                feedViewHolder.categoryHolder.setVisibility(View.GONE);
            }
            feedViewHolder.date.setText((CharSequence)item.relativeDate);
            if (feedViewHolder.body != null && item.body != null && item.body.length() > 0) {
                feedViewHolder.body.setVisibility(View.VISIBLE);
                // The HTML body is first flattened to plain text, and its newlines, carriage
                // returns and tabs become spaces, giving a single-line preview.
                String bodyText = HtmlCompat.fromHtml(item.body, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                bodyText = String.valueOf(bodyText.replaceAll("[\n\r\t]", " "));
                // A body over 80 characters becomes a leading space, its first 80 characters, an
                // ellipsis and a gray underlined see-more label, so a 200-character body shows
                // only 80. The result is parsed as HTML again so the font and underline tags take
                // effect. Shorter bodies are shown whole.
                if (bodyText.length() > 80) {
                    bodyText = String.valueOf(bodyText);
                    final StringBuilder sb = new StringBuilder();
                    sb.append(" ");
                    sb.append(bodyText.substring(0, 80));
                    sb.append("...  ");
                    bodyText = sb.toString();
                    final String wrap = "<font color='gray'><u>" + c.getResources().getString(R.string.see_more) + "</u></font>";
                    bodyText = String.valueOf(bodyText) + wrap;
                }
                feedViewHolder.body.setText((CharSequence)HtmlCompat.fromHtml(bodyText, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            else {
                feedViewHolder.body.setVisibility(View.GONE);
            }
            // Only the first media entry's thumbnail is shown; without media the image is cleared
            // and hidden, so a recycled row drops the old picture.
            if (item.mediaList != null && item.mediaList.size() > 0) {
                Glide.with(fragment.getActivity()).load(((ItemMediaData)item.mediaList.get(0)).thumbPath).apply(ImageOptions.DEFAULT).into(feedViewHolder.articleThumb);
                feedViewHolder.articleThumb.setVisibility(View.VISIBLE);
            }
            else {
                feedViewHolder.articleThumb.setImageDrawable(null);
                feedViewHolder.articleThumb.setVisibility(View.GONE);
            }
            return view;
        }
        catch (Exception e2) {
            // A failure part-way through binding is logged, and the row is returned as far as it
            // was filled.
            Log.e("NewsAdapter", "getView", (Throwable)e2);
            return view;
        }
    }
    
    public NewsAdapter(final Context c, final int layoutId) {
        super(c, layoutId);
    }
}
