/*
 * Handles clicks on cycle settings rows, with option picking the action. Option 0 opens the
 * averages settings through HomeActivity.startCardActivity. Option 1 toggles the settings help
 * page under the shared "PeriodHelpFragment" tag. Any other option opens the settings fragment
 * named by the clicked view's tag. When the calendar's usesCustomLengths flag is set, it shows an
 * info dialog instead.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.content.Intent;
import android.view.View;


import app.billing.CycleCalendar;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;

public final class SettingsRowClickListener implements View.OnClickListener {
    public final CycleSettingsFragment settings;
    public final int option;

    public SettingsRowClickListener(CycleSettingsFragment settings, int option) {
        this.option = option;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        switch (option) {
            case 0:
                CycleSettingsFragment cycleSettingsFragment = this.settings;
                {
                    Intent intent = new Intent(cycleSettingsFragment.getActivity(), SettingsDialogActivity.class);
                    intent.putExtra("fragment_key", "AveragesDialogSettingsFragment");
                    // The host is cast to HomeActivity; if the fragment is detached, the intent is
                    // dropped.
                    HomeActivity activity = (HomeActivity) cycleSettingsFragment.getActivity();
                    if (activity != null) {
                        activity.startCardActivity(intent);
                    }
                }
                break;
            case 1:
                CycleSettingsFragment settings = this.settings;
                FragmentManager fragmentManager = settings.getParentFragment().getChildFragmentManager();
                Fragment existingHelpFragment =
                        fragmentManager.findFragmentByTag("PeriodHelpFragment");
                if (existingHelpFragment != null
                        && existingHelpFragment instanceof HelpFragment
                        && existingHelpFragment.isVisible()) {
                    // A visible help page is popped. If it was this settings help, the click ends
                    // there and the page stays closed.
                    fragmentManager.popBackStack();
                    final int layout = ((HelpFragment) existingHelpFragment).layoutResId;
                    // When the help found is already this page, the click stops after popBackStack() instead
                    // of adding it again.
                    if (layout == R.layout.period_settings_help_page) {
                        return;
                    }
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);

                transaction.replace(R.id.help_placeholder,
                        HelpFragment.newInstance(R.layout.period_settings_help_page),
                        "PeriodHelpFragment");
                transaction.addToBackStack("help");
                // Unlike the data and period cards, this one posts no scroll after showing the
                // help page.
                transaction.commitAllowingStateLoss();
                break;
            default:
                CycleCalendar cal = CycleCalendar.getInstance(PeriodApp.instance);
                CycleSettingsFragment cycleSettingsFragment2 = this.settings;
                FragmentActivity context = cycleSettingsFragment2.getActivity();
                // A missing calendar or a detached fragment makes the click do nothing.
                if (cal != null && context != null) {
                    if (!cal.usesCustomLengths) {
                        Intent intent = new Intent(context, SettingsDialogActivity.class);
                        // The clicked row's tag is cast to String and sent as "fragment_key", so a
                        // row tagged "X" opens fragment "X".
                        intent.putExtra("fragment_key", (String) v.getTag());
                        FragmentActivity homeActivity = cycleSettingsFragment2.getActivity();
                        if (homeActivity != null) {
                            ((HomeActivity) homeActivity).startCardActivity(intent);
                        }
                    } else {
                        try {
                            // With usesCustomLengths set, no row opens. A dialog with the settings
                            // title and the auto-average warning appears in the parent fragment
                            // manager instead, and failures are only logged.
                            AlertDialogFragment2 alert = AlertDialogFragment2.newInstance(
                                    R.string.period_and_ovulation_settings, R.string.auto_average_warning);
                            alert.show(cycleSettingsFragment2.getParentFragmentManager(), "InfoDialogFragment");
                        } catch (Exception e) {
                            Timber.e(e, "rowClicked");
                        }
                    }
                    break;
                }
        }
    }
}
