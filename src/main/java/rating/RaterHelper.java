package rating;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.zenrelix.period.R;

import actions.MenuActionRunner;

/**
 * The rating prompt: asks the user to rate the app. "Rate" opens the store page and "No thanks"
 * both set "dontshowagain" in the "apprater" preferences, so the prompt does not come back;
 * "Later" only closes it.
 */
public final class RaterHelper {
    public static RaterHelper instance;

    public final int kind;

    public RaterHelper(int kind) {
        this.kind = kind;
    }

    /** newTask is passed on to the store page (see MenuActionRunner). */
    public static void showRateDialog(final Activity activity, final boolean newTask) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDontShowAgain(activity);
                        MenuActionRunner.run(activity, newTask);
                    }
                })
                .setNeutralButton(R.string.rate_app_later, null)
                .setNegativeButton(R.string.rate_app_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDontShowAgain(activity);
                    }
                })
                .show();
    }

    private static void setDontShowAgain(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("apprater", 0).edit();
        editor.putBoolean("dontshowagain", true);
        editor.apply();
    }
}
