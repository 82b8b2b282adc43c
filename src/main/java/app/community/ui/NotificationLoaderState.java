package app.community.ui;

import java.util.ArrayList;

/**
 * Paging state of the notification list (ContentLoader kind 1): the rows loaded so far, the id of
 * the last notification (offset, 0 for the first page), how the next load is shown (loadMode 0
 * full, 1 refresh, 2 more), and whether the last load failed or reached the end.
 */
public final class NotificationLoaderState {
    public String apiKey;
    public String apiSecret;
    public int appId;
    public ArrayList<FeedItem> items;
    public long offset;
    public int loadMode;
    public boolean failed;
    public boolean allLoaded;
    public int pageSize = 15;
}
