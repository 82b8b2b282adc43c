/*
 * Builds the data settings card: a backup row, a delete-account row, a password-protection switch,
 * a first-day-of-week row and a delete-all row, added to the card body in that order. Values come
 * from AdManager, CycleCalendar and the BackupManager2 record, and refresh rereads them and
 * rewrites the existing views, finding them by the tags set in onCreateView. setFirstDayOfWeek
 * updates the shown day name and saves the choice into CycleCalendar. As a DateSelectionListener,
 * onDateChosen shows a progress dialog and starts a DataResetTask tied to a ListenerFragment found
 * or added under a fixed tag.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.community.ui.AccountRowClickListener;
import app.billing.PeriodUtils;
import app.billing.CycleCalendar;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import popup.FavoritesStore;
import settings.AdManager;

import java.util.Calendar;
import java.util.Locale;

public class DataSettingsFragment extends Fragment implements Refreshable, DateSelectionListener {
    /**
     * Set at the start of refresh() and cleared in its finally block, so it reads true only while
     * the views are being rewritten.
     */
    public boolean refreshing = false;
    public FavoritesStore pendingDialog = null;
    /**
     * Built once with this fragment and distinct int codes; onCreateView attaches these instances
     * to the card's help button and row views.
     */
    public final DataSettingsClickListener cardHelpListener = new DataSettingsClickListener(this, 0);
    public final DataSettingsClickListener deleteAllListener = new DataSettingsClickListener(this, 1);
    public final DataSettingsClickListener passwordRowListener = new DataSettingsClickListener(this, 2);
    public final DataSettingsClickListener backupRowListener = new DataSettingsClickListener(this, 3);
    public final DataSettingsClickListener firstDayRowListener = new DataSettingsClickListener(this, 4);
    public final DataSettingsClickListener settingsRowListener = new DataSettingsClickListener(this, 5);
    public final CheckedChangeListener passwordCheckListener = new CheckedChangeListener(1, this);
    public final AccountRowClickListener accountRowListener = new AccountRowClickListener(this);

    /**
     * Updates the label only when the fragment has a view, but always stores the value in
     * CycleCalendar and saves it. A value of 0 means no choice and shows the default string; other
     * values are Calendar day-of-week numbers.
     */
    public static void setFirstDayOfWeek(DataSettingsFragment fragment, int firstDayOfWeek) {
        View view = fragment.getView();
        if (view != null) {
            // The first-day label is the unit TextView tagged in onCreateView, looked up inside
            // settings_holder.
            TextView firstDayOfWeekTextView = (TextView) ((LinearLayout) view.findViewById(R.id.settings_holder))
                    .findViewWithTag("first_day_of_week_tag");
            if (firstDayOfWeekTextView != null) {
                if (firstDayOfWeek == 0) {
                    firstDayOfWeekTextView.setText(R.string.ringtone_default);
                } else {
                    Calendar calendarNow = Calendar.getInstance();
                    // Field 7 is Calendar.DAY_OF_WEEK and style 2 is Calendar.LONG, so for example
                    // 2 (Calendar.MONDAY) displays as "Monday" in an English locale.
                    calendarNow.set(7, firstDayOfWeek);
                    firstDayOfWeekTextView.setText(calendarNow.getDisplayName(7, 2, Locale.getDefault()));
                }
                firstDayOfWeekTextView.invalidate();
            }
        }
        // The change is persisted even when the fragment has no view, so the next onCreateView or
        // refresh shows it.
        CycleCalendar calendar = CycleCalendar.getInstance(PeriodApp.instance);
        calendar.firstDayOfWeek = firstDayOfWeek;
        PeriodUtils.savePeriodMasterData(PeriodApp.instance, calendar);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The body rows are built inline here; if settings_holder is missing, only the title and
        // help button are set up.
        View view = inflater.inflate(R.layout.data_settings_basic_card, container, false);
        TextView cardTitle = (TextView) view.findViewById(R.id.card_title);
        if (cardTitle != null) {
            cardTitle.setText(getActivity().getString(R.string.data_settings));
        }
        ImageButton help = (ImageButton) view.findViewById(R.id.card_help);
        if (help != null) {
            help.setOnClickListener(this.cardHelpListener);
        }
        LinearLayout cardBody = (LinearLayout) view.findViewById(R.id.settings_holder);
        if (cardBody != null) {
            PeriodApp app = PeriodApp.instance;
            DataSettingsClickListener buttonListener = this.backupRowListener;
            View butto = inflater.inflate(R.layout.settings_row_image_no_border, (ViewGroup) cardBody, false);
            TextView title = (TextView) butto.findViewById(R.id.decription);
            title.setText(R.string.migration_data_backup);
            ImageView icon = (ImageView) butto.findViewById(R.id.setting_icon);
            icon.setImageResource(R.drawable.ic_backup_24);
            View group = butto.findViewById(R.id.row);
            group.setOnClickListener(buttonListener);
            cardBody.addView(butto);
            View premium = inflater.inflate(R.layout.settings_row_image, (ViewGroup) cardBody, false);
            TextView title2 = (TextView) premium.findViewById(R.id.decription);
            title2.setText(R.string.delete_backup_account);
            ImageView icon2 = (ImageView) premium.findViewById(R.id.setting_icon);
            icon2.setImageResource(R.drawable.twotone_person_off_24);
            View ce = premium.findViewById(R.id.row);
            // The tag lets refresh() find this row again, and updateAccountRow sets its click
            // listener and enabled state from the backup record.
            ce.setTag("delete_account_row_tag");
            updateAccountRow(ce);
            cardBody.addView(premium);
            DataSettingsClickListener passwordListener = this.passwordRowListener;
            View password = inflater.inflate(R.layout.notification_row, (ViewGroup) cardBody, false);
            TextView title3 = (TextView) password.findViewById(R.id.decription);
            title3.setText(R.string.password_protection);
            SwitchCompat boxiCheckToggle = (SwitchCompat) password.findViewById(R.id.value);
            // The switch is set from AdManager before its listener is attached, so the initial
            // value does not fire passwordCheckListener.
            boxiCheckToggle.setChecked(AdManager.isPasswordProtectionEnabled(app));
            boxiCheckToggle.setOnCheckedChangeListener(this.passwordCheckListener);
            View bto = password.findViewById(R.id.row);
            int calendarControlId = boxiCheckToggle.getId();
            // After the id changes, R.id.value no longer finds this switch inside the row;
            // refresh() reaches it through tag 1 instead.
            boxiCheckToggle.setId(calendarControlId + 300000);
            // tag 1 lets refresh() find this switch
            boxiCheckToggle.setTag(Integer.valueOf(1));
            bto.setOnClickListener(passwordListener);
            cardBody.addView(password);
            DataSettingsClickListener firstDayButtonListener = this.firstDayRowListener;
            View firstDayButtono = inflater.inflate(R.layout.settings_row, (ViewGroup) cardBody, false);
            TextView title4 = (TextView) firstDayButtono.findViewById(R.id.decription);
            title4.setText(R.string.first_day_of_week);
            TextView value = (TextView) firstDayButtono.findViewById(R.id.unit);
            // The tag goes on the unit TextView, not on the row, because setFirstDayOfWeek and
            // refresh rewrite this view's text directly.
            value.setTag("first_day_of_week_tag");
            Calendar calendarNow = Calendar.getInstance();
            CycleCalendar calendar = CycleCalendar.getInstance(PeriodApp.instance);
            int firstDayOfWeek = calendar.firstDayOfWeek;
            // A stored 0 shows the default string; any other value is rendered as the full weekday
            // name in the default locale.
            if (firstDayOfWeek != 0) {
                calendarNow.set(7, firstDayOfWeek);
                TextView value2 = (TextView) firstDayButtono.findViewById(R.id.unit);
                value2.setText(calendarNow.getDisplayName(7, 2, Locale.getDefault()));
            } else {
                TextView value3 = (TextView) firstDayButtono.findViewById(R.id.unit);
                value3.setText(R.string.ringtone_default);
            }
            View group2 = firstDayButtono.findViewById(R.id.row);
            group2.setOnClickListener(firstDayButtonListener);
            cardBody.addView(firstDayButtono);
            DataSettingsClickListener deleteAllListener = this.deleteAllListener;
            View deleteButton = inflater.inflate(R.layout.settings_row_image, (ViewGroup) cardBody, false);
            TextView title5 = (TextView) deleteButton.findViewById(R.id.decription);
            title5.setText(R.string.delete_all_data);
            ImageView icon3 = (ImageView) deleteButton.findViewById(R.id.setting_icon);
            icon3.setImageResource(R.drawable.ic_delete_24);
            View buto = deleteButton.findViewById(R.id.row);
            buto.setOnClickListener(deleteAllListener);
            cardBody.addView(deleteButton);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Assumes the host activity is a HomeActivity; any other host throws ClassCastException. Does
     * nothing when getActivity() returns null.
     */
    public final void openHome(Intent intent) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            HomeActivity home = (HomeActivity) activity;
            home.startCardActivity(intent);
        }
    }

    @Override // app.period.ui.Refreshable
    public final void refresh(Intent data) {
        // The flag is set before the try, and the finally clears it whether or not the rewrite
        // throws.
        this.refreshing = true;
        try {
            PeriodApp app = PeriodApp.instance;
            View view = this.getView();
            if (view != null) {
                LinearLayout cardBody = (LinearLayout) view.findViewById(R.id.settings_holder);
                if (cardBody != null) {
                    View deleteAccountRow = cardBody.findViewWithTag("delete_account_row_tag");
                    // updateAccountRow returns at once when the tagged row is not found.
                    updateAccountRow(deleteAccountRow);
                    // A fresh Integer 1 equals the tag given to the password switch, so this finds
                    // it; the cast of a null result is a null SwitchCompat, which the next check
                    // skips.
                    View view2 = cardBody.findViewWithTag(Integer.valueOf(1));
                    SwitchCompat passwordControl = (SwitchCompat) view2;
                    if (passwordControl != null) {
                        // setChecked fires the switch's change listener when the state differs,
                        // and refreshing is still true at that point.
                        passwordControl.setChecked(AdManager.isPasswordProtectionEnabled(app));
                    }
                    View view3 = cardBody.findViewWithTag("first_day_of_week_tag");
                    TextView firstDayOfWeekTextView = (TextView) view3;
                    if (firstDayOfWeekTextView != null) {
                        // The calendar is read fresh, so a value saved by setFirstDayOfWeek is
                        // shown here.
                        CycleCalendar calendar = CycleCalendar.getInstance(app);
                        if (calendar.firstDayOfWeek == 0) {
                            firstDayOfWeekTextView.setText(R.string.ringtone_default);
                        } else {
                            Calendar calendarNow = Calendar.getInstance();
                            calendarNow.set(7, calendar.firstDayOfWeek);
                            firstDayOfWeekTextView.setText(calendarNow.getDisplayName(7, 2, Locale.getDefault()));
                        }
                    }
                }
            }
        } finally {
            this.refreshing = false;
        }
    }

    /**
     * Enables the account row when there is no backup record or the record is synced; a record
     * that exists but is not synced disables it, removes its click listener and dims it to 45%
     * opacity.
     */
    public final void updateAccountRow(View row) {
        if (row == null) {
            return;
        }
        Context context = PeriodApp.instance;
        // Falls back to the PeriodApp instance whenever getActivity() returns null.
        BackupRecord record = BackupManager2.getRecord(getActivity() != null ? getActivity().getApplicationContext() : context);
        // The null check comes first, so record.synced is read only on an existing record.
        if (record == null || record.synced) {
            row.setOnClickListener(this.accountRowListener);
            row.setEnabled(true);
            row.setAlpha(1.0f);
            return;
        }
        row.setOnClickListener(null);
        row.setEnabled(false);
        row.setAlpha(0.45f);
    }

    @Override // app.period.ui.DateSelectionListener
    public final void onDateChosen(int d) {
        // Needs an attached activity, since the fragment manager comes from getActivity().
        FragmentManager manager = getActivity().getSupportFragmentManager();
        try {
            // IllegalStateException from show, as when state has already been saved, is swallowed
            // so the reset below still starts without the dialog.
            ProgressDialogFragment.newInstance(R.string.removing_data_wait).show(manager, "delete_progress_dialog");
        } catch (IllegalStateException e) {
        }
        // An existing ListenerFragment under this tag is reused, so repeated calls do not add a
        // second one.
        ListenerFragment task = (ListenerFragment) manager.findFragmentByTag("DeleteTaskFragment");
        if (task == null) {
            task = new ListenerFragment();
            FragmentTransaction ta = manager.beginTransaction();
            ta.add(task, "DeleteTaskFragment");
            // commit() runs asynchronously, so the new fragment may not be findable by tag yet;
            // the task receives the instance directly instead.
            ta.commit();
        }
        DataResetTask dataReset = new DataResetTask(task, 0);
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        dataReset.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
