/*
 * Scrolls a ScrollView so a child view sits near the top, with a margin or an offset depending on
 * how the child fits in its container. Every mode runs the same computation, so mode does not
 * change the result. Heights are read when run executes, so it needs to run after layout; before
 * layout they are 0 and the target becomes the child's top.
 */
package app.period.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ScrollView;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public final class ScrollToViewRunnable implements Runnable {
    public final int mode;
    public final View container;
    public final View child;
    public final ScrollView scrollView;

    public ScrollToViewRunnable(View container, View child, ScrollView scrollView, int mode) {
        this.mode = mode;

        this.container = container;
        this.child = child;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // padding is how much shorter the child is than its container; if positive, the
                // fixed card margin replaces it, otherwise the overflow is kept as a negative
                // number.
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                // Negating turns the value into an offset from the child's top. Example: container
                // 1000 px and child 700 px give 300, replaced by the margin m, so the target is
                // the child's top minus m, leaving a gap above. Container 500 px and child 800 px
                // give -300, negated to 300, so the target is 300 px below the child's top.
                padding = -padding;
                int top = padding + child.getTop();
                // smoothScrollTo animates the move and clamps the target to the scrollable range.
                scrollView.smoothScrollTo(0, top);
                break;
            }
            case 1: {
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                padding = -padding;
                int top = padding + child.getTop();
                scrollView.smoothScrollTo(0, top);
                break;
            }
            case 2: {
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                padding = -padding;
                int top = padding + child.getTop();
                scrollView.smoothScrollTo(0, top);
                break;
            }
            case 3: {
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                padding = -padding;
                int top = padding + child.getTop();
                scrollView.smoothScrollTo(0, top);
                break;
            }
            case 4: {
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                padding = -padding;
                int top = padding + child.getTop();
                scrollView.smoothScrollTo(0, top);
                break;
            }
            default: {
                int padding = container.getHeight() - child.getHeight();
                if (padding > 0) {
                    Resources res = PeriodApp.instance.getResources();
                    padding = res.getDimensionPixelSize(R.dimen.card_layout_margin);
                }
                padding = -padding;
                int top = padding + child.getTop();
                scrollView.smoothScrollTo(0, top);
                break;
            }
        }
    }
}
