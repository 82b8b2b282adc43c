/*
 * Handles the links of a protected-apps warning: mode 0 only dismisses the warning, and any other
 * mode first tries to open a settings screen chosen by the host's manufacturer type, then
 * dismisses it. For each type, screens are tried from the most specific to the most general. Every
 * failed start is logged and reported to Crashlytics before the next fallback, and the last
 * fallback is the system's general settings screen. The application instance serves only to supply
 * this app's package name, while activities are started through the host fragment.
 */
package app.period.ui;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrelix.period.PeriodApp;

public final class SettingsLinkClickListener implements View.OnClickListener {
    /**
     * 0 selects plain dismissal, and every other value takes the settings path.
     */
    public final int mode;
    public final ProtectedWarningFragment host;

    public SettingsLinkClickListener(ProtectedWarningFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Dismisses without opening anything, so mode 0 never reaches the manufacturer
                // switch.
                ProtectedWarningFragment.dismissWarning(this.host);
                return;
            default:
                ProtectedWarningFragment host = this.host;
                Context ctx = PeriodApp.instance;
                // Opens the vendor's battery / protected apps screen, falling back to the generic settings
                switch (host.manufacturerType) {
                    // Type 0 opens this app's own details page, and a manufacturer type outside 0
                    // to 3 opens nothing and goes straight to dismissal.
                    case 0: {
                        try {
                            Intent intent = new Intent();
                            String packageName = ctx.getPackageName();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The package URI names this app, so the details screen that opens is
                            // this app's.
                            intent.setData(Uri.fromParts("package", packageName, null));
                            host.startActivity(intent);
                            // This break leaves the manufacturer switch and skips the catch, but
                            // the dismissal after the switch still runs.
                            break;
                        } catch (Exception e) {
                            // Any exception, such as ActivityNotFoundException when no activity
                            // answers the intent, is logged and reported before the general
                            // settings screen is tried.
                            Timber.e(e, "mLinkClicked", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.SETTINGS");
                                host.startActivity(intent);
                            } catch (Exception e2) {
                                // If even the general settings fail to start, the failure is only
                                // recorded, and the click still ends in dismissal.
                                Timber.e(e2, "mLinkClicked", new Object[0]);
                                FirebaseCrashlytics.getInstance().recordException(e2);
                            }
                        }
                        break;
                    }
                    case 1: {
                        try {
                            Intent intent = new Intent();
                            // Type 1 targets one explicit activity of a system manager package,
                            // and if that package or activity is absent, startActivity throws and
                            // the general settings are tried.
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                            host.startActivity(intent);
                            break;
                        } catch (Exception e) {
                            Timber.e(e, "mLinkClicked", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.SETTINGS");
                                host.startActivity(intent);
                            } catch (Exception e2) {
                                Timber.e(e2, "mLinkClicked", new Object[0]);
                                FirebaseCrashlytics.getInstance().recordException(e2);
                            }
                        }
                        break;
                    }
                    case 2: {
                        try {
                            Intent intent = new Intent();
                            // Type 2 has three steps: an explicit battery activity, then the same
                            // activity class under a second package started as a launcher entry,
                            // and then the general settings.
                            intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                            host.startActivity(intent);
                            break;
                        } catch (Exception e) {
                            Timber.e(e, "mLinkClicked", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            try {
                                Intent intent = new Intent("android.intent.action.MAIN");
                                intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.setFlags(268435456);
                                host.startActivity(intent);
                            } catch (Exception e2) {
                                Timber.e(e2, "mLinkClicked", new Object[0]);
                                FirebaseCrashlytics.getInstance().recordException(e2);
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.SETTINGS");
                                    host.startActivity(intent);
                                } catch (Exception e3) {
                                    Timber.e(e3, "mLinkClicked", new Object[0]);
                                    FirebaseCrashlytics.getInstance().recordException(e3);
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        try {
                            // Reads a system property by reflection because SystemProperties is
                            // not public API, and a missing class or method throws into the
                            // fallback chain.
                            String prop = (String) Class.forName("android.os.SystemProperties")
                                    .getMethod("get", String.class)
                                    .invoke(null, "ro.miui.ui.version.name");
                            // The value stays -1 when the property is null, and the switch below
                            // treats that as an unknown version.
                            int ver = -1;
                            if (prop != null) {
                                // Drops the first character and parses the rest, so "V7" gives 7,
                                // while a remainder that is not a number throws
                                // NumberFormatException, which the catch below handles.
                                ver = Integer.parseInt(prop.substring(1));
                            }

                            // Versions 6 and 7 get the same permission editor intent, and version
                            // 5 gets the app details page.
                            switch (ver) {
                                case 5: {
                                    String packageName = ctx.getPackageName();

                                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent2.setData(Uri.fromParts("package", packageName, null));
                                    intent2.setFlags(268435456);
                                    host.startActivity(intent2);

                                    break;
                                }
                                case 6: {
                                    Intent intent1 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                    intent1.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                    intent1.putExtra("extra_pkgname", ctx.getPackageName());
                                    intent1.setFlags(0x10000000);
                                    host.startActivity(intent1);
                                    break;
                                }
                                case 7: {
                                    Intent intent1 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                    intent1.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                    intent1.putExtra("extra_pkgname", ctx.getPackageName());
                                    intent1.setFlags(0x10000000);
                                    host.startActivity(intent1);
                                    break;
                                }
                                // Any other version, including -1, throws here so that the catch
                                // runs the same fallbacks as a failed start.
                                default: throw new RuntimeException();
                            }
                        } catch (Exception e) {
                            Timber.e(e, "mLinkClicked", new Object[0]);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            try {
                                // The first fallback keeps the details-settings action but names
                                // the permission editor class explicitly, so it still depends on
                                // that package being present.
                                Intent intent1 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent1.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent1.putExtra("extra_pkgname", ctx.getPackageName());
                                host.startActivity(intent1);
                            } catch (Exception e2) {
                                Timber.e(e2, "mLinkClicked", new Object[0]);
                                FirebaseCrashlytics.getInstance().recordException(e2);
                                try {
                                    Intent intent5 = new Intent();
                                    // The next step tries the same package's autostart management
                                    // screen before falling back to the general settings.
                                    intent5.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    host.startActivity(intent5);
                                } catch (Exception e3) {
                                    Timber.e(e3, "mLinkClicked", new Object[0]);
                                    FirebaseCrashlytics.getInstance().recordException(e3);
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.SETTINGS");
                                        host.startActivity(intent);
                                    } catch (Exception e4) {
                                        Timber.e(e4, "mLinkClicked", new Object[0]);
                                        FirebaseCrashlytics.getInstance().recordException(e4);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached after every manufacturer branch, so the warning is dismissed whether a
                // screen opened or every attempt failed.
                ProtectedWarningFragment.dismissWarning(host);
                return;
        }
    }
}
