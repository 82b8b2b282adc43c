package app.news;

import java.util.ArrayList;

/**
 * Receives the result of a news request (CommunityTask type 7): the request type, the counts of
 * new articles and posts (only for the count request, else null) and the articles found.
 */
public interface NativeAdListener
{
    void onNativeAdLoaded(final int index, final ArticleCounts ad, final ArrayList ads);
}
