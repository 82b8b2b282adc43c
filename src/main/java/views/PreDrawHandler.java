package views;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A pre-draw listener that takes itself off the view's tree observer before the view's first
 * frame and lets that frame draw.
 */
public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final int kind;

    public PreDrawHandler(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
