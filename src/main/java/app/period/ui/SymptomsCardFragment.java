/*
 * Shows a card with a tabbed ViewPager of day-entry pages built around one DayRecord, and saves
 * them on request. The record comes from the fragment arguments or, failing that, from
 * RecordLoader 104 started in onActivityCreated. onCreateView and onLoadFinished both call
 * setupPager, and whichever has the record first builds the pager, with a progress bar shown while
 * waiting. saveInput shows a wait dialog, passes the shared record to the first three pages, and
 * runs SaveDayTask with a CallbackFragment kept under the tag SaveTaskFragment. onSaveResult shows
 * a toast when the result is false.
 */
package app.period.ui;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.billing.RecordLoader;

public class SymptomsCardFragment extends Fragment
    implements CardProvider, SaveResultListener, LoaderManager.LoaderCallbacks
{
    public TabLayout indicator;
    public int activePage;
    public CardPagerAdapter cardPagerAdapter;
    public DayRecord dayRecord;
    /**
     * Set to true only when onCreateView runs without saved state. setupPager then moves to
     * activePage.
     */
    public boolean firstLoad;
    public ViewPager pager;
    public View rootView;

    public SymptomsCardFragment()
    {
        activePage = 0;
        dayRecord = null;
        firstLoad = false;
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        dayRecord = null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle)
    {
        // The id argument is ignored, because this fragment only starts loader 104.
        return new RecordLoader(PeriodApp.instance, 0);
    }

    @Override
    public void onSaveResult(Boolean bool, int i, int j)
    {
        boolean flag = bool.booleanValue();
        if(!flag)
        {
            Context context = PeriodApp.instance;
            CharSequence charsequence = "Error saving";
            // Duration 0 is Toast.LENGTH_SHORT.
            int k = 0;
            Toast toast = Toast.makeText(context, charsequence, k);
            int l = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            Resources resources = context.getResources();
            int i1 = R.dimen.toast_top_offset;
            // The offset from the top, in pixels, comes from the toast_top_offset dimension.
            int j1 = (int)resources.getDimension(i1);
            toast.setGravity(l, 0, j1);
            toast.show();
        }
    }

    @Override
    public void handleIntent(Intent intent)
    {
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        LoaderManager d1 = LoaderManager.getInstance(((Fragment) (this)));
        // initLoader reuses loader 104 if it already exists and delivers its last result again.
        d1.initLoader(104, null, ((LoaderManager.LoaderCallbacks) (this)));
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // When the arguments hold a bundle, the page and record are restored from it. Otherwise the
        // constructor defaults 0 and null stay.
        Bundle bundle2 = getArguments();
        if(bundle2 != null)
        {
            String s = "active_page_key";
            activePage = bundle2.getInt(s, 0);
            String s1 = "day_record_key";
            dayRecord = (DayRecord)bundle2.getParcelable(s1);
        }
    }

@Override
public void onLoadFinished(Loader loader, java.lang.Object obj)
{
    DayRecord dayrecord = (DayRecord)obj;
    DayRecord dayrecord1 = dayRecord;
    // Only the first non-null result is used. A record from the arguments or from an earlier load
    // wins, and later loads are ignored.
    if(dayrecord1 == null && dayrecord != null)
    {
        dayRecord = dayrecord;
        android.widget.ProgressBar progressbar = (ProgressBar)rootView.findViewById(R.id.loadingprogress);
        android.widget.ProgressBar progressbar1 = progressbar;
        if(progressbar1 != null)
        {
            int i = View.GONE;
            progressbar1.setVisibility(i);
        }
        View view = rootView;
        boolean flag = firstLoad;
        setupPager(view, flag);
    }
}

@Override
public android.view.View onCreateView(android.view.LayoutInflater layoutinflater, android.view.ViewGroup viewgroup, android.os.Bundle bundle)
{
      int i = R.layout.more_symptoms_layout;
    View view = layoutinflater.inflate(i, viewgroup, false);
    rootView = view;
    if(bundle == null)
      firstLoad = true;
    DayRecord dayrecord = dayRecord;
      ProgressBar progressbar1;
      int k;
      // Without a record the spinner shows until onLoadFinished builds the pager. With one, the
      // pager is built now.
      if(dayrecord == null)
    {
          int l = R.id.loadingprogress;
        View view1 = rootView;
        ProgressBar progressbar = (ProgressBar)view1.findViewById(l);
        progressbar1 = progressbar;
        if(progressbar1 != null) {
          k = View.VISIBLE;
          progressbar1.setVisibility(k);
        }
    } else {
     View view2 = rootView;
     boolean flag1 = firstLoad;
     setupPager(view2, flag1);
    }
    return rootView;
}

@Override
public String getCardTag() {
    return    "SymptomsCardFragment";
}

@Override
public int[] getCardIndices() {
    int ai[] = new int[]{0,1};
    return ai;
}

public final void setupPager(View view, boolean isFirstLoad)
{
    int i = R.id.pager;
    pager = (ViewPager)view.findViewById(i);
    FragmentManager fragmentmanagercompat = getChildFragmentManager();
    DayRecord dayrecord = dayRecord;
    cardPagerAdapter = new CardPagerAdapter(fragmentmanagercompat, dayrecord);
    CardPagerAdapter cardpageradapter = cardPagerAdapter;
    pager.setAdapter(cardpageradapter);
    // Up to two pages on each side of the current one stay created.
    pager.setOffscreenPageLimit(2);
    int j = R.id.page_indicator;
    indicator = (TabLayout)view.findViewById(j);
    TabLayout tablayout = indicator;
    Context context = getActivity();
    TypedValue typedvalue = new TypedValue();
    int k = R.attr.colorTab;
    // colorTab is resolved from the activity theme, and passing true follows references to the
    // final value.
    context.getTheme().resolveAttribute(k, typedvalue, true);
    int l = typedvalue.data;
    tablayout.setSelectedTabIndicatorColor(l);
    TabLayout tablayout1 = indicator;
    ViewPager viewpager = pager;
    tablayout1.setupWithViewPager(viewpager);
    if(isFirstLoad)
    {
        ViewPager viewpager1 = pager;
        int i1 = activePage;
        viewpager1.setCurrentItem(i1);
    }
}

@Override
public boolean saveInput()
{
    // Uses the activity's manager, so the wait dialog and SaveTaskFragment are found under the
    // same tags on later calls.
    FragmentManager fragmentmanagercompat = getActivity().getSupportFragmentManager();
    try
    {
        ProgressDialogFragment progressdialogfragment = ProgressDialogFragment.newInstance(R.string.please_wait);
        String s = "save_progress_dialog";
        progressdialogfragment.show(fragmentmanagercompat, s);
    }
    catch(Exception exception)
    {
        Object aobj[] = new Object[0];
        String s1 = "saveData - show wait dialog";
        // If the dialog cannot be shown, the failure is logged and the save still goes ahead.
        Timber.e(exception, s1, aobj);
    }
    // Without an adapter, which means no record has reached setupPager yet, no save is started.
    if(cardPagerAdapter != null)
    {
        String s2 = "SaveTaskFragment";
        CallbackFragment callbackfragment = (CallbackFragment)fragmentmanagercompat.findFragmentByTag(s2);
        FragmentTransaction fragmenttransaction;
        DayRecord dayrecord;
        // Added only when absent, so repeated saves share one CallbackFragment.
        if(callbackfragment == null)
        {
            CallbackFragment callbackfragment1 = new CallbackFragment();
            callbackfragment = callbackfragment1;
            fragmenttransaction = fragmentmanagercompat.beginTransaction();
            fragmenttransaction.add(callbackfragment, s2);
            fragmenttransaction.commitAllowingStateLoss();
        }
        // Let each page write its input into the day record before saving
        CardPagerAdapter cardpageradapter = cardPagerAdapter;
        ViewPager viewpager = pager;
        ViewGroup viewgroup = (ViewGroup)viewpager;
        int k = 0;
        // Positions 0, 1 and 2 are visited in turn. Pages that are not a DayRecordFilter are
        // skipped, and the boolean from matchesDay is not used.
        Fragment page0 = (Fragment)cardpageradapter.instantiateItem(viewgroup, k);
        if (page0 instanceof DayRecordFilter)
            ((DayRecordFilter) page0).matchesDay(dayRecord);
        CardPagerAdapter cardpageradapter1 = cardPagerAdapter;
        ViewPager viewpager1 = pager;
        ViewGroup viewgroup1 = (ViewGroup)viewpager1;
        int l = 1;
        Fragment page1 = (Fragment)cardpageradapter1.instantiateItem(viewgroup1, l);
        if (page1 instanceof DayRecordFilter)
            ((DayRecordFilter) page1).matchesDay(dayRecord);
        CardPagerAdapter cardpageradapter2 = cardPagerAdapter;
        ViewPager viewpager2 = pager;
        ViewGroup viewgroup2 = (ViewGroup)viewpager2;
        Fragment page2 = (Fragment)cardpageradapter2.instantiateItem(viewgroup2, l + 1);
        if (page2 instanceof DayRecordFilter)
            ((DayRecordFilter) page2).matchesDay(dayRecord);
        dayrecord = dayRecord;
        // k is still 0 here. It becomes SaveDayTask's third argument and the length of the empty
        // Void array.
        SaveDayTask savedaytask = new SaveDayTask(callbackfragment, dayrecord, k);
        java.util.concurrent.Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Void avoid[] = new Void[k];
        // Runs on the shared thread pool, not on AsyncTask's serial executor, so it does not wait
        // behind other AsyncTasks.
        savedaytask.executeOnExecutor(executor, avoid);
    }
    // Always returns false, whether or not a save was started.
    return false;
}

}
