/*
 * The runnable does work only for taskId 5, where it animates a poll's result bars. For that task
 * arg1 is the PostViewHolder2, arg2 the ItemData and arg3 the PollBinder that supplies the
 * context. Each shown option gets a colored bar, a grayed card and two 600 ms decelerating
 * animators, one for the bar width and one for the percent number. Each animator reports to a
 * ProgressAnimatorUpdater built with this runnable and a slot index from 0 to 7. Any exception is
 * printed and sent to CrashReporter instead of propagating.
 */
package app.community.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ItemData;
import com.zenrelix.period.R;

import app.community.ui.PollBinder;
import app.community.ui.PostViewHolder2;
import app.community.ui.ProgressAnimatorUpdater;

/**
 * Runnable, выполняющий одну из нескольких задач: задача выбирается по taskId,
 * нужные ей объекты хранятся в arg1, arg2 и arg3.
 */
public final class PollResultAnimation implements Runnable {
    /**
     * Chooses the work done in run. Only 5 has code, so any other value makes run a no-op.
     */
    public final int taskId;
    public Object arg1;
    public Object arg2;
    public Object arg3;

    @Override
    public void run() {
        switch (taskId) {
            case 5: {
                ItemData itemData = (ItemData) this.arg2;
                Context context = ((PollBinder) this.arg3).context;
                PostViewHolder2 postViewHolder2 = (PostViewHolder2) this.arg1;
                try {
                    View option1Card = postViewHolder2.option1Button;
                    View option4Progress = postViewHolder2.option4Progress;
                    View option3Progress = postViewHolder2.option3Progress;
                    View option2Progress = postViewHolder2.option2Progress;
                    View option1Progress = postViewHolder2.option1Progress;
                    CardView option1ProgressCard = postViewHolder2.option1Button;
                    option1Card.invalidate();
                    int percent = PollBinder.getPercent(itemData, 1);
                    int percent2 = PollBinder.getPercent(itemData, 2);
                    // All bars are sized from the first option card's current width, so a card
                    // that has not been measured yet gives width 0 and every bar animates to 0.
                    int width = option1ProgressCard.getWidth();
                    int width3;
                    int percent3;
                    // Option 3 exists only with at least three choices and option 4 only with
                    // exactly four. A missing option keeps width and percent 0 and is not
                    // animated.
                    if (itemData.pollList.size() >= 3) {
                        percent3 = PollBinder.getPercent(itemData, 3);
                        // Bar width is the card width times the share: width 400 at 35 percent
                        // gives 140. The cast truncates, so 333 at 33 percent gives 109 rather
                        // than 109.89.
                        width3 = (int) (width * (percent3 / 100.0F));
                    } else {
                        width3 = 0;
                        percent3 = 0;
                    }
                    int percent4;
                    int width4;
                    if (itemData.pollList.size() == 4) {
                        percent4 = PollBinder.getPercent(itemData, 4);
                        width4 = (int) (width * (percent4 / 100.0F));
                    } else {
                        width4 = 0;
                        percent4 = 0;
                    }
                    // The first option's range is built as the array {0, width1}, which ofInt
                    // treats the same as the two-value form used for the other bars.
                    int[] width1Range = new int[2];
                    width1Range[0] = 0;
                    float fullWidth = width;
                    width1Range[1] = (int) (fullWidth * (percent / 100.0F));
                    int width2 = (int) (percent2 / 100.0F * fullWidth);
                    // Each option's bar takes the primary color from AppPrefs and its card the
                    // dark gray before the bar is made visible and animated.
                    option1Progress.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
                    option1ProgressCard.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                    option1Progress.setVisibility(View.VISIBLE);
                    ValueAnimator ofInt = ValueAnimator.ofInt(0, percent);
                    ofInt.setInterpolator(new DecelerateInterpolator());
                    // The slot order is 0 percent and 1 width for option 1, but 2 width and 3
                    // percent for option 2, then 4 width and 5 percent, and 6 width and 7 percent.
                    // Each index therefore names one fixed option and value.
                    ofInt.addUpdateListener(new ProgressAnimatorUpdater(this, 0));
                    ofInt.setDuration(600);
                    ofInt.start();
                    ValueAnimator ofInt2 = ValueAnimator.ofInt(width1Range);
                    ofInt2.setInterpolator(new DecelerateInterpolator());
                    ofInt2.addUpdateListener(new ProgressAnimatorUpdater(this, 1));
                    ofInt2.setDuration(600);
                    ofInt2.start();
                    option2Progress.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
                    postViewHolder2.option2Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                    option2Progress.setVisibility(View.VISIBLE);
                    ValueAnimator ofInt3 = ValueAnimator.ofInt(0, width2);
                    ofInt3.setInterpolator(new DecelerateInterpolator());
                    ofInt3.addUpdateListener(new ProgressAnimatorUpdater(this, 2));
                    ofInt3.setDuration(600);
                    ofInt3.start();
                    ValueAnimator ofInt4 = ValueAnimator.ofInt(0, percent2);
                    ofInt4.setInterpolator(new DecelerateInterpolator());
                    ofInt4.addUpdateListener(new ProgressAnimatorUpdater(this, 3));
                    ofInt4.setDuration(600);
                    ofInt4.start();
                    if (itemData.pollList.size() >= 3) {
                        option3Progress.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
                        postViewHolder2.option3Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                        option3Progress.setVisibility(View.VISIBLE);
                        ValueAnimator ofInt5 = ValueAnimator.ofInt(0, width3);
                        ofInt5.setInterpolator(new DecelerateInterpolator());
                        ofInt5.addUpdateListener(new ProgressAnimatorUpdater(this, 4));
                        ofInt5.setDuration(600);
                        ofInt5.start();
                        ValueAnimator ofInt6 = ValueAnimator.ofInt(0, percent3);
                        ofInt6.setInterpolator(new DecelerateInterpolator());
                        ofInt6.addUpdateListener(new ProgressAnimatorUpdater(this, 5));
                        ofInt6.setDuration(600);
                        ofInt6.start();
                    }
                    if (itemData.pollList.size() == 4) {
                        option4Progress.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
                        postViewHolder2.option4Button.setCardBackgroundColor(context.getResources().getColor(R.color.dark_gray_text));
                        option4Progress.setVisibility(View.VISIBLE);
                        ValueAnimator ofInt7 = ValueAnimator.ofInt(0, width4);
                        ofInt7.setInterpolator(new DecelerateInterpolator());
                        ofInt7.addUpdateListener(new ProgressAnimatorUpdater(this, 6));
                        ofInt7.setDuration(600);
                        ofInt7.start();
                        ValueAnimator ofInt8 = ValueAnimator.ofInt(0, percent4);
                        ofInt8.setInterpolator(new DecelerateInterpolator());
                        ofInt8.addUpdateListener(new ProgressAnimatorUpdater(this, 7));
                        ofInt8.setDuration(600);
                        ofInt8.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.recordException(e);
                }
                return;
            }
        }
    }

    /**
     * arg1, arg2 and arg3 take a, b and c in order. This matches what run reads for task 5:
     * holder, item, binder.
     */
    public PollResultAnimation(int i, Object a, Object b, Object c) {
        this.taskId = i;
        this.arg1 = a;
        this.arg2 = b;
        this.arg3 = c;
    }

    /**
     * Here the order differs: a goes to arg2, b to arg3 and the string s to arg1.
     */
    public PollResultAnimation(int i, Object a, Object b, String s) {
        this.taskId = i;
        this.arg2 = a;
        this.arg1 = s;
        this.arg3 = b;
    }

    /**
     * Sets taskId 13 and leaves all args null, so run does nothing.
     */
    public PollResultAnimation() {
        this.taskId = 13;
    }

    /**
     * The int comes fourth: a goes to arg3, b to arg1 and c to arg2, and flag is not stored.
     */
    public PollResultAnimation(Object a, Object b, Object c, int i, boolean flag) {
        this.taskId = i;
        this.arg3 = a;
        this.arg1 = b;
        this.arg2 = c;
    }

    @Override
    public String toString() {
        // Every taskId falls to the default, so this always returns Object's toString.
        switch (this.taskId) {
            default:
                return super.toString();
        }
    }
}
