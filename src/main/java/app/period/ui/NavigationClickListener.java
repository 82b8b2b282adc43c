/*
 * Click handler for HomeFragment2's navigation targets, chosen by mode: 0 opens the theme panel as
 * an animated fragment over the content frame, 1 starts the cycle stream screen, 2 starts the
 * periods screen through HomeActivity's result launcher, and any other value starts the community
 * screen. Modes 1 and 2 launch through HomeActivity members, the last through the fragment itself.
 */
package app.period.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.PeriodsActivity;
import com.zenrelix.period.R;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment2 host;

    public NavigationClickListener(HomeFragment2 host, int mode) {
        this.mode = mode;

        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                FragmentManager fragmentManager = host.getActivity().getSupportFragmentManager();
                // Looking the panel up by tag stops a second tap from stacking another copy while
                // one is already shown.
                Fragment frg = fragmentManager.findFragmentByTag("ThemeFragment");
                if (frg == null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Enter and exit animations are given for both the add and its back-stack pop,
                    // so the same pair plays when back removes the panel.
                    ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out,
                            R.anim.push_up_in, R.anim.push_down_out);

                    ThemeFragment fragment = new ThemeFragment();
                    ft.add(R.id.content_frame, fragment, "ThemeFragment");
                    ft.addToBackStack("sticker");
                    // commitAllowingStateLoss lets the tap work even after the activity has saved
                    // its state, at the cost that the add may be lost if the activity is then
                    // restored.
                    ft.commitAllowingStateLoss();
                } else {
                    // With the panel already present, only pending transactions are flushed; an
                    // IllegalStateException, thrown for example when a transaction is already
                    // executing, is ignored so the tap simply does nothing.
                    try {
                        fragmentManager.executePendingTransactions();
                    } catch (IllegalStateException ignored) {
                    }
                }
                break;
            }
            case 1: {
                FragmentActivity context = host.getActivity();
                Intent intent = new Intent(context, CycleStreamActivity.class);

                FragmentActivity activity = host.getActivity();
                // The launcher is a field of HomeActivity, so the cast requires that the host
                // always lives there. A detached fragment skips the launch.
                if (activity != null) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    homeActivity.startCardActivity(intent);

                }
                break;
            }
            case 2: {
                FragmentActivity context = host.getActivity();
                Intent intent = new Intent(context, PeriodsActivity.class);

                FragmentActivity activity = host.getActivity();
                if (activity != null) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    // Deleting the only period resets the cycle; this launcher's result then
                    // sends home back to setup.
                    homeActivity.deleteLauncher.launch(intent);

                }
                break;
            }
            default: {
                FragmentActivity context = host.getActivity();
                Intent intent = new Intent(context, MainCommunityActivity.class);
                host.startActivity(intent);
                break;
            }
        }
    }
}
