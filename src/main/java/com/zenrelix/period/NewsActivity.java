/*
 * Hosts a two-tab news pager. onCreate applies the theme, writes the theme's colours into default
 * shared preferences for AppPrefs, builds the adapter with fixed stream and application ids and
 * credentials, opens tab 1 and binds a TabLayout to the pager. Page selection and back presses
 * fetch the current NewsFragment from the adapter so the fragment can react. onPause schedules an
 * alarm and informs AdManager, and onResume cancels the alarm.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import analytics.AnalyticsEvent;
import analytics.AnalyticsLogger;
import ads.AdManager;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.lib.config.DebugConfig;
import app.news.NewsFragment;
import app.loader.ScreenHelpers;
import app.billing.PeriodUtils;

public class NewsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	/**
	 * This is a zero-based index, so with tabCount 2 the second tab opens first.
	 */
	private int defaultTab = 1;
	private int tabCount = 2;
	ViewPager pager;
	com.zenrelix.news.NewsPagerAdapter pagerAdapter;
	private String apiKey = "YOUR_API_KEY";
	private String apiSecret = "YOUR_API_SECRET";
	// The news stream and application that home asks the new-article count of.
	private final int streamId = 1;
	private final int applicationId = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A null bundle means a fresh start rather than recreation after rotation, so the event is
		// logged once per visit.
		if (savedInstanceState == null)
		{
			AnalyticsLogger.log(new AnalyticsEvent("news", "news_stream", 0));
		}
		PeriodUtils.applyHomeTheme(this);
		setContentView(R.layout.news_home);
		// This must be set before the next line reads preferences through it.
		AppPrefs.appContext = getApplicationContext();
		// The theme's colours go where AppPrefs reads them, as the forum's screen stores them; the
		// user (id, name, photo) is there already, from the sign-in.
		SharedPreferences.Editor colors = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
		colors.putInt("PRIMARY_COLOR", PeriodUtils.resolvePrimaryColor(this));
		colors.putInt("PRIMARY_COLOR_DARK", PeriodUtils.resolveThemeColor(this, android.R.attr.colorPrimaryDark));
		colors.putInt("CARD_COLOR", PeriodUtils.resolveThemeColor(this, R.attr.colorCardBg));
		colors.putInt("BACK_COLOR", PeriodUtils.resolveThemeColor(this, R.attr.colorAppBg));
		colors.apply();
		AppPrefs.getInstance().jsonStore = AdManager.getInstance();

		FragmentManager fragmentManager = getSupportFragmentManager();

		// Get the ViewPager and set its com.zenrelix.news.NewsPagerAdapter so that it can display items
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new com.zenrelix.news.NewsPagerAdapter(fragmentManager, this, streamId, applicationId, tabCount, NewsFragment.DEFAULT_MODE, apiKey, apiSecret);
		// The listener is registered before setAdapter and setCurrentItem so that the jump to
		// defaultTab reaches onPageSelected.
		pager.addOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(defaultTab);

		// Bind the title indicator to the adapter
		TabLayout tabLayout = (TabLayout) findViewById(R.id.titles);
		// An alpha of 153 out of 255 (60%) dims unselected tab text, and the selected tab uses the
		// full colour.
		tabLayout.setTabTextColors(ColorUtils.setAlphaComponent(PeriodUtils.resolveHeaderTextColor(this), 153), PeriodUtils.resolveHeaderTextColor(this));
 
		tabLayout.setSelectedTabIndicatorColor(PeriodUtils.resolveAccentColor(this));
		// This runs after setAdapter, since the tabs and their titles come from the pager's
		// adapter.
		tabLayout.setupWithViewPager(pager);

		Intent intent = getIntent();
		if (intent != null) {

			String action = intent.getAction();
			// Only a VIEW intent carries an article link. Its id is the last path segment
			// (".../news/42" gives "42"), and here it is only logged in debug builds.
			if (action != null &&
					action.compareTo(Intent.ACTION_VIEW) == 0) {
				Uri uri = intent.getData();
				String newsId = uri.getLastPathSegment();

				if (DebugConfig.DEBUG) {
					Log.d("NewsActivity", "News article ID: " + newsId);
				}
			}
		}
		// This uses the same fresh-start guard as the first event, so rotation does not log it
		// again.
		if (savedInstanceState == null)
		{
			AnalyticsLogger.log(new AnalyticsEvent("forum", "main-news", 0));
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
        // The Up button finishes this activity instead of navigating to a parent.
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
		// The alarm is active only while this screen is paused, because onResume cancels it.
		ScreenHelpers.scheduleAlarm();
		AdManager.getInstance().onActivityPaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ScreenHelpers.cancelAlarm();
		AdManager.getInstance().onActivityResumed(this);
	}

	@Override
    public void onBackPressed()
	{
        // The current page's fragment gets the first say. The default back behaviour, which
        // finishes the activity, runs only when the fragment returns false.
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
        // Tells the fragment whose page just became current, including the initial jump to
        // defaultTab.
        NewsFragment fragment = (NewsFragment)pagerAdapter.instantiateItem(pager, position);
        if(fragment != null)
		{
            fragment.onSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
