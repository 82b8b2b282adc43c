package app.community.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import com.zenrelix.common.ItemData;

import drawable.BitmapImageDrawable;

/**
 * Shows a loaded bitmap on the holder's category thumbnail. It also makes the thumbnail clickable,
 * with the item as its tag.
 */
public final class ButtonImageCallback extends imageload.BitmapTarget
{

    public final ForumAdapter adapter;
    public final PostViewHolder2 holder;
    public final ItemData item;

    public ButtonImageCallback(ForumAdapter forumadapter, ImageButton imagebutton, PostViewHolder2 postviewholder2, ItemData itemdata)
    {
        super(imagebutton, 0);
        adapter = forumadapter;
        holder = postviewholder2;
        item = itemdata;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap)
    {
        ForumAdapter forumadapter = adapter;
        // This targets holder.articleCategoryThumb. The button given to the constructor only goes
        // to the superclass.
        ImageButton imagebutton = holder.articleCategoryThumb;
        try
        {
            Resources resources = forumadapter.resources;
            BitmapImageDrawable drawable1 = new BitmapImageDrawable(resources, bitmap);
            drawable1.prepare();
            imagebutton.setImageDrawable(drawable1);
            imagebutton.setTag(item);
            imagebutton.setOnClickListener(forumadapter.listener.thumbClickListener);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Generic result callback. The result must be a Bitmap or the cast throws ClassCastException.
     */
    @Override
    public final void onResourceReady(Object obj)
    {
        onBitmapReady((Bitmap)obj);
    }
}
