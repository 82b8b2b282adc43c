package app.community.ui;

import android.view.View;
import android.widget.RelativeLayout;

import recycler.RecyclerHolder;

/**
 * Recycler holder whose rootLayout starts null and must be assigned after construction.
 */
public final class RelativeRowHolder extends RecyclerHolder
{
    public RelativeLayout rootLayout;

    public RelativeRowHolder(View view)
    {
        super(view);
    }
}
