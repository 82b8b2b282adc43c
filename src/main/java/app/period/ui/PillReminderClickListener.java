package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikDialogActivity;

import mitevik.PillReminderDialog;

/**
 * Click handler of the pill card: shows the reminder dialog, opens the pill
 * wizard or shows the pill help page, depending on the action.
 */
public final class PillReminderClickListener implements View.OnClickListener {

    /**
     * The owner fragment.
     */
    public final PillCardFragment owner;
    /**
     * 0 shows the reminder dialog, 1 opens the pill wizard, any other value shows the pill help
     * page.
     */
    public final int action;

    /**
     * Instantiates a new pill reminder click listener.
     *
     * @param owner  the pill card fragment
     * @param action the kind of click to handle
     */
    public PillReminderClickListener(final PillCardFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                try {
                    PillReminderDialog pillDialog = PillReminderDialog.create();
                    // An IllegalStateException here is swallowed, so the click then does nothing.
                    pillDialog.show(owner.getParentFragmentManager(), "PillReminderDialog");
                } catch (final IllegalStateException e) {
                    // ignored
                }
                break;
            case 1:
                // The wizard only starts while owner.getActivity() is non-null.
                if (owner.getActivity() != null) {
                    final Intent pillIntent =
                            new Intent(PeriodApp.instance, MiteVikDialogActivity.class);
                    ((HomeActivity) owner.getActivity()).startCardActivity(pillIntent);
                }
                break;
            default:
                final FragmentManager fragmentManager =
                        owner.getParentFragment().getChildFragmentManager();
                Fragment test = fragmentManager.findFragmentByTag("PeriodHelpFragment");

                // The tag is shared with the symptoms help page. If the pill page is already
                // there, the click ends after popBackStack(); any other help page is replaced below.
                if (test != null && test instanceof HelpFragment && test.isVisible()) {
                    fragmentManager.popBackStack();
                    if (((HelpFragment) test).layoutResId == R.layout.pill_help_page) {
                        // fragment already visible, bail out
                        return;
                    }
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Enter and pop-enter animate; exit and pop-exit are 0, so the leaving view has no
                // animation.
                fragmentTransaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
                fragmentTransaction.replace(R.id.pill_help_placeholder,
                        HelpFragment.newInstance(R.layout.pill_help_page),
                        "PeriodHelpFragment");
                fragmentTransaction.addToBackStack("help");
                fragmentTransaction.commitAllowingStateLoss();

                try {
                    View rootView = owner.getParentFragment().getView();
                    View fragmentView = owner.getView();
                    final FrameLayout helpView = (FrameLayout) fragmentView.findViewById(R.id.pill_help_placeholder);
                    ScrollView contentView = rootView.findViewById(R.id.card_scroll);
                    if (contentView != null && helpView != null) {
                        // Scrolling needs both the scroll view and the placeholder; any failure is
                        // only logged and the help page stays.
                        contentView.postDelayed(new ScrollToViewRunnable(rootView, fragmentView, contentView, 3), 410);
                    }
                } catch (Exception e) {
                    Timber.d(e, "smooth scrolling failed", new Object[0]);
                }

                break;
        }
    }

}
