package app.community.ui;

import android.view.View;
import android.widget.ImageButton;

import recycler.RecyclerHolder;

/**
 * Recycler holder whose button starts null and must be assigned after construction.
 */
public final class ImageButtonHolder extends RecyclerHolder
{
    public ImageButton button;

    public ImageButtonHolder(View view)
    {
        super(view);
    }
}
