/*
 * Builds the backup sign-in screen: email and password fields with hints, a prefilled email, and
 * login and forgot-password buttons. onCreate reads the backup_first_time flag from the arguments.
 * onCreateView then wires the views to the two listener fields, which are created with the
 * fragment and receive it so they can read the public field views. The window's soft keyboard is
 * kept hidden on entry.
 */
package app.period.ui;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.community.ui.BackupLoginClickListener;
import app.listeners.ViewClickHandler;
import backup.account.BackupManager2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public class BackupLoginFragment extends Fragment {
    public TextInputLayout emailWrapper;
    public TextInputLayout passwordWrapper;
    public TextInputEditText emailField;
    public TextInputEditText passwordField;
    /**
     * Stays false unless the arguments carry backup_first_time; only onCreate sets it.
     */
    public boolean backupFirstTime = false;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment was created without them, and the flag then
        // keeps its default.
        Bundle args = getArguments();
        if (args != null) {
            backupFirstTime = args.getBoolean("backup_first_time", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.backup_login_layout, container, false);
        // When getActivity() returns null, the hint strings are resolved through PeriodApp.instance instead,
        // so the hints are still set.
        Context ctx;
        if (getActivity() != null) {
            ctx = getActivity();
        } else {
            ctx = PeriodApp.instance;
        }
        emailWrapper = (TextInputLayout) rootView.findViewById(R.id.emailWrapper);
        // Each lookup is null-checked, so a layout without one of these ids leaves that part unset
        // instead of crashing.
        if (emailWrapper != null) {
            emailWrapper.setHint(ctx.getString(R.string.email_address));
        }
        passwordWrapper = (TextInputLayout) rootView.findViewById(R.id.passwordWrapper);
        if (passwordWrapper != null) {
            passwordWrapper.setHint(ctx.getString(R.string.password));
        }

        emailField = (TextInputEditText) rootView.findViewById(R.id.email);
        passwordField = (TextInputEditText) rootView.findViewById(R.id.password);
        // Prefill runs only when both fields exist. With a saved email, focus moves to the
        // password so only that needs typing; otherwise the empty email field gets focus.
        if (emailField != null && passwordField != null) {
            String savedEmail = BackupManager2.getSavedEmail(getActivity());
            if (!TextUtils.isEmpty(savedEmail)) {
                emailField.setText(savedEmail);
                // A failing requestFocus is logged and the view is still built and returned.
                try {
                    passwordField.requestFocus();
                } catch (Exception ex) {
                    Timber.e(ex, "createView");
                }
            } else {
                try {
                    emailField.requestFocus();
                } catch (Exception ex) {
                    Timber.e(ex, "createView");
                }
            }
        }

        Button loginButton = (Button) rootView.findViewById(R.id.login_button);
        if (loginButton != null) {
            // The listener fields are initialised at construction, so they already exist when
            // onCreateView attaches them.
            loginButton.setOnClickListener(loginListener);
        }

        Button forgotButton = (Button) rootView.findViewById(R.id.forgot_password);
        if (forgotButton != null) {
            forgotButton.setOnClickListener(forgotPasswordListener);
        }

        Activity activity = getActivity();
        Window window = activity.getWindow();
        // Keeps the keyboard from popping up for the field that just requested focus; the user
        // opens it by tapping.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Built with code 22 and this fragment; onCreateView attaches it to the forgot_password
     * button.
     */
    public final ViewClickHandler forgotPasswordListener = new ViewClickHandler(22, this);

    /**
     * Gets the fragment so the click can read emailField and passwordField through the public
     * fields.
     */
    public final BackupLoginClickListener loginListener = new BackupLoginClickListener(this);
}
