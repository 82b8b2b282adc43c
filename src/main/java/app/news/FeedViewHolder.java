package app.news;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one article card in the news list, looked up once by NewsAdapter and kept as the
 * row's tag.
 */
public final class FeedViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView body;
    public ImageView articleThumb;
    public ImageView categoryThumb;
    public ImageView pin;
    public TextView categoryName;
    public LinearLayout categoryHolder;
    public TextView date;
    public TextView likesCount;
    public TextView commentsCount;
    public ImageButton likeButton;
    public ImageButton commentButton;
    public ImageButton shareButton;
    public ImageButton favoritesButton;
    public ImageView userThumb;
    public TextView userName;
    public TextView commentText;
    public TextView commentDate;
    public RelativeLayout commentsHolder;
    public TextView commentsDesc;
    public TextView likesDesc;
    public View cardView;
}
