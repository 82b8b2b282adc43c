/*
 * Touch listener shared by two ChartFragment charts: mode 0 serves the line chart and any other
 * mode the combo chart. Every event refreshes the month label, and a finger lift stores that
 * chart's viewport left edge and schedules its updater.
 */
package app.period.ui;

import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.view.AbstractChartView;

public final class ChartTouchListener implements View.OnTouchListener {
	public final int mode;
	public final ChartFragment owner;
	
	public ChartTouchListener(ChartFragment owner, int mode) {
		this.mode = mode;

		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (this.mode) {
			case 0: {
				ChartFragment owner = this.owner;
				ChartFragment.updateMonthLabel(owner);
				// On finger lift, the viewport's left edge is recorded and the updater is posted to
				// run 300 ms later.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					AbstractChartView lineChart = owner.lineChart;
					if (lineChart != null) {
						owner.lastMinValue = lineChart.getCurrentViewport().left;
						owner.lineChart.postDelayed(owner.lineUpdater, 300);
					}
				}

				// Returning false leaves the event unconsumed, so the chart's own touch handling
				// still receives it.
				return false;
			}
			default: {
				ChartFragment owner = this.owner;
				ChartFragment.updateMonthLabel(owner);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					AbstractChartView comboChart = owner.comboChart;
					// Without a chart there is nothing to read or post to, so the lift only
					// refreshes the label.
					if (comboChart != null) {
						owner.lastMaxValue = comboChart.getCurrentViewport().left;
						owner.comboChart.postDelayed(owner.comboUpdater, 300);
					}
				}

				return false;
			}
		}
	}
}
