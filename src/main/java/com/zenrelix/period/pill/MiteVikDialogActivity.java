/*
 * Runs the pill reminder wizard as a three-page ViewPager with a step strip and previous/next
 * buttons. The settings come from the preferences on first start and from the saved-state parcel
 * after recreation; onSaveInstanceState writes them back under the same keys. The result defaults
 * to RESULT_CANCELED. While paused, ScreenHelpers' alarm is scheduled and ads are paused. On
 * resume the alarm is cancelled and, unless an ad is shown, the back button label is refreshed.
 */
package com.zenrelix.period.pill;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.loader.ScreenHelpers;

import app.period.ui.PagerListener;
import app.period.ui.SaveResultListener;

import app.billing.PeriodUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;
import com.zenrelix.period.wizard.ui.StepPagerStrip;



import mitevik.MiteVikPagerAdapter;
import mitevik.WizardNavListener;

import ads.AdManager;

import scroll.PageScroller;

/*
 * Activity for managing pill reminders
 */
public class MiteVikDialogActivity extends AppCompatActivity implements SaveResultListener {
	private static final String WIZARD_DATA_TAG_KEY = "wizard_data_tag_key";
	private static final String DEACTIVATED_TAG_KEY = "deactivated_tag_key";
	public ViewPager viewPager;
	public MiteVikPagerAdapter pagerAdapter;
	public StepPagerStrip stepStrip;

	public Button prevButton;
	public Button nextButton;
	/**
	 * Both buttons share WizardNavListener and are told apart by the int argument: 0 for the next
	 * button, 1 for the previous one.
	 */
	public final WizardNavListener nextListener = new WizardNavListener(this, 0);
	public final WizardNavListener prevListener = new WizardNavListener(this, 1);
	public MiteVikData wizardData;
	public boolean deactivated = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PeriodUtils.applyDialogTheme(this);

		setContentView(R.layout.pill_wizard_home);

		if (savedInstanceState == null) {
			wizardData = new MiteVikData();
		} else {
			// Restored from the parcel written in onSaveInstanceState, so unsaved edits survive
			// recreation without rereading the preferences.
			wizardData = savedInstanceState.getParcelable(WIZARD_DATA_TAG_KEY);
			deactivated = savedInstanceState.getBoolean(DEACTIVATED_TAG_KEY, false);
		}

		prevButton = (Button) findViewById(R.id.prev_button);
		prevButton.setOnClickListener(prevListener);

		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(nextListener);

		stepStrip = (StepPagerStrip) findViewById(R.id.strip);

		viewPager = (ViewPager) findViewById(R.id.wizard);
		if (viewPager != null) {
			pagerAdapter = new MiteVikPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			// The strip shows three steps; the count is fixed here rather than read from the
			// adapter.
			int pillStageCount = 3;
			stepStrip.setPageCount(pillStageCount);
			viewPager.setOnPageChangeListener(new PagerListener(1, this));
			try {
				// Swap the pager's scroller for one with a slower, fixed duration
				java.lang.reflect.Field mScroller;
				// mScroller is a private field of ViewPager, reached by reflection; if it is
				// absent or cannot be set, the catches below leave the default scroller in place.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);

				int xmlSpeed = 400;
				PageScroller scroller = new PageScroller(viewPager.getContext(),
						new DecelerateInterpolator());
				// A scrollDuration of 400 replaces the default length of the page animation.
				scroller.scrollDuration = xmlSpeed;
				mScroller.set(viewPager, scroller);

			} catch (NoSuchFieldException ignored) {
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			}

		}

		Intent intent = new Intent();
		// Starts as cancelled; a caller sees another result only if a later step sets one.
		setResult(Activity.RESULT_CANCELED, intent);

		AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
		View rootContent = findViewById(R.id.container);
		SystemBarHelper.applyEdgeToEdge(this, appBarLayout, rootContent);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// onPause and onResume pair up: the alarm is scheduled whenever the wizard leaves the
		// foreground and cancelled when it returns.
		ScreenHelpers.scheduleAlarm();
		AdManager.getInstance().pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		ScreenHelpers.cancelAlarm();
		if(!AdManager.getInstance().tryShow(this)) {
			// The first page has nothing before it, so its back button reads Cancel; later pages
			// read Prev.
			if (viewPager.getCurrentItem() == 0) {
				prevButton.setText(R.string.cancel_button);
			} else {
				prevButton.setText(R.string.prev);
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		try {
			outState.putParcelable(WIZARD_DATA_TAG_KEY, wizardData);
			outState.putBoolean(DEACTIVATED_TAG_KEY, deactivated);
			super.onSaveInstanceState(outState);
		}
		catch (Exception ex) {
			Timber.e("v4 Support Library BUG - Invalid state");
		}
	}

	@Override
	public final void onSaveResult(Boolean success, int action, int code) {

	}
}
