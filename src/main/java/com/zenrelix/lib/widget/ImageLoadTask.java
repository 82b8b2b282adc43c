package com.zenrelix.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one image of a SmartImageView on a pool thread and hands it to the load callback on the
 * main thread. A cancelled task delivers nothing.
 */
public class ImageLoadTask implements Runnable {

    /** Receives the loaded bitmap, or null when loading failed. */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    /** Told when a load has ended, whatever its outcome. */
    public interface DoneListener {
        void onDone();
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final ImageSource source;
    private LoadCallback loadCallback;
    private volatile boolean cancelled;

    public ImageLoadTask(Context context, ImageSource source) {
        this.context = context;
        this.source = source;
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        final Bitmap bitmap = source != null ? source.getBitmap(context) : null;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && loadCallback != null) {
                    loadCallback.onLoaded(bitmap);
                }
            }
        });
    }
}
