/*
 * Handles clicks for the cycle info card, with option picking the action. Option 0 toggles the
 * period help page and scrolls to it. Options 1 to 4 open the period-start, period-length,
 * period-end and cycle-data screens, and 6 asks to confirm deleting a cycle. Option 5 builds the
 * period popup, wires its rows to listeners held by the card and keeps it in owner.cycleData.
 * Options 1, 2, 4 and 6 dismiss that popup after acting; option 3 and the default, which opens
 * more symptoms, leave it open.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;


import com.zenrelix.period.DetailsDialogActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;
import popup.FavoritesStore;

public final class PeriodPopupClickListener implements View.OnClickListener {
  public final CycleInfoCardFragment owner;
  public final int option;

  public PeriodPopupClickListener(CycleInfoCardFragment owner, int option) {
    this.option = option;
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    CycleInfoCardFragment card;
    CycleInfoCardFragment cardFragment;
    FavoritesStore pop;
    switch (option) {
      case 0:
        cardFragment = this.owner;
        {
          // Uses the same "PeriodHelpFragment" tag as the other cards, so this click also replaces
          // or closes their help page.
          final FragmentManager fragmentManager = cardFragment.getParentFragment().getChildFragmentManager();
          Fragment existingHelpFragment =
              fragmentManager.findFragmentByTag("PeriodHelpFragment");
          if (existingHelpFragment != null && existingHelpFragment instanceof HelpFragment && existingHelpFragment.isVisible()) {
            // A visible help page is popped. If it was already the period help, the click ends
            // here, which makes the button a toggle.
            fragmentManager.popBackStack();
            // When the help found is already this page, the click stops after popBackStack() instead of
            // adding it again.
            if (((HelpFragment) existingHelpFragment).layoutResId == R.layout.period_help_page) {
              return;
            }
          }

          FragmentTransaction transaction = fragmentManager.beginTransaction();
          // Enter and pop-enter slide in with push_down_in; 0 means no exit animation.
          transaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
          transaction.replace(R.id.help_placeholder,
                            HelpFragment.newInstance(R.layout.period_help_page),
                            "PeriodHelpFragment");
          transaction.addToBackStack("help");
          transaction.commitAllowingStateLoss();

          try {
            View homeView = cardFragment.getParentFragment().getView();
            View cardView = cardFragment.getView();
            final FrameLayout placeholder = (FrameLayout) cardView.findViewById(R.id.help_placeholder);
            ScrollView scrollView = (ScrollView) homeView.findViewById(R.id.card_scroll);
            // The scroll is posted only if the card has a help placeholder and the home view has
            // card_scroll. It waits 410 ms because the commit above runs asynchronously.
            if (scrollView != null && placeholder != null) {
              scrollView.postDelayed(new ScrollToViewRunnable(homeView, cardView, scrollView, 2), (long) 410);
            }
          } catch (Exception e) {
            Timber.e(e, "smooth scrolling failed");
          }
        }

        break;
      case 1:
        cardFragment = this.owner;
        {
          FragmentActivity activity = cardFragment.getActivity();
          // Without an activity nothing happens, and the popup is not dismissed either.
          if (activity != null) {
            Intent startIntent = new Intent(activity, SettingsDialogActivity.class);
            startIntent.putExtra("fragment_key", "PeriodStartedFragment");
            cardFragment.launchHomeActivity(startIntent);
            if (cardFragment.cycleData != null) {
              cardFragment.cycleData.dismiss();
            }
          }
        }

        break;
      case 2:
        card = this.owner;
        {
          Context context = card.getActivity();
          Intent intent = new Intent(context, DetailsDialogActivity.class);
          intent.putExtra("details_fragment_key", "PeriodLengthFragment");
          // Started from the fragment itself, unlike the settings screens, which go through
          // launchHomeActivity.
          card.startActivity(intent);
          if (card.cycleData != null) {
            card.cycleData.dismiss();
          }
        }

        break;
      case 3:
        CycleInfoCardFragment fragment = this.owner;
        {
          FragmentActivity activity = fragment.getActivity();
          if (activity != null) {
            Intent endIntent = new Intent(activity, SettingsDialogActivity.class);
            endIntent.putExtra("fragment_key", "PeriodEndFragment");
            fragment.launchHomeActivity(endIntent);
          }
        }

        break;
      case 4:
        CycleInfoCardFragment cardFragment2 = this.owner;
        // A failed launch is only logged, and the popup is dismissed either way.
        try {
          Intent intent = new Intent(cardFragment2.getActivity(), SettingsDialogActivity.class);
          intent.putExtra("fragment_key", "CycleDataFragment");
          cardFragment2.launchHomeActivity(intent);
        } catch (Exception e) {
          Timber.e(e, "showCycleData");
        }

        if (cardFragment2.cycleData != null) {
          cardFragment2.cycleData.dismiss();
        }

        break;
      case 5:
        card = this.owner;
        Activity activity = card.getActivity();
        if (activity != null) {
          View menu =
              ((LayoutInflater) activity.getSystemService("layout_inflater"))
                  .inflate(R.layout.period_popup, null);
          if (menu != null) {
            LinearLayout item = (LinearLayout) menu.findViewById(R.id.delete_action);
            // Rows missing from the inflated layout are skipped. Each row present gets one of the
            // card's own listeners.
            if (item != null) {
              item.setOnClickListener(card.reminderListener);
            }

            item = (LinearLayout) menu.findViewById(R.id.cycle_data);
            if (item != null) {
              item.setOnClickListener(card.cycleDataListener);
            }

            item = (LinearLayout) menu.findViewById(R.id.period_action);
            if (item != null) {
              item.setOnClickListener(card.periodStartedListener);
            }

            item = (LinearLayout) menu.findViewById(R.id.period_bar);
            if (item != null) {
              item.setOnClickListener(card.calendarListener);
            }

            pop = new FavoritesStore(v);
            // Stored on the card so that later actions can dismiss this popup.
            card.cycleData = pop;
            pop.contentView = menu;
            ((PopupWindow) pop.popup).setContentView(menu);
            card.cycleData.show(0, 0);
          }
        }
        break;
      case 6:
        card = this.owner;
        {
          try {
            MessageDialogFragment frag = MessageDialogFragment.newInstance(R.string.delete_cycle, R.string.delete_cycle_question);
            frag.show(card.getChildFragmentManager(), "todo!");
            // The popup is dismissed only after the dialog was shown; if show throws, the popup
            // stays open.
            if (card.cycleData != null) {
              card.cycleData.dismiss();
            }
          } catch (Exception e) {
            Timber.e(e, "delete cycle");
          }
        }

        break;
      default:
        CycleInfoCardFragment symptomsOwner = this.owner;
        {
          Context context = symptomsOwner.getActivity();
          Intent symptomsIntent = new Intent(context, SettingsDialogActivity.class);
          symptomsIntent.putExtra("fragment_key", "MoreSymptomsFragment");
          // "active_page_key" 0 chooses the first page of the symptoms screen.
          symptomsIntent.putExtra("active_page_key", 0);
          symptomsOwner.launchHomeActivity(symptomsIntent);
        }
    }
  }
}
