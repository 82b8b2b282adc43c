/*
 * Finds, once per item view, every widget a community list row might show. These cover a post's
 * title, body and category, its author thumbnail and date, and the like, comment, share, report
 * and delete buttons. They also cover up to five links and five images, a comment with its reply
 * author and date, and a poll with four option slots. Each field is found by id in the given row,
 * and an id absent from that row's layout leaves its field null, so one holder class serves
 * several row layouts. Besides the lookups, the constructor only tints the card background with
 * the colour AppPrefs reports.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.R;

/**
 * Every field is final, so the constructor is the only place views are attached and a holder never
 * switches to another view.
 */
public final class PostViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * The fields are declared in the same order as their lookups in the constructor, grouped by
     * section of the row.
     */
    public final RelativeLayout explicitHolder;
    public final HorizontalScrollView imagesScroll;
    public final FrameLayout mainImagesHolder;
    public final FrameLayout bottomPaddingFrame;
    /**
     * These four text views hold a comment's title and body with its reply author and date; any of
     * them is null when the row layout lacks its id.
     */
    public final TextView commentTitle;
    public final TextView commentBody;
    public final TextView replyUser;
    public final TextView replyDate;
    /**
     * There are exactly five link slots, link1 to link5, each a separate view.
     */
    public final TextView link1;
    public final TextView link2;
    public final TextView link3;
    public final TextView link4;
    public final TextView link5;
    /**
     * Image slot one has two variants, single and multi, while slots two to five have one view
     * each.
     */
    public final ImageView imageItem1Single;
    public final ImageView imageItem1Multi;
    public final ImageView imageItem2;
    public final ImageView imageItem3;
    public final ImageView imageItem4;
    public final ImageView imageItem5;
    public final LinearLayout imagesScrollHolder;
    /**
     * Bound to the same id as commentsHolder, so both fields refer to one view.
     */
    public final View mainCommentsHolder;
    public final LinearLayout commentsDescHolder;
    public final TextView title;
    public final TextView body;
    /**
     * The category thumbnail is an ImageButton rather than an ImageView, like the action buttons
     * below it.
     */
    public final ImageButton articleCategoryThumb;
    public final TextView articleCategoryName;
    public final LinearLayout catNameHolder;
    public final TextView articleDate;
    public final TextView likes;
    public final TextView comments;
    /**
     * The five post action buttons; each is null in a row layout that lacks it.
     */
    public final ImageButton likeButton;
    public final ImageButton commentButton;
    public final ImageButton shareButton;
    public final ImageButton reportSpamButton;
    public final ImageButton deletePostButton;
    public final ImageView userThumb;
    public final View commentsHolder;
    public final TextView commentsDesc;
    public final TextView likesDesc;
    /**
     * Declared as View, so only View methods such as setBackgroundColor apply without a cast.
     */
    public final View cardViewList;
    public final FrameLayout articleDelimiter;
    /**
     * The poll section consists of a header back frame, a list holder, a front image and a
     * delimiter, followed by the per-option widgets.
     */
    public final FrameLayout pollDetailHeaderBack;
    public final FrameLayout pollListHolder;
    public final ImageView frontImage;
    public final FrameLayout delimiter;
    public final ImageView largeImage1;
    /**
     * Each option slot has a card button, a check image, text, percent text, a progress frame, a
     * small image and an image card.
     */
    public final CardView option1Button;
    public final ImageView option1Check;
    public final TextView option1Text;
    public final TextView option1Percent;
    public final FrameLayout option1Progress;
    public final ImageView option1SmallImage;
    public final CardView option1ImageHolder;
    /**
     * Only options one and two have a large image.
     */
    public final ImageView largeImage2;
    public final CardView option2Button;
    public final ImageView option2Check;
    public final TextView option2Text;
    public final TextView option2Percent;
    public final FrameLayout option2Progress;
    public final ImageView option2SmallImage;
    public final CardView option2ImageHolder;
    public final CardView option3Button;
    public final ImageView option3Check;
    public final TextView option3Text;
    public final TextView option3Percent;
    public final FrameLayout option3Progress;
    public final ImageView option3SmallImage;
    public final CardView option3ImageHolder;
    public final CardView option4Button;
    public final ImageView option4Check;
    public final TextView option4Text;
    public final TextView option4Percent;
    public final FrameLayout option4Progress;
    public final ImageView option4SmallImage;
    public final CardView option4ImageHolder;

    /**
     * RecyclerView.ViewHolder rejects a null itemView, so the row view must exist before any
     * lookup runs.
     */
    public PostViewHolder2(View itemView) {
        super(itemView);
        // Each lookup searches the whole row, but this happens only once, when the holder is
        // created.
        this.explicitHolder = itemView.findViewById(R.id.explicit_holder);
        this.imagesScroll = itemView.findViewById(R.id.images_scroll_main);
        this.mainImagesHolder = itemView.findViewById(R.id.main_images_holder);
        this.bottomPaddingFrame = itemView.findViewById(R.id.bottom_padding_frame);
        this.commentTitle = itemView.findViewById(R.id.commenttitle);
        this.commentBody = itemView.findViewById(R.id.commentbody);
        this.replyUser = itemView.findViewById(R.id.replyuser);
        this.replyDate = itemView.findViewById(R.id.replydate);
        this.link1 = itemView.findViewById(R.id.link1);
        this.link2 = itemView.findViewById(R.id.link2);
        this.link3 = itemView.findViewById(R.id.link3);
        this.link4 = itemView.findViewById(R.id.link4);
        this.link5 = itemView.findViewById(R.id.link5);
        this.imageItem1Single = itemView.findViewById(R.id.image_item1_single);
        this.imageItem1Multi = itemView.findViewById(R.id.image_item1_multi);
        this.imageItem2 = itemView.findViewById(R.id.image_item2);
        this.imageItem3 = itemView.findViewById(R.id.image_item3);
        this.imageItem4 = itemView.findViewById(R.id.image_item4);
        this.imageItem5 = itemView.findViewById(R.id.image_item5);
        this.imagesScrollHolder = itemView.findViewById(R.id.images_scroll_holder);
        this.mainCommentsHolder = itemView.findViewById(R.id.main_comments_holder);
        this.commentsDescHolder = itemView.findViewById(R.id.commentsdescholder);
        this.title = itemView.findViewById(R.id.title);
        itemView.findViewById(R.id.subtitle);
        this.body = itemView.findViewById(R.id.body);
        itemView.findViewById(R.id.article_thumb);
        this.articleCategoryThumb = itemView.findViewById(R.id.article_category_thumb);
        this.articleCategoryName = itemView.findViewById(R.id.article_category_name);
        this.catNameHolder = itemView.findViewById(R.id.cat_name_holder);
        this.articleDate = itemView.findViewById(R.id.article_date);
        this.likes = itemView.findViewById(R.id.likes);
        this.comments = itemView.findViewById(R.id.comments);
        this.likeButton = itemView.findViewById(R.id.like_button);
        this.commentButton = itemView.findViewById(R.id.comment_button);
        this.shareButton = itemView.findViewById(R.id.share_button);
        this.reportSpamButton = itemView.findViewById(R.id.report_spam_button);
        this.deletePostButton = itemView.findViewById(R.id.delete_post_button);
        this.userThumb = itemView.findViewById(R.id.user_thumb);
        // This looks up main_comments_holder a second time; findViewById returns the same first
        // match, so commentsHolder and mainCommentsHolder hold the same object.
        this.commentsHolder = itemView.findViewById(R.id.main_comments_holder);
        this.commentsDesc = itemView.findViewById(R.id.commentsdesc);
        this.likesDesc = itemView.findViewById(R.id.likesdesc);
        // The card colour is read from AppPrefs once, when the holder is created.
        this.cardViewList = itemView.findViewById(R.id.card_view_list);
        // A layout without card_view_list leaves the field null and skips the tint instead of
        // throwing.
        if (this.cardViewList != null) {
            this.cardViewList.setBackgroundColor(AppPrefs.getInstance().getCardColor());
        }
        this.articleDelimiter = itemView.findViewById(R.id.article_delimiter);
        this.pollDetailHeaderBack = itemView.findViewById(R.id.poll_detail_header_back);
        this.pollListHolder = itemView.findViewById(R.id.poll_list_holder);
        this.frontImage = itemView.findViewById(R.id.front_image);
        this.delimiter = itemView.findViewById(R.id.delimiter);
        // The lookups go option by option so each slot's widgets sit together; options one and two
        // begin with their large image.
        this.largeImage1 = itemView.findViewById(R.id.large_image_1);
        this.option1Button = itemView.findViewById(R.id.option1_button);
        this.option1Check = itemView.findViewById(R.id.option1_check);
        this.option1Text = itemView.findViewById(R.id.option1_text);
        this.option1Percent = itemView.findViewById(R.id.option1_percent);
        this.option1Progress = itemView.findViewById(R.id.option1_progress);
        this.option1SmallImage = itemView.findViewById(R.id.option1_small_image);
        this.option1ImageHolder = itemView.findViewById(R.id.option1_image_holder);
        this.largeImage2 = itemView.findViewById(R.id.large_image_2);
        this.option2Button = itemView.findViewById(R.id.option2_button);
        this.option2Check = itemView.findViewById(R.id.option2_check);
        this.option2Text = itemView.findViewById(R.id.option2_text);
        this.option2Percent = itemView.findViewById(R.id.option2_percent);
        this.option2Progress = itemView.findViewById(R.id.option2_progress);
        this.option2SmallImage = itemView.findViewById(R.id.option2_small_image);
        this.option2ImageHolder = itemView.findViewById(R.id.option2_image_holder);
        this.option3Button = itemView.findViewById(R.id.option3_button);
        this.option3Check = itemView.findViewById(R.id.option3_check);
        this.option3Text = itemView.findViewById(R.id.option3_text);
        this.option3Percent = itemView.findViewById(R.id.option3_percent);
        this.option3Progress = itemView.findViewById(R.id.option3_progress);
        this.option3SmallImage = itemView.findViewById(R.id.option3_small_image);
        this.option3ImageHolder = itemView.findViewById(R.id.option3_image_holder);
        this.option4Button = itemView.findViewById(R.id.option4_button);
        this.option4Check = itemView.findViewById(R.id.option4_check);
        this.option4Text = itemView.findViewById(R.id.option4_text);
        this.option4Percent = itemView.findViewById(R.id.option4_percent);
        this.option4Progress = itemView.findViewById(R.id.option4_progress);
        this.option4SmallImage = itemView.findViewById(R.id.option4_small_image);
        this.option4ImageHolder = itemView.findViewById(R.id.option4_image_holder);
    }
}
