/*
 * RelativeLayout built from a Context alone, adding no behaviour of its own.
 */
package app.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public final class OverlayLayout extends RelativeLayout {
    public OverlayLayout(Context context) {
        super(context);
    }

}
