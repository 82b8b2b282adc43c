/*
 * Steps the calendar's ViewPager one page forward or back when a navigation button is clicked.
 */
package app.period.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PagerNavClickListener2 implements View.OnClickListener {

    /**
     * 0 moves forward. Any other value moves back.
     */
    public final int direction;
    public final CalendarFragment owner;

    public PagerNavClickListener2(CalendarFragment owner, int direction) {
        this.direction = direction;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        ViewPager pager;
        int item;
        switch (direction) {
            case 0:
                pager = owner.pager;
                item = pager.getCurrentItem();
                // No upper check here. ViewPager clamps the item to its last page.
                pager.setCurrentItem(item + 1);
                break;
            default:
                // default case is for previous navigation button
                pager = owner.pager;
                // but, scroll back only if not on the most left item
                item = pager.getCurrentItem();
                if (item > 0) {
                    pager.setCurrentItem(item - 1);
                }

                break;

        }
    }
}
