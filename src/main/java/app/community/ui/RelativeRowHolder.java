/*
 * RecyclerView row holder; rootLayout starts null and must be assigned by whoever creates the
 * holder.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.RelativeLayout;


public final class RelativeRowHolder extends RecyclerView.ViewHolder
{
    public RelativeLayout rootLayout;

    public RelativeRowHolder(View view)
    {
        super(view);
    }
}
