package favorites;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The ids of the articles (or posts) marked as favorites in one stream, kept in the default
 * preferences as one comma-separated string under a key made from the stream's application id.
 * Callers change ids and then write serialize(false) back under prefKey themselves.
 */
public final class FavoritesStore {

    public final ArrayList<Integer> ids = new ArrayList<>();
    public final Context context;
    public final String prefKey;

    public FavoritesStore(int appId, Context context) {
        this.context = context;
        this.prefKey = "FAVORITE_IDS_" + appId;
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, "");
        for (String part : stored.split(",")) {
            if (part.length() > 0) {
                try {
                    ids.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException e) {
                    // A damaged entry is skipped; the rest of the list stays usable.
                }
            }
        }
    }

    public boolean contains(int id) {
        return ids.contains(id);
    }

    /**
     * The ids joined by commas, in the order they were added, or the most recent first when
     * newestFirst is set. An empty store gives "".
     */
    public String serialize(boolean newestFirst) {
        StringBuilder sb = new StringBuilder();
        int count = ids.size();
        for (int i = 0; i < count; i++) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(ids.get(newestFirst ? count - 1 - i : i));
        }
        return sb.toString();
    }

    /**
     * The id list as the server requests take it.
     */
    public String getFavoriteIds(boolean newestFirst) {
        return serialize(newestFirst);
    }
}
