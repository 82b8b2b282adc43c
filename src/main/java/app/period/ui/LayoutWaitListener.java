/*
 * Keeps a ChartFragment limit label updated on each layout pass, for the line chart in mode 0 and
 * the combo chart otherwise. Once there is no data or the limit is visible, it removes itself from
 * that chart's observer so later passes skip it.
 */
package app.period.ui;

import android.view.ViewTreeObserver;

public final class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int mode;
	public final ChartFragment owner;

	public LayoutWaitListener(ChartFragment owner, int mode) {
		this.mode = mode;

		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		switch (this.mode) {
			case 0: {
				ChartFragment owner = this.owner;
				if (!owner.noData && !owner.limitVisible) {
					owner.updateLineLimitLabel();
				} else {
					owner.lineChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				break;
			}
			default: {
				ChartFragment owner = this.owner;
				if (!owner.noData && !owner.limitVisible) {
					owner.updateComboLimitLabel();
				} else {
					owner.comboChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				break;
			}
		}
	}
}
