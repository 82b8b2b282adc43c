package admob;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the ads SDK's banner size (not served by any registry): a width and height in dp,
 * an optional maximum height and the adaptive flag.
 */
public class InlineAdSize {
    /** The standard 320 x 50 dp banner. */
    public static final InlineAdSize DEFAULT = new InlineAdSize(320, 50);

    public final int width;
    public final int height;
    public int maxHeight;
    public boolean adaptive;

    public InlineAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The height in pixels. */
    public int getSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                context.getResources().getDisplayMetrics());
    }
}
