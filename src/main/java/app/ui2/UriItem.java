/*
 * List item of the given kind that carries one Uri.
 */
package app.ui2;

import android.net.Uri;

import items.ListItem;

public final class UriItem extends ListItem {

    public Uri uri;

    public UriItem(int kind) {
        super(kind);
    }
}
