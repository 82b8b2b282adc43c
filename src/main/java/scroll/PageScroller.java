/*
 * Scroller that replaces any requested scroll duration with scrollDuration, so every scroll it
 * runs takes the same time whatever the distance.
 */
package scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager whose page changes always take scrollDuration milliseconds.
 */
public class PageScroller extends Scroller {
    public int scrollDuration = 250;

    public PageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored; 250 gives a quarter-second page change.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
