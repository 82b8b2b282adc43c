/*
 * Wraps a row view for the RecyclerView, with no fields or binding of its own.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class PostViewHolder extends RecyclerView.ViewHolder {
	public PostViewHolder(View view) {
		super(view);
	}
}
