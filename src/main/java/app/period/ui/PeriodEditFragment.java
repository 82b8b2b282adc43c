/*
 * Edits the start and end dates of one period: either a stored past record handed in as the
 * "period_record_key" argument or, when that argument is absent, the active period held by the
 * shared CycleCalendar. The fragment's own CycleCalendar, selection, carries the dates being
 * edited: onCreate fills it from the record or the shared calendar and then from any saved state,
 * the two date pickers show it, and onSaveInstanceState writes it back. saveInput checks the
 * dates, shows a progress dialog and hands the save to a background task whose outcome comes back
 * through onSaveResult.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import ui.ExportTask;
import com.zenrelix.period.utils.PeriodRecord;
import com.zenrelix.period.view.DatePicker;

import callbacks.EndDateListener;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.adapter.PeriodStartListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PeriodEditFragment extends Fragment implements CardProvider, SaveResultListener
{
    public TextView periodEndLabel;
    public DatePicker startDatePicker;
    public DatePicker endDatePicker;
    /**
     * Dates under edit: startYear, startMonth and startDay hold the period start, and
     * recordedYear, recordedMonth and recordedDay take the record's end date.
     */
    public CycleCalendar selection;

    public boolean busy = false;
    public final PeriodStartListener startDateListener = new PeriodStartListener(14, this);
    public final EndDateListener endDateListener = new EndDateListener(11, this);
    /**
     * Null when the active period is edited; otherwise the stored record whose dates change.
     * saveInput picks its save task by this.
     */
    public PeriodRecord periodRecord;

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // getArguments() must not be null here; a missing "period_record_key" just leaves
        // periodRecord null.
        periodRecord = args.getParcelable("period_record_key");
        PeriodApp app = PeriodApp.instance;
        CycleCalendar selection = new CycleCalendar();
        PeriodUtils.loadPeriodMasterData(app, selection);
        this.selection = selection;
        if(periodRecord != null)
        {
            selection.startYear = this.periodRecord.startYear;
            selection.startMonth = this.periodRecord.startMonth;
            selection.startDay = this.periodRecord.startDay;
            selection.recordedYear = this.periodRecord.endYear;
            selection.recordedMonth = this.periodRecord.endMonth;
            selection.recordedDay = this.periodRecord.endDay;
        } else
        {
            PeriodUtils.copyPeriodData(CycleCalendar.getInstance(app), this.selection);
        }
        // Saved state is applied last, so dates picked before a rotation win over the record or
        // shared-calendar values.
        if(savedInstanceState != null)
        {
            selection.startYear = savedInstanceState.getInt("sel_year_key");
            selection.startMonth = savedInstanceState.getInt("sel_month_key");
            selection.startDay = savedInstanceState.getInt("sel_day_key");
            selection.recordedYear = savedInstanceState.getInt("end_sel_year_key");
            selection.recordedMonth = savedInstanceState.getInt("end_sel_month_key");
            selection.recordedDay = savedInstanceState.getInt("end_sel_day_key");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.cycle_data_layout, container, false);
        final TextView title = view.findViewById(android.R.id.title);
        title.setText(R.string.cycle_data);
        periodEndLabel = view.findViewById(R.id.period_end_label);
        // Without a recorded start the end label reads as the expected end day instead.
        if(!selection.hasRecordedStart() && periodEndLabel != null)
            periodEndLabel.setText(R.string.expected_period_end_day);
        startDatePicker = view.findViewById(R.id.period_start_date);
        if(startDatePicker != null)
        {
            startDatePicker.setDate(selection.startYear, selection.startMonth, selection.startDay);
            startDatePicker.setOnDateSetListener(startDateListener);
        }
        endDatePicker = view.findViewById(R.id.period_end_date);
        if(endDatePicker != null)
        {
            // The end picker is filled from selection.periodStartCalendar(), the same calendar
            // saveInput treats as the new period end, rather than from the recorded fields
            // directly.
            Calendar cal = selection.periodStartCalendar();
            endDatePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            endDatePicker.setOnDateSetListener(endDateListener);
        }

        return view;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    /**
     * Intents delivered to this card are ignored.
     */
    @Override
    public final void handleIntent(Intent intent)
    {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Six ints, read back under the same keys at the end of onCreate.
        outState.putInt("sel_year_key", selection.startYear);
        outState.putInt("sel_month_key", selection.startMonth);
        outState.putInt("sel_day_key", selection.startDay);
        outState.putInt("end_sel_year_key", selection.recordedYear);
        outState.putInt("end_sel_month_key", selection.recordedMonth);
        outState.putInt("end_sel_day_key", selection.recordedDay);
    }

    @Override
    public final void onSaveResult(Boolean success, int type, int errorMessageRef)
    {
        // Success shows nothing. On failure a positive errorMessageRef is shown as the toast; zero
        // or a negative value falls back to the generic start-period error.
        if(!success)
        {
            if(errorMessageRef > 0)
            {
                PeriodUtils.showShortToast(PeriodApp.instance, errorMessageRef);
                return;
            }
            PeriodUtils.showShortToast(PeriodApp.instance, R.string.error_starting_period);
        }
    }

    @Override
    public final String getCardTag()
    {
        return null;
    }

    /**
     * Reads the shared CycleCalendar, not selection: with custom lengths on, three indices are
     * returned, otherwise two.
     */
    @Override
    public final int[] getCardIndices()
    {
        PeriodApp app = PeriodApp.instance;
        CycleCalendar selection = CycleCalendar.getInstance(app);
        if(selection.usesCustomLengths)
        {
            return (new int[] {
                0, 1, 2
            });
        } else
        {
            return (new int[] {
                0, 1
            });
        }
    }

    // Validates the dates and starts the save in the background; always returns false.
    @Override
    public final boolean saveInput()
    {

        PeriodApp app = PeriodApp.instance;
        GregorianCalendar newCycleStartDate = selection.startCalendar();
        GregorianCalendar newPeriodEndDate = selection.periodStartCalendar();
        Calendar now = Calendar.getInstance();
        // A start on today's date passes through the same-day check even if it lies later than
        // now; any later day is refused.
        if(newCycleStartDate.after(now) && !PeriodUtils.isSameDay(now, newCycleStartDate))
        {
            PeriodUtils.showLongToast(app, R.string.period_start_date_in_future);
            return false;
        }
        // The start may fall on the same day as the end but not after it; the message shows the
        // start date.
        if(newCycleStartDate.after(newPeriodEndDate))
        {
            PeriodUtils.showLongToastText(app, String.format(app.getResources().getString(R.string.period_end_date_invalid), new Object[] {
                DateUtils.formatDateTime(getActivity(), newCycleStartDate.getTimeInMillis(), 20)
            }));
            return false;
        }
        if (periodRecord != null) {
            // For a past record the next cycle start is the shared calendar's start date. The
            // edited start and the edited end must both fall strictly before that day, so landing
            // on it is refused too. Example: if the current cycle starts on the 20th, an edited
            // end on the 19th passes and one on the 20th is refused.
            CycleCalendar source = CycleCalendar.getInstance(this.getActivity());
            final Calendar nextCycleDate = source.startCalendar();
            if(nextCycleDate.before(newCycleStartDate) || PeriodUtils.isSameDay(newCycleStartDate, nextCycleDate))
            {
                PeriodUtils.showLongToastText(app, String.format(app.getResources().getString(R.string.cycle_start_date_invalid), new Object[] {
                    DateUtils.formatDateTime(this.getActivity(), nextCycleDate.getTimeInMillis(), 20)
                }));
                return false;
            }
            if(nextCycleDate.before(newPeriodEndDate) || PeriodUtils.isSameDay(newPeriodEndDate, nextCycleDate))
            {
                PeriodUtils.showLongToastText(app, String.format(app.getResources().getString(R.string.period_end_date_limit), new Object[] {
                    DateUtils.formatDateTime(this.getActivity(), nextCycleDate.getTimeInMillis(), 20)
                }));
                return false;
            }
        }
        FragmentActivity activity = this.getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        try
        {
            // Showing the dialog throws IllegalStateException once the fragment manager has saved
            // its state; the save then goes ahead without a dialog.
            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(R.string.please_wait);
            progressDialog.show(fragmentManager, "save_progress_dialog");
        }
        catch (IllegalStateException illegalStateException)
        {

        }
        // One CallbackFragment is reused under the "SaveTaskFragment" tag and added with container
        // id 0, so it has no view; the task gets the instance directly and does not depend on the
        // commit having run.
        CallbackFragment saveTaskFragment = (CallbackFragment)fragmentManager.findFragmentByTag("SaveTaskFragment");
        if(saveTaskFragment == null)
        {
            saveTaskFragment = new CallbackFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(0, saveTaskFragment, "SaveTaskFragment");
            transaction.commitAllowingStateLoss();
        }
        if (periodRecord != null) {
            // The new record starts zeroed, then takes every field of the edited record, including
            // its id, before the dates from selection replace start, end and period length.
            PeriodRecord newPeriodRecord = new PeriodRecord();
            newPeriodRecord.endYear = newPeriodRecord.endMonth = newPeriodRecord.endDay = 0;
            newPeriodRecord.ovulationYear = newPeriodRecord.ovulationMonth = newPeriodRecord.ovulationDay = 0;
            newPeriodRecord.note = "";
            newPeriodRecord.mood = newPeriodRecord.pms = newPeriodRecord.headache = newPeriodRecord.symptoms = 0;
            newPeriodRecord.id = periodRecord.id;
            newPeriodRecord.startYear = periodRecord.startYear;
            newPeriodRecord.startMonth = periodRecord.startMonth;
            newPeriodRecord.startDay = periodRecord.startDay;
            newPeriodRecord.endYear = periodRecord.endYear;
            newPeriodRecord.endMonth = periodRecord.endMonth;
            newPeriodRecord.endDay = periodRecord.endDay;
            newPeriodRecord.ovulationYear = periodRecord.ovulationYear;
            newPeriodRecord.ovulationMonth = periodRecord.ovulationMonth;
            newPeriodRecord.ovulationDay = periodRecord.ovulationDay;
            newPeriodRecord.periodLength = periodRecord.periodLength;
            newPeriodRecord.cycleLength = periodRecord.cycleLength;
            newPeriodRecord.lutealLength = periodRecord.lutealLength;
            newPeriodRecord.note = periodRecord.note;
            newPeriodRecord.mood = periodRecord.mood;
            newPeriodRecord.pms = periodRecord.pms;
            newPeriodRecord.headache = periodRecord.headache;
            newPeriodRecord.symptoms = periodRecord.symptoms;
            if (selection != null) {
                GregorianCalendar updatedCycleStartCal = selection.startCalendar();
                newPeriodRecord.startYear = selection.startYear;
                newPeriodRecord.startMonth = selection.startMonth;
                newPeriodRecord.startDay = selection.startDay;

                Calendar updatedPeriodEndCal = selection.periodStartCalendar();
                newPeriodRecord.endYear = updatedPeriodEndCal.get(Calendar.YEAR);
                newPeriodRecord.endMonth = updatedPeriodEndCal.get(Calendar.MONTH);
                newPeriodRecord.endDay = updatedPeriodEndCal.get(Calendar.DAY_OF_MONTH);
                // Adding one counts both end days, e.g. if daysBetween yields 4 for a start on the
                // 1st and an end on the 5th, periodLength is 5.
                newPeriodRecord.periodLength = PeriodUtils.daysBetween(updatedPeriodEndCal, updatedCycleStartCal) + 1;
            }

            PeriodRecord oldPeriodRecord = this.periodRecord;
            // ExportTask receives the old record, the new one and the value 1; the active-period
            // branch passes selection itself to UpdateActivePeriodTask. Both run on the thread
            // pool executor rather than the default serial one.
            new ExportTask(saveTaskFragment, oldPeriodRecord, newPeriodRecord, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else
        {
            new UpdateActivePeriodTask(saveTaskFragment, selection).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return false;
    }

}
