/*
 * Handles clicks on the chart screen for the owning ChartFragment, with the mode fixed at
 * construction choosing the behaviour. Mode 0 swaps the chart between line and combo form and
 * changes the toggle icon to match. Any other mode reads which day-range button was clicked,
 * stores 15, 30 or 45 as the scale and reapplies colours. Both paths can then start loader 103
 * with the fragment as its callbacks.
 */
package app.period.ui;

import androidx.loader.app.LoaderManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenrelix.period.R;


public final class CalendarClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final ChartFragment owner;

    public CalendarClickListener(ChartFragment chartFragment, int mode) {
        this.mode = mode;
        this.owner = chartFragment;
    }

    public final void onClick(android.view.View view) {
        switch (mode) {
            default:
                // Day-range buttons
                if (view.getId() == R.id.day15) {
                    if (owner.scaleDays != 15)
                        owner.scaleDays = 15;
                } else if (view.getId() == R.id.day30) {
                    if (owner.scaleDays != 30)
                        owner.scaleDays = 30;
                } else if (view.getId() == R.id.day45 && owner.scaleDays != 45)
                    owner.scaleDays = 45;
                // Colours are reapplied on every click in this mode, even when the id matches none
                // of the three buttons and the scale is unchanged.
                owner.applyColors();
                // The loader is started only while pointCount is non-zero.
                if (owner.pointCount != 0)
                    LoaderManager.getInstance(owner).initLoader(103, null, owner);
                return;

            case 0:
                // Switch between line chart and combo chart
                owner.graphParent.removeAllViews();
                owner.showLine = !owner.showLine;
                owner.setLimitVisible(false);
                if (owner.showLine) {
                    owner.addLineChart(owner.graphParent);
                    if (owner.graphToggle != null)
                        owner.graphToggle.setImageDrawable(VectorDrawableCompat.create(owner.getResources(), R.drawable.ic_bar_24, null));
                } else {
                    owner.addComboChart(owner.graphParent);
                    if (owner.graphToggle != null)
                        owner.graphToggle.setImageResource(R.drawable.ic_line_graph);
                }
                LoaderManager.getInstance(owner).initLoader(103, null, owner);
                return;
        }
    }
}
