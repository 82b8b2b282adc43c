/*
 * Cleans up views once an animation ends: it either empties a container and swaps which of two
 * views is visible, or removes a single child view, as chosen by the removeAll flag given at
 * construction. Only the end callback acts; start, repeat and cancel do nothing.
 */
package app.community.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

public final class AnimatorVisibilityListener implements Animator.AnimatorListener {

    public final View showView;
    public final ViewGroup container;
    public final View removedView;
    public final View hideView;
    public final boolean removeAll;

    public AnimatorVisibilityListener(View removedView, ViewGroup container, boolean removeAll, View showView, View hideView, PollResultListener adapter) {
        this.removedView = removedView;
        this.container = container;
        this.showView = showView;
        this.hideView = hideView;
        this.removeAll = removeAll;
    }

    /**
     * On the platform animators a cancel is still followed by onAnimationEnd, so the cleanup below
     * also runs for cancelled animations.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        // No implementation required
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // With removeAll, every child of container goes, then showView becomes visible and
        // hideView gone; removedView is ignored on this path.
        if (removeAll) {
            container.removeAllViews();
            showView.setVisibility(View.VISIBLE);
            hideView.setVisibility(View.GONE);
            return;
        }
        // Otherwise only removedView is detached, and showView and hideView keep whatever
        // visibility they had.
        container.removeView(removedView);

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // No implementation required
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // No implementation required
    }

}
