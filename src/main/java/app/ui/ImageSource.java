package app.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Subclasses supply icon, URI and aspect ratio; width and height stay -1 unless overridden.
 */
public abstract class ImageSource {

    public abstract Drawable getIcon();

    public abstract Uri getUri();

    public abstract double getAspectRatio();

    /**
     * Returns the image width; -1 by default.
     */
    public int getWidth() {
        return -1;
    }

    /**
     * Returns the image height; -1 by default.
     */
    public int getHeight() {
        return -1;
    }
}
