/*
 * Hosts a single settings or data-entry card in a dialog-styled activity. The card is chosen from
 * the "fragment_key" string in the launching intent, and only the extras that card needs are
 * copied into its arguments. The card is held in currentFragment as a CardProvider: tryFinish asks
 * it to save its input, and on success finishWithResult lets it fill the result intent. Saves that
 * finish later arrive through onSaveResult, which dismisses the progress dialog, forwards the
 * outcome to the card and, for some operation ids, closes with RESULT_OK. Until one of these paths
 * runs, the activity's result stays RESULT_CANCELED.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import app.period.ui.OvulationDateFragment;
import app.period.ui.PinSetupFragment;
import app.period.ui.SettingsClickListener;
import app.period.ui.CardProvider;
import app.period.ui.PeriodStartedFragment;
import app.period.ui.AveragesFragment;
import app.period.ui.SaveResultListener;
import app.period.ui.NoteFragment;
import app.period.ui.PeriodLengthFragment;
import app.period.ui.TemperatureFragment;
import app.period.ui.LutealLengthFragment;
import app.period.ui.PeriodStartFragment;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.SymptomsCardFragment;
import app.period.ui.NotificationSettingsFragment;
import app.period.ui.PeriodEditFragment;
import app.period.ui.CycleLengthFragment;


import app.loader.ScreenHelpers;

import ads.AdManager;

import app.billing.PeriodUtils;

/**
 * Acts as the SaveResultListener for its card, so saves started by the card report back here
 * before being passed on to the card itself.
 */
public class SettingsDialogActivity extends AppCompatActivity implements SaveResultListener {
    /**
     * Set only in onCreate, to the new card or to the one restored under "content_tag_key". It
     * stays null when the key is unknown or nothing was restored. tryFinish and finishWithResult
     * call into it without a null check, so they rely on it being set.
     */
    public CardProvider currentFragment = null;
    /**
     * Both listeners are the same class built with this activity and differ only in the int
     * passed. onCreate attaches this one to the OK button and the other to the Cancel button.
     */
    public final SettingsClickListener okClickListener = new SettingsClickListener(this, 0);
    public final SettingsClickListener cancelClickListener = new SettingsClickListener(this, 1);

    /**
     * Returns false and leaves the activity open when the card rejects its input. On true the
     * activity is already finishing with RESULT_OK when this returns.
     */
    public final boolean tryFinish() {
        if (currentFragment.saveInput()) {
            finishWithResult();
            return true;
        }
        return false;
    }

    /**
     * The result always carries the card tag and card indices, so the caller can tell which card
     * was edited.
     */
    public final void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("destination_card_tag_key", currentFragment.getCardTag());
        result.putExtra("destination_fragment_key", currentFragment.getCardIndices());
        // The card gets the intent before it is handed to setResult, so any extras it adds are
        // part of the RESULT_OK result.
        currentFragment.handleIntent(result);
        setResult(RESULT_OK, result);
        // Any exception thrown by finish is swallowed, so this method returns normally either way.
        try {
            finish();
        } catch (Exception ignored) {}
    }

    /**
     * Receives save outcomes by operation id, whether or not the card that started the save
     * handles them itself.
     */
    @Override
    public final void onSaveResult(Boolean ok, int fragmentId, int operationType) {
        // The progress dialog is looked up by its tag rather than held in a field, so it is still
        // found after the activity has been recreated.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("save_progress_dialog");
        if (fragment != null && fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismiss();
        }
        // The outcome is forwarded only when the card implements SaveResultListener as well; other
        // cards never see it.
        if (currentFragment != null && currentFragment instanceof SaveResultListener) {
            ((SaveResultListener) currentFragment).onSaveResult(ok, fragmentId, operationType);
        }
        // These operations close the dialog once they were saved successfully
        switch (fragmentId) {
            case 1004:
            case 1005:
            case 1006:
            case 1008:
                // A failed save keeps the dialog open. Ids not listed never close the dialog from
                // this method.
                if (ok) {
                    finishWithResult();
                    break;
                }
                break;
        }
    }

    /**
     * Builds the card only on a fresh start; after recreation it reclaims the fragment the
     * FragmentManager restored.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is applied before setContentView, so the layout inflates with it.
        PeriodUtils.applyDialogTheme(this);
        Bundle extras = getIntent().getExtras();
        String contentFragment = null;
        if (extras != null) {
            contentFragment = extras.getString("fragment_key");
        }
        // When there are no extras or no "fragment_key", the activity finishes and returns before
        // any layout, result or listener is set up.
        if (contentFragment == null) {
            finish();
            return;
        }
        setContentView(R.layout.settings_home_fixed);
        // A null savedInstanceState means a fresh start. Adding a card on recreation as well would
        // replace the restored one and lose its state.
        if (savedInstanceState == null) {
            if (contentFragment.equals("CycleLengthSettingsFragment")) {
                CycleLengthFragment fr = new CycleLengthFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_holder, fr, "content_tag_key");
                // State loss is not allowed, and nothing is added to the back stack. The
                // transaction runs later, but currentFragment is set to the instance right away.
                ft.commit();
                currentFragment = fr;
            } else if (contentFragment.equals("PeriodLengthSettingsFragment")) {
                PeriodLengthFragment fr2 = new PeriodLengthFragment();
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                ft2.replace(R.id.fragment_holder, fr2, "content_tag_key");
                ft2.commit();
                currentFragment = fr2;
            } else if (contentFragment.equals("LutealLengthSettingsFragment")) {
                LutealLengthFragment fr3 = new LutealLengthFragment();
                FragmentManager fm3 = getSupportFragmentManager();
                FragmentTransaction ft3 = fm3.beginTransaction();
                ft3.replace(R.id.fragment_holder, fr3, "content_tag_key");
                ft3.commit();
                currentFragment = fr3;
            } else if (contentFragment.equals("PeriodStartedFragment")) {
                // A missing flag reads as false, so the card is then told this is not a previous
                // period.
                boolean isPrev = extras.getBoolean("previous_period_key");
                Bundle args = new Bundle();
                args.putBoolean("previous_period_key", isPrev);
                PeriodStartFragment fr4 = new PeriodStartFragment();
                fr4.setArguments(args);
                FragmentManager fm4 = getSupportFragmentManager();
                FragmentTransaction ft4 = fm4.beginTransaction();
                ft4.replace(R.id.fragment_holder, fr4, "content_tag_key");
                ft4.commit();
                currentFragment = fr4;
            } else if (contentFragment.equals("PeriodEndFragment")) {
                // The key "PeriodEndFragment" builds a PeriodStartedFragment, while
                // "PeriodStartedFragment" above builds a PeriodStartFragment.
                PeriodStartedFragment fr5 = new PeriodStartedFragment();
                FragmentManager fm5 = getSupportFragmentManager();
                FragmentTransaction ft5 = fm5.beginTransaction();
                ft5.replace(R.id.fragment_holder, fr5, "content_tag_key");
                ft5.commit();
                currentFragment = fr5;
            } else if (contentFragment.equals("NotificationDialogSetFr")) {
                // A missing type becomes a null argument, and a missing activate flag reads as
                // false.
                String notifType = extras.getString("notif_type_key");
                boolean activateVal = extras.getBoolean("notif_activate_key", false);
                Bundle args2 = new Bundle();
                args2.putString("notification_type_arg_key", notifType);
                args2.putBoolean("notification_activate_key", activateVal);
                NotificationSettingsFragment fr6 = new NotificationSettingsFragment();
                fr6.setArguments(args2);
                FragmentManager fm6 = getSupportFragmentManager();
                FragmentTransaction ft6 = fm6.beginTransaction();
                ft6.replace(R.id.fragment_holder, fr6, "content_tag_key");
                ft6.commit();
                currentFragment = fr6;
            } else if (contentFragment.equals("CycleDataFragment")) {
                // The record is passed to the card unchanged; when it is absent the card receives
                // null under the same key.
                PeriodRecord rec = (PeriodRecord) extras.getParcelable("period_record_key");
                Bundle args3 = new Bundle();
                args3.putParcelable("period_record_key", rec);
                PeriodEditFragment fr7 = new PeriodEditFragment();
                fr7.setArguments(args3);
                FragmentManager fm7 = getSupportFragmentManager();
                FragmentTransaction ft7 = fm7.beginTransaction();
                ft7.replace(R.id.fragment_holder, fr7, "content_tag_key");
                ft7.commit();
                currentFragment = fr7;
            } else if (contentFragment.equals("OvulationDayFragment")) {
                OvulationDateFragment fr8 = new OvulationDateFragment();
                FragmentManager fm8 = getSupportFragmentManager();
                FragmentTransaction ft8 = fm8.beginTransaction();
                ft8.replace(R.id.fragment_holder, fr8, "content_tag_key");
                ft8.commit();
                currentFragment = fr8;
            } else if (contentFragment.equals("EnterTempFragment")) {
                // Missing values read as 0, so an intent without them gives the card a temperature
                // of 0.0 and a day, month and year of 0.
                double temp = extras.getDouble("temperature_value_key");
                int m = extras.getInt("temperature_day_key");
                int mo = extras.getInt("temperature_month_key");
                int y2 = extras.getInt("temperature_year_key");
                Bundle args4 = new Bundle();
                args4.putDouble("temperature_value_key", temp);
                args4.putInt("temperature_day_key", m);
                args4.putInt("temperature_month_key", mo);
                args4.putInt("temperature_year_key", y2);
                TemperatureFragment fr9 = new TemperatureFragment();
                fr9.setArguments(args4);
                FragmentManager fm9 = getSupportFragmentManager();
                FragmentTransaction ft9 = fm9.beginTransaction();
                ft9.replace(R.id.fragment_holder, fr9, "content_tag_key");
                ft9.commit();
                currentFragment = fr9;
            } else if (contentFragment.equals("PasswordDialogFragment")) {
                PinSetupFragment fr10 = new PinSetupFragment();
                FragmentManager fm10 = getSupportFragmentManager();
                FragmentTransaction ft10 = fm10.beginTransaction();
                ft10.replace(R.id.fragment_holder, fr10, "content_tag_key");
                ft10.commit();
                currentFragment = fr10;
            } else if (contentFragment.equals("EnterNoteFragment")) {
                String noteIn = extras.getString("note_value_key");
                Bundle args5 = new Bundle();
                args5.putString("note_value_key", noteIn);
                NoteFragment fr11 = new NoteFragment();
                fr11.setArguments(args5);
                FragmentManager fm11 = getSupportFragmentManager();
                FragmentTransaction ft11 = fm11.beginTransaction();
                ft11.replace(R.id.fragment_holder, fr11, "content_tag_key");
                ft11.commit();
                currentFragment = fr11;
            } else if (contentFragment.equals("MoreSymptomsFragment")) {
                DayRecord dr2 = (DayRecord) extras.getParcelable("day_record_key");
                // Without "active_page_key" the card opens on page 0.
                int pageIndex = extras.getInt("active_page_key", 0);
                Bundle args6 = new Bundle();
                args6.putParcelable("day_record_key", dr2);
                args6.putInt("active_page_key", pageIndex);
                SymptomsCardFragment fr12 = new SymptomsCardFragment();
                fr12.setArguments(args6);
                FragmentManager fm12 = getSupportFragmentManager();
                FragmentTransaction ft12 = fm12.beginTransaction();
                ft12.replace(R.id.fragment_holder, fr12, "content_tag_key");
                ft12.commit();
                currentFragment = fr12;
            } else if (contentFragment.equals("AveragesDialogSettingsFragment")) {
                AveragesFragment fr13 = new AveragesFragment();
                FragmentManager fm13 = getSupportFragmentManager();
                FragmentTransaction ft13 = fm13.beginTransaction();
                ft13.replace(R.id.fragment_holder, fr13, "content_tag_key");
                ft13.commit();
                currentFragment = fr13;
            } else {
                // An unknown key finishes the activity, but onCreate keeps running with
                // currentFragment null, so the default result below carries no destination extras.
                finish();
            }
        } else {
            // The tag matches the one used in every replace call above. A fragment that is not a
            // CardProvider leaves currentFragment null.
            Fragment existing = getSupportFragmentManager().findFragmentByTag("content_tag_key");
            if (existing instanceof CardProvider) {
                currentFragment = (CardProvider) existing;
            }
        }
        // RESULT_CANCELED is set up front, so leaving by Back or Cancel still reports which card
        // was shown, without saving anything.
        Intent result = new Intent();
        if (currentFragment != null) {
            result.putExtra("destination_card_tag_key", currentFragment.getCardTag());
            result.putExtra("destination_fragment_key", currentFragment.getCardIndices());
        }
        setResult(RESULT_CANCELED, result);
        // The OK and Cancel buttons belong to the activity layout, not to the card, so they are
        // wired here for every card type.
        Button btnCancel = findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(cancelClickListener);
        Button btnOk = findViewById(R.id.ok_button);
        btnOk.setOnClickListener(okClickListener);
        AppBarLayout appBar = findViewById(R.id.app_bar_layout);
        View root = findViewById(R.id.container);
        // Applied after the layout is set, because the app bar and root container are looked up
        // from it.
        SystemBarHelper.applyEdgeToEdge(this, appBar, root);
    }

    /**
     * Each resume cancels the alarm that the matching onPause scheduled, so the alarm is pending
     * only while this dialog is not in the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
        AdManager.getInstance().resume(this);
    }

    /**
     * Scheduling the alarm and pausing the ad manager mirror onResume step for step, so every
     * resume is balanced by a pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().pause();
    }
}
