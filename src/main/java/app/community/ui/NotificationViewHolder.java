/*
 * Caches the views of a notification list row and tints the row's card with the app's card color
 * when the layout contains a card.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.R;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    
    public final ImageButton errorButton;
    public final ImageView thumbView;
    public final TextView titleView;
    public final TextView commentUserView;
    public final TextView dateView;
    public final View cardView;

    public NotificationViewHolder(View view) {
        // Each lookup yields null when the inflated layout lacks that id, so any of these fields
        // may be null.
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        thumbView = (ImageView) view.findViewById(R.id.user_thumb);
        dateView = (TextView) view.findViewById(R.id.article_date);
        cardView = view.findViewById(R.id.card_view_notifications);
        commentUserView = (TextView) view.findViewById(R.id.notification_comment_user);
        errorButton = (ImageButton) view.findViewById(R.id.loadingerror);

        // The tint is applied once, when the holder is created, so a recycled holder keeps the
        // color read at that time.
        if (cardView != null) {
            AppPrefs prefs = AppPrefs.getInstance();
            prefs.getClass();
            int cardColor = AppPrefs.getCardColor();
            cardView.setBackgroundColor(cardColor);
        }
    }

}
