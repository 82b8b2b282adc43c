/*
 * Shows an image loaded off the UI thread. setImageUrl and setImage wrap a source and pass it to
 * loadImage, which shows an optional placeholder, cancels this view's earlier task and submits a
 * new ImageLoadTask to a pool shared by every instance. The task's callback then sets the bitmap,
 * rounded by default, or the error resource, and notifies the listener.
 */
package com.zenrelix.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrelix.lib.graphics.ImageEffects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
	/**
	 * Static, so at most four loads run at once across all views, and the rest wait in the queue.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(4);
    private ImageLoadTask loader;
    /**
     * Nothing shown sets this to false, so loaded bitmaps are rounded.
     */
    private boolean roundCorners = true;

    public SmartImageView(Context context)
    {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url)
    {
        setImage(new UrlImageSource(url));
    }

    public void setImage(ImageSource source)
    {
        loadImage(source, null, null, null);
    }


    /**
     * A null errorResId or placeholderResId leaves the view unchanged for that case, and listener
     * may be null.
     */
    public void loadImage(ImageSource source, final Integer errorResId, final Integer placeholderResId, ImageLoadTask.DoneListener listener) {
        if (placeholderResId!=null)
            setImageResource(placeholderResId);

        // Cancel any load still running for this view
        if (loader != null) {
            loader.cancel();
            loader = null;
        }

        // Only the latest task is kept, so the next call can cancel it.
        loader = new ImageLoadTask(getContext(), source);

        loader.setLoadCallback(new ImageLoadTask.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null bitmap means the load failed; with no errorResId the placeholder or
                // earlier image stays.
                if (bitmap!=null) {
                    // A radius of 34 dp is converted to pixels for the screen density, for example
                    // 102 px at density 3.
                    if(roundCorners)
                        setImageBitmap(ImageEffects.getRoundedBitmap(bitmap, ImageEffects.dpToPx(getContext().getResources(), 34), true));
                    else
                        setImageBitmap(bitmap);
                } else {
                    if (errorResId != null) {
                        setImageResource(errorResId);
                    }
                }
                // The listener is told after both success and failure.
                if(listener!=null)
                    listener.onDone();
            }
        });
 
        threadPool.execute(loader);
    }
}
