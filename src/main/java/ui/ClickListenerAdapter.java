/*
 * Routes clicks on the ovulation info screen to one of four actions, chosen by the integer given
 * at construction. Action 0 opens or closes an ovulation help page in the parent fragment's child
 * fragment manager, then schedules a scroll to it. Action 1 builds and shows a popup whose two
 * options use the host fragment's own click listeners. Action 2 clears the stored cycle end date,
 * saves it, dismisses the popup and toasts the ovulation date. Any other value opens the settings
 * dialog activity. Action 2 and the default branch reach the popup through the host's cycleInfo
 * field, which action 1 fills.
 */
package ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.period.ui.HelpFragment;
import app.period.ui.OvulationInfoFragment;
import app.period.ui.SaveResultListener;
import app.period.ui.ScrollToViewRunnable;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;

import popup.FavoritesStore;

import java.util.Calendar;

/**
 * One instance is made per action, so the host can give different views different listeners. Both
 * fields are fixed at construction.
 */
public final class ClickListenerAdapter implements View.OnClickListener {
    public final int action;
    public final OvulationInfoFragment host;

    public ClickListenerAdapter(OvulationInfoFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Any action value other than 0, 1 or 2 falls to the default branch.
        switch (action) {
            case 0: {
                OvulationInfoFragment helpFragment = host;
                Fragment parentFragment = helpFragment.getParentFragment();

                // The help page lives in the parent fragment's child manager, so getParentFragment
                // must return non-null here. With no parent, this line throws before the try block
                // below is reached.
                FragmentManager fm = parentFragment.getChildFragmentManager();

                String tag = "PeriodHelpFragment";
                Fragment previousFragment = fm.findFragmentByTag(tag);
                // do not show second fragment with help message
                if (previousFragment != null && previousFragment instanceof HelpFragment &&
                        previousFragment.isVisible()) {
                    // top fragment is already a help fragment
                    fm.popBackStack();
                    // This point is reached only after the visible help page was popped. If that
                    // page used the same layout, the click acts as a close. Otherwise the
                    // ovulation help page is shown in its place.
                    HelpFragment oldFragment = (HelpFragment) previousFragment;
                    if (oldFragment.layoutResId == R.layout.ovulation_help_page) {
                        // the same help page was shown, just close it
                        return;
                    }
                }

                FragmentTransaction addTransaction = fm.beginTransaction();
                // The enter animation is used both on add and on pop-enter. The exit slots are 0,
                // so no exit animation runs.
                addTransaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
                Fragment helpFrag = HelpFragment.newInstance(R.layout.ovulation_help_page);
                // Replacing under the same tag keeps at most one help fragment in the placeholder,
                // which the tag lookup above relies on.
                addTransaction.replace(R.id.ovulation_help_placeholder, helpFrag, tag);
                // Adding to the back stack under "help" is what lets a later click close the page
                // with popBackStack.
                addTransaction.addToBackStack("help");

                // commitAllowingStateLoss lets the click go through even after the activity has
                // saved its state. In that case the change may be lost if that saved state is
                // restored.
                addTransaction.commitAllowingStateLoss();

                // wait till the card is populated, and scroll to the card location
                try {
                    View ovulationView = parentFragment.getView();
                    View caloriesInfoCard = helpFragment.getView();
                    FrameLayout historyContainer = (FrameLayout)caloriesInfoCard.findViewById(R.id.ovulation_help_placeholder);
                    ScrollView scrollView = (ScrollView)ovulationView.findViewById(R.id.card_scroll);
                    if (scrollView != null && historyContainer != null) {
                        // The 410 ms delay gives the commit time to attach and lay out the help
                        // view before scrolling. The scroll is scheduled only when both the scroll
                        // view and the placeholder are found.
                        scrollView.postDelayed(new ScrollToViewRunnable(ovulationView, caloriesInfoCard,
                                scrollView, 1), 410L);
                    }
                } catch (Exception e) {
                    Object[] objectArray = new Object[0];
                    // smooth scrolling not important
                    Timber.d(e, "smooth scrolling failed", objectArray);
                }
                break;
            }
            case 1: {
                OvulationInfoFragment ovulationInfo = host;
                // Once the fragment is detached, getActivity returns null and the click does
                // nothing.
                Context appContext = ovulationInfo.getActivity();
                if (appContext != null) {
                    LayoutInflater layoutInfl = (LayoutInflater) appContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    // Inflating with a null parent means the popup view takes no layout params
                    // from a container.
                    View popupView = layoutInfl.inflate(R.layout.ovulation_popup, (ViewGroup)null);
                    if (popupView != null) {
                        CycleCalendar periodCycle = CycleCalendar.getInstance(appContext);
                        LinearLayout calculateLayout = (LinearLayout)popupView.findViewById(R.id.ovulation_calculate);
                        if (calculateLayout != null) {
                            calculateLayout.setOnClickListener(ovulationInfo.ovulationClickListener);
                            // calculation enabled only when the end date is recorded
                            calculateLayout.setEnabled(periodCycle.hasRecordedOvulation());
                            if (!periodCycle.hasRecordedOvulation()) {
                                // grey background while the option is disabled
                                calculateLayout.setBackgroundResource(R.drawable.popup_select_gray);
                            } else {
                                calculateLayout.setBackgroundResource(R.drawable.selectable_item_background);
                            }
                        }
                        Button manuallyButton = (Button)popupView.findViewById(R.id.ovulation_manually);
                        if (manuallyButton != null) {
                            manuallyButton.setOnClickListener(ovulationInfo.fertileClickListener);
                        }
                        // A new popup wrapper is made on every click, anchored on the clicked
                        // view. It is stored on the host so that action 2 and the default branch
                        // can dismiss it.
                        ovulationInfo.cycleInfo = new FavoritesStore(v);
                        FavoritesStore cycleInfo = ovulationInfo.cycleInfo;
                        cycleInfo.contentView = popupView;
                        ((PopupWindow)cycleInfo.popup).setContentView(popupView);
                        ovulationInfo.cycleInfo.show(0, 0);
                        break;
                    }
                }
                break;
            }
            case 2: {
                PeriodApp myApp = PeriodApp.instance;

                // This mutates the shared CycleCalendar instance in place. Zero in all three end
                // fields marks the end date as cleared before the save persists it.
                CycleCalendar periodCycle = CycleCalendar.getInstance(myApp);
                // clear end date
                periodCycle.endDay = 0;
                periodCycle.endMonth = 0;
                periodCycle.endYear = 0;
                PeriodUtils.savePeriodMasterData(myApp, periodCycle);

                OvulationInfoFragment ovulHost = host;
                FavoritesStore cycleInfo = ovulHost.cycleInfo;
                if (cycleInfo != null) {
                    cycleInfo.dismiss();
                }
                // The ovulation date is read after the end date was cleared, so the toast shows
                // the value computed without it.
                Calendar mycal = periodCycle.ovulationCalendar();
                String dateStr = DateUtils.formatDateTime(ovulHost.getActivity(), mycal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
                String message = String.format(myApp.getResources().getString(R.string.ovulation_calculated_message), dateStr);
                PeriodUtils.showLongToastText(myApp, message);
                FragmentActivity iactivity2 = ovulHost.getActivity();
                if (iactivity2 != null) {
                    // Only an activity that implements SaveResultListener is told. It receives
                    // TRUE, code 1003 and 0.
                    if (iactivity2 instanceof SaveResultListener) {
                        ((SaveResultListener)iactivity2).onSaveResult(Boolean.TRUE, 1003, 0);
                    }
                }
                break;
            }
            default: {
                Intent intent = new Intent(host.getActivity(), SettingsDialogActivity.class);
                intent.putExtra("fragment_key", "OvulationDayFragment");
                FragmentActivity iactivity = host.getActivity();
                // The intent is started through HomeActivity.startCardActivity, so the host's
                // activity must be a HomeActivity or the cast fails.
                if (iactivity != null) {
                    ((HomeActivity)iactivity).startCardActivity(intent);
                }
                // The popup is dismissed whether or not an activity was present to start the
                // settings screen.
                FavoritesStore cycleInfo = host.cycleInfo;
                if (cycleInfo != null) {
                    cycleInfo.dismiss();
                }
                break;
            }
        }
    }
}
