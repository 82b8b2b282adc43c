/*
 * ArrayAdapter whose layout is fixed at construction: mode 0 lists saved searches and search
 * results as hint rows, and any other mode puts an article header at position 0, followed by
 * comment and status rows. Callers must assign inflater, source, host and clickListener before the
 * list asks for views, and in article mode must call bindDetails first, because getView casts and
 * uses these fields directly. Status rows are plain CommentItemData flagged loading, error or
 * details, and the helpers add or remove them at the tail. getView picks a layout from the
 * position and these flags, and it reuses convertView only for ordinary comment rows.
 */
package app.community.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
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

import app.news.FeedViewHolder;
import app.listeners.ViewClickHandler;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.EmoticonParser;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.ItemViewHolder;
import com.zenrelix.news.DetailActivity;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.SearchHistory;
import com.zenrelix.period.R;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;

/**
 * View type 0 shows community search hints, any other type shows
 * a news article followed by its comments.
 */
public final class CommentAdapter extends ArrayAdapter {
    /**
     * Set once from the third constructor argument. The value 0 selects the hint layout in
     * getView, and every other value selects the article-and-comments layout.
     */
    public final int viewType;
    /**
     * Must be assigned before the first getView call, because neither branch falls back to another
     * inflater.
     */
    public LayoutInflater inflater;
    /**
     * loadHistory reads this as a SearchHistory, and the article branch of getView reads it as a
     * DetailActivity, so its type must match viewType.
     */
    public Object source;
    /**
     * Cast to ViewClickHandler when it is attached to hint rows and to the retry button of error
     * rows.
     */
    public View.OnClickListener clickListener;
    /**
     * The ItemDetails last passed to bindDetails. The article row reads its date, category name,
     * counts and liked and favorite flags.
     */
    public Object details;
    /**
     * Used as a MainCommunityActivity in hint mode, where it is the Glide context, and as a
     * Resources object in article mode, where it supplies the like-button tints.
     */
    public Object host;

    public CommentAdapter(Context context, int resource, int from) {
        super(context, resource);
        viewType = from;
    }

    /**
     * Appends a row flagged loading, which getView draws with loading_item at any position except
     * 0. Exceptions are printed and swallowed.
     */
    public void addLoadingItem() {
        try {
            CommentItemData itemData = new CommentItemData();
            itemData.loading = true;
            add(itemData);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a row flagged error, which getView draws with a retry button wired to clickListener.
     */
    public void addErrorItem() {
        try {
            CommentItemData itemData = new CommentItemData();
            itemData.error = true;
            add(itemData);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeErrorItem() {

        try {
            // Only the last row is checked, so an error row that is no longer last stays in place.
            // An empty adapter returns at once.
            int count = getCount();
            if (count == 0) {
                return;
            }

            // remove old error item
            CommentItemData todelete = (CommentItemData) getItem(count - 1);
            if (todelete != null && todelete.error) {
                remove(todelete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every row with the comments of details. With adjustheight set, it also keeps a
     * trailing no-comments row in step with the count. A null details leaves the adapter
     * unchanged.
     */
    public void bindDetails(ItemDetails details, boolean adjustheight) {
        if (details == null) {
            return;
        }
        try {
            // Stored before the rows are rebuilt, so the article row in getView reads this same
            // object.
            this.details = details;

            // load comment items
            clear();
            // Each element is cast to CommentItemData. A failed cast ends the loop, and the outer
            // catch keeps whatever rows were already added.
            for (int i = 0; i < ((ItemDetails) this.details).comments.size(); i++) {
                add((CommentItemData) ((ItemDetails) this.details).comments.get(i));
            }

            // add or remove the item shown when there are no comments
            if (adjustheight) {
                // A single element means only the article row at position 0 exists, so a details
                // row is appended and getView draws it as no_comments. For example, a comments
                // list of size 1 gives the rows [article, no-comments].
                if (((ItemDetails) this.details).comments.size() == 1) {
                    try {
                        CommentItemData itemData = new CommentItemData();
                        itemData.details = true;
                        add(itemData);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommentItemData todelete;
                    // remove old no-comments item
                    try {
                        // With zero comments the adapter is empty here, and this return leaves
                        // bindDetails entirely.
                        int count = getCount();
                        if (count == 0) {
                            return;
                        }

                        todelete = (CommentItemData) getItem(count - 1);
                        if (todelete != null && todelete.details) {
                            remove(todelete);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the rows from the SearchHistory in source, discarding any search results shown
     * before. load() runs first so that list reflects the stored entries, and each entry becomes
     * an ItemData flagged fromHistory with the entry as its title.
     */
    public void loadHistory() {
        clear();
        SearchHistory historyStore = (SearchHistory) source;
        historyStore.load();
        ArrayList<String> history = (ArrayList<String>) historyStore.list;
        int count = history.size();
        for (int i = 0; i < count; i++) {
            ItemData data = new ItemData();
            data.fromHistory = true;
            data.title = history.get(i);
            add(data);
        }
    }

    /**
     * Puts leading history rows ahead of new results. Each of the first two current rows that is
     * flagged fromHistory is inserted into resultlist at its own index, and then the adapter is
     * refilled from resultlist, which is changed in place. For example, rows [h1, h2, x] with
     * results [r1] become [h1, r1], then [h1, h2, r1].
     */
    public void addHistoryItems(ArrayList<ItemData> resultlist) {
        int count = super.getCount();
        // The scan is capped at two rows, so at most two history entries carry over.
        if (count > 2) {
            count = 2;
        }
        for (int i = 0; i < count; i++) {
            ItemData itemData = (ItemData) getItem(i);
            if (itemData.fromHistory) {
                resultlist.add(i, itemData);
            }
        }
        clear();
        for (int i = 0; i < resultlist.size(); i++) {
            add(resultlist.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Reloads all history and keeps only titles that start with prefix, comparing the two after
     * upper-casing both. For example, the prefix "ap" keeps "Apple" and "APPLY" but drops
     * "Banana".
     */
    public void filterByPrefix(String prefix) {
        // start with all data
        loadHistory();

        // remove all elements not starting with prefix
        prefix = prefix.toUpperCase();
        // getCount is read again on every pass because rows are being removed. The i-- step
        // revisits the index the next row slid into: with [Apple, Banana, Apricot] and the prefix
        // "A", Banana is removed at index 1, i drops to 0 and then returns to 1, where Apricot is
        // checked and kept.
        for (int i = 0; i < super.getCount(); i++) {
            ItemData item = (ItemData) getItem(i);
            if (!item.title.toUpperCase().startsWith(prefix)) {
                this.remove(item);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The switch uses the adapter's fixed viewType, not a per-row type, so one adapter never
        // mixes hint rows with article rows.
        switch (viewType) {
            case 0:
                MainCommunityActivity activity = (MainCommunityActivity) host;
                // Hint rows are inflated fresh on every call, and convertView is never reused
                // here.
                View hintitem = inflater.inflate(R.layout.community_hint_item, parent, false);
                ItemData item = (ItemData) getItem(position);
                ImageView microthumb = (ImageView) hintitem.findViewById(R.id.micro_thumb);
                ImageView iconthumb = (ImageView) hintitem.findViewById(R.id.icon_thumb);
                TextView hinttitle = (TextView) hintitem.findViewById(R.id.hint_title);
                RelativeLayout hintholder = (RelativeLayout) hintitem.findViewById(R.id.hint_holder);
                // The clickable holder gets the row's item as its tag before the shared click
                // handler is attached to it.
                hintholder.setTag(item);
                hintholder.setOnClickListener((ViewClickHandler) clickListener);
                if (item != null) {
                    // History hints show the history icon and hide the micro thumbnail.
                    if (item.fromHistory) {
                        hinttitle.setText(item.title);
                        iconthumb.setVisibility(ImageView.VISIBLE);
                        iconthumb.setImageResource(R.drawable.ic_history_black_24dp);
                        microthumb.setVisibility(ImageView.GONE);
                    } else {
                        // Search results show the matching post's title, which the post parser
                        // sets (nothing sets summary on a post).
                        hinttitle.setText(item.title);
                        // Result hints always show the micro thumbnail. It comes from the
                        // microThumbPath of the first media entry when mediaList has any, and
                        // otherwise from the item's own micro field. DiskCacheStrategy.DATA makes
                        // Glide cache the fetched source data on disk.
                        if (item.mediaList != null && item.mediaList.size() > 0) {
                            iconthumb.setVisibility(ImageView.GONE);
                            microthumb.setVisibility(ImageView.VISIBLE);
                            ItemMediaData img = (ItemMediaData) item.mediaList.get(0);
                            Glide.with(activity).load(img.microThumbPath).diskCacheStrategy(DiskCacheStrategy.DATA).into(microthumb);
                        } else {
                            iconthumb.setVisibility(ImageView.GONE);
                            microthumb.setVisibility(ImageView.VISIBLE);
                            Glide.with(activity).load(item.micro).diskCacheStrategy(DiskCacheStrategy.DATA).into(microthumb);
                        }
                    }
                }
                return hintitem;
            default:
                View rowView = null;
                // Article mode requires source to be a DetailActivity. Its sendClickListener
                // serves almost every button in these rows.
                DetailActivity detailActivity = (DetailActivity) source;
                LayoutInflater layoutInflater = inflater;

                // Position 0 is always drawn as the article header from the first row and the
                // stored details, whatever flags that row has. Its tag is null, so a recycled
                // header fails the holder check below.
                if (position == 0) {
                    CommentItemData item1 = (CommentItemData) getItem(position);
                    rowView = layoutInflater.inflate(R.layout.news_detail_article_item, parent, false);
                    rowView.setTag(null);
                    // host is cast to Resources in this branch, not to an activity as in the hint
                    // branch.
                    Resources resources = (Resources) host;
                    try {
                        ImageButton closebutton = (ImageButton) rowView.findViewById(R.id.btn_close);
                        closebutton.setOnClickListener(detailActivity.sendClickListener);
                        ImageView articleimage = (ImageView) rowView.findViewById(R.id.article_image);
                        final int dpi = detailActivity.getResources().getDisplayMetrics().densityDpi;
                        String imageurl;
                        // Screen density picks the image. The values 160 and 240, and any unlisted
                        // density, use imageUrl, while 213, 320, 480 and 640 use hdImageUrl. For
                        // example, a 320 dpi screen loads hdImageUrl, and a 120 dpi screen falls
                        // to the default imageUrl.
                        switch (dpi) {
                            case 160:
                                imageurl = item1.imageUrl;
                                break;
                            case 213:
                                imageurl = item1.hdImageUrl;
                                break;
                            case 240:
                                imageurl = item1.imageUrl;
                                break;
                            case 320:
                                imageurl = item1.hdImageUrl;
                                break;
                            case 480:
                                imageurl = item1.hdImageUrl;
                                break;
                            case 640:
                                imageurl = item1.hdImageUrl;
                                break;
                            default:
                                imageurl = item1.imageUrl;
                                break;
                        }

                        Glide.with(detailActivity).load(imageurl).diskCacheStrategy(DiskCacheStrategy.DATA).into(articleimage);
                        View backview = rowView.findViewById(R.id.card_view_list);
                        if (backview != null) {
                            // getInstance is called before the static getCardColor, and the card
                            // background takes the colour it returns.
                            AppPrefs.getInstance();
                            backview.setBackgroundColor(AppPrefs.getCardColor());
                        }

                        ImageView categorythumb = (ImageView) rowView.findViewById(R.id.article_category_thumb);
                        // Optional fields that are null or empty hide their view instead of
                        // leaving it blank. The category thumbnail gets a click listener only when
                        // it is shown.
                        if (item1.categoryThumb != null && item1.categoryThumb.length() > 0) {
                            Glide.with(detailActivity).load(item1.categoryThumb).diskCacheStrategy(DiskCacheStrategy.DATA).into(categorythumb);
                            categorythumb.setOnClickListener(detailActivity.sendClickListener);
                        } else {
                            categorythumb.setVisibility(ImageView.GONE);
                        }

                        TextView titletext = (TextView) rowView.findViewById(R.id.title);
                        if (item1.title != null && item1.title.length() > 0) {
                            titletext.setText(item1.title);
                        } else {
                            titletext.setVisibility(TextView.GONE);
                        }

                        TextView subtitletext = (TextView) rowView.findViewById(R.id.subtitle);
                        if (item1.subtitle != null && item1.subtitle.length() > 0) {
                            subtitletext.setText(item1.subtitle);
                        } else {
                            subtitletext.setVisibility(TextView.GONE);
                        }

                        TextView categoryname = (TextView) rowView.findViewById(R.id.article_category_name);
                        View catholder = (LinearLayout) rowView.findViewById(R.id.cat_name_holder);
                        // The category line formats the R.string.in pattern with the category
                        // name, and the whole holder is hidden when there is no name.
                        if (((ItemDetails) details).categoryName != null && ((ItemDetails) details).categoryName.length() > 0) {
                            catholder.setVisibility(LinearLayout.VISIBLE);
                            categoryname.setText(String.format(detailActivity.getString(R.string.in), ((ItemDetails) details).categoryName));
                        } else {
                            catholder.setVisibility(LinearLayout.GONE);
                        }

                        TextView articledate = (TextView) rowView.findViewById(R.id.article_date);
                        articledate.setText(((ItemDetails) details).date);

                        TextView articletext = (TextView) rowView.findViewById(R.id.article_text);
                        // LinkMovementMethod makes links in the HTML-rendered content respond to
                        // taps. Content that is null or empty hides the text view.
                        articletext.setMovementMethod(LinkMovementMethod.getInstance());
                        if (item1.content != null && item1.content.length() > 0) {
                            String content = item1.content;
                            CharSequence formatted = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
                            articletext.setText(formatted);
                        } else {
                            articletext.setVisibility(TextView.GONE);
                        }

                        final TextView likes = (TextView) rowView.findViewById(R.id.likes);
                        // The count is appended to "" to make it text, because setText with a bare
                        // int would treat the number as a string resource id.
                        likes.setText(((ItemDetails) details).likeCount + "");

                        final TextView comments = (TextView) rowView.findViewById(R.id.comments);
                        comments.setText(((ItemDetails) details).commentCount + "");

                        ImageButton likesbutton = (ImageButton) rowView.findViewById(R.id.like_button);
                        // The like button carries the details and the likes TextView under
                        // separate tag keys, so the shared listener can reach both from the
                        // clicked view. The comment button below does the same with the comments
                        // TextView.
                        likesbutton.setTag(R.id.commentdata, (ItemDetails) details);
                        likesbutton.setTag(R.id.likestv, likes);
                        likesbutton.setOnClickListener(detailActivity.sendClickListener);

                        ImageButton favoritesbutton = (ImageButton) rowView.findViewById(R.id.favorites_button);
                        favoritesbutton.setTag(R.id.prvi, (ItemDetails) details);
                        favoritesbutton.setOnClickListener(detailActivity.sendClickListener);

                        // The favorite and like icons follow the stored flags. The like icon is
                        // also tinted with SRC_IN, using one colour when liked and a gray outline
                        // colour otherwise.
                        if (((ItemDetails) details).favorite) {
                            favoritesbutton.setImageResource(R.drawable.favorite_checked);
                        } else {
                            favoritesbutton.setImageResource(R.drawable.favorite_drw);
                        }

                        ImageButton sharebutton = (ImageButton) rowView.findViewById(R.id.share_button);
                        sharebutton.setTag((ItemDetails) details);
                        sharebutton.setOnClickListener(detailActivity.sendClickListener);

                        ImageButton commentsbutton = (ImageButton) rowView.findViewById(R.id.comment_button);
                        commentsbutton.setTag(R.id.commentdata, (ItemDetails) details);
                        commentsbutton.setTag(R.id.commentstv, comments);
                        commentsbutton.setOnClickListener(detailActivity.sendClickListener);

                        if (((ItemDetails) details).liked) {
                            likesbutton.setImageResource(R.drawable.ic_thumb_up_black_24dp_checked);
                            likesbutton.setColorFilter(resources.getColor(R.color.facebook_like_blue), PorterDuff.Mode.SRC_IN);
                        } else {
                            likesbutton.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                            likesbutton.setColorFilter(resources.getColor(R.color.facebook_gray_outline), PorterDuff.Mode.SRC_IN);
                        }
                    } catch (Exception e) {
                        // Any failure while filling the header is logged, and the partly filled
                        // row is still returned.
                        Log.e("NewsAdapter", "createArticle", e);
                    }
                } else {
                    CommentItemData item3 = (CommentItemData) getItem(position);
                    if (item3 != null) {
                        // Rows after position 0 are checked for the loading, error and details
                        // flags in that order, so a row with several flags shows the first match.
                        if (item3.loading) {
                            rowView = layoutInflater.inflate(R.layout.loading_item, parent, false);
                            // Status rows are tagged null, so a recycled one fails the holder
                            // check below and a fresh comment layout is inflated instead.
                            rowView.setTag(null);
                        } else if (item3.error) {
                            rowView = layoutInflater.inflate(R.layout.error_comment_item, parent, false);
                            ImageButton button = (ImageButton) rowView.findViewById(R.id.loadingerror);
                            if (button != null) {
                                button.setOnClickListener((ViewClickHandler) clickListener);
                            }
                            rowView.setTag(null);
                        } else if (item3.details) {
                            rowView = layoutInflater.inflate(R.layout.no_comments, parent, false);
                            rowView.setTag(null);

                            ImageButton button = (ImageButton) rowView.findViewById(R.id.no_comment_button);
                            if (button != null) {
                                // The no-comments button also uses sendClickListener, and this row
                                // takes the same card background as the article.
                                button.setOnClickListener(detailActivity.sendClickListener);
                            }

                            View backview = rowView.findViewById(R.id.card_view_list);
                            if (backview != null) {
                                AppPrefs.getInstance();
                                backview.setBackgroundColor(AppPrefs.getCardColor());
                            }
                        } else {
                            ItemViewHolder holder;
                            if (convertView == null) {
                                // A new comment row caches its child views in an ItemViewHolder
                                // stored as its tag, so a reused row skips the findViewById
                                // lookups.
                                rowView = layoutInflater.inflate(R.layout.comment_item_detail, parent, false);
                                holder = new ItemViewHolder();
                                holder.icon = (ImageView) rowView.findViewById(R.id.user_thumb);
                                holder.titleText = (TextView) rowView.findViewById(R.id.commentdate);
                                holder.subtitleText = (TextView) rowView.findViewById(R.id.endusername);
                                holder.dateText = (TextView) rowView.findViewById(R.id.commenttext);
                                holder.countText = (TextView) rowView.findViewById(R.id.commentlikes);
                                holder.actionButton = (ImageButton) rowView.findViewById(R.id.ratecomment);
                                holder.rootView = rowView.findViewById(R.id.card_view_list);
                                rowView.setTag(holder);
                            } else {
                                Object tagObject = convertView.getTag();

                                // Only a convertView whose tag passes this check is reused. A null
                                // tag, as on the header and status rows, leads to a new inflation.
                                if (tagObject == null || !(tagObject instanceof FeedViewHolder)) {
                                    rowView = layoutInflater.inflate(R.layout.comment_item_detail, parent, false);
                                    holder = new ItemViewHolder();
                                    holder.icon = (ImageView) rowView.findViewById(R.id.user_thumb);
                                    holder.titleText = (TextView) rowView.findViewById(R.id.commentdate);
                                    holder.subtitleText = (TextView) rowView.findViewById(R.id.endusername);
                                    holder.dateText = (TextView) rowView.findViewById(R.id.commenttext);
                                    holder.countText = (TextView) rowView.findViewById(R.id.commentlikes);
                                    holder.actionButton = (ImageButton) rowView.findViewById(R.id.ratecomment);
                                    holder.rootView = rowView.findViewById(R.id.card_view_list);
                                    rowView.setTag(holder);
                                } else {
                                    holder = (ItemViewHolder) convertView.getTag();
                                    rowView = convertView;
                                }
                            }

                            try {
                                // A null thumbPath clears the image, so a reused row does not keep
                                // the previous commenter's picture.
                                if (item3.thumbPath != null) {
                                    Glide.with(detailActivity).load(item3.thumbPath).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.icon);
                                } else {
                                    holder.icon.setImageDrawable(null);
                                }

                                if (holder.rootView != null) {
                                    AppPrefs.getInstance();
                                    holder.rootView.setBackgroundColor(AppPrefs.getCardColor());
                                }
                                // The holder fields are bound as follows: titleText gets the
                                // relative date, subtitleText the name, dateText the comment text
                                // with emoticons from EmoticonParser, and countText the like
                                // count.
                                holder.titleText.setText(item3.relativeDate);
                                holder.subtitleText.setText(item3.name);
                                Spannable tmpString = EmoticonParser.addSmileys(detailActivity, item3.text);
                                holder.dateText.setText(tmpString);
                                holder.countText.setText(item3.likes + "");
                                // The rate button carries the comment under prvi and its holder
                                // under drugi, both read from the clicked view by the shared
                                // listener.
                                holder.actionButton.setTag(R.id.prvi, item3);
                                holder.actionButton.setTag(R.id.drugi, holder);
                                holder.actionButton.setOnClickListener(detailActivity.sendClickListener);

                            } catch (Exception e) {
                                Log.e("NewsAdapter", "getView", e);
                            }

                        }
                    }
                }

                return rowView;
        }

    }
}
