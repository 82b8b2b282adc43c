/*
 * Hosts one detail fragment in a dialog-themed activity, chosen by the "details_fragment_key"
 * string extra, and passes on the result of any screen started from it. On a fresh start, onCreate
 * builds a ChartFragment, MonthPagerFragment or CycleChartFragment with arguments copied from the
 * extras, and finishes for a missing or unknown key. After recreation it reuses the fragment that
 * the fragment manager restored. resultCode and returnIntent hold the last forwarded result.
 * onSaveInstanceState writes them and onCreate reads them back, so a result survives rotation.
 */
package com.zenrelix.period;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import app.period.ui.CycleChartFragment;
import app.period.ui.MonthPagerFragment;
import app.period.ui.ChartFragment;
import app.period.ui.DataLoaderCallbacks;

import app.loader.ScreenHelpers;

import ads.AdManager;

import app.billing.PeriodUtils;

public class DetailsDialogActivity extends FragmentActivity {
    private static final String FRAGMENT_CLASS_MONTHPAGER = "MonthPagerFragment";
    private static final String FRAGMENT_CLASS_PERIODLENGTH = "PeriodLengthFragment";
    private static final String FRAGMENT_CLASS_TEMP = "TempDetailFragment";
    private static final String RETURN_INTENT = "ReturnIntent";
    private static final String RESULT = "Result";
    public static final int resultCanceled;

    /**
     * The shown fragment, seen through its DataLoaderCallbacks side. It is null until onCreate
     * picks one, and stays null if a restored fragment does not implement that interface.
     */
    public DataLoaderCallbacks contentFragment;

    /**
     * Last result code forwarded from a launched screen; starts as resultCanceled (0).
     */
    public int resultCode;

    public Intent returnIntent;

    static {
        resultCanceled = 0;
    }

    public DetailsDialogActivity() {
        // The Activity Result API requires registration before the activity reaches STARTED, and a
        // constructor call always meets that.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The result of a launched screen becomes this dialog's result.
                resultCode = result.getResultCode();
                returnIntent = result.getData();
                setResult(resultCode, returnIntent);
            }
        });
        this.contentFragment = null;
        this.resultCode = resultCanceled;
        this.returnIntent = null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.details_layout);
        PeriodUtils.applyDialogTheme(this);
        // Only a first start builds a fragment. After recreation the fragment manager has already
        // restored it, and adding another would stack a second copy.
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            String string = extras.getString("details_fragment_key");
            if (string == null) {
                // Returning here skips the edge-to-edge setup, since the activity is closing.
                finish();
                return;
            } else if (string.equals(FRAGMENT_CLASS_TEMP)) {
                // The "chart_key" flag defaults to false when absent and is passed through
                // unchanged.
                boolean z = extras.getBoolean("chart_key", false);
                ChartFragment f2 = new ChartFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("chart_key", z);
                f2.setArguments(bundle2);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Every branch uses the same "content_tag_key" tag, which the restore branch below
                // looks up.
                transaction.replace(R.id.fragment_holder, f2, "content_tag_key");
                transaction.commit();
                this.contentFragment = f2;
            } else if (string.equals(FRAGMENT_CLASS_MONTHPAGER)) {
                // Year and month default to 0 when their extras are absent; the pager always gets
                // "temperature_pager_key" set to true.
                int i2 = extras.getInt("year_pager_key");
                int i3 = extras.getInt("month_pager_key");
                Bundle bundle2 = new Bundle();
                bundle2.putInt("year_pager_key", i2);
                bundle2.putInt("month_pager_key", i3);
                bundle2.putBoolean("temperature_pager_key", true);
                MonthPagerFragment monthPagerFragment = new MonthPagerFragment();
                monthPagerFragment.setArguments(bundle2);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_holder, monthPagerFragment, "content_tag_key");
                transaction.commit();
                this.contentFragment = monthPagerFragment;
            } else if (string.equals(FRAGMENT_CLASS_PERIODLENGTH)) {
                CycleChartFragment cycleChartFragment = new CycleChartFragment();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_holder, cycleChartFragment, "content_tag_key");
                transaction.commit();
                this.contentFragment = cycleChartFragment;
            } else {
                // finish() does not end onCreate, so the canceled result and the edge-to-edge
                // setup below still run.
                finish();
            }
            // A fresh start always begins with a canceled result and no data.
            setResult(0, null);
        } else {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("content_tag_key");
            if (fragment != null && fragment instanceof DataLoaderCallbacks) {
                this.contentFragment = (DataLoaderCallbacks) fragment;
            }
            // Example: a launched screen returned RESULT_OK (-1) with data, then the device
            // rotated; the saved -1 makes that saved intent the result again. Any other saved code
            // is reset to canceled with no data.
            this.resultCode = bundle.getInt(RESULT, resultCanceled);
            if (resultCode == -1) {
                this.returnIntent = bundle.getParcelable(RETURN_INTENT);
                setResult(resultCode, returnIntent);
            } else {
                setResult(0, null);
            }
        }
        SystemBarHelper.applyEdgeToEdge(this, (AppBarLayout) findViewById(R.id.app_bar_layout), findViewById(R.id.container));
    }

    @Override
    public final void onPause() {
        super.onPause();
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().onActivityPaused();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
        AdManager.getInstance().onActivityResumed(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stores what the result callback last received; a null returnIntent is saved and restored
        // as null.
        super.onSaveInstanceState(bundle);
        bundle.putInt(RESULT, this.resultCode);
        bundle.putParcelable(RETURN_INTENT, this.returnIntent);
    }
}
