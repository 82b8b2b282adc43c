package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for a styled-toast library (not served by any registry): plain toasts, the warning
 * one included.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeWarning(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
