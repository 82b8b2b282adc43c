/*
 * Dispatches clicks in the day detail fragment by action code: 0 opens the note editor, 1 toggles
 * the symptoms help page, 2 opens the symptoms pages without a day, and 3 and any higher code open
 * pages 1 and 2 for the saved record. Every page opens in SettingsDialogActivity, chosen by the
 * fragment_key extra, and is started through the host's startCardActivity, so the owner's activity
 * must be a HomeActivity or the cast throws. The owner's savedRecord, updatingRecord, noteButton
 * and loader fields are read or changed here.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;


/**
 * Click handler of the day detail screen: opens the note editor, the symptoms
 * help page or the symptom pages, depending on the action.
 */
public final class SymptomsClickListener implements View.OnClickListener {

    /**
     * The owner fragment.
     */
    public final CycleActionsFragment owner;
    /**
     * Values above 3 all take the last branch.
     */
    public final int action;

    /**
     * Instantiates a new symptoms click listener.
     *
     * @param owner  the day detail fragment
     * @param action the kind of click to handle
     */
    public SymptomsClickListener(final CycleActionsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                // No editor opens while the owner is updating the record or while savedRecord is
                // null, which also keeps the note lookup below from failing.
                if (!owner.updatingRecord
                        && owner.savedRecord != null) {
                    final Intent noteIntent =
                            new Intent(owner.getActivity(), SettingsDialogActivity.class);
                    noteIntent.putExtra("fragment_key", "EnterNoteFragment");
                    if (owner.savedRecord != null) {
                        noteIntent.putExtra("note_value_key", owner.savedRecord.note);
                    }
                    // The note button's checked state is set from whether the saved note is
                    // non-empty, before the editor opens.
                    owner.noteButton.setChecked(!TextUtils.isEmpty(owner.savedRecord.note));
                    final FragmentActivity activity = owner.getActivity();
                    if (activity != null) {
                        ((HomeActivity) activity).startCardActivity(noteIntent);
                    }
                }
                break;
            case 1:
                final FragmentManager fragmentManager =
                        owner.getParentFragment().getChildFragmentManager();
                // The help tag is shared with the pill card's help page. A visible help page is
                // popped first; if it was already the symptoms page the click only closes it,
                // otherwise the symptoms page replaces it.
                Fragment test = fragmentManager.findFragmentByTag("PeriodHelpFragment");

                if (test != null && test instanceof HelpFragment && test.isVisible()) {
                    fragmentManager.popBackStack();
                    if (((HelpFragment) test).layoutResId == R.layout.symptoms_help_page) {
                        // fragment already visible, bail out
                        return;
                    }
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
                // It is added under the back stack name help so the pop above removes it on the
                // next click; commitAllowingStateLoss lets the commit go through even after the
                // activity state is saved.
                fragmentTransaction.replace(R.id.actions_help_placeholder,
                        HelpFragment.newInstance(R.layout.symptoms_help_page),
                        "PeriodHelpFragment");
                fragmentTransaction.addToBackStack("help");
                fragmentTransaction.commitAllowingStateLoss();

                // The card scroll view is scrolled 410 ms later via ScrollToViewRunnable; any
                // exception, such as one from a missing view, is only logged.
                try {
                    View rootView = owner.getParentFragment().getView();
                    View fragmentView = owner.getView();
                    final FrameLayout helpView = (FrameLayout) fragmentView.findViewById(R.id.actions_help_placeholder);
                    ScrollView contentView = rootView.findViewById(R.id.card_scroll);
                    if (contentView != null && helpView != null) {
                        contentView.postDelayed(new ScrollToViewRunnable(rootView, fragmentView, contentView, 4), 410);
                    }
                } catch (Exception e) {
                    Timber.d(e, "smooth scrolling failed", new Object[0]);
                }
                break;
            case 2:
                // No day record is passed, so the pages open on page 0 without a day.
                final Intent intentSystemMoreSymptoms = new Intent(
                        owner.getActivity(), SettingsDialogActivity.class);
                intentSystemMoreSymptoms.putExtra("fragment_key", "MoreSymptomsFragment");
                intentSystemMoreSymptoms.putExtra("active_page_key", 0);
                FragmentActivity activity2 = owner.getActivity();
                if (activity2 != null) {
                    ((HomeActivity) activity2).startCardActivity(intentSystemMoreSymptoms);
                }
                break;
            case 3:
                // Page 1 needs the saved record; with none, the click only dismisses the loader
                // below.
                if (owner.savedRecord != null) {
                    final Intent emotionsIntent = new Intent(
                            owner.getActivity(), SettingsDialogActivity.class);
                    emotionsIntent.putExtra("fragment_key", "MoreSymptomsFragment");
                    emotionsIntent.putExtra("day_record_key", owner.savedRecord);
                    emotionsIntent.putExtra("active_page_key", 1);
                    final FragmentActivity activity = owner.getActivity();
                    if (activity != null) {
                        ((HomeActivity) activity).startCardActivity(emotionsIntent);
                    }
                }

                // The popup closes whether or not a page was opened.
                if (owner.loader != null) {
                    owner.loader.dismiss();
                }

                break;
            default:
                if (owner.savedRecord != null) {
                    final Intent sexIntent = new Intent(
                            owner.getActivity(), SettingsDialogActivity.class);
                    sexIntent.putExtra("fragment_key", "MoreSymptomsFragment");
                    sexIntent.putExtra("day_record_key", owner.savedRecord);
                    sexIntent.putExtra("active_page_key", 2);
                    final FragmentActivity activity = owner.getActivity();
                    if (activity != null) {
                        ((HomeActivity) activity).startCardActivity(sexIntent);
                    }
                }

                // As in action 3, owner.loader is dismissed even when no record page opened.
                if (owner.loader != null) {
                    owner.loader.dismiss();
                }

                break;
        }
    }
}
