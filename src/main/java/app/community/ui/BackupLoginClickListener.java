/*
 * Validates the login form in order, e-mail then password, and stops at the first bad field with
 * its error shown. Only after both pass does it show a progress dialog and run SignupTask on the
 * thread pool, reporting to a callback fragment found by tag.
 */
package app.community.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.billing.PeriodUtils;
import app.period.ui.BackupLoginFragment;
import app.period.ui.ProgressDialogFragment;
import backup.account.CallbackFragment;
import backup.account.SignupTask;

import com.zenrelix.period.R;

/**
 * Log-in button of BackupLoginFragment (action 2 of ActionClickListener): checks the e-mail
 * address and password, shows the progress dialog and starts the sign-up task.
 */
public final class BackupLoginClickListener implements View.OnClickListener {
    public final Object target;

    public BackupLoginClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        final BackupLoginFragment loginFragment = (BackupLoginFragment) target;
        final Context ctx = loginFragment.getActivity();
        String email = loginFragment.emailField.getText().toString();
        // An empty string, or one that fails the platform e-mail pattern, is rejected. The
        // password error is cleared so that only the e-mail field is flagged.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            loginFragment.emailField.setSelection(0);
            loginFragment.emailField.requestFocus();
            loginFragment.emailWrapper.setError(ctx.getString(
                    R.string.enter_valid_email_address));
            PeriodUtils.showShortToast(ctx,
                    R.string.enter_valid_email_address);
            loginFragment.passwordWrapper.setErrorEnabled(false);
            return;
        }
        loginFragment.emailWrapper.setErrorEnabled(false);
        String password = loginFragment.passwordField.getText().toString();
        // Only emptiness is checked for the password, so any non-empty text passes.
        if (TextUtils.isEmpty(password)) {
            loginFragment.passwordField.requestFocus();
            loginFragment.passwordWrapper.setError(ctx.getString(
                    R.string.enter_password));
            return;
        }
        loginFragment.passwordWrapper.setErrorEnabled(false);

        final FragmentManager fmp = loginFragment.getActivity().getSupportFragmentManager();
        // show can throw IllegalStateException once the fragment state is saved. The exception is
        // swallowed, so the sign-up still starts, just without the dialog.
        try {
            ProgressDialogFragment progressDialog = ProgressDialogFragment
                    .newInstance(R.string.please_wait);
            progressDialog.show(fmp, "backup_progress_dialog");
        } catch (IllegalStateException e) {
        }
        CallbackFragment cf;
        // Reusing the fragment tagged BackupTaskFragment keeps one callback host across repeated
        // clicks instead of adding a new one each time.
        cf = (CallbackFragment) fmp.findFragmentByTag("BackupTaskFragment");
        if (cf == null) {
            cf = new CallbackFragment();
            fmp.beginTransaction().add(cf, "BackupTaskFragment").commit();
        }
        // The fragment's backupFirstTime flag is passed along with the typed credentials.
        new SignupTask(cf, ctx, email, password, loginFragment.backupFirstTime)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
