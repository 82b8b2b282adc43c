/*
 * Glide bitmap target that turns a loaded image into a circular drawable for a post's category
 * thumbnail button. Once the image is in place, it tags that button with the post and attaches the
 * forum fragment's overflowClickListener to it.
 */
package app.community.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.zenrelix.common.ItemData;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class ButtonImageCallback extends BitmapImageViewTarget
{

    public final ForumAdapter adapter;
    public final PostViewHolder2 holder;
    public final ItemData item;

    public ButtonImageCallback(ForumAdapter forumadapter, ImageButton imagebutton, PostViewHolder2 postviewholder2, ItemData itemdata)
    {
        super(imagebutton);
        adapter = forumadapter;
        holder = postviewholder2;
        item = itemdata;
    }

    @Override
    protected final void setResource(Bitmap bitmap)
    {
        ForumAdapter forumadapter = adapter;
        // The drawable goes onto the holder's articleCategoryThumb, not necessarily the button
        // handed to the constructor.
        ImageButton imagebutton = holder.articleCategoryThumb;
        try
        {
            Resources resources = forumadapter.resources;
            RoundedBitmapDrawable drawable1 = RoundedBitmapDrawableFactory.create(resources, bitmap);
            drawable1.setCircular(true);
            imagebutton.setImageDrawable(drawable1);
            // The tag carries the post to the click listener, and the listener is attached only
            // after an image has loaded; any exception is printed and the remaining steps are
            // skipped.
            imagebutton.setTag(item);
            imagebutton.setOnClickListener(forumadapter.fragment.overflowClickListener);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }
}
