/*
 * Shows today's quick-toggle card for intercourse, PMS, headache and note. A loader delivers the
 * current DayRecord, and onLoadFinished sets the button states from it. refresh and onResume
 * restart that loader when asked or when the day has changed. The bind time and the last record
 * are kept in fields so a resume can tell that the date moved on. Saving goes through the static
 * saveRecord, which runs a background task only while the fragment is resumed.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.billing.PeriodUtils;
import app.billing.RecordLoader;
import popup.FavoritesStore;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CycleActionsFragment extends Fragment implements Refreshable, LoaderManager.LoaderCallbacks {

    /**
     * Bound by bindViews and null if the layout lacks the view. The buttons are used without
     * checks in onLoadFinished and updateButtons.
     */
    public ShineButton intercourseButton;
    public ShineButton partnerIntercourseButton;
    public ShineButton pmsButton;
    public ShineButton headacheButton;
    public ShineButton noteButton;

    public FavoritesStore loader = null;
    /**
     * True only around the programmatic setChecked calls in onLoadFinished.
     */
    public boolean updatingRecord = false;
    /**
     * Last loaded record. Its date is compared in onResume and its intercourse value in
     * onLoadFinished.
     */
    public DayRecord savedRecord = null;
    /**
     * Instant of the last bindViews, used to detect a change of day.
     */
    public long resetTimeMillis = 0;
    /**
     * Cleared in onPause and set in onResume. saveRecord does nothing while it is false.
     */
    public boolean resumed = true;

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 104 is started here. refresh restarts the same id, so both feed
        // onLoadFinished.
        LoaderManager.getInstance(this).initLoader(104, null, this);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MarkerInterface) {
            MarkerInterface listener = (MarkerInterface) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("load_order_key", 0);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cycle_actions_card, container, false);

        bindViews(rootView, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        resumed = true;
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(resetTimeMillis);
        Calendar now = Calendar.getInstance();
        // the day changed since the views were bound
        if (!PeriodUtils.isSameDay(cal, now)) {
            View view = getView();
            if (view != null) {
                // Rebinding refreshes the date header and resets resetTimeMillis to now.
                bindViews(view, true);
            }
        }

        if (savedRecord != null) {
            int year = savedRecord.year;
            int month = savedRecord.month;
            int day = savedRecord.day;

            // A loaded record for another date triggers a reload. With no record yet, nothing is
            // reloaded here.
            if (now.get(Calendar.MONTH) != month ||
                    now.get(Calendar.YEAR) != year ||
                    now.get(Calendar.DATE) != day) {
                refresh(null);
            }
        }

        super.onResume();
    }

    @Override
    public final void refresh(Intent intent) {
        // Restarting discards the current result and loads again, even if a load is in progress.
        LoaderManager.getInstance(this).restartLoader(104, null, this);
    }

    public final void bindViews(final View view, boolean refresh) {
        Calendar cal = Calendar.getInstance();
        // The bind time is stored so onResume() can detect a day change. The header date below is
        // formatted from this same instant, so the two agree.
        resetTimeMillis = cal.getTimeInMillis();

        TextView tv = (TextView) view.findViewById(R.id.card_title);
        if (tv != null) {
            tv.setText(R.string.cycle_notes);
        }

        tv = (TextView) view.findViewById(R.id.card_details);
        if (tv != null) {
            Context context = getActivity();
            String title = DateUtils.formatDateTime(context, cal.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
            tv.setText(title);
        }

        ImageButton helpButton = (ImageButton) view.findViewById(R.id.card_settings_button);

        if (helpButton != null) {
            helpButton.setOnClickListener(settingsListener);
            helpButton.setOnLongClickListener(settingsLongClickListener);
        }



        helpButton = (ImageButton) view.findViewById(R.id.card_help);
        if (helpButton != null) {
            helpButton.setOnClickListener(helpListener);
        }

        intercourseButton = (ShineButton) view.findViewById(R.id.intercourse);
        if (intercourseButton != null) {
            intercourseButton.setOnClickListener(intercourseListener);
        }

        partnerIntercourseButton = (ShineButton) view.findViewById(R.id.intercourse_p);
        if (partnerIntercourseButton != null) {
            // Both intercourse buttons share one listener, and only one of them is visible at a
            // time.
            partnerIntercourseButton.setOnClickListener(intercourseListener);
        }
        pmsButton = (ShineButton) view.findViewById(R.id.pms);
        if (pmsButton != null) {
            pmsButton.setOnClickListener(pmsListener);
        }

        headacheButton = (ShineButton) view.findViewById(R.id.headache);
        if (headacheButton != null) {
            headacheButton.setOnClickListener(headacheListener);
        }

        noteButton = (ShineButton) view.findViewById(R.id.note);
        if (noteButton != null) {
            noteButton.setOnClickListener(noteListener);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // The id and bundle are ignored. Every request builds the same loader on the application
        // context.
        return new RecordLoader(PeriodApp.instance, 0);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        DayRecord record = (DayRecord) data;
        if (record != null) {
            updatingRecord = true;
            // The old intercourse value is read before savedRecord is replaced. With no earlier
            // record it counts as 0, so a first load with value 2 swaps the buttons.
            int oldMood = savedRecord != null ? savedRecord.intercourse : 0;
            savedRecord = record;
            try {

                updateButtons(oldMood, record.intercourse);
                // Each button is checked only on an exact value of 1. Here headache follows
                // its own field, not a symptom field.
                pmsButton.setChecked(record.pms == 1);
                headacheButton.setChecked(record.headache == 1);
                noteButton.setChecked(!TextUtils.isEmpty(record.note));
            } finally {
                // Reset in finally, so a failing setChecked does not leave the flag set.
                updatingRecord = false;
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Clearing it makes the next load treat the old intercourse value as 0.
        savedRecord = null;
    }

    /**
     * Intercourse 2 shows the partner button, and values below 2 show the other one. Example: 0→2
     * swaps, 2→1 swaps back, 1→3 keeps visibility. Any value above 0 checks both.
     */
    public final void updateButtons(int oldMood, int newMood) {

        // Visibility changes only when the value crosses 2. For example 1→3 crosses nothing and
        // changes nothing.
        if (oldMood != newMood) {
            

            if (oldMood < 2 && newMood == 2) {
                partnerIntercourseButton.setVisibility(View.VISIBLE);
                intercourseButton.setVisibility(View.INVISIBLE);
            } else if (oldMood == 2 && newMood < 2) {
                intercourseButton.setVisibility(View.VISIBLE);
                partnerIntercourseButton.setVisibility(View.INVISIBLE);
            }

        }

        intercourseButton.setChecked(newMood > 0);
        partnerIntercourseButton.setChecked(newMood > 0);
    }

    /**
     * Static and given the fragment, so callers with only a fragment reference can trigger a save.
     * A paused fragment drops the request.
     */
    public static void saveRecord(CycleActionsFragment that, DayRecord r) {
        if (that.resumed) {
            FragmentManager fm = that.getActivity().getSupportFragmentManager();
            try {
                // Showing a dialog after state is saved throws IllegalStateException. That case is
                // swallowed and the save still runs.
                ProgressDialogFragment.newInstance(R.string.please_wait).show(fm, "save_progress_dialog");
            } catch (IllegalStateException se) {
            }

            final String tag = "SaveTaskFragment";
            // One headless fragment under this tag is reused across saves, and a new one is added
            // only when none is found.
            CallbackFragment callbackFragment = (CallbackFragment) fm.findFragmentByTag(tag);
            if (callbackFragment == null) {
                callbackFragment = new CallbackFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(callbackFragment, tag);
                ft.commit();
            }

            SaveDayTask task = new SaveDayTask(callbackFragment, r, 1);
            // The thread pool executor lets saves run in parallel instead of on AsyncTask's serial
            // default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }


    /* **************************************** Click listeners ************************************ */

    public final IntercourseClickListener intercourseListener = new IntercourseClickListener(this);

    public final DayRecordFlagToggleListener pmsListener = new DayRecordFlagToggleListener(this);

    public final DayRecordToggleListener headacheListener = new DayRecordToggleListener(this);

    /**
     * The SymptomsClickListener index picks the action: 0 for the note button, 1 help, 2 settings.
     */
    public final SymptomsClickListener noteListener = new SymptomsClickListener(this, 0);

    public final SymptomsClickListener helpListener = new SymptomsClickListener(this, 1);

    public final SymptomOptionsLongClickListener settingsLongClickListener = new SymptomOptionsLongClickListener(this);

    public final SymptomsClickListener settingsListener = new SymptomsClickListener(this, 2);

    public final SymptomsClickListener firstUnusedListener = new SymptomsClickListener(this, 3);

    public final SymptomsClickListener secondUnusedListener = new SymptomsClickListener(this, 4);
}
