package listeners;

import android.widget.CompoundButton;

import com.zenrelix.period.SetupActivity;

import wizard.WelcomeFragment;

/**
 * Check-box listener. Kind 1 is the consent box of the wizard's welcome page: the "I agree"
 * button is enabled only while the box is checked.
 */
public final class IndexedCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public IndexedCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 1) {
            SetupActivity activity = (SetupActivity) ((WelcomeFragment) target).getActivity();
            if (activity != null && activity.binding != null) {
                activity.binding.iAgreeButton.setEnabled(isChecked);
            }
        }
    }
}
