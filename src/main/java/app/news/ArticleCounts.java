package app.news;

/**
 * What the "new articles count" request answers (the code named it
 * com.google.android.gms.internal.ads.w0_2, with fields b, c and d): the number of articles and
 * of forum posts newer than the last ones seen, -1 when nothing was seen yet, and the community's
 * live flag.
 */
public final class ArticleCounts {
    // b: "count"
    public int newArticles;
    // c: "postcount"
    public int newPosts;
    // d: "communitylive"
    public int communityLive;
}
