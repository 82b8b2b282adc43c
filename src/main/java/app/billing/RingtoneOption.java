package app.billing;

import android.net.Uri;

/**
 * Pairs a display title with a sound URI, which may be null.
 */
public final class RingtoneOption {
    public final String title;
    public final Uri uri;

    public RingtoneOption(Uri uri, String title) {
        this.title = title;
        this.uri = uri;
    }
}
