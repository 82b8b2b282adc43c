/*
 * Implements ImageSource by blocking on a Glide bitmap request; a null url or any failure yields
 * null, and the failure is logged.
 */
package com.zenrelix.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;

/**
 * An image at a URL, fetched (and cached) through Glide.
 */
public class UrlImageSource implements ImageSource {
    private final String url;

    public UrlImageSource(String url) {
        this.url = url;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        if (url == null) {
            return null;
        }
        try {
            // get() waits for the load, so this must run off the main thread; the application
            // context ties the request to the app, not to an activity.
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            Log.e("UrlImageSource", "getBitmap " + url, e);
            return null;
        }
    }
}
