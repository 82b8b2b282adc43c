package app.community.ui;

import android.view.View;

/**
 * Adds nothing to RecyclerHolder beyond its constructor.
 */
public final class PostViewHolder extends recycler.RecyclerHolder {
	public PostViewHolder(View view) {
		super(view);
	}
}
