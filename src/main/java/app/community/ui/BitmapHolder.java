/*
 * Mutable container for a single Bitmap, which starts out null.
 */
package app.community.ui;

import android.graphics.Bitmap;

public final class BitmapHolder
{
    public Bitmap bitmap;

    public BitmapHolder()
    {
    }
}
