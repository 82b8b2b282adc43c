/*
 * RecyclerView holder for one item view. The constructor leaves contentView null for callers to
 * assign.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;


public final class ContentHolder extends RecyclerView.ViewHolder {
    public View contentView;

    public ContentHolder(View itemView) {
        super(itemView);
    }
}
