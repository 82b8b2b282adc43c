package app.period.ui;

import android.view.View;

import com.zenrelix.period.view.LineChartView;

import app.billing.PeriodUtils;
import razerdp.basepopup.BasePopupWindow;
import widget.ChartPoint;

/**
 * Small deferred jobs, posted to a view or a handler; kind tells the job and target holds what it
 * works on. Kind 0 collapses the update banner (target is its container), 2 and 3 start the
 * first load of a MonthFragment or YearFragment, 18 dismisses the popup of an AnimationEndListener
 * once its animation is over, and 19 moves the points of a LineChartView one step towards their targets.
 * Other kinds do nothing.
 */
public final class InvalidateTask implements Runnable {
    public final int kind;
    public final Object target;

    public InvalidateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                PeriodUtils.collapseView((View) target);
                return;
            case 2:
            case 3:
                ((Refreshable) target).refresh(null);
                return;
            case 18:
                ((BasePopupWindow) ((AnimationEndListener) target).target).dismiss();
                return;
            case 19: {
                LineChartView chart = (LineChartView) target;
                ChartPoint[] points = chart.points;
                if (points == null) {
                    return;
                }
                // Each step closes a share of the gap that grows with the damping; the task posts
                // itself again until every point has reached its target.
                boolean moving = false;
                for (ChartPoint point : points) {
                    float gap = point.target - point.value;
                    if (Math.abs(gap) > 0.01f) {
                        point.value += gap * Math.min(1f, point.damping * 0.03f);
                        moving = true;
                    } else {
                        point.value = point.target;
                    }
                }
                chart.invalidate();
                if (moving) {
                    chart.postOnAnimation(this);
                }
                return;
            }
            default:
        }
    }
}
