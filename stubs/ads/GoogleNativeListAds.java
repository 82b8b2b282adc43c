package ads;

/**
 * Stand-in for the native list-ad helper of the ads SDK (not served by any registry): the news
 * list keeps one shared instance, and its ad rows stay collapsed, so no ad is ever loaded.
 */
public final class GoogleNativeListAds {

    public static GoogleNativeListAds instance;

    public final int kind;

    public GoogleNativeListAds(int kind) {
        this.kind = kind;
    }
}
