/*
 * Routes a view click to one of eleven behaviours, chosen by the action number fixed at
 * construction, and casts the stored target to the type that branch needs. The branches close the
 * notification, search or privacy screens and validate the backup login form before starting a
 * sign-up task. Others flip the stream screen's floating menu and its background view, or build a
 * delete-account intent when a synced backup exists. The rest clear or unmask text fields held by
 * delegate objects, or open the privacy policy in a browser. Nothing is kept between clicks, and
 * only the sign-up branch starts background work.
 */
package app.community.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.billing.PeriodUtils;
import app.period.ui.DataSettingsFragment;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.BackupLoginFragment;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import backup.account.CallbackFragment;
import backup.account.SignupTask;
import wizard.WelcomeFragment;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.button.MaterialButtonGroup;
import com.zenrelix.community.NotificationActivity;
import com.zenrelix.community.SearchActivity;
import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.DeleteAccountDialog;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.backup.PrivacyActivity;

/**
 * Click listener that runs one of several actions on its target, chosen by the action index.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 9 have their own cases, and any other value, negatives
     * included, falls to the default browser branch.
     */
    public final int action;
    /**
     * Must be an instance of the class that the chosen branch casts to, or the click throws
     * ClassCastException; for example, action 5 needs a PrivacyActivity.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((NotificationActivity) target).finish();
                return;
            case 1:
                ((SearchActivity) target).finish();
                return;
            case 2:
                final BackupLoginFragment loginFragment = (BackupLoginFragment) target;
                final Context ctx = loginFragment.getActivity();
                String email = loginFragment.emailField.getText().toString();
                // The check fails for an empty address or one that Patterns.EMAIL_ADDRESS rejects,
                // such as a value with nothing after the at-sign.
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    loginFragment.emailField.setSelection(0);
                    loginFragment.emailField.requestFocus();
                    loginFragment.emailWrapper.setError(ctx.getString(
                            R.string.enter_valid_email_address));
                    PeriodUtils.showShortToast(ctx,
                            R.string.enter_valid_email_address);
                    // The password error is cleared here, and the email error is cleared once the
                    // address passes, so only one field shows an error at a time.
                    loginFragment.passwordWrapper.setErrorEnabled(false);
                    return;
                }
                loginFragment.emailWrapper.setErrorEnabled(false);
                String password = loginFragment.passwordField.getText().toString();
                // Only emptiness is checked, so a password made of spaces still reaches the
                // sign-up task.
                if (TextUtils.isEmpty(password)) {
                    loginFragment.passwordField.requestFocus();
                    loginFragment.passwordWrapper.setError(ctx.getString(
                            R.string.enter_password));
                    return;
                }
                loginFragment.passwordWrapper.setErrorEnabled(false);

                final FragmentManager fmp = loginFragment.getActivity().x();
                // If showing the progress dialog throws IllegalStateException, the exception is
                // swallowed and the sign-up still starts without the dialog.
                try {
                    ProgressDialogFragment progressDialog = ProgressDialogFragment
                            .newInstance(R.string.please_wait);
                    progressDialog.show(fmp, "backup_progress_dialog");
                } catch (IllegalStateException e) {
                }
                CallbackFragment cf;
                // The callback fragment is looked up under the tag BackupTaskFragment. A non-null
                // result is reused; otherwise a new one is created and handed to a transaction
                // under the same tag before the task is built.
                cf = (CallbackFragment) fmp.B("BackupTaskFragment");
                if (cf == null) {
                    cf = new CallbackFragment();
                    FragmentTransaction mFragTransaction = new FragmentTransaction(fmp);
                    mFragTransaction.f(0, cf, "BackupTaskFragment", 1);
                    mFragTransaction.e(false);
                }
                // THREAD_POOL_EXECUTOR lets the sign-up run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                new SignupTask(cf, ctx, email, password, loginFragment.backupFirstTime)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            case 3:
                CycleStreamActivity streamActivity = (CycleStreamActivity) target;
                FloatingActionMenu menu = streamActivity.floatingMenu;
                // The H flag picks the branch: true leads to a(false) and hides the background
                // view, false leads to b(true) and shows it, so the background's visibility
                // follows each click.
                if (menu.H) {
                    menu.a(false);
                    streamActivity.floatingMenuBackground.setVisibility(View.GONE);
                } else {
                    menu.b(true);
                    streamActivity.floatingMenuBackground.setVisibility(View.VISIBLE);
                }
                return;
            case 4:
                DataSettingsFragment settingsFragment = (DataSettingsFragment) target;
                // PeriodApp.instance is the fallback context when the fragment has no activity, so
                // the backup record can still be read.
                Context context = PeriodApp.instance;
                if (settingsFragment.getActivity() != null) {
                    context = settingsFragment.getActivity().getApplicationContext();
                }
                BackupRecord rec = BackupManager2
                        .getBackupRecord(context);
                // The intent is built only when a backup record exists and is marked synced; a
                // null or unsynced record makes the click do nothing.
                if (rec != null && rec.synced) {
                    Intent intent = new Intent(settingsFragment.getActivity(), DeleteAccountDialog.class);
                    settingsFragment.r0(intent);
                }
                return;
            case 5:
                PrivacyActivity privacyActivity = (PrivacyActivity) target;
                privacyActivity.setResult(Activity.RESULT_OK);
                privacyActivity.finish();
                return;
            case 6:
                MaterialButtonGroup buttonGroup = (MaterialButtonGroup) target;
                buttonGroup.m();
                o.s_2 popupHelper = (o.s_2) buttonGroup.L.A;
                // Nothing more happens when b() is true; otherwise a null f aborts with
                // IllegalStateException before d(0, 0, false, false) runs.
                if (!popupHelper.b()) {
                    if (popupHelper.f == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popupHelper.d(0, 0, false, false);
                }
                return;
            case 7:
                sa.c_2 clearTextDelegate = (sa.c_2) target;
                EditText editText = clearTextDelegate.i;
                if (editText == null) {
                    return;
                }
                Editable text = editText.getText();
                if (view.hasFocus()) {
                    clearTextDelegate.i.requestFocus();
                }
                if (text != null) {
                    text.clear();
                }
                clearTextDelegate.p();
                return;
            case 8:
                ((sa.i_2) target).t();
                return;
            case 9:
                sa.r_2 passwordDelegate = (sa.r_2) target;
                TextView textField = passwordDelegate.f;
                if (textField == null) {
                    return;
                }
                // The caret end is read before the transformation changes and restored afterwards,
                // so a caret at 5 in a seven-character password stays at 5. getSelectionEnd gives
                // -1 when there is no selection, and that skips the restore.
                int pos = textField.getSelectionEnd();
                if (passwordDelegate.f != null
                        && passwordDelegate.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    passwordDelegate.f.setTransformationMethod(null);
                } else {
                    passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (pos >= 0) {
                    passwordDelegate.f.setSelection(pos);
                }
                passwordDelegate.p();
                return;
            // Any unlisted action, such as 10 or -1, treats the target as a WelcomeFragment and
            // opens the policy page; a null context from A() skips it.
            default:
                Context ctx1 = ((WelcomeFragment) target).A();
                if (ctx1 != null) {
                    try {
                        Intent browserIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.appvendor.example/privacypolicy_period.html"));
                        ctx1.startActivity(browserIntent);
                    } catch (Exception e) {
                        Timber.e(e, "Browser open failed", new Object[0]);
                    }
                }
        }
    }
}
