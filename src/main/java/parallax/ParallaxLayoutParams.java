package parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout params of a ParallaxLinearLayout child: factor scales how far the child moves with the
 * page offset (0 keeps it in place).
 */
public class ParallaxLayoutParams extends LinearLayout.LayoutParams {
    public float factor;

    public ParallaxLayoutParams(int width, int height) {
        super(width, height);
    }

    public ParallaxLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
