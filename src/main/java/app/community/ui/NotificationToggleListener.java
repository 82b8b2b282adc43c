/*
 * Saves a switch's checked state as FORUM_NOTIFICATIONS_ENABLED in the default shared preferences
 * of the context that AppPrefs holds.
 */
package app.community.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.zenrelix.common.AppPrefs;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appPrefs.appContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FORUM_NOTIFICATIONS_ENABLED", b);
        // apply() writes to disk asynchronously, so toggling the switch does not block the UI
        // thread.
        editor.apply();
    }
}
