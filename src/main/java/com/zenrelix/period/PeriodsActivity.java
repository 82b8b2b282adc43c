/*
 * Lists the stored period records, lets the user open one for editing or delete one, and tells the
 * caller on close whether anything changed. Records come from a PeriodRecordLoader under loader id
 * 105: the loader is started or reused on each resume and restarted after an edit or a finished
 * delete, and onLoadFinished refills the adapter. The dirty flag is the shared state. An accepted
 * edit or a delete request sets it, instance state keeps it across recreation, and finish() reads
 * it to pick the result. Deletes run on the thread pool through a headless ListenerFragment while
 * a progress dialog shows; onSaveResult dismisses that dialog and then either closes the screen or
 * reloads.
 */
package com.zenrelix.period;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import timber.log.Timber;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.utils.PeriodRecord;

import app.loader.ScreenHelpers;
import app.period.ui.DateSelectionListener;
import app.period.ui.DataResetTask;
import app.period.ui.ListenerFragment;
import app.period.ui.PeriodsClickListener;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.RowAdapter;
import app.period.ui.SaveResultListener;

import app.billing.CycleCalendar;
import app.billing.PeriodRecordLoader;
import app.billing.PeriodUtils;
import app.billing.RecordResult;




import java.util.ArrayList;


import ads.AdManager;



public class PeriodsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, DateSelectionListener, SaveResultListener {
    public ListView listView;
    public RowAdapter periodAdapter;
    /**
     * Handler for the floating action button. The second argument tells it apart from
     * itemActionListener, which is built with 1 and given to the adapter.
     */
    public final PeriodsClickListener fabClickListener = new PeriodsClickListener(this, 0);

    /**
     * A tapped row opens that period in the period editor; a saved change comes back through
     * resultLauncher.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // putExtra only accepts a Parcelable or Serializable object, so PeriodRecord must be
            // one of these to travel to the editor. The position indexes the adapter directly.
            PeriodRecord periodRecord = (PeriodRecord) periodAdapter.getItem(position);
            Intent intent = new Intent(PeriodsActivity.this, SettingsDialogActivity.class);
            intent.putExtra("fragment_key", "CycleDataFragment");
            intent.putExtra("period_record_key", periodRecord);
            // resultLauncher is declared after this listener, but it is only read when a row is
            // tapped, so it is already assigned by then.
            resultLauncher.launch(intent);
        }
    };
    /**
     * registerForActivityResult must be called before the activity is started. Running it as a
     * field initializer, during construction, meets that rule.
     */
    public final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A period changed on the edit screen marks the list dirty and reloads it.
                    if (result.getResultCode() == RESULT_OK) {
                        dirty = true;
                        // restartLoader drops the current data and loads again. initLoader would
                        // hand back the old list, which does not show the edit.
                        LoaderManager.getInstance(PeriodsActivity.this).restartLoader(105, null, PeriodsActivity.this);
                    }
                }
            });

    /**
     * Set by an accepted edit or a delete request, restored in onCreate, and read by finish(). It
     * is never cleared once set.
     */
    public boolean dirty = false;
    public final PeriodsClickListener itemActionListener = new PeriodsClickListener(this, 1);
    public final static int defaultResult = RESULT_CANCELED;

    @Override
    public void finish() {
        // When something changed, the caller gets RESULT_OK and an int array of destination ids:
        // {0, 1}, or {0, 1, 2} when the calendar uses custom lengths. Otherwise it gets
        // RESULT_CANCELED and no data. setResult has to run before super.finish() for the result
        // to be delivered.
        if(dirty) {
            int[] destinationIds = new int[] {0,1};
            CycleCalendar cycleCalendar = CycleCalendar.getInstance(getApplicationContext());
            if(cycleCalendar.usesCustomLengths) {
                destinationIds = new int[]{0, 1, 2};
            }
            Intent data = new Intent();
            data.putExtra("destination_fragment_key", destinationIds);
            setResult(RESULT_OK, data);
        }
        else {
            setResult(defaultResult);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without the flag
            // leaves the list clean.
            dirty = savedInstanceState.getBoolean("dirty_flag_key");
        }

        PeriodUtils.applyDialogTheme(this);
        setContentView(R.layout.periods_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().show();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int textColor = PeriodUtils.resolveHeaderTextColor(this);
        Drawable backBtn = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and alpha and replaces its colour with the header text
        // colour.
        backBtn.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backBtn);

        periodAdapter = new RowAdapter(this, 0, 1);
        periodAdapter.listener = itemActionListener;
        listView = findViewById(R.id.list);
        listView.setAdapter(periodAdapter);
        listView.setOnItemClickListener(itemClickListener);

        FloatingActionButton fab =  findViewById(R.id.fab);
        fab.setOnClickListener(fabClickListener);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_top);
        View layout = findViewById(R.id.periods_layout);
        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, layout);
    }

    private void initLoader() {
        // initLoader reuses an existing loader with id 105 and delivers its data again, so
        // onResume does not reload the list on every return.
        LoaderManager.getInstance(this).initLoader(105, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with cancelAlarm in onResume: the alarm is scheduled only while this screen is
        // not in the foreground.
        ScreenHelpers.scheduleAlarm();

        AdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        initLoader();

        ScreenHelpers.cancelAlarm();

        adsStart();
    }

    private void adsStart() {
        AdManager.getInstance().resume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("dirty_flag_key", dirty);
    }

    @Override
    public void onLoadFinished(Loader loader, Object resultObject) {
        // The callbacks use the raw Loader type, so the result arrives as Object and is cast to
        // what PeriodRecordLoader produces.
        RecordResult result = (RecordResult) resultObject;

        Timber.d("onLoadFinished: " + result);
        // A null result leaves the current rows as they are.
        if (result != null) {
            ArrayList<PeriodRecord> periods = result.records;
            RowAdapter adapter = periodAdapter;
            // With automatic notification off, clear and addAll do not each redraw the list. The
            // single notifyDataSetChanged after them redraws it once.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            if (periods != null) {
                adapter.addAll(periods);
            }
            adapter.notifyDataSetChanged();

            // Scrolls to the last record. For example, 5 records select position 4. An empty list
            // is skipped, because it has no valid position.
            if(periodAdapter.getCount() > 0) {
                listView.setSelection(periodAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onDateChosen(int id) {
        Timber.d("Delete period: " + id);
        // Set before the task starts, so finish() reports a change even if the screen closes while
        // the delete is running.
        dirty = true;

        FragmentManager manager = getSupportFragmentManager();

        try {
            // show() throws IllegalStateException once instance state has been saved. The
            // exception is swallowed, so the delete still goes ahead, just without a dialog.
            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(R.string.removing_data_wait);
            dialogFragment.show(manager, "delete_progress_dialog");
        }
        catch (IllegalStateException ex) {
            // ignore
        }

        String deleteFragmentTag = "DeleteTaskFragment";
        // A task fragment left under this tag from earlier is reused instead of adding a second
        // one.
        ListenerFragment deleteTaskFragment = (ListenerFragment) manager.findFragmentByTag(deleteFragmentTag);
        if (deleteTaskFragment == null) {
            deleteTaskFragment = new ListenerFragment();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // Adds the fragment without a container view
            fragmentTransaction.add(deleteTaskFragment, deleteFragmentTag);
            fragmentTransaction.commit();
        }
        // The id is treated as an adapter position. For example, with 4 rows, id 3 starts
        // DataResetTask with argument 1, and ids 0 to 2 start DeletePeriodTask with that row's
        // record.
        int selectedPosition = id;
        // The last row is handled by its own task
        if(selectedPosition == periodAdapter.getCount() -1) {
            new DataResetTask(deleteTaskFragment, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
        else {
            try {
                // An out-of-range position makes getItem throw. The error is logged and no task
                // starts.
                PeriodRecord periodRecord = (PeriodRecord) periodAdapter.getItem(selectedPosition);
                new DeletePeriodTask(deleteTaskFragment, periodRecord).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            catch(Exception ex) {
                Timber.e(ex,"delete period");
            }
        }
    }

    @Override
    public void onSaveResult(Boolean success, int result, int id) {
        // The dialog can be missing if show() failed earlier, hence the null check.
        ProgressDialogFragment deleteProgressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("delete_progress_dialog");
        if (deleteProgressDialog != null) {
            deleteProgressDialog.dismiss();
        }
        // Result 1013 closes the screen. Because dirty is already true, finish() reports
        // RESULT_OK. Any other result reloads the list.
        if(result == 1013) {
            PeriodsActivity.this.finish();
        }
        else {
            LoaderManager manager = LoaderManager.getInstance(this);
            manager.restartLoader(105, null, this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Every loader id gets the same PeriodRecordLoader, built with true as its second
        // argument.
        return new PeriodRecordLoader(this, true);
    }
}
