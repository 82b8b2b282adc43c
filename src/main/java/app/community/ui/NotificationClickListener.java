/*
 * Handles taps for NotificationsFragment in one of two ways, chosen by mode. Mode 0 retries a
 * failed load: it reads loaderState.loadMode, updates the on-screen spinner or the adapter's error
 * and loading rows, and restarts loader 1, which is given this same state object. Any other mode
 * opens the tapped notification row in SingleThreadActivity. It passes a filled ItemDetails and
 * the row's ItemData, and the result returns to the fragment under request code 6655.
 */
package app.community.ui;

import androidx.loader.app.LoaderManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelix.common.ItemDetails;
import com.zenrelix.community.SingleThreadActivity;
import com.zenrelix.period.R;

import java.util.ArrayList;

public final class NotificationClickListener implements View.OnClickListener {

    public final int mode;
    public final NotificationsFragment fragment;

    public NotificationClickListener(NotificationsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        NotificationsFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                NotificationLoaderState loaderState = fragment.loaderState;
                int status = loaderState.loadMode;
                // Mode 0 is the first, full-screen load. The retry replaces the error button with
                // the spinner and starts again from offset 0 with no items.
                if (status == 0) {
                    ProgressBar progressBar = (ProgressBar) fragment.rootView.findViewById(R.id.loadingprogress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    ImageButton imageButton = (ImageButton) fragment.rootView.findViewById(R.id.loadingerror);
                    if (imageButton != null) {
                        imageButton.setVisibility(View.GONE);
                    }
                    NotificationLoaderState stateToReset = loaderState;
                    stateToReset.offset = 0;
                    stateToReset.loadMode = 0;
                    stateToReset.items.clear();
                    fragment.loading = true;
                    LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                } else if (status == 1) {
                    loaderState.offset = 0;
                    loaderState.loadMode = 1;
                    loaderState.items.clear();
                    fragment.adapter.removeErrorItem();
                    fragment.adapter.addLoadingItem(true);
                    fragment.loading = true;
                    LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                } else if (status == 2) {
                    fragment.adapter.removeErrorItem();
                    fragment.adapter.addLoadingItem(false);
                    loaderState.loadMode = 2;
                    fragment.loading = true;
                    LoaderManager.getInstance(fragment).restartLoader(1, null, fragment);
                }
                return;
            default:
                RecyclerView.ViewHolder holder = fragment.recyclerView.findContainingViewHolder(v);
                // The position stays -1 when v is not inside a list row.
                // getAbsoluteAdapterPosition also returns -1 (NO_POSITION) while the row is not
                // bound. In either case the tap is ignored.
                int adapterPosition = -1;
                if (holder != null) {
                    adapterPosition = holder.getAbsoluteAdapterPosition();
                }
                if (adapterPosition >= 0) {
                    FeedItem feedItem = (FeedItem) fragment.adapter.items.get(adapterPosition);
                    ItemDetails itemDetails = new ItemDetails();
                    NotificationLoaderState loaderStateF = fragment.loaderState;
                    // Credentials come from the fragment's loader state; every other field comes
                    // from the tapped row.
                    itemDetails.apiKey = loaderStateF.apiKey;
                    itemDetails.apiSecret = loaderStateF.apiSecret;
                    itemDetails.applicationId = loaderStateF.appId;
                    itemDetails.title = feedItem.itemData.title;
                    itemDetails.body = feedItem.itemData.body;
                    itemDetails.id = feedItem.itemData.id;
                    itemDetails.userId = feedItem.itemData.postedBy;
                    itemDetails.memberName = feedItem.itemData.authorName;
                    itemDetails.likeCount = feedItem.itemData.likes;
                    itemDetails.comments = feedItem.itemData.comments;
                    itemDetails.groupId = feedItem.itemData.groupId;
                    itemDetails.date = feedItem.itemData.relativeDate;
                    itemDetails.userThumb = feedItem.itemData.thumbPath;
                    itemDetails.level = feedItem.itemData.level;
                    itemDetails.status = feedItem.itemData.status;
                    ArrayList arrayList = feedItem.itemData.userGroups;
                    // A null or empty group list is not copied, which leaves ItemDetails' own
                    // value.
                    if ((arrayList != null) && (arrayList.size() > 0)) {
                        itemDetails.userGroups = feedItem.itemData.userGroups;
                    }
                    Intent intent = new Intent(fragment.getActivity(), SingleThreadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("detail", itemDetails);
                    bundle.putParcelable("nid", feedItem.itemData);
                    intent.putExtras(bundle);
                    // 6655: thread opened from the notification list
                    fragment.startActivityForResult(intent, 6655);
                }
        }
    }
}
