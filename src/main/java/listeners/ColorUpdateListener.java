package listeners;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colour animation step. Kind 1 (the intercourse popup) tints the icon and its label with the
 * animated colour.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ColorUpdateListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (Integer) animation.getAnimatedValue();
        ((ImageView) first).setColorFilter(color);
        ((TextView) second).setTextColor(color);
    }
}
