/*
 * Acts when an animation ends, and what it does depends on kind. Kind 0 hides its target view; any
 * other kind posts an InvalidateTask with code 18 to the target popup's handler with no delay.
 * Cancel, repeat and start do nothing.
 */
package app.period.ui;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenrelix.period.utils.IntercoursePopup;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Chooses the branch in onAnimationEnd: 0 expects target to be a View, any other value expects
     * an IntercoursePopup.
     */
    public final int kind;

    public final Object target;

    public AnimationEndListener(int kind, @NonNull Object target) {
        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Case 1 falls into default, so every kind except 0 casts target to IntercoursePopup; a
        // target of the other type throws ClassCastException here.
        switch (kind) {
            case 0:
                View view = (View) target;
                view.setVisibility(View.GONE);
                return;
            case 1:
            default:
                ((IntercoursePopup) target).handler.postDelayed(new InvalidateTask(18, this), 0L);
        }

        return;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    private final void onFadeEnd(Animator animator) {

    }

    private final void onFadeStart(Animator animator) {

    }

    private final void onSlideEnd(Animator animator) {

    }

    private final void onSlideStart(Animator animator) {

    }

    private final void onScaleEnd(Animator animator) {

    }

    private final void onScaleStart(Animator animator) {

    }
}
