package app.period.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelix.period.CycleStreamActivity;

/**
 * One listener serves two targets, chosen by kind: kind 0 casts target to CycleStreamActivity, and
 * any other kind casts it to i2.j. A target of the wrong type throws ClassCastException.
 */
public final class ScrollHandler extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void reportScroll(RecyclerView view, int dx, int dy) {
    }

    @Override
    public void a(RecyclerView view, int newState) {
        switch (kind) {
            case 0:
                CycleStreamActivity activity = (CycleStreamActivity) target;
                // This acts only once scrolling has come to rest, since state 0 is the idle state,
                // so the month is not re-selected on every frame of a fling.
                if (newState == 0) {
                    LinearLayoutManager layoutManager = activity.layoutManager;
                    View firstVisible = layoutManager.R0(0, layoutManager.v(), true, false);
                    int position;
                    if (firstVisible == null) {
                        position = -1;
                    } else {
                        position = RecyclerView.LayoutManager.G(firstVisible);
                    }
                    // When no view was found or its position is negative, this falls back to O0().
                    activity.selectMonthForDay(position < 0 ? activity.layoutManager.O0() : position);
                }
                break;
        }
    }

    @Override
    public final void b(RecyclerView view, int dx, int dy) {
        switch (kind) {
            case 0:
                break;
            default:
                // Recomputes the scrollbar thumbs of the target for the new scroll offsets
                i2.j helper = (i2.j) target;
                int horizontalOffset = view.computeHorizontalScrollOffset();
                int verticalOffset = view.computeVerticalScrollOffset();
                int minExtent = helper.a;
                int verticalRange = helper.s.computeVerticalScrollRange();
                int verticalExtent = helper.r;
                // A vertical thumb is shown only when the range exceeds the extent and the extent
                // is at least helper.a.
                helper.t = verticalRange - verticalExtent > 0 && verticalExtent >= minExtent;
                boolean horizontal = true;
                int horizontalRange = helper.s.computeHorizontalScrollRange();
                int horizontalExtent = helper.q;
                if (!(horizontalRange - horizontalExtent > 0 && horizontalExtent >= minExtent)) {
                    horizontal = false;
                }
                helper.u = horizontal;
                boolean vertical = helper.t;
                if (vertical || horizontal) {
                    if (vertical) {
                        float f = verticalExtent;
                        // For example, extent 1000, offset 500 and range 4000 give (500 + 500) *
                        // 1000 / 4000 = 250.
                        helper.l = (int) ((f / 2.0f + verticalOffset) * f / verticalRange);
                        // With the same numbers, 1000 * 1000 / 4000 = 250, and the min keeps it at
                        // most the extent.
                        helper.k = Math.min(verticalExtent, (verticalExtent * verticalExtent) / verticalRange);
                    }
                    if (helper.u) {
                        float f = horizontalExtent;
                        helper.o = (int) ((f / 2.0f + horizontalOffset) * f / horizontalRange);
                        helper.n = Math.min(horizontalExtent, (horizontalExtent * horizontalExtent) / horizontalRange);
                    }
                    int mode = helper.v;
                    // g(1) is called only from modes 0 and 1. Other modes are left as they are.
                    if (mode == 0 || mode == 1) {
                        helper.g(1);
                        return;
                    }
                    return;
                }
                // Neither axis can scroll, so any nonzero mode is reset through g(0).
                if (helper.v != 0) {
                    helper.g(0);
                    return;
                }
                return;
        }
    }
}
