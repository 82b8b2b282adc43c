/*
 * Mutable holder for one image's url, caption, thumbnail and dimensions.
 */
package app.community.ui;

import android.graphics.Bitmap;

public final class ImageData {
    public String url;
    public String caption;
    public Bitmap thumbnail;
    public int width;
    public int height;
}
