/*
 * Handles clicks on the backup login page, one instance per control, and chooses its work by the
 * action code it was built with. Every branch reads or changes the owning BackupLoginFragment's
 * public views and its host SetupActivity, so it only works while that fragment is attached to a
 * SetupActivity. Code 0 submits the login, 1 moves to the next page, 2 starts the forgot-password
 * email, and any other code shows the info dialog.
 */
package wizard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.BackupAccountTask;
import com.zenrelix.period.R;
import com.zenrelix.period.SetupActivity;
import com.zenrelix.period.view.NonSwipeableViewPager;

import app.period.ui.ProgressDialogFragment;

import backup.account.CallbackFragment;
import backup.account.InfoDialogFragment;

import app.billing.PeriodUtils;

public final class SetupClickListener implements View.OnClickListener {
    public final int action;
    public final BackupLoginFragment owner;

    public SetupClickListener(BackupLoginFragment owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ((SetupActivity) owner.getActivity()).hideKeyboard();
                owner.submitLogin();
                break;
            }
            case 1: {

                // Clears the field errors left by a failed login before leaving the page.
                if (owner.emailLayout != null && owner.passwordLayout != null) {
                    owner.emailLayout.setErrorEnabled(false);
                    owner.passwordLayout.setErrorEnabled(false);
                }

                SetupActivity setupActivity = (SetupActivity) owner.getActivity();
                // Sets the activity's flags as for a Next press, nextClicked true and the other
                // two false, before changing the page.
                setupActivity.iAgreeClicked = false;
                setupActivity.prevClicked = false;
                setupActivity.nextClicked = true;
                try {
                    // An IllegalStateException from the page change is ignored, and
                    // updateNavigation still runs.
                    ViewPager viewPager = (NonSwipeableViewPager) setupActivity.binding.pager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } catch (IllegalStateException ignored) {
                }
                setupActivity.updateNavigation();
                break;
            }
            case 2: {
                ((SetupActivity) owner.getActivity()).hideKeyboard();
                owner.passwordLayout.setErrorEnabled(false);
                Context context = owner.getActivity();
                AppCompatEditText emailTextView = owner.emailField;
                String email = null;
                if (emailTextView != null) {
                    email = emailTextView.getText().toString();
                }
                // Only emptiness is checked, unlike submitLogin, which also matches the email
                // pattern, so "abc" passes here.
                if (TextUtils.isEmpty(email)) {
                    owner.emailField.requestFocus();
                    owner.emailLayout.setError(context.getString(R.string.enter_valid_email_address));
                    PeriodUtils.showShortToast(context, R.string.enter_valid_email_address);
                    break;
                } else {
                    owner.emailLayout.setErrorEnabled(false);
                }

                // This uses the same dialog tag and callback tag as submitLogin, so both flows
                // share one CallbackFragment.
                FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
                try {
                    ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(R.string.sending_forgot_email);
                    newFragment.show(fragmentManager, "backup_progress_dialog");
                } catch (IllegalStateException ignored) {
                }

                // Note that we need to check if the callbacks fragment survived a config change.
                // If it did, we don't need to create it, just reuse.
                CallbackFragment callbacks = (CallbackFragment) fragmentManager.findFragmentByTag("BackupTaskFragment");
                if (callbacks == null) {
                    callbacks = new CallbackFragment();
                    // The fragment is added without a view under the tag, so the lookup above
                    // finds it again. This commit is a plain one, while submitLogin allows state
                    // loss.
                    fragmentManager.beginTransaction().add(callbacks, "BackupTaskFragment").commit();
                }

                // The task gets only the email, and like the login task it runs on the thread pool
                // executor.
                BackupAccountTask sendForgotEmailTask = new BackupAccountTask(callbacks, context, email);
				sendForgotEmailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            default: {
                // This covers code 3 and any other value. It uses the fragment's own
                // getFragmentManager, not the activity's support manager used above.
                InfoDialogFragment.newInstance().show(owner.getFragmentManager(), "BackupInfo");
                break;
            }
        }
    }

}
