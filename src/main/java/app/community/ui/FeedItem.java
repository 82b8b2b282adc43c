package app.community.ui;

import com.zenrelix.common.ItemData;

/**
 * One feed row. Rows flagged loading or error are placeholders whose other fields stay unset.
 */
public final class FeedItem {

    public ItemData itemData;
    public String title;
    public String subtitle;
    public String summary;
    public String imageUrl;
    public int rank;

    // Indicates if this is a "Load more" item
    public boolean loading = false;

    // Indicates if this is a "Load error" item
    public boolean error = false;
}
