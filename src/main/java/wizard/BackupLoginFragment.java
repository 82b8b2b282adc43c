/*
 * Runs the wizard page where the user signs in to a backup account or skips that step.
 * onCreateView looks up the widgets, keeps them in public fields, fills in a saved email, and
 * attaches SetupClickListener instances that call back into submitLogin. submitLogin checks the
 * input, shows a progress dialog and saves the wizard's CycleCalendar. It then makes sure a
 * headless CallbackFragment is attached and starts a SignupTask. If the host SetupActivity already
 * records a logged-in user, the page is built in its locked success state.
 */
package wizard;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.SetupActivity;

import app.community.ui.EditorActionHandler;

import app.period.ui.ProgressDialogFragment;

import backup.account.BackupManager2;
import backup.account.CallbackFragment;
import backup.account.SignupTask;

import app.billing.PeriodUtils;
import app.billing.CycleCalendar;
import base.BaseFragment;

public class BackupLoginFragment extends BaseFragment {

    /**
     * Checks the email first and then the password, and stops at the first failure without
     * starting any work. It reads the fields set in onCreateView, so it must run after that, and
     * the host activity must be a SetupActivity.
     */
    public void submitLogin() {
        Context context = getActivity();
        AppCompatEditText emailTextView = (AppCompatEditText) emailField;
        String email = null;
        if (emailTextView != null) {
            email = emailTextView.getText().toString();
        }
        if (TextUtils.isEmpty(email) || !(email == null ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            // The error is shown both under the field and as a toast. Any old password error is
            // cleared, because the password has not been checked yet.
            emailField.setSelection(0);
            emailField.requestFocus();
            emailLayout.setError(context.getString(R.string.enter_valid_email_address));
            PeriodUtils.showShortToast(context, R.string.enter_valid_email_address);
            passwordLayout.setErrorEnabled(false);
            return;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        AppCompatEditText passwordTextView = (AppCompatEditText) passwordField;
        String password = null;
        if (passwordTextView != null) {
            password = passwordTextView.getText().toString();
        }
        // Only emptiness is checked for the password, and no toast is shown here, unlike the email
        // case.
        if (TextUtils.isEmpty(password)) {
            passwordField.requestFocus();
            passwordLayout.setError(context.getString(R.string.enter_password));
            return;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // show() can throw IllegalStateException once the activity has saved its state. That
        // exception is swallowed, so the login still goes ahead without a dialog.
        try {
            ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(R.string.please_wait);
            newFragment.show(fragmentManager, "backup_progress_dialog");
        } catch (IllegalStateException ignored) {
        }

        // The wizard data is saved before the task starts, whatever the sign-in's outcome.
        SetupActivity setupActivity = (SetupActivity) getActivity();
        CycleCalendar setupData = setupActivity.wizardData;
        PeriodUtils.savePeriodMasterData(PeriodApp.instance, setupData);


        // Note that we need to check if the callbacks fragment survived a config change.
        // If it did, we don't need to create it, just reuse.
        CallbackFragment callbacks = (CallbackFragment) fragmentManager.findFragmentByTag("BackupTaskFragment");
        if (callbacks == null) {
            callbacks = new CallbackFragment();
            // This commit allows state loss, while the forgot-password path commits normally.
            fragmentManager.beginTransaction().add(callbacks, "BackupTaskFragment").commitAllowingStateLoss();
        }

        // The task gets the callback fragment rather than this page. THREAD_POOL_EXECUTOR lets it
        // run alongside other AsyncTasks instead of queuing behind them on the default serial
        // executor.
        SignupTask loginTask = new SignupTask(callbacks, context, email, password, true);
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title view is used without a null check, so the layout must contain
        // android.R.id.title. The other lookups are null-checked.
        View view = inflater.inflate(R.layout.wizard_backup_login_layout, container, false);

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setText(R.string.migration_data_backup);

        Context context = getActivity();

        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.emailWrapper);
        emailLayout = inputLayout;
        if (inputLayout != null) {
            inputLayout.setHint(context.getString(R.string.email_address));
        }
        inputLayout = (TextInputLayout) view.findViewById(R.id.passwordWrapper);
        passwordLayout = inputLayout;
        if (inputLayout != null) {
            inputLayout.setHint(context.getString(R.string.password));
        }

        emailField = (TextInputEditText) view.findViewById(R.id.email);
        passwordField = (TextInputEditText) view.findViewById(R.id.password);
        // Listeners and the prefill are set only when both fields exist, and one editor-action
        // handler serves both fields.
        if (emailField != null && passwordField != null) {
            emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            emailField.setOnEditorActionListener(editorActionListener);
            passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordField.setOnEditorActionListener(editorActionListener);

            // With a saved email, that email is filled in. If a password is also saved, a
            // placeholder is filled in and the visibility toggle is turned off, so the placeholder
            // cannot be shown as plain text; otherwise focus moves to the empty password field.
            // Without a saved email, focus goes to the email field.
            String backupEmail = BackupManager2.getSavedEmail(getActivity());
            if (!TextUtils.isEmpty(backupEmail)) {
                emailField.setText(backupEmail);

                // Exceptions here are logged with Timber and the page is still returned.
                try {
                    boolean hasPassword = BackupManager2.hasSavedPassword(getActivity());
                    if (hasPassword) {
                        String as = "12345678"; // fake string in order to mask the password
                        passwordField.setText(as);
                        if (passwordLayout != null) {
                            passwordLayout.setPasswordVisibilityToggleEnabled(false);
                        }
                    } else {
                        passwordField.requestFocus();
                    }
                }
                catch (Exception e) {
                    Timber.e(e, "createView", new Object[0]);
                }
            } else {
                try {
                    emailField.requestFocus();
                }
                catch (Exception e) {
                    Timber.e(e, "createView", new Object[0]);
                }
            }
        }

        this.successMessage = (TextView) view.findViewById(R.id.success_message);
        this.successImage = (ImageView) view.findViewById(R.id.success_image);

        AppCompatButton backupLoginButton = (AppCompatButton) view.findViewById(R.id.login_button);
        this.loginButton = backupLoginButton;
        if (backupLoginButton != null) {
            backupLoginButton.setOnClickListener(loginClickListener);
        }

        AppCompatButton skipButton = (AppCompatButton) view.findViewById(R.id.skip_button);
        this.skipButton = skipButton;
        if (skipButton != null) {
            skipButton.setOnClickListener(skipClickListener);
        }

        TextView forgotPasswordLink = (TextView) view.findViewById(R.id.forgot_password);
        this.forgotPasswordLink = forgotPasswordLink;
        if (forgotPasswordLink != null) {
            forgotPasswordLink.setOnClickListener(forgotClickListener);
        }

        ImageButton infoButton = (ImageButton) view.findViewById(R.id.backup_info);
        if (infoButton != null) {
            infoButton.setOnClickListener(infoClickListener);
        }

        getActivity().getWindow().setSoftInputMode(3);

        // login success
        SetupActivity setupActivity = (SetupActivity) getActivity();
        if (setupActivity.userLoggedIn) {
            if (setupActivity.dataFromBackup) {
                showSuccess(getString(R.string.wizard_backup_success));
            } else {
                showSuccess(getString(R.string.wizard_signup_success));
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Locks the form: it disables both fields, replaces the password text with a fixed placeholder
     * and removes the three controls with GONE, so they take no space. It then shows the message
     * and the image. It dereferences every view field, so it must run after onCreateView.
     */
    public void showSuccess(String message) {
        // disable fields
        this.emailLayout.setEnabled(false);
        this.emailField.setEnabled(false);
        this.passwordLayout.setPasswordVisibilityToggleEnabled(false);
        this.passwordLayout.setEnabled(false);
        this.passwordField.setInputType(129);
        String dummyPassword = "12345678"; // fake password in order to hide the user's password
        this.passwordField.setText(dummyPassword);
        this.passwordField.setEnabled(false);

        this.loginButton.setVisibility(View.GONE);
        this.skipButton.setVisibility(View.GONE);
        this.forgotPasswordLink.setVisibility(View.GONE);

        this.successMessage.setText(message);
        this.successMessage.setVisibility(View.VISIBLE);

        successImage.setVisibility(View.VISIBLE);
    }

    // listeners
    public final SetupClickListener loginClickListener = new SetupClickListener(this, 0);
    public final SetupClickListener skipClickListener = new SetupClickListener(this, 1);
    public final SetupClickListener forgotClickListener = new SetupClickListener(this, 2);
    public final SetupClickListener infoClickListener = new SetupClickListener(this, 3);
	public final EditorActionHandler editorActionListener = new EditorActionHandler(2, this);


    public TextInputEditText emailField;
    public TextInputEditText passwordField;
    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    public TextView successMessage;
    public ImageView successImage;
    public TextView forgotPasswordLink;
    public AppCompatButton loginButton;
    public AppCompatButton skipButton;
}
