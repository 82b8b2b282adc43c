/*
 * List item that carries a thumbnail bitmap, its uri, a title and a loaded flag.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.net.Uri;

import items.ListItem;

public final class ThumbnailItem extends ListItem {

    public Bitmap thumbnail;
    public Uri uri;
    public boolean loaded;
    public String title;

    public ThumbnailItem(int kind) {
        super(kind);
    }
}
