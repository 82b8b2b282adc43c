/*
 * Configures the window's status and navigation bars so content draws behind them, and registers
 * inset listeners on the app bar, the content frame and a caller-supplied root view. A
 * SystemBarHelper instance holds the activity's Window, plus the edgeToEdge flag and AppBarLayout
 * that the static methods set before passing the helper to AppBarInsetListener. Both static
 * methods follow the same sequence. They construct the helper, attach listeners, and choose
 * status-bar icon style and navigation-bar colors by API level, navigation mode and orientation.
 * Last, they give rootView a listener that receives the real screen height.
 */
package com.zenrelix.common;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;
import app.billing.PeriodUtils;

public final class SystemBarHelper {
    /**
     * The activity's Window, taken at construction; every bar color and decor view the static
     * methods touch comes from it.
     */
    public final Window window;
    /**
     * Starts false in both constructors; each static method sets it true before any color is
     * chosen, so the portrait ternaries read it as true.
     */
    public boolean edgeToEdge;
    /**
     * Null unless a static method stores one; it travels with the helper that is handed to
     * AppBarInsetListener.
     */
    public AppBarLayout appBarLayout;

    public SystemBarHelper(Activity activity) {
        window = activity.getWindow();
        // From API 30 the fit-system-windows handling goes through WindowInsetsHelper; older
        // releases use the legacy system-UI visibility flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.disableFitSystemWindows(window);
        } else {
            View decorView = window.getDecorView();
            // Reads the current flags and ORs into them so flags already set on the decor view are
            // kept.
            int flags = decorView.getSystemUiVisibility();
            // LAYOUT_STABLE keeps reported insets fixed while bars show or hide, and
            // LAYOUT_HIDE_NAVIGATION lets the layout extend behind the navigation bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flags);
        }
        edgeToEdge = false;
    }

    /**
     * Same setup as the Activity overload; Java picks this one when the argument's static type is
     * FragmentActivity, as in applyEdgeToEdgeCompat.
     */
    public SystemBarHelper(FragmentActivity activity) {
        window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.disableFitSystemWindows(window);
        } else {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flags);
        }
        edgeToEdge = false;
    }

    public static void applyStatusBarColor(FragmentActivity activity) {
        // Runs only on API 34 and below; on newer releases the status bar color is left as it is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.getWindow().setStatusBarColor(
                AppPrefs.getPrimaryColor());
        }
    }

    /**
     * rootView gets its listener only when its layout params are MarginLayoutParams; otherwise it
     * is left untouched.
     */
    public static void applyEdgeToEdge(Activity activity, AppBarLayout appBarLayout, View rootView) {
        SystemBarHelper helper = new SystemBarHelper(activity);
        helper.edgeToEdge = true;
        helper.appBarLayout = appBarLayout;
        // A null appBarLayout is allowed: it is still stored on the helper, but no listener is
        // attached.
        if (appBarLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new AppBarInsetListener(helper));
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        Resources resource = activity.getResources();
        // getIdentifier returns 0 when the framework exposes no such integer, which is why every
        // lookup of it is guarded by a check for a value above 0.
        int resourceId = resource.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (resourceId > 0) {
            resource.getInteger(resourceId);
        }
        // android.R.id.content is the frame holding the activity's layout; its listener is built
        // with 1 here, where the compat path passes 0.
        View contentView = helper.window.getDecorView().findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new NavBarPaddingListener(contentView, 1));
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait navigation-bar color for the button-navigation branches on API 26 and above,
        // resolved from the theme's colorSurfaceVariant.
        final int grey = PeriodUtils.resolveThemeColor(activity, R.attr.colorSurfaceVariant);
        int themeIndex = PeriodUtils.getAppThemeIndex();
        // themes 5, 6 and 7 are dark and need light status bar icons
        boolean lightTheme = themeIndex != 5 &&
                themeIndex != 6 &&
                themeIndex != 7;
        // API 29 and above: whether the bar can be transparent depends on the navigation mode, so
        // that mode is read before any color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
            boolean isGesture = false;
            Resources resources = activity.getResources();
            int resourceId2 = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
            // If the resource is missing, isGesture stays false and the button-navigation colors
            // are applied.
            if (resourceId2 > 0) {
                int navBarMode = resources.getInteger(resourceId2);
                // navigation mode 2 is gesture navigation
                isGesture = (navBarMode == 2);
            }
            if (isGesture) {
                // With contrast enforcement left on, the system may draw its own translucent scrim
                // behind a transparent bar, so it is disabled here.
                helper.window.setNavigationBarColor(Color.TRANSPARENT);
                helper.window.setNavigationBarContrastEnforced(false);
            } else {
                PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
                if (isPortrait) {
                    // edgeToEdge was set true at the top of this method, so this portrait branch
                    // picks grey.
                    helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.parseColor("#01000000"));
                } else {
                    // In landscape, a divider in colorOutline with alpha 0x66 (102 of 255)
                    // separates the bar, whose fill is the theme background.
                    helper.window.setNavigationBarDividerColor(ColorUtils.setAlphaComponent(PeriodUtils.resolveThemeColor(activity, R.attr.colorOutline), 0x66));
                    helper.window.setNavigationBarColor(PeriodUtils.resolveThemeColor(activity, android.R.attr.colorBackground));
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
            PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
            if (isPortrait) {
                helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.TRANSPARENT);
            } else {
                helper.window.setNavigationBarDividerColor(ColorUtils.setAlphaComponent(PeriodUtils.resolveThemeColor(activity, R.attr.colorOutline), 0x66));
                helper.window.setNavigationBarColor(PeriodUtils.resolveThemeColor(activity, android.R.attr.colorBackground));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
            if (isPortrait) {
                helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.TRANSPARENT);
                PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
            } else {
                helper.window.setNavigationBarColor(1426063360);
            }
        } else {
            PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
            if (isPortrait) {
                helper.window.setNavigationBarColor(1426063360);
            } else {
                helper.window.setNavigationBarColor(1426063360);
            }
        }

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size including system bars, not just the app
        // window; this height goes to TopInsetListener.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        final int screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The listener receives the margin params object itself, so it is installed only when this
        // cast is possible.
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new TopInsetListener(marginLayoutParams, screenHeight, rootView, 1));
        }
    }

    /**
     * Same sequence as applyEdgeToEdge with four differences. The whole body runs only on API 34
     * and below. The portrait grey comes from the grey_btn_color resource. The light-icon choice
     * comes from a stored preference. The listeners are built with 0 instead of 1.
     */
    public static void applyEdgeToEdgeCompat(FragmentActivity activity, AppBarLayout appBarLayout, View rootView) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SystemBarHelper helper = new SystemBarHelper(activity);
            helper.edgeToEdge = true;
            helper.appBarLayout = appBarLayout;
            if (appBarLayout != null) {
                ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new AppBarInsetListener(helper));
            }
            int orientation = activity.getResources().getConfiguration().orientation;
            Resources resource = activity.getResources();
            int resourceId = resource.getIdentifier("config_navBarInteractionMode", "integer", "android");
            if (resourceId > 0) {
                resource.getInteger(resourceId);
            }
            View contentView = helper.window.getDecorView().findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(contentView, new NavBarPaddingListener(contentView, 0));
            boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            final int grey = activity.getColor(R.color.grey_btn_color);
            // An unset LIGHT_STATUS_BAR preference reads as true, the same value applyEdgeToEdge
            // gets for any theme index other than 5, 6 or 7.
            boolean lightTheme = PreferenceManager.getDefaultSharedPreferences(
                    AppPrefs.appContext
            ).getBoolean("LIGHT_STATUS_BAR", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
                boolean isGesture = false;
                Resources resources = activity.getResources();
                int resourceId2 = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
                if (resourceId2 > 0) {
                    int navBarMode = resources.getInteger(resourceId2);
                    // navigation mode 2 is gesture navigation
                    isGesture = (navBarMode == 2);
                }
                // Same gesture/button split as applyEdgeToEdge: gesture mode turns the bar
                // transparent without a contrast scrim.
                if (isGesture) {
                    helper.window.setNavigationBarColor(Color.TRANSPARENT);
                    helper.window.setNavigationBarContrastEnforced(false);
                } else {
                    PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
                    if (isPortrait) {
                        helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.parseColor("#01000000"));
                    } else {
                        helper.window.setNavigationBarDividerColor(ColorUtils.setAlphaComponent(PeriodUtils.resolveThemeColor(activity, R.attr.colorOutline), 0x66));
                        helper.window.setNavigationBarColor(PeriodUtils.resolveThemeColor(activity, android.R.attr.colorBackground));
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
                PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
                if (isPortrait) {
                    helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.TRANSPARENT);
                } else {
                    helper.window.setNavigationBarDividerColor(ColorUtils.setAlphaComponent(PeriodUtils.resolveThemeColor(activity, R.attr.colorOutline), 0x66));
                    helper.window.setNavigationBarColor(PeriodUtils.resolveThemeColor(activity, android.R.attr.colorBackground));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
                if (isPortrait) {
                    helper.window.setNavigationBarColor(helper.edgeToEdge ? grey : Color.TRANSPARENT);
                    PeriodUtils.setLightNavigationBar(helper.window.getDecorView());
                } else {
                    // Landscape on API 26–27 gets the same fixed color used for both orientations
                    // below API 26.
                    helper.window.setNavigationBarColor(1426063360);
                }
            } else {
                PeriodUtils.setLightStatusBar(helper.window.getDecorView(), lightTheme);
                if (isPortrait) {
                    helper.window.setNavigationBarColor(1426063360);
                } else {
                    helper.window.setNavigationBarColor(1426063360);
                }
            }

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            final int screenHeight = displayMetrics.heightPixels;
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                // screenHeight is measured just above from the real display, so it includes the
                // system bars.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, new TopInsetListener(marginLayoutParams, screenHeight, rootView, 0));
            }
        }
    }
}
