package insets;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge helpers for the screens that draw behind the system bars. From API 35 the window
 * always draws behind the bars: the screens then size their bar background views to the bars and
 * pad their content by them. Below API 35 the window keeps its own bar handling and these calls
 * change nothing.
 */
public final class WindowInsetsHelper {

    private WindowInsetsHelper() {
    }

    /** Lets the window content lay out behind the system bars. */
    public static void disableFitSystemWindows(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    /**
     * Sizes the bar background views (any may be null) to the status bar (top), the navigation
     * bar (bottom) and a side navigation bar (left or right, in landscape).
     */
    public static void applySystemBarInsets(Activity activity, Window window, View statusBarBackground,
                                            View navigationBarBackground, View leftNavigationBarBackground,
                                            View rightNavigationBarBackground) {
        if (Build.VERSION.SDK_INT < 35) {
            return;
        }
        sizeToInset(statusBarBackground, 0);
        sizeToInset(navigationBarBackground, 1);
        sizeToInset(leftNavigationBarBackground, 2);
        sizeToInset(rightNavigationBarBackground, 3);
    }

    /** Pads container (may be null) by the system bars on every side. */
    public static void applyWindowInsets(Activity activity, Window window, View container) {
        if (Build.VERSION.SDK_INT < 35 || container == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    // side: 0 top height, 1 bottom height, 2 left width, 3 right width
    private static void sizeToInset(View view, int side) {
        if (view == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (side == 0) {
                params.height = bars.top;
            } else if (side == 1) {
                params.height = bars.bottom;
            } else if (side == 2) {
                params.width = bars.left;
            } else {
                params.width = bars.right;
            }
            v.setLayoutParams(params);
            return insets;
        });
    }
}
