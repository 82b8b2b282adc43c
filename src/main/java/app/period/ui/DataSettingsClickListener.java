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
import ai.ViewActionRunnable;
import o8.FavoritesStore;

import java.util.Calendar;
import java.util.Locale;

/**
 * Handles the data settings rows by option. The default branch handles the first-day-of-week
 * choices by view id.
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
          // Any failure here, including a missing card_scroll view, is logged instead of thrown.
          try {
            FragmentManager fragmentManager = owner.T.B();
            Fragment existingHelpFragment =
                fragmentManager.B("PeriodHelpFragment");
            if (existingHelpFragment != null
                && existingHelpFragment instanceof HelpFragment
                && existingHelpFragment.M()) {
              fragmentManager.O();
              final int layout = ((HelpFragment) existingHelpFragment).layoutResId;
              // When the help found is already this page, the click stops after O() instead of
              // adding it again.
              if (layout == R.layout.data_help_page) {
                return;
              }
            }
            FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
            transaction.j(R.anim.push_down_in, 0, R.anim.push_down_in, 0);
            transaction.i(R.ViewIds.data_help_placeholder,
                            HelpFragment.newInstance(R.layout.data_help_page),
                            "PeriodHelpFragment");
            transaction.c("help");
            transaction.e(true);

            ScrollView scrollView =
                (ScrollView) owner.T.e0_3
                    .findViewById(R.ViewIds.card_scroll);
            // The scroll is posted 410 ms after the help transaction rather than run at once.
            scrollView.postDelayed(new ViewActionRunnable(28, scrollView), (long) 410);
          } catch (Exception e) {
            Timber.e(e, "smooth scrolling failed");
          }
        }
        break;
      case 1:
        try {
          MessageDialogFragment frag = MessageDialogFragment.newInstance(R.string.delete_all_data, R.string.delete_data_warning);
          frag.t0(this.owner.B(), "todo!");
        } catch (Exception e) {
          Timber.e(e, "deleteDataClicked - alert");
        }

        break;
      case 2:
        DataSettingsFragment dataSettingsFragment = this.owner;
        {
          Intent intent = new Intent(dataSettingsFragment.A(), SettingsDialogActivity.class);
          intent.putExtra("fragment_key", "PasswordDialogFragment");
          dataSettingsFragment.openHome(intent);
        }
        break;
      case 3:
        backupOwner = this.owner;
        {
          Context context;
          // Falls back to the application instance when the fragment has no activity.
          if (backupOwner.A() != null) {
            context = backupOwner.A().getApplicationContext();
          } else {
            context = PeriodApp.instance;
          }

          BackupRecord backup = BackupManager2.getRecord(context);
          // An unsynced backup record leads to account setup when no account exists, or to the
          // privacy screen otherwise. No record, or a synced one, opens BackupDialog directly.
          if (backup != null && !backup.synced) {
            if (!BackupManager2.hasAccount(context)) {
              Intent intent = new Intent(backupOwner.A(), BackupAccountDialog.class);
              intent.putExtra("backup_operation_key", 1);
              HomeActivity activity = (HomeActivity) backupOwner.A();
              if (activity != null) {
                activity.accountDialogLauncher.a(intent);
              }
            } else {
              Intent intent2 = new Intent(backupOwner.A(), PrivacyActivity.class);
              HomeActivity activity = (HomeActivity) backupOwner.A();
              if (activity != null) {
                activity.privacyLauncher.a(intent2);
              }
            }
          } else {
            backupOwner.openHome(new Intent(backupOwner.A(), BackupDialog.class));
          }
        }

        break;
      case 4:
        DataSettingsFragment settingsFragment = this.owner;
        DataSettingsClickListener listener = settingsFragment.settingsRowListener;
        Activity context = settingsFragment.A();
        // The popup is built only while the fragment has an activity.
        if (context != null) {
          View menu =
              ((LayoutInflater) context.getSystemService("layout_inflater"))
                  .inflate(R.layout.first_day_of_week_popup, null);

          if (menu != null) {
            CycleCalendar cal =
                CycleCalendar.getInstance((Context) PeriodApp.instance);
            TextView largerGridText = (TextView) menu
                    .findViewById(R.ViewIds.locale_default);
            if (largerGridText != null) {
              // firstDayOfWeek 0 means the locale default. The other choices use Calendar day
              // numbers: 1 Sunday, 2 Monday, 7 Saturday. The stored choice is drawn in the accent
              // color.
              if (cal.firstDayOfWeek == 0) {
                largerGridText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.C()));
              }
              // Every choice goes to settingsRowListener; the default branch below matches it by
              // view id.
              largerGridText.setOnClickListener(listener);
            }

            Calendar day = Calendar.getInstance();
            TextView saturdayText = (TextView) menu.findViewById(R.ViewIds.saturday);
            if (saturdayText != null) {
              // Field 7 is Calendar.DAY_OF_WEEK and style 2 is Calendar.LONG, so the full
              // localized name is shown, such as "Saturday" in English.
              day.set(7, 7);
              saturdayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 7) {
                saturdayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.C()));
              }
              saturdayText.setOnClickListener(listener);
            }

            TextView sundayText = (TextView) menu.findViewById(R.ViewIds.sunday);
            if (sundayText != null) {
              day.set(7, 1);
              sundayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 1) {
                sundayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.C()));
              }
              sundayText.setOnClickListener(listener);
            }

            TextView mondayText = (TextView) menu.findViewById(R.ViewIds.monday);
            if (mondayText != null) {
              day.set(7, 2);
              mondayText.setText(day.getDisplayName(7, 2, Locale.getDefault()));
              if (cal.firstDayOfWeek == 2) {
                mondayText.setTextColor(PeriodUtils.resolveAccentColor(settingsFragment.C()));
              }
              mondayText.setOnClickListener(listener);
            }

            FavoritesStore pop = new FavoritesStore(v);
            // Kept so the choice handler below can dismiss the popup.
            settingsFragment.pendingDialog = pop;
            pop.contentView = menu;
            ((PopupWindow) pop.popup).setContentView(menu);
            pop.show(0x1F, 0x51);
          }
        }
        break;
      default:
        DataSettingsFragment settings = this.owner;
        CycleCalendar cal = CycleCalendar.getInstance(PeriodApp.instance);
        int itemId = v.getId();
        boolean changed = false;
        if (itemId == R.ViewIds.locale_default) {
          // setFirstDayOfWeek runs only when the pick differs from the stored value.
          if (cal.firstDayOfWeek != 0) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 0);
            changed = true;
          }
        } else if (v.getId() == R.ViewIds.saturday) {
          if (cal.firstDayOfWeek != 7) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 7);
            changed = true;
          }
        } else if (v.getId() == R.ViewIds.sunday) {
          if (cal.firstDayOfWeek != 1) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 1);
            changed = true;
          }
        } else if (v.getId() == R.ViewIds.monday) {
          if (cal.firstDayOfWeek != 2) {
            DataSettingsFragment.setFirstDayOfWeek(settings, 2);
            changed = true;
          }
        }

        // The popup closes even when the stored choice is picked again.
        if (settings.pendingDialog != null) {
          settings.pendingDialog.dismiss();
        }

        // Only a real change notifies pager page 1. This requires a HomeActivity host and a page
        // implementing IntentResultTarget, and the action passed is null.
        if (changed) {
          FragmentActivity activity = settings.A();
          if (activity != null && activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            Fragment target = homeActivity.pagerAdapter.f(homeActivity.viewPager, 1);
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
