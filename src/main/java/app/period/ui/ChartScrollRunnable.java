package app.period.ui;

/**
 * Follows a chart while it scrolls. Each run refreshes the date label and compares the viewport's left
 * edge with the last stored value. While the value keeps changing, the updater is reposted every 300
 * ms, and polling stops once two reads match.
 */
public final class ChartScrollRunnable implements Runnable {
    public final ChartFragment chartOwner;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 tracks lineChart against lastMinValue, and any other mode tracks comboChart
            // against lastMaxValue.
            case 0:
                ChartFragment fragment = this.chartOwner;

                if (fragment.lineChart != null) {
                    ChartFragment.updateMonthLabel(chartOwner);

                    float left = fragment.lineChart.getCurrentViewport().left;
                    float delta = fragment.lastMinValue - left;

                    if (Math.abs(delta) != 0.0f) {
                        fragment.lastMinValue = left;
                        fragment.lineChart.postDelayed(fragment.lineUpdater, 300);
                    }
                }
                break;
            default:
                fragment = this.chartOwner;

                if (fragment.comboChart != null) {
                    ChartFragment.updateMonthLabel(chartOwner);

                    float left = fragment.comboChart.getCurrentViewport().left;
                    float delta = fragment.lastMaxValue - left;

                    if (Math.abs(delta) != 0.0f) {
                        fragment.lastMaxValue = left;
                        fragment.comboChart.postDelayed(fragment.comboUpdater, 300);
                    }
                }
                break;
        }
    }

    public ChartScrollRunnable(ChartFragment fragment, int id) {
        mode = id;
        chartOwner = fragment;
    }
}
