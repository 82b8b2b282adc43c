package app.period.ui;

import com.zenrelix.period.CardSettingsActivity;
import app.settings.SettingsCallback;

/**
 * Binds a CardSettingsActivity to the SettingsCallback interface.
 */
public final class CardSettingsBinder implements SettingsCallback {
    public final CardSettingsActivity activity;

    public CardSettingsBinder(CardSettingsActivity activity) {
        this.activity = activity;
    }
}
