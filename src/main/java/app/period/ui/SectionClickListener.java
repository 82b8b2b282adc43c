/*
 * Handles clicks on the sections of the notification settings screen in one of two modes fixed at
 * construction. Any non-zero mode opens SettingsDialogActivity through the HomeActivity host,
 * passing the clicked view's String tag as the notification type. Mode 0 toggles the notifications
 * help page in the parent fragment's placeholder and then scrolls the card list to it.
 */
package app.period.ui;

import timber.log.Timber;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;


public final class SectionClickListener implements android.view.View.OnClickListener
{

    public final int mode;
    public final NotificationSettingsFragment2 fragment;

    public SectionClickListener(NotificationSettingsFragment2 notificationsFragment, int mode)
    {
        this.mode = mode;
        fragment = notificationsFragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view must carry a String tag; any other tag type fails the cast.
        if(mode != 0)
        {
                Intent nsIntent = new Intent(fragment.getActivity(), SettingsDialogActivity.class);
                nsIntent.putExtra("fragment_key", "NotificationDialogSetFr");
                nsIntent.putExtra("notif_type_key", (String)view.getTag());
                FragmentActivity activity = fragment.getActivity();
                if(activity != null) {
                    ((HomeActivity) activity).startCardActivity(nsIntent);
                }
        }
        else
        {
                final
                NotificationSettingsFragment2 fragment = this.fragment;
                FragmentManager fragmentmanager = fragment.getParentFragment().getChildFragmentManager();
                Fragment fragment1 = fragmentmanager.findFragmentByTag("PeriodHelpFragment");
                // A visible help page is popped first, whichever layout it shows.
                if(fragment1 != null && (fragment1 instanceof HelpFragment) && fragment1.isVisible())
                {
                    fragmentmanager.popBackStack();
                    // If the visible help is already the notifications page, the method returns
                    // after popBackStack() and no new page is added.
                    if(((HelpFragment)fragment1).layoutResId == R.layout.notifications_help_page)
                        return;
                }
                FragmentTransaction transaction = fragmentmanager.beginTransaction();
                transaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
                transaction.replace(R.id.notification_help_placeholder, HelpFragment.newInstance(R.layout.notifications_help_page), "PeriodHelpFragment");
                // The back-stack entry lets popBackStack on a later click remove this page again.
                transaction.addToBackStack("help");
                transaction.commitAllowingStateLoss();
                try
                {
                    Fragment parentFragment = fragment.getParentFragment();
                    View parentView = parentFragment.getView();
                    View root = fragment.getView();
                    FrameLayout holder = (FrameLayout)root.findViewById(R.id.notification_help_placeholder);
                    ScrollView scrollView = (ScrollView)parentView.findViewById(R.id.card_scroll);
                    if(scrollView != null && holder != null)
                    {
                        Runnable scrollRunner = new ScrollToViewRunnable(parentView, root, scrollView, 0);
                        // commitAllowingStateLoss only schedules the replace, so the scroll is
                        // posted with a 410 ms delay instead of run at once; a failure here is
                        // only logged and the help page stays shown.
                        scrollView.postDelayed(scrollRunner, 410L);
                    }
                }
                catch(Exception exception)
                {
                    Timber.e(exception, "smooth scrolling failed", new Object[0]);
                }
        }
    }
}
