package images;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options shared by the image loads of the lists.
 */
public final class ImageOptions {

    // Glide's defaults: cached on disk and in memory, no placeholder.
    public static final RequestOptions DEFAULT = new RequestOptions();

    private ImageOptions() {
    }
}
