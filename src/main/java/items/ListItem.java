package items;

/**
 * Base of the list entries in app.ui2 (UriItem, ThumbnailItem): kind tells the entry types apart.
 */
public class ListItem {

    public final int kind;

    public ListItem(int kind) {
        this.kind = kind;
    }
}
