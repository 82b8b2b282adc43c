package com.zenrelix.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Where a SmartImageView gets its picture. getBitmap blocks and runs off the main thread; null
 * means the image could not be had.
 */
public interface ImageSource {
    Bitmap getBitmap(Context context);
}
