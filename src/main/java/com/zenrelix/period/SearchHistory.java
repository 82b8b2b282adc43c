package com.zenrelix.period;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The forum search history: the queries stored under prefsKey in the default preferences,
 * newest first, joined with "###".
 */
public final class SearchHistory {
    public ArrayList<String> list = new ArrayList<>();
    public String prefsKey;
    public Context context;

    /** Reloads list from the preferences. */
    public void load() {
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(prefsKey, "");
        list.clear();
        if (stored != null && !stored.isEmpty()) {
            list.addAll(Arrays.asList(stored.split("###")));
        }
    }
}
