/*
 * Shared CachedMedia lookup backed by one h0_2 created with 20, reached through INSTANCE.
 */
package app.model2;

import com.google.android.gms.internal.ads.h0_2;

import media.CachedMedia;

public final class MediaCache {

    public static final MediaCache INSTANCE = new MediaCache();

    public final h0_2 cache = new h0_2(20);

    /**
     * A null key returns null without touching the cache.
     */
    public final CachedMedia getFromCache(String key) {
        if (key == null) {
            return null;
        } else {
            CachedMedia cached = (CachedMedia) this.cache.g(key);
            return cached;
        }
    }
}
