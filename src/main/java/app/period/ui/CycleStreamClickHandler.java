/*
 * Handles clicks for CycleStreamActivity, with the action passed at construction picking one of
 * five behaviours: hide the floating menu, open the symptom editor for a tapped day, start a
 * background export, pass the click to the activity's own listener, or open the PDF export screen.
 * The branches read the static CycleStreamActivity.sharedCycleData and the month spinner's
 * selected position. Screens are opened through the activity's exportTextLauncher and
 * exportPdfLauncher, so their results arrive in whatever callbacks those launchers hold.
 */
package app.period.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import app.billing.CycleData;
import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.CycleStreamPdfActivity;
import com.zenrelix.period.R;
import ui.ExportTask;
import com.zenrelix.period.SettingsDialogActivity;
import com.zenrelix.period.utils.DayRecord;
import export.ExportFragment;

/**
 * Values 0 to 3 select the matching case; any other action value falls to the default branch,
 * which opens the PDF export.
 */
public final class CycleStreamClickHandler implements View.OnClickListener {
    public final CycleStreamActivity activity;
    public final int action;

    public CycleStreamClickHandler(CycleStreamActivity cycleStreamActivity, int i) {
        this.action = i;
        this.activity = cycleStreamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        DayRecord dayRecord;
        switch (this.action) {
            case 0:
                CycleStreamActivity cycleStreamActivity = this.activity;
                // 8 is View.GONE, so the dimming backdrop stops drawing and stops taking touches.
                cycleStreamActivity.floatingMenuBackground.setVisibility(8);
                cycleStreamActivity.floatingMenu.close(false);
                return;
            case 1:
                // A view with no tag makes the click do nothing; a tag that is not an Integer
                // would throw ClassCastException here.
                Integer tag = (Integer) v.getTag();
                if (tag != null) {
                    // The tag encodes the day as yyyyMMdd-style digits: year * 10000 + month * 100 + day
                    int intValue = tag.intValue();
                    CycleData cycleData = CycleStreamActivity.sharedCycleData;
                    if (cycleData != null) {
                        SparseArray sparseArray = cycleData.dayRecords;
                        // When there is no record map, or no entry for this key, a blank DayRecord
                        // is built from the tag's digits, so the editor receives a record in every
                        // case.
                        if (sparseArray == null) {
                            dayRecord = new DayRecord(intValue / 10000, (intValue % 10000) / 100, intValue % 100);
                        } else {
                            DayRecord dayRecord2 = (DayRecord) sparseArray.get(intValue);
                            if (dayRecord2 == null) {
                                dayRecord2 = new DayRecord(intValue / 10000, (intValue % 10000) / 100, intValue % 100);
                            }
                            dayRecord = dayRecord2;
                        }
                        // Opens SettingsDialogActivity on its MoreSymptomsFragment page with page
                        // index 0, carrying the day record as an extra.
                        Intent openMoreSymptomsInfoIntent = new Intent(this.activity, SettingsDialogActivity.class);
                        openMoreSymptomsInfoIntent.putExtra("fragment_key", "MoreSymptomsFragment");
                        openMoreSymptomsInfoIntent.putExtra("day_record_key", dayRecord);
                        openMoreSymptomsInfoIntent.putExtra("active_page_key", 0);
                        this.activity.exportTextLauncher.launch(openMoreSymptomsInfoIntent);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (CycleStreamActivity.sharedCycleData != null) {
                    CycleStreamActivity cycleStreamActivity2 = this.activity;
                    // commit() throws IllegalStateException once the activity's state is saved, so
                    // the export is skipped unless the activity is resumed.
                    if (cycleStreamActivity2.resumed) {
                        FragmentManager fm = cycleStreamActivity2.getSupportFragmentManager();
                        // show() can throw IllegalStateException after state is saved; the error
                        // is swallowed and the export continues without a dialog.
                        try {
                            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(R.string.please_wait);
                            progressDialog.show(fm, "export_progress_dialog");
                        } catch (IllegalStateException e) {
                        }
                        // The fragment is looked up by tag first, so repeated taps reuse one
                        // instance instead of adding duplicates.
                        ExportFragment task = (ExportFragment) fm.findFragmentByTag("ExportTaskFragment");
                        if (task == null) {
                            task = new ExportFragment();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(task, "ExportTaskFragment");
                            transaction.commit();
                        }
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of queuing behind them.
                        new ExportTask(task, cycleStreamActivity2.getApplicationContext(), CycleStreamActivity.sharedCycleData, cycleStreamActivity2.monthSpinner.getSelectedItemPosition()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                CycleStreamActivity cycleStreamActivity3 = this.activity;
                cycleStreamActivity3.floatingMenu.close(false);
                cycleStreamActivity3.floatingMenuBackground.setVisibility(8);
                // The activity's listener receives a null view, so it must not depend on which
                // view was clicked.
                cycleStreamActivity3.activityListener.onClick(null);
                return;
            default:
                CycleStreamActivity cycleStreamActivity4 = this.activity;
                cycleStreamActivity4.floatingMenu.close(false);
                cycleStreamActivity4.floatingMenuBackground.setVisibility(8);
                FragmentManager fm2 = cycleStreamActivity4.getSupportFragmentManager();
                try {
                    // The tag export_progress_dialog is the one ShareExportCallback's default mode
                    // looks up to dismiss the dialog when a result comes back.
                    ProgressDialogFragment progressDialog2 = ProgressDialogFragment.newInstance(R.string.please_wait);
                    progressDialog2.show(fm2, "export_progress_dialog");
                } catch (IllegalStateException e2) {
                }
                Intent intent = new Intent(cycleStreamActivity4, CycleStreamPdfActivity.class);
                intent.putExtra("exportPosition", cycleStreamActivity4.monthSpinner.getSelectedItemPosition());
                cycleStreamActivity4.exportPdfLauncher.launch(intent);
                return;
        }
    }
}
