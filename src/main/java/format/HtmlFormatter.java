package format;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "backup reminder shown" flag ("remainder_backup_prefs" / "backup_reminder_key"), which
 * HomeActivity reads to decide whether to offer backup once. HomeActivity sets it when it offers
 * backup; deleting all data clears it so the offer comes again.
 */
public final class HtmlFormatter {

    private HtmlFormatter() {
    }

    public static void configure(Context context, boolean reminderDone) {
        SharedPreferences prefs = context.getSharedPreferences("remainder_backup_prefs", 0);
        prefs.edit().putBoolean("backup_reminder_key", reminderDone).apply();
    }
}
