package actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/**
 * The drawer's "rate" action: opens this app's page in the store app, or in the browser when no
 * store app is installed.
 */
public final class MenuActionRunner {
    public static MenuActionRunner instance;

    public final int kind;

    public MenuActionRunner(int kind) {
        this.kind = kind;
    }

    /**
     * newTask starts the page in a new task.
     */
    public static void run(Activity activity, boolean newTask) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (newTask) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                Timber.e(e2, "rate app", new Object[0]);
            }
        }
    }
}
