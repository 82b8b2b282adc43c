/*
 * Backs a notification list in a RecyclerView with FeedItem rows, where a row may instead be a
 * loading or an error placeholder chosen by its flags. getItemViewType maps each row to a layout,
 * onCreateViewHolder inflates it, and onBindViewHolder fills the text and loads the image through
 * Glide with the host fragment's activity. The add and remove methods edit items in place and then
 * redraw the whole list. The host fragment supplies the retry and row click listeners, so it must
 * be set before rows are created.
 */
package app.community.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.period.R;

import java.util.ArrayList;

public final class FeedAdapter extends RecyclerView.Adapter {

    public ArrayList items;
    public FragmentActivity fragmentManager;
    public NotificationsFragment host;

    /**
     * Returns total number of items in the data set held by the adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 2 for a loading item, 1 for an error item, 0 for a regular item
        FeedItem item = (FeedItem) items.get(position);
        // A null entry counts as a regular row; loading is checked first, so a row with both flags
        // gets the loading layout.
        if (item != null) {
            if (item.loading) {return 2;}
            if (item.error) {return 1;}
        }
        return 0; // regular item view
    }

    /**
     * Binds the item at the given position to its view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) vh;
        NotificationsFragment host = this.host;

        final FeedItem item = (FeedItem) items.get(position);
        if (item != null) {
            if (item.error) {
                // Error rows only get the retry listener, and loading rows need no binding.
                holder.errorButton.setOnClickListener(host.retryListener);
                return;
            }
            if (item.loading) {
                return;
            }
            // The title line comes from the nested itemData, the comment line from the item's own
            // title and the date line from summary.
            holder.titleView.setText(item.itemData.title);
            holder.commentUserView.setText(item.title);
            holder.dateView.setText(item.summary);
            if (item.imageUrl != null) {
                // When host.getActivity() is null the row keeps its texts but loads no image.
                if (host.getActivity() == null) {
                    return;
                }
                RequestBuilder req = (RequestBuilder) Glide.with(host.getActivity())
                        .load(item.imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);

                req.into(holder.thumbView);

                // A second, center-cropped bitmap request for the same url goes to
                // MultiTargetImageCallback with the view, holder and 4; both requests cache the
                // fetched source data on disk.
                RequestBuilder reqBmp = (RequestBuilder) ((RequestBuilder) Glide.with(host.getActivity())
                        .asBitmap()
                        .load(item.imageUrl)
                        .centerCrop())
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                reqBmp.into(new MultiTargetImageCallback(this, holder.thumbView, holder, 4));
            } else {
                // Clearing cancels any load still running for this recycled holder and empties the
                // view, so a row without an image does not show the previous row's picture.
                Glide.with(holder.thumbView).clear(holder.thumbView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_item, parent, false);
            NotificationViewHolder vh = new NotificationViewHolder(v);
            return vh;
        } else if (viewType == 2) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            NotificationViewHolder vh = new NotificationViewHolder(v);
            return vh;
        } else if (viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            // Only regular rows are clickable; a viewType other than 0, 1 or 2 returns null, and
            // getItemViewType never produces one.
            v.setOnClickListener(host.refreshListener);
            NotificationViewHolder vh = new NotificationViewHolder(v);
            return vh;
        }
        return null;
    }

    /**
     * Adds a loading item to the list
     *
     * @param top whether to insert it at the top
     */
    public final void addLoadingItem(boolean top) {
        final ArrayList items = this.items;
        try {
            final FeedItem item = new FeedItem();
            item.loading = true;
            if (top) {
                items.add(0, item);
            } else {
                items.add(item);
            }
            // Any exception, for example from a null items list, is printed and swallowed, and the
            // list is left unchanged.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an error item
     *
     * @param top whether to insert it at the top
     */
    public final void addErrorItem(boolean top) {
        final ArrayList items = this.items;
        try {
            final FeedItem item = new FeedItem();
            item.error = true;
            if (top) {
                items.add(0, item);
            } else {
                items.add(item);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the error item from the end or the start of the list
     */
    public final void removeErrorItem() {
        final ArrayList items = this.items;
        try {
            final int size = items.size();
            if (size == 0) {
                return;
            }
            // Removes at most one error row, checking the end first: for [error, a, b] the last
            // row b is not an error, so the first row is removed, giving [a, b].
            FeedItem it = (FeedItem) items.get(size - 1);
            if (it != null && it.error) {
                // remove(Object) drops the first entry equal to it; FeedItem does not override
                // equals, so it matches this same instance.
                items.remove(it);
                notifyDataSetChanged();
                return;
            }
            it = (FeedItem) items.get(0);
            if (it != null && it.error) {
                items.remove(it);
            }
            // The list is redrawn even when neither end held an error row.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
