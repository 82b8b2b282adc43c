package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.flurry.android.FlurryAgent;
import com.zenrelix.common.CommonConfig;
import com.zenrelix.lib.config.DebugConfig;
import com.zenrelix.news.NewsFragment;
import com.zenrelix.period.backup.BackupManager;
import com.zenrelix.period.settings.PeriodSettings;
import com.zenrelix.period.utils.ActivityTracker;
import com.zenrelix.period.utils.AdUtils;
import com.zenrelix.period.utils.PrefsHelper;
import com.zenrelix.period.utils.StartupUtils;

public class NewsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	private int defaultTab = 1;
	private int tabCount = 2;
	ViewPager pager;
	com.zenrelix.news.NewsPagerAdapter pagerAdapter;
	private String categoryKey="YOUR_CATEGORY_KEY";
	private String sourceKey = "YOUR_SOURCE_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A non-null bundle means the activity is being recreated, so the timed stream event is
		// logged only on the first creation.
		if (savedInstanceState == null)
		{
			FlurryAgent.logEvent("news_stream", true);
		}
		// The theme is applied before setContentView so the inflated layout uses it.
		PrefsHelper.applyTheme(this);
		setContentView(R.layout.news_home);
		// init runs before any getInstance call below.
		CommonConfig.init(getApplicationContext());
		CommonConfig.getInstance().setThemeColor(PrefsHelper.getThemeColor(this));
		CommonConfig.getInstance().setThemeDarkColor(PrefsHelper.getThemeDarkColor(this));
		CommonConfig.getInstance().setUserId(AdUtils.getInstance().getUserId());
		CommonConfig.getInstance().setUserId(PeriodSettings.getUserId(getApplicationContext()));
		CommonConfig.getInstance().setNickname(PeriodSettings.getNickname(getApplicationContext()));
		CommonConfig.getInstance().setActivityTracker(ActivityTracker.getInstance());

		FragmentManager fragmentManager = getSupportFragmentManager();

		// Get the ViewPager and set its com.zenrelix.news.NewsPagerAdapter so that it can display items
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets two tabs, and tab 1 is the default.
		pagerAdapter = new com.zenrelix.news.NewsPagerAdapter(fragmentManager, this, defaultTab, defaultTab, tabCount, com.zenrelix.news.NewsFragment.DEFAULT_MODE, categoryKey, sourceKey);
		pager.addOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);

		// Bind the title indicator to the adapter
		TabLayout tabLayout = (TabLayout) findViewById(R.id.titles);
		// Unselected tab text uses the tab color at alpha 153 of 255 (about 60%). The selected tab
		// uses it fully opaque.
		tabLayout.setTabTextColors(ColorUtils.setAlphaComponent(PrefsHelper.getTabTextColor(this), 153), PrefsHelper.getTabTextColor(this));
 
		tabLayout.setSelectedTabIndicatorColor(PrefsHelper.getAccentColor((Context) this));
		// This runs after setAdapter so the tabs are built from the adapter's pages.
		tabLayout.setupWithViewPager(pager);

		StartupUtils.init();

		Intent intent = getIntent();
		if (intent != null) {

			String action = intent.getAction();
			// Only VIEW intents are handled. The article ID is the last path segment of the data
			// URI and is only logged.
			if (action != null &&
					action.compareTo(Intent.ACTION_VIEW) == 0) {
				Uri uri = intent.getData();
				String newsId = uri.getLastPathSegment();

				if (DebugConfig.DEBUG) {
					Log.d("NewsActivity", "News article ID: " + newsId);
				}
			}
		}
		// Like the event above, the content view is reported only on first creation, not on
		// recreation.
		if (savedInstanceState == null)
		{
			Answers.getInstance().logContentView(new ContentViewEvent().putContentName("NewsActivity").putContentType("forum").putContentId("main-news"));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
        case android.R.id.home: {
				finish();
				return true;
			}
        default:
            return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Backup and activity tracking are paused and resumed together with this activity.
		BackupManager.onPause();
		ActivityTracker.getInstance().onActivityPaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		BackupManager.onResume();
		ActivityTracker.getInstance().onActivityResumed(this);
	}

	@Override
    public void onBackPressed()
	{
        // The current page's fragment handles back first. The activity closes only if the fragment
        // did not use it.
        NewsFragment fragment = (NewsFragment)pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
        boolean handledBack = false;

        if(fragment != null)
		{
			handledBack = fragment.handleBackPressed();
        }

        if(!handledBack)
		{
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The fragment on the newly selected page is told it was selected.
        com.zenrelix.news.NewsFragment fragment = (com.zenrelix.news.NewsFragment)pagerAdapter.instantiateItem(pager, position);
        if(fragment != null)
		{
            fragment.onSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
