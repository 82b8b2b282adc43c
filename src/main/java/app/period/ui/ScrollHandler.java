package app.period.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelix.period.CycleStreamActivity;

/**
 * Scroll listener chosen by kind: kind 0 casts target to CycleStreamActivity and keeps its month
 * spinner on the month of the first fully visible day. Other kinds do nothing.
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
    public void onScrollStateChanged(RecyclerView view, int newState) {
        switch (kind) {
            case 0:
                CycleStreamActivity activity = (CycleStreamActivity) target;
                // This acts only once scrolling has come to rest, since state 0 is the idle state,
                // so the month is not re-selected on every frame of a fling.
                if (newState == 0) {
                    LinearLayoutManager layoutManager = activity.layoutManager;
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // When no day is fully visible, this falls back to the first partly visible
                    // one.
                    activity.selectMonthForDay(position < 0 ? activity.layoutManager.findFirstVisibleItemPosition() : position);
                }
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }
}
