/*
 * Pushes each frame of a value animator into one of the poll result views held by the owner's
 * arg1, which must be a PostViewHolder2. Modes 0, 3 and 5 and any other unlisted mode write the
 * percentage label for options 1 to 4. Modes 1, 2, 4 and 6 set the progress bar width for options
 * 1 to 4. The animator must produce Integer values, or the cast throws ClassCastException.
 */
package app.community.ui;

import android.animation.ValueAnimator;

public final class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final app.community.ui.PollResultAnimation owner;

    public ProgressAnimatorUpdater(app.community.ui.PollResultAnimation holderRef, int kind) {
        this.mode = kind;
        this.owner = holderRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        switch (mode) {
            case 0:
                // The animated value is shown with a percent sign, so 42 becomes "42%".
                int progress = (Integer) animation.getAnimatedValue();
                ((PostViewHolder2) owner.arg1).option1Percent.setText(progress + "%");
                ((PostViewHolder2) owner.arg1).option1Percent.requestLayout();
                return;
            case 1:
                ((PostViewHolder2) owner.arg1).option1Progress.getLayoutParams().width = (int) ((Integer) animation.getAnimatedValue());
                ((PostViewHolder2) owner.arg1).option1Progress.requestLayout();
                return;
            case 2:
                ((PostViewHolder2) owner.arg1).option2Progress.getLayoutParams().width = (int) ((Integer) animation.getAnimatedValue());
                ((PostViewHolder2) owner.arg1).option2Progress.requestLayout();
                return;
            case 3:
                int progress2 = (Integer) animation.getAnimatedValue();
                ((PostViewHolder2) owner.arg1).option2Percent.setText(progress2 + "%");
                ((PostViewHolder2) owner.arg1).option2Percent.requestLayout();
                return;
            case 4:
                ((PostViewHolder2) owner.arg1).option3Progress.getLayoutParams().width = (int) ((Integer) animation.getAnimatedValue());
                ((PostViewHolder2) owner.arg1).option3Progress.requestLayout();
                return;
            case 5:
                int progress3 = (Integer) animation.getAnimatedValue();
                ((PostViewHolder2) owner.arg1).option3Percent.setText(progress3 + "%");
                ((PostViewHolder2) owner.arg1).option3Percent.requestLayout();
                return;
            case 6:
                ((PostViewHolder2) owner.arg1).option4Progress.getLayoutParams().width = (int) ((Integer) animation.getAnimatedValue());
                ((PostViewHolder2) owner.arg1).option4Progress.requestLayout();
                return;
            default:
                int progress4 = (Integer) animation.getAnimatedValue();
                ((PostViewHolder2) owner.arg1).option4Percent.setText(progress4 + "%");
                ((PostViewHolder2) owner.arg1).option4Percent.requestLayout();
                return;
        }

    }

}
