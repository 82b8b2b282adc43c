/*
 * Reacts to page changes on a ViewPager according to kind. For kind 0 it copies the adapter's page
 * title into the host's year label. For every other kind it relabels the host's previous and next
 * buttons, moves the step strip to the selected page, and while scrolling passes a fractional
 * offset to the current page and its right-hand neighbour when they are ParallaxPage instances.
 * Page-scroll-state changes do nothing for either kind.
 */
package app.period.ui;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikDialogActivity;
import parallax.ParallaxPage;

/**
 * One listener for two pagers. Kind 0 expects a CalendarFragment as target; any other kind expects
 * a MiteVikDialogActivity. A mismatched target fails on the cast.
 */
public final class PagerListener implements ViewPager.OnPageChangeListener {
    /**
     * Held as a plain Object and cast again inside each callback, so its type must match kind for
     * as long as the listener is registered.
     */
    public final Object target;
    public final int kind;

    public PagerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void emptyPageSelected(int position) {
    }

    private void emptyPageScrollStateChanged(int state) {
    }

    private void emptyPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            case 0: {
                CalendarFragment host = (CalendarFragment) target;
                // Before the adapter is set, the title lookup is skipped and the label keeps its
                // previous text.
                if (host.pagerAdapter != null) {
                    CharSequence yearLabel = host.pagerAdapter.getPageTitle(position);
                    host.yearLabel.setText(yearLabel);
                }
                break;
            }

            default: {
                MiteVikDialogActivity host = (MiteVikDialogActivity) target;
                // Three panes are expected. On position 2 only the next button changes, so prev
                // keeps the text set on an earlier selection, which is "prev" when coming from
                // pane 1.
                if (position == 0) {
                    host.prevButton.setText(R.string.cancel_button);
                    host.nextButton.setText(R.string.next);
                } else if (position == 2) {
                    // last pane;
                    host.nextButton.setText(R.string.done_label);
                } else {
                    host.prevButton.setText(R.string.prev);
                    host.nextButton.setText(R.string.next);
                }

                // The step strip follows every selection, including the first and last panes.
                host.stepStrip.setCurrentPage(position);
                break;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (kind) {
            case 0: {
                break;
            }

            default: {

                break;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        switch (kind) {
            case 0: {
                break;
            }

            default: {
                MiteVikDialogActivity host = (MiteVikDialogActivity) target;

                // Combines page and fraction. For example, position 1 with offset 0.25 gives 1.25,
                // so last_position is 1 and positionOffset2 is 0.25. The double modulo keeps the
                // fraction in [0, 1) even for a negative value: -0.25 becomes 0.75.
                float realPosition = (float) position + positionOffset;

                int last_position = (int) Math.floor((double) realPosition);
                float positionOffset2 = (realPosition % 1 + 1) % 1;

                // Index 3 has no page to update, so scrolling there returns before the adapter is
                // asked for it.
                if (last_position == 3) {
                    return;
                }

                int i = last_position;
                Fragment fragment;
                fragment = host.pagerAdapter.getItem(i);
                // When the page is not added, the pager's own instance is taken instead.
                if (!fragment.isAdded()) {
                    fragment = (Fragment) host.pagerAdapter.instantiateItem(host.viewPager, i);
                }

                Fragment fragment2;
                // Only pages 0 and 1 have a right-hand neighbour; on page 2 fragment2 stays null
                // and the instanceof check below skips it.
                if (i < 2) {
                    fragment2 = host.pagerAdapter.getItem(i + 1);
                } else {
                    fragment2 = null;
                }

                if (fragment2 != null && !fragment2.isAdded()) {
                    fragment2 = (Fragment) host.pagerAdapter.instantiateItem(host.viewPager, i + 1);
                }

                if (fragment instanceof ParallaxPage) {
                    ParallaxPage ap = (ParallaxPage) fragment;
                    // The left page gets an offset in [0, 1) and the right page the same value
                    // minus one, in [-1, 0). A fraction of 0.25 gives 0.25 and -0.75.
                    ap.setOffset(positionOffset2);
                }

                if (fragment2 instanceof ParallaxPage) {
                    ParallaxPage ap = (ParallaxPage) fragment2;
                    ap.setOffset(positionOffset2 - 1);
                }
            }
        }

    }
}
