/*
 * RecyclerView row holder whose button field starts null and must be assigned by whoever creates
 * it.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageButton;


public final class ImageButtonHolder extends RecyclerView.ViewHolder
{
    public ImageButton button;

    public ImageButtonHolder(View view)
    {
        super(view);
    }
}
