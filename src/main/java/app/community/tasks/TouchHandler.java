package app.community.tasks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener set on the search field of the news results bar (kind 3). It consumes nothing,
 * so the field handles every touch itself.
 */
public final class TouchHandler implements View.OnTouchListener {

    public final int kind;

    public TouchHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
