/*
 * Handles home screen clicks, one listener per action code. The code given at construction picks
 * what a tap does: show the consent privacy options, open the community profile screen, run
 * MenuActionRunner, offer the premium upgrade, share the app, or start a support email. Any other
 * code runs the backup flow. The state it touches lives on the HomeActivity (drawer, billing
 * manager, result launchers) or in static helpers such as AppPrefs and PeriodUtils. Each branch
 * ends by closing the drawer layout.
 */
package app.period.ui;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.google.android.ump.UserMessagingPlatform;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.BackupAccountDialog;
import com.zenrelix.period.BackupDialog;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.backup.PrivacyActivity;
import actions.MenuActionRunner;
import ads.NoOpConsentListener;
import ads.AdManager;
import app.billing.PeriodUtils;
import backup.account.BackupRecord;
import backup.account.BackupManager2;


public final class HomeClickListener2 implements View.OnClickListener {
    public final HomeActivity activity;
    /**
     * Fixed per instance; 0 through 5 select the cases below, and every other value, negative ones
     * included, falls through to the backup flow.
     */
    public final int action;

    public HomeClickListener2(HomeActivity homeActivity, int i) {
        this.action = i;
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        // Starts true and is cleared only for theme indices 5, 6 and 7; in action 1 it becomes the
        // LIGHT_STATUS_BAR preference.
        boolean z = true;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            // The consent SDK shows its privacy-options form; closing it needs no follow-up.
            case 0:
                NoOpConsentListener onComplete = new NoOpConsentListener();
                UserMessagingPlatform.showPrivacyOptionsForm(homeActivity, onComplete);
                homeActivity.drawerLayout.closeDrawers();
                return;
            case 1:
                // Every preference write below opens the default SharedPreferences through
                // AppPrefs.appContext, so this must be set before the first of them.
                AppPrefs.appContext = homeActivity.getApplicationContext();
                TypedValue typedValue = new TypedValue();
                // With resolveRefs true, an attribute that points at a color resource is followed
                // to its final value, so typedValue.data holds the color int that gets stored.
                homeActivity.getTheme().resolveAttribute(R.attr.colorCardBg, typedValue, true);
                int i3 = typedValue.data;
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit.putInt("CARD_COLOR", i3);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process see each value.
                edit.apply();
                TypedValue typedValue2 = new TypedValue();
                homeActivity.getTheme().resolveAttribute(R.attr.colorAppBg, typedValue2, true);
                int i4 = typedValue2.data;
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit2.putInt("BACK_COLOR", i4);
                edit2.apply();
                int resolvePrimaryColor = PeriodUtils.resolvePrimaryColor(homeActivity);
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit3 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit3.putInt("PRIMARY_COLOR", resolvePrimaryColor);
                edit3.apply();
                TypedValue typedValue3 = new TypedValue();
                homeActivity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue3, true);
                int i5 = typedValue3.data;
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit4 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit4.putInt("PRIMARY_COLOR_DARK", i5);
                edit4.apply();
                int resolveHeaderTextColor = PeriodUtils.resolveHeaderTextColor(homeActivity);
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit5 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit5.putInt("TEXT_COLOR", resolveHeaderTextColor);
                edit5.apply();
                int appThemeIndex = PeriodUtils.getAppThemeIndex();
                // Themes 6 and 7 take a fixed alternate accent color from resources; every other
                // index stores the accent resolved from the current theme.
                if (appThemeIndex == 6) {
                    int color = homeActivity.getResources().getColor(R.color.indigoColorAccentAlt);
                    AppPrefs.getInstance().getClass();
                    AppPrefs.setAccentColor(color);
                } else if (appThemeIndex == 7) {
                    int color2 = homeActivity.getResources().getColor(R.color.blackColorAccentAlt);
                    AppPrefs.getInstance().getClass();
                    AppPrefs.setAccentColor(color2);
                } else {
                    int resolveAccentColor = PeriodUtils.resolveAccentColor(homeActivity);
                    AppPrefs.getInstance().getClass();
                    AppPrefs.setAccentColor(resolveAccentColor);
                }
                // For example, theme index 2 leaves z true, so LIGHT_STATUS_BAR is stored as true,
                // while index 5, 6 or 7 stores false.
                if (appThemeIndex == 5 || appThemeIndex == 6 || appThemeIndex == 7) {
                    z = false;
                }
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit6 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit6.putBoolean("LIGHT_STATUS_BAR", z);
                edit6.apply();
                // The shared ad manager is handed to the community screens on every click of this item.
                AppPrefs.getInstance().jsonStore = AdManager.getInstance();
                AppPrefs.getInstance().getClass();
                SharedPreferences.Editor edit7 = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                edit7.putString("FILE_PROVIDER_AUTHORITY", "com.zenrelix.period.attach.fileprovider");
                edit7.apply();
                // The profile screen receives the user's id, name and photo from AppPrefs as
                // extras, along with app id 4.
                Intent intent = new Intent(homeActivity, (Class<?>) UserProfileActivity.class);
                intent.putExtra("apikey", "YOUR_API_KEY");
                intent.putExtra("apisecret", "YOUR_API_SECRET");
                intent.putExtra("appid", 4);
                AppPrefs.getInstance().getClass();
                intent.putExtra("userid", AppPrefs.getUserId());
                AppPrefs.getInstance().getClass();
                intent.putExtra("username", AppPrefs.getUserName());
                AppPrefs.getInstance().getClass();
                intent.putExtra("userthumb", AppPrefs.getUserPhoto());
                homeActivity.startActivity(intent);
                homeActivity.drawerLayout.closeDrawers();
                return;
            case 2:
                // Created lazily and kept in the static instance field, so later clicks reuse the
                // same runner; run itself is static and takes the activity.
                MenuActionRunner runner = MenuActionRunner.instance;
                if (runner == null) {
                    runner = new MenuActionRunner(1);
                    MenuActionRunner.instance = runner;
                }
                runner.getClass();
                MenuActionRunner.run(homeActivity, false);
                homeActivity.drawerLayout.closeDrawers();
                return;
            case 3:
                // Users without an active billing state get the upgrade dialog, with title,
                // message and layout 0 as arguments; the others only see a short toast.
                if (!homeActivity.billingManager.active) {
                    try {
                        UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("title", R.string.upgrade_to_premium);
                        bundle.putInt("message", R.string.upgrade_text);
                        bundle.putInt("layout", 0);
                        upgradeDialogFragment.setArguments(bundle);
                        upgradeDialogFragment.show(homeActivity.getSupportFragmentManager(), "PremiumDialogFragment");
                    } catch (Exception e) {
                        Timber.e(e, "upgradeButtonClick - dialog show", new Object[0]);
                    }
                } else {
                    PeriodUtils.showShortToast(homeActivity.getApplicationContext(), R.string.already_premium);
                }
                homeActivity.drawerLayout.closeDrawers();
                return;
            case 4:
                try {
                    // The shared text ends with a store page address built from this app's package
                    // name.
                    String str = "https://play.google.com/store/apps/details?id=" + homeActivity.getPackageName();
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.SUBJECT", homeActivity.getString(R.string.app_name));
                    intent2.putExtra("android.intent.extra.TEXT", homeActivity.getString(R.string.recommend_app_caption) + "\n\n" + str);
                    homeActivity.startActivity(Intent.createChooser(intent2, homeActivity.getString(R.string.recommend_to_friend)));
                    return;
                } catch (Exception e2) {
                    Timber.e(e2, "recommendApp", new Object[0]);
                    return;
                } finally {
                    homeActivity.drawerLayout.closeDrawers();
                }
            case 5:
                try {
                    Context context2 = PeriodApp.instance;
                    PackageInfo packageInfo = null;
                    // A missing package info is only logged; it drops the version line from the
                    // body, and the email is still offered.
                    try {
                        Context applicationContext = homeActivity.getApplication();
                        packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e3) {
                        Timber.e(e3, "getPackageInfo", new Object[0]);
                    }
                    // The body lists the device model, then the OS release with its SDK level.
                    // When package info was found, it adds the version name and the UI language
                    // code, and a blank line follows.
                    String str2 = "App: Lilly\nModel :" + Build.MODEL + ("\nOSVer: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
                    if (packageInfo != null) {
                        String language = homeActivity.getResources().getConfiguration().locale.getLanguage();
                        str2 = str2 + "\nAppVer: " + packageInfo.versionName + " (" + language + ")";
                    }
                    String str3 = str2 + "\n\n";
                    Intent intent3 = new Intent("android.intent.action.SENDTO");
                    intent3.setData(Uri.parse("mailto:"));
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.putExtra("android.intent.extra.EMAIL", new String[]{"contact@support.example"});
                    intent4.putExtra("android.intent.extra.SUBJECT", context2.getString(R.string.app_name));
                    intent4.putExtra("android.intent.extra.TEXT", str3);
                    // The SENDTO mailto selector limits the chooser to apps that handle email,
                    // while the SEND intent still carries address, subject and body.
                    intent4.setSelector(intent3);
                    homeActivity.startActivity(Intent.createChooser(intent4, context2.getString(R.string.send_email)));
                } catch (Exception e4) {
                    Timber.e(e4, "emailButtonClick", new Object[0]);
                }
                homeActivity.drawerLayout.closeDrawers();
                return;
            default:
                // With no backup record, only the drawer closes. An unsynced record leads through
                // backupLauncher to account setup with operation key 1 when no backup account
                // exists, otherwise through privacyLauncher to PrivacyActivity. A synced record
                // opens BackupDialog.
                BackupRecord backupRecord = BackupManager2.getBackupRecord(homeActivity.getApplicationContext());
                if (backupRecord != null) {
                    if (!backupRecord.synced) {
                        if (!BackupManager2.hasBackupAccount(homeActivity.getApplicationContext())) {
                            Intent intent5 = new Intent(homeActivity, BackupAccountDialog.class);
                            intent5.putExtra("backup_operation_key", 1);
                            homeActivity.backupLauncher.launch(intent5);
                        } else {
                            homeActivity.privacyLauncher.launch(new Intent(homeActivity, PrivacyActivity.class));
                        }
                    } else {
                        homeActivity.startCardActivity(new Intent(homeActivity, BackupDialog.class));
                    }
                }
                homeActivity.drawerLayout.closeDrawers();
                return;
        }
    }
}
