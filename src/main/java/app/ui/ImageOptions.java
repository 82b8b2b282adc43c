/*
 * Mutable image display options with defaults: not visible, gravity -1, padding 0, scaleType 1, no
 * crop or fade-in. The copy constructor copies every field, sharing the same transform object.
 */
package app.ui;

import options.NativeAdOptions;

public final class ImageOptions {
    public boolean visible = false;

    public int gravity = -1;

    public int padding = 0;

    public boolean cropped = false;

    public int scaleType = 1;

    public NativeAdOptions transform;

    public boolean fadeIn = false;

    public ImageOptions() {
    }

    public ImageOptions(ImageOptions other) {
        this.visible = other.visible;
        this.gravity = other.gravity;
        this.padding = other.padding;
        this.cropped = other.cropped;
        this.scaleType = other.scaleType;
        this.transform = other.transform;
        this.fadeIn = other.fadeIn;
    }
}
