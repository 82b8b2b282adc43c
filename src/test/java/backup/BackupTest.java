/*
 * Exercises the app's cloud backup end to end under Robolectric, clicking through real screens
 * (home, account dialog, backup dialog, setup wizard, privacy and delete screens) and then
 * checking both the UI and what the backend holds for the account. setUp gives each test a new
 * simulated process plus its own LocalServer and BackupBackend view, and tearDown stops whichever
 * server the field holds at the end. Helpers seed state directly: setupDone saves the cycle master
 * data, storePeriod and storeDay write database rows, signedUpEarlier runs the sign-up task
 * synchronously, and freshInstall wipes storage to mimic a reinstall. Asynchronous work is awaited
 * with idle and idleUntil from AppSandbox.
 */
package backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.period.ui.BackupLoginFragment;
import backup.account.AccountStatus;
import backup.account.BackupManager2;
import backup.account.CallbackFragment;
import backup.account.SignupTask;

import com.zenrelix.period.BackupAccountDialog;
import com.zenrelix.period.BackupDialog;
import com.zenrelix.period.DeleteAccountDialog;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SetupActivity;
import com.zenrelix.period.StartActivity;
import com.zenrelix.period.backup.PrivacyActivity;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.BackupBackend;
import server.LocalServer;
import wizard.WelcomeFragment;

/**
 * The cloud backup of the period data against the backup server's stand-in (server.BackupBackend
 * on a LocalServer): sign-up, Backup now, restore in the wizard, logout and login, background sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Every test uses this one account, and logIn asserts the email field holds it even when the
     * dialog prefilled it.
     */
    private static final String EMAIL = "anna@mail.example";
    private Context ctx;
    /**
     * Reassigned in the wizard sign-up test after the first server is stopped, so tearDown stops
     * the replacement.
     */
    private LocalServer server;
    private BackupBackend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        newProcess(ctx);
        server = LocalServer.start();
        backend = BackupBackend.on(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpFromTheDrawerThenBackupNowPutsThePeriodsOnTheServer() throws Exception {
        setupDone();
        storePeriod();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.backup_action).performClick();
        idle();
        Intent accountIntent = nextStarted(home);
        BackupAccountDialog account = Robolectric.buildActivity(BackupAccountDialog.class, accountIntent).setup().get();
        idle();
        logIn(account, EMAIL);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        // The backend keeps the encoded password, so the expected value goes through
        // crypto.PasswordEncoder rather than the plain text.
        assertEquals(crypto.PasswordEncoder.encode("secret1"), backend.password(EMAIL));
        // No day record exists yet at sign-up time, so the server has none; the later note check
        // shows Backup now uploaded it.
        assertEquals(0, serverDays().length());

        storeDay();
        // Robolectric does not deliver activity results by itself; handing the account dialog's OK
        // result to home is what makes home start BackupDialog next.
        shadowOf(home).receiveResult(accountIntent, Activity.RESULT_OK, shadowOf(account).getResultIntent());
        idle();
        Intent backupIntent = nextStarted(home);
        assertEquals(BackupDialog.class.getName(), backupIntent.getComponent().getClassName());
        BackupDialog backup = Robolectric.buildActivity(BackupDialog.class, backupIntent).setup().get();
        idle();
        backup.findViewById(R.id.backup_now).performClick();
        // The upload is asynchronous, so this polls until the dialog finishes instead of asserting
        // straight after the click.
        idleUntil(backup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        // The backup document nests the tables under "database", with "period" and "day_record"
        // arrays, and settings under "preferences".
        JSONArray periods = backend.backup(EMAIL).getJSONObject("database").getJSONArray("period");
        assertEquals(1, periods.length());
        assertEquals(5, periods.getJSONObject(0).getInt("period_length"));
        assertEquals("cramps", serverDays().getJSONObject(0).getString("note"));
        assertEquals(ctx.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
        // its OK goes back to home, which stays on show and does not open the dialog again
        returnResult(home, backupIntent, backup);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void freshInstallRestoresTheBackupThroughTheWizardLogin() throws Exception {
        // The calendar saved before the wipe is kept so the restored start date and cycle can be
        // compared against it.
        CycleCalendar before = backedUpEarlier();
        freshInstall(false);
        // Started with the package's launcher intent, as from the home screen; StartActivity then
        // starts the wizard, picked up by nextStarted.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        SetupActivity setup = wizardLoginPage(nextStarted(start));
        // Page 1 of the wizard pager holds the wizard's own login fragment, a different class from
        // the app.period.ui one the account dialog uses.
        wizard.BackupLoginFragment login = (wizard.BackupLoginFragment) setup.pagerAdapter.fragments.get(1);
        login.emailField.setText(EMAIL);
        // A wrong password first must give the auth-failure toast and leave the wizard logged out.
        login.passwordField.setText("secret2");
        login.loginButton.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(ctx.getString(R.string.auth_failed_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(setup.userLoggedIn);

        login.passwordField.setText("secret1");
        login.loginButton.performClick();
        idleUntil(() -> setup.userLoggedIn);
        assertTrue(setup.dataFromBackup);
        assertEquals(ctx.getString(R.string.wizard_backup_success), login.successMessage.getText().toString());
        // Three Next clicks move from the login page (1) through pages 2 and 3 to the last page,
        // where the Done button is clicked.
        for (int page = 1; page < 4; page++) {
            setup.findViewById(R.id.next_button).performClick();
            idle();
        }
        setup.findViewById(R.id.done_button).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), nextStarted(setup).getComponent().getClassName());
        CycleCalendar stored = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(ctx, stored);
        assertEquals(before.startDay, stored.startDay);
        assertEquals(before.startMonth, stored.startMonth);
        // 29 is the cycle length setupDone saved before the wipe, so it came back through the
        // restore.
        assertEquals(29, stored.cycleLength);
        assertTrue(stored.isPredicted);
        assertRestored(before);
    }

    @Test
    public void anAccountBroughtBackByAndroidBackupRestoresWhenTheWizardShowsItsLoginPage() throws Exception {
        // freshInstall(true) keeps data_backup_prefs, so the wizard already knows the account and
        // logs in without anything typed.
        CycleCalendar before = backedUpEarlier();
        // UserBackupAgent's share of Android backup brings the account record back
        freshInstall(true);
        SetupActivity setup = wizardLoginPage(new Intent(ctx, SetupActivity.class));
        // No button is clicked; showing the login page alone must lead to the login and restore.
        idleUntil(() -> setup.userLoggedIn);
        assertTrue(setup.dataFromBackup);
        assertEquals(before.startDay, setup.wizardData.startDay);
        assertRestored(before);
    }

    @Test
    public void aNewAccountMadeInTheWizardKeepsTheWizardDataAndBacksItUp() throws Exception {
        // No setupDone and no earlier sign-up, so the backup can only hold data the wizard itself
        // collected.
        SetupActivity setup = wizardLoginPage(new Intent(ctx, SetupActivity.class));
        wizard.BackupLoginFragment login = (wizard.BackupLoginFragment) setup.pagerAdapter.fragments.get(1);
        login.emailField.setText(EMAIL);
        login.passwordField.setText("secret1");
        // With the server down the first attempt must fail with the network-error toast, not an
        // auth error.
        server.stop();
        login.loginButton.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(ctx.getString(R.string.network_error_warning), ShadowToast.getTextOfLatestToast());

        // Both fields are replaced, so the backend assertions below and tearDown use the running
        // server.
        server = LocalServer.start();
        backend = BackupBackend.on(server);
        login.loginButton.performClick();
        idleUntil(() -> setup.userLoggedIn);
        assertFalse(setup.dataFromBackup);
        assertEquals(ctx.getString(R.string.wizard_signup_success), login.successMessage.getText().toString());
        // A sign-up in the wizard uploads straight away: the new backup already carries the master
        // period preferences.
        assertTrue(backend.backup(EMAIL).getJSONObject("preferences").has("master_period_data"));
    }

    @Test
    public void logoutThenLoginAgainAfterThePrivacyConfirmation() throws Exception {
        setupDone();
        signedUpEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.backup_action).performClick();
        idle();
        Intent backupIntent = nextStarted(home);
        BackupDialog backup = Robolectric.buildActivity(BackupDialog.class, backupIntent).setup().get();
        assertEquals(EMAIL, ((TextView) backup.findViewById(R.id.user_email)).getText().toString());
        // Logout finishes the dialog and turns backup off on the spot, before any idle.
        backup.findViewById(R.id.logout_button).performClick();
        assertTrue(backup.isFinishing());
        assertFalse(BackupManager2.isBackupActive(ctx));
        shadowOf(home).receiveResult(backupIntent, shadowOf(backup).getResultCode(), shadowOf(backup).getResultIntent());
        idle();

        // Now logged out, the backup action opens PrivacyActivity first; only its confirm result
        // leads home on to the account dialog.
        home.findViewById(R.id.backup_action).performClick();
        idle();
        Intent privacyIntent = nextStarted(home);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, privacyIntent).setup().get();
        privacy.findViewById(R.id.confirm_btn).performClick();
        assertTrue(privacy.isFinishing());
        shadowOf(home).receiveResult(privacyIntent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        idle();
        BackupAccountDialog account = Robolectric.buildActivity(BackupAccountDialog.class, nextStarted(home)).setup().get();
        idle();
        // The info button shows an AlertDialog with the activation description; its negative
        // button closes it before the login goes on.
        account.findViewById(R.id.backup_info).performClick();
        idle();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.activate_backup_description), shadowOf(info).getMessage().toString());
        info.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // the saved email is filled in
        logIn(account, null);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertTrue(BackupManager2.isBackupActive(ctx));
    }

    @Test
    public void aChangeIsUploadedInTheBackgroundAfterLeavingTheApp() throws Exception {
        setupDone();
        storePeriod();
        signedUpEarlier();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        storeDay();
        // Pausing home with an unsent change schedules the upload alarm.
        home.pause();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The trigger time must be about 10000 ms ahead with 2000 ms slack: anything from 8000 to
        // 12000 ms passes.
        assertEquals(10000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 2000);
        // Firing the alarm by hand runs the upload now, so the test need not wait the ten seconds.
        alarms.fireAlarm(alarm);
        idleUntil(() -> serverDays().length() == 1);
        assertEquals("cramps", serverDays().getJSONObject(0).getString("note"));
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetMailOnlyForAnExistingAccount() throws Exception {
        signedUpEarlier();
        // Built without an intent, unlike the flows from home.
        BackupAccountDialog account = Robolectric.buildActivity(BackupAccountDialog.class).setup().get();
        idle();
        BackupLoginFragment login = (BackupLoginFragment) account.getSupportFragmentManager().findFragmentByTag("BackupLoginFragment");
        login.emailField.setText("nobody@mail.example");
        login.getView().findViewById(R.id.forgot_password).performClick();
        // Two toasts follow each other, so the wait matches the expected text rather than the
        // toast count, which would already be nonzero for the second one.
        idleUntil(() -> ctx.getString(R.string.forgot_password_no_account).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ctx.getString(R.string.forgot_password_no_account), ShadowToast.getTextOfLatestToast());
        login.emailField.setText(EMAIL);
        login.getView().findViewById(R.id.forgot_password).performClick();
        idleUntil(() -> ctx.getString(R.string.forgot_email_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ctx.getString(R.string.forgot_email_sent), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a reset request, whatever the answer.
        assertFalse(account.isFinishing());
    }

    @Test
    public void accountDeletionFromTheSettingsTabRemovesTheAccountOnTheServerAndHere() throws Exception {
        // backedUpEarlier already runs setupDone, so home starts as a set-up app with an active
        // backup.
        backedUpEarlier();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Tab 2 holds the settings; false skips the page animation so the fragment is in place
        // after one idle.
        home.viewPager.setCurrentItem(2, false);
        idle();
        // The delete row is found by its view tag, not by id.
        home.pagerAdapter.getFragment(home.viewPager, 2).getView().findViewWithTag("delete_account_row_tag").performClick();
        idle();
        DeleteAccountDialog delete = Robolectric.buildActivity(DeleteAccountDialog.class, nextStarted(home)).setup().get();
        delete.findViewById(R.id.delete_account_ok).performClick();
        idleUntil(delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // Both lookups null means the server dropped the login and the stored backup.
        assertNull(backend.password(EMAIL));
        assertNull(backend.backup(EMAIL));
        assertFalse(BackupManager2.isBackupActive(ctx));
    }

    @Test
    public void theFirstHomeStartOffersBackupOnceAndItsYesOpensTheAccountDialog() throws Exception {
        setupDone();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("BackupRemainder");
        ((AlertDialog) offer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent account = nextStarted(home);
        assertEquals(BackupAccountDialog.class.getName(), account.getComponent().getClassName());
        // This extra marks the account dialog as opened from the first-start offer.
        assertTrue(account.getBooleanExtra("backup_first_time", false));

        // A second home start in the same test must not show the offer again.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("BackupRemainder"));
    }

    /** Types the password (and the email unless null) into the account dialog and logs in. */
    private static void logIn(BackupAccountDialog account, String email) throws InterruptedException {
        BackupLoginFragment login = (BackupLoginFragment) account.getSupportFragmentManager().findFragmentByTag("BackupLoginFragment");
        if (email != null) {
            login.emailField.setText(email);
        }
        // Holds whether the email was typed or prefilled, so null works only when the dialog
        // filled in EMAIL itself.
        assertEquals(EMAIL, login.emailField.getText().toString());
        login.passwordField.setText("secret1");
        login.getView().findViewById(R.id.login_button).performClick();
        // The account dialog finishing is what callers take as a completed login.
        idleUntil(account::isFinishing);
    }

    /** The wizard started by intent, consent given: its backup login page shows. */
    private static SetupActivity wizardLoginPage(Intent intent) {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        idle();
        ((WelcomeFragment) setup.pagerAdapter.fragments.get(0)).getView().findViewById(R.id.consent_ch).performClick();
        setup.findViewById(R.id.i_agree_button).performClick();
        idle();
        return setup;
    }

    /** An earlier install with a period and a day record signed up, which backs them up. */
    private CycleCalendar backedUpEarlier() {
        CycleCalendar before = setupDone();
        storePeriod();
        storeDay();
        signedUpEarlier();
        // Sign-up alone puts the existing day record on the server, which is the state the restore
        // tests begin from.
        assertEquals(1, serverDays().length());
        return before;
    }

    private void signedUpEarlier() {
        // doInBackground is called on the test thread, so sign-up and its upload are done when
        // this returns.
        assertEquals(AccountStatus.SUCCESS, new SignupTask(new CallbackFragment(), ctx, EMAIL, "secret1", false).doInBackground());
    }

    /** A new install: no database, no settings, no account on the device unless keepAccount. */
    private void freshInstall(boolean keepAccount) {
        // The shared database handle is closed and cleared first so nothing keeps using the file
        // deleted next.
        PeriodDbHelper.database.close();
        PeriodDbHelper.database = null;
        ctx.deleteDatabase("perioddb");
        // commit() writes synchronously, so the preferences are empty before the next step starts.
        ctx.getSharedPreferences("master_period_data", Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("notification_settings_data", Context.MODE_PRIVATE).edit().clear().commit();
        if (!keepAccount) {
            ctx.getSharedPreferences("data_backup_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        }
        // Clears the cached calendar so no pre-wipe CycleCalendar survives into the new install.
        CycleCalendar.instance = null;
    }

    private void assertRestored(CycleCalendar before) {
        // Looks up the period row and the day note at the start date saved before the wipe.
        PeriodDbHelper db = new PeriodDbHelper(ctx);
        assertTrue(db.periodExists(before.startYear, before.startMonth, before.startDay));
        assertEquals("cramps", db.getDayRecord(before.startYear, before.startMonth, before.startDay).note);
    }

    private JSONArray serverDays() {
        try {
            // A JSONException becomes an AssertionError so callers, including the idleUntil
            // lambdas, need not handle a checked exception.
            return backend.backup(EMAIL).getJSONObject("database").getJSONArray("day_record");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private CycleCalendar setupDone() {
        // Puts the cycle start ten days back, via AppSandbox's startedDaysAgo, on the shared
        // calendar instance.
        CycleCalendar cycle = startedDaysAgo(CycleCalendar.getInstance(ctx), 10);
        // 29 and 5 are the values the tests later find in the restore and in the server's period
        // row.
        cycle.cycleLength = 29;
        cycle.periodLength = 5;
        cycle.isPredicted = true;
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
        return cycle;
    }

    private void storePeriod() {
        // Built from the shared calendar, so after setupDone the period starts on that saved start
        // date.
        PeriodRecord period = new PeriodRecord(CycleCalendar.getInstance(ctx));
        period.periodLength = 5;
        period.cycleLength = 29;
        assertTrue(new PeriodDbHelper(ctx).insertPeriodRecord(period));
    }

    private void storeDay() {
        CycleCalendar cycle = CycleCalendar.getInstance(ctx);
        // Dated on the cycle start, the same day assertRestored reads the "cramps" note back from.
        DayRecord day = new DayRecord(cycle.startYear, cycle.startMonth, cycle.startDay);
        day.note = "cramps";
        assertTrue(new PeriodDbHelper(ctx).insertOrUpdateDayRecord(day));
    }
}
