/*
 * Shows the card list in a drag-sort list whose adapter reports to a checked-change listener and
 * whose drops go to a CardSettingsBinder. The dirty flag and the card list are saved across
 * recreation. finish() turns the flag into the result: OK with destination array {0} when dirty,
 * otherwise cancelled.
 */
package com.zenrelix.period;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.mobeta.android.dslv.DragSortListView;
import com.zenrelix.common.SystemBarHelper;

import app.period.ui.CardSettingsBinder;
import app.period.ui.RowAdapter;
import app.period.ui.CheckedChangeListener;

import java.util.ArrayList;

import app.loader.ScreenHelpers;

import ads.AdManager;

import app.billing.PeriodUtils;

/**
 * User interface for configuring cards
 */
public class CardSettingsActivity extends AppCompatActivity
{
	/**
	 * Saved and restored with the instance state, and read by finish(). Nothing in this class sets
	 * it to true.
	 */
	public boolean dirty = false;
	public RowAdapter cardAdapter;
	/**
	 * This raw list is stored through putParcelableArrayList, so every element must be Parcelable.
	 */
	public ArrayList cardList;
	public DragSortListView listView;
	public final CheckedChangeListener changeListener = new CheckedChangeListener(0, this);

	@Override
	public final void finish()
	{
		// The result is set in finish() so the up button, back and any other close path all report
		// the same result.
		if (dirty) {
			int[] result = {0};
			Intent data = new Intent();
			data.putExtra("destination_fragment_key", result);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restoring from the bundle keeps unsaved changes and the dirty flag across recreation
		// instead of reloading from PeriodUtils.
		if (savedInstanceState != null) {
			dirty = savedInstanceState.getBoolean("dirty_flag_key");
			cardList = savedInstanceState.getParcelableArrayList("card_list_key");
		} else {
			dirty = false;
			cardList = PeriodUtils.getCardList();
		}
		PeriodUtils.applyDialogTheme(this);
		setContentView(R.layout.card_settings_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		int headerTextColor = PeriodUtils.resolveHeaderTextColor(this);
		Drawable backButton = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
		// Tints the back arrow with the header text color so it stays visible on the themed
		// toolbar.
		backButton.setColorFilter(headerTextColor, PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(backButton);
		cardAdapter = new RowAdapter(this, 0, 0);
		cardAdapter.listener = changeListener;
		ArrayList mList = cardList;
		// Turning off auto-notify batches the clear and addAll into one refresh at
		// notifyDataSetChanged.
		cardAdapter.setNotifyOnChange(false);
		cardAdapter.clear();
		// A restored bundle without the list yields null, which leaves the adapter empty.
		if (mList != null) {
			cardAdapter.addAll(mList);
		}
		cardAdapter.notifyDataSetChanged();
		listView = (DragSortListView) findViewById(R.id.list);
		listView.setAdapter(cardAdapter);
		listView.setDropListener(new CardSettingsBinder(this));
		SystemBarHelper.applyEdgeToEdge(
				this,
				(AppBarLayout) findViewById(R.id.app_bar_layout),
				findViewById(R.id.container)
		);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				// Going through finish() here keeps the dirty-result logic in one place.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		ScreenHelpers.scheduleAlarm();
		AdManager.getInstance().pause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		ScreenHelpers.cancelAlarm();
		AdManager.getInstance().resume(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("dirty_flag_key", dirty);
		savedInstanceState.putParcelableArrayList("card_list_key", cardList);
	}
}
