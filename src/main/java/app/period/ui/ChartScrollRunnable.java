package app.period.ui;

/**
 * Follows a chart while it scrolls. Each run refreshes the date label and compares the viewport y
 * with the last stored value. While the value keeps changing, the updater is reposted every 300
 * ms, and polling stops once two reads match.
 */
public final class ChartScrollRunnable implements Runnable {
    public final TemperatureDetailFragment chartOwner;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 tracks lineChart against lastMinValue, and any other mode tracks comboChart
            // against lastMaxValue.
            case 0:
                TemperatureDetailFragment fragment = this.chartOwner;

                if (fragment.lineChart != null) {
                    TemperatureDetailFragment.updateDateLabel(chartOwner);

                    float top = fragment.lineChart.getCurrentViewport().y;
                    float delta = fragment.lastMinValue - top;

                    if (Math.abs(delta) != 0.0f) {
                        fragment.lastMinValue = top;
                        fragment.lineChart.postDelayed(fragment.lineUpdater, 300);
                    }
                }
                break;
            default:
                fragment = this.chartOwner;

                if (fragment.comboChart != null) {
                    TemperatureDetailFragment.updateDateLabel(chartOwner);

                    float top = fragment.comboChart.getCurrentViewport().y;
                    float delta = fragment.lastMaxValue - top;

                    if (Math.abs(delta) != 0.0f) {
                        fragment.lastMaxValue = top;
                        fragment.comboChart.postDelayed(fragment.comboUpdater, 300);
                    }
                }
                break;
        }
    }

    public ChartScrollRunnable(TemperatureDetailFragment fragment, int id) {
        mode = id;
        chartOwner = fragment;
    }
}
