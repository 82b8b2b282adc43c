/*
 * Handles clicks on the data settings card, with option picking the action. Option 0 toggles the
 * data help page and scrolls to it. Option 1 asks to confirm deleting all data, 2 opens password
 * settings, and 3 starts a backup flow that depends on the stored record. Option 4 builds a
 * first-day-of-week popup whose rows use the owner's settingsRowListener. Those row clicks end in
 * the default branch, which saves the choice, dismisses the popup held in owner.pendingDialog and
 * tells the pager's page 1 to refresh.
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;


import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import com.zenrelix.period.BackupAccountDialog;
import com.zenrelix.period.BackupDialog;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;
import com.zenrelix.period.backup.PrivacyActivity;
import popup.FavoritesStore;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stateless apart from its two final fields, so one instance per option can be attached to any
 * number of views.
 */
public final class DataSettingsClickListener implements View.OnClickListener {
  public final int option;
  public final DataSettingsFragment owner;

  public DataSettingsClickListener(DataSettingsFragment owner, int option) {
    this.option = option;
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    DataSettingsFragment backupOwner;
    DataSettingsFragment owner;
    switch (option) {
      case 0:
        owner = this.owner;
        {
          try {
            // The help page lives in the parent fragment's child manager under the tag
            // "PeriodHelpFragment". PeriodPopupClickListener and SettingsRowClickListener use the
            // same tag, so only one help page shows at a time across these cards.
            FragmentManager fragmentManager = owner.getParentFragment().getChildFragmentManager();
            Fragment existingHelpFragment =
                fragmentManager.findFragmentByTag("PeriodHelpFragment");
            if (existingHelpFragment != null
                && existingHelpFragment instanceof HelpFragment
                && existingHelpFragment.isVisible()) {
              // Any visible help page is popped first. If it was a different page, this one
              // replaces it, so a second click on the same button closes the page rather than
              // reopening it.
              fragmentManager.popBackStack();
              final int layout = ((HelpFragment) existingHelpFragment).layoutResId;
              // When the help found is already this page, the click stops after popBackStack() instead of
              // adding it again.
              if (layout == R.layout.data_help_page) {
                return;
              }
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // push_down_in animates both the enter and the pop-enter; 0 means no exit animation.
            transaction.setCustomAnimations(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
            transaction.replace(R.id.data_help_placeholder,
                            HelpFragment.newInstance(R.layout.data_help_page),
                            "PeriodHelpFragment");
            transaction.addToBackStack("help");
            // commitAllowingStateLoss does not throw after the host has saved its state; the
            // change is simply not restored later.
            transaction.commitAllowingStateLoss();

            View homeView = owner.getParentFragment().getView();
            ScrollView scrollView =
                (ScrollView) homeView
                    .findViewById(R.id.card_scroll);
            // The commit runs asynchronously, so scrolling is posted 410 ms later instead of being
            // run now. Index 3 is passed here, while the period card passes 2.
            scrollView.postDelayed(new ScrollToViewRunnable(homeView, owner.getView(), scrollView, 3), (long) 410);
          } catch (Exception e) {
            Timber.e(e, "smooth scrolling failed");
          }
        }
        break;
      case 1:
        try {
          MessageDialogFragment frag = MessageDialogFragment.newInstance(R.string.delete_all_data, R.string.delete_data_warning);
          frag.show(this.owner.getChildFragmentManager(), "todo!");
        } catch (Exception e) {
          Timber.e(e, "deleteDataClicked - alert");
        }

        break;
      case 2:
        DataSettingsFragment dataSettingsFragment = this.owner;
        {
          Intent intent = new Intent(dataSettingsFragment.getActivity(), SettingsDialogActivity.class);
          // "fragment_key" names the fragment that SettingsDialogActivity should show; the intent
          // is handed to owner.openHome.
          intent.putExtra("fragment_key", "PasswordDialogFragment");
          dataSettingsFragment.openHome(intent);
        }
        break;
      case 3:
        backupOwner = this.owner;
        {
          Context context;
          // If the fragment is detached, the application singleton is used so the backup record
          // can still be read.
          if (backupOwner.getActivity() != null) {
            context = backupOwner.getActivity().getApplicationContext();
          } else {
            context = PeriodApp.instance;
          }

          BackupRecord backup = BackupManager2.getRecord(context);
          // A record that exists but is not synced sends the user to sign in when there is no
          // account, or to PrivacyActivity when there is one. A missing or synced record opens
          // BackupDialog instead.
          if (backup != null && !backup.synced) {
            if (!BackupManager2.hasAccount(context)) {
              Intent intent = new Intent(backupOwner.getActivity(), BackupAccountDialog.class);
              intent.putExtra("backup_operation_key", 1);
              // The host activity is cast to HomeActivity for its launchers; with no activity the
              // launch is skipped.
              HomeActivity activity = (HomeActivity) backupOwner.getActivity();
              if (activity != null) {
                activity.backupLauncher.launch(intent);
              }
            } else {
              Intent intent2 = new Intent(backupOwner.getActivity(), PrivacyActivity.class);
              HomeActivity activity = (HomeActivity) backupOwner.getActivity();
              if (activity != null) {
                activity.privacyLauncher.launch(intent2);
              }
            }
          } else {
            backupOwner.openHome(new Intent(backupOwner.getActivity(), BackupDialog.class));
          }
        }

        break;
      case 4:
        DataSettingsFragment settingsFragment = this.owner;
        // The popup rows reuse the owner's settingsRowListener, so their clicks come back into
        // this onClick with that listener's option.
        DataSettingsClickListener listener = settingsFragment.settingsRowListener;
        Activity context = settingsFragment.getActivity();
        if (context != null) {
          View menu =
              ((LayoutInflater) context.getSystemService("layout_inflater"))
                  .inflate(R.layout.first_day_of_week_popup, null);

          if (menu != null) {
            CycleCalendar cal =
                CycleCalendar.getInstance((Context) PeriodApp.instance);
            TextView largerGridText = (TextView) menu
                    .findViewById(R.id.locale_default);
            if (largerGridText != null) {
              // The current setting is marked with the accent color. The stored values are 0 for
              // the locale default, and 7, 1 and 2 for Saturday, Sunday and Monday.
              if (cal.firstDayOfWeek == 0) {
                largerGridText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.requireContext()));
              }
              largerGridText.setOnClickListener(listener);
            }

            Calendar day = Calendar.getInstance();
            TextView saturdayText = (TextView) menu.findViewById(R.id.saturday);
            if (saturdayText != null) {
              // Field 7 is Calendar.DAY_OF_WEEK and value 7 is SATURDAY. Style 2 is Calendar.LONG,
              // so an English locale shows "Saturday".
              day.set(7, 7);
              saturdayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 7) {
                saturdayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.requireContext()));
              }
              saturdayText.setOnClickListener(listener);
            }

            TextView sundayText = (TextView) menu.findViewById(R.id.sunday);
            if (sundayText != null) {
              day.set(7, 1);
              sundayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 1) {
                sundayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.requireContext()));
              }
              sundayText.setOnClickListener(listener);
            }

            TextView mondayText = (TextView) menu.findViewById(R.id.monday);
            if (mondayText != null) {
              day.set(7, 2);
              mondayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 2) {
                mondayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.requireContext()));
              }
              mondayText.setOnClickListener(listener);
            }

            FavoritesStore pop = new FavoritesStore(v);
            // Kept in pendingDialog so that the default branch can dismiss the popup once a row is
            // picked.
            settingsFragment.pendingDialog = pop;
            pop.contentView = menu;
            ((PopupWindow) pop.popup).setContentView(menu);
            pop.show(0x1F, 0x51);
          }
        }
        break;
      default:
        // Runs for popup rows. For example, with firstDayOfWeek 1, tapping Monday stores 2 and
        // sets changed; tapping Sunday again leaves changed false, so no refresh is sent.
        DataSettingsFragment settings = this.owner;
        CycleCalendar cal = CycleCalendar.getInstance(PeriodApp.instance);
        int itemId = v.getId();
        boolean changed = false;
        if (itemId == R.id.locale_default) {
          if (cal.firstDayOfWeek != 0) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 0);
            changed = true;
          }
        } else if (v.getId() == R.id.saturday) {
          if (cal.firstDayOfWeek != 7) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 7);
            changed = true;
          }
        } else if (v.getId() == R.id.sunday) {
          if (cal.firstDayOfWeek != 1) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 1);
            changed = true;
          }
        } else if (v.getId() == R.id.monday) {
          if (cal.firstDayOfWeek != 2) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 2);
            changed = true;
          }
        }

        // The popup is dismissed on every row click, whether or not the value changed.
        if (settings.pendingDialog != null) {
          settings.pendingDialog.dismiss();
        }

        if (changed) {
          FragmentActivity activity = settings.getActivity();
          if (activity != null && activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            // Only the fragment at pager index 1 is refreshed. It gets an intent carrying
            // "refresh_first_day_of_week_key" = true and a null action, and only if it implements
            // IntentResultTarget.
            Fragment target = homeActivity.pagerAdapter.getFragment(homeActivity.viewPager, 1);
            if (target instanceof IntentResultTarget) {
              Intent intentLocal = new Intent();
              intentLocal.putExtra("refresh_first_day_of_week_key", true);
              ((IntentResultTarget) target).deliverResult(intentLocal, null);
            }
          }
        }
    }
  }
}
