package app.community.tasks;

import android.view.View;

import app.community.ui.PostViewHolder2;

/**
 * The fourth poll bar's counterpart of VisibilityRunnable: shown, the check mark of option 4
 * appears with every percent label (a poll with a fourth option has all four); hidden, only the
 * check mark goes.
 */
public final class RevealRunnable implements Runnable {
    public final boolean visible;
    public final PostViewHolder2 holder;

    public RevealRunnable(boolean visible, PostViewHolder2 holder) {
        this.visible = visible;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (visible) {
            holder.option4Check.setVisibility(View.VISIBLE);
            holder.option1Percent.setVisibility(View.VISIBLE);
            holder.option2Percent.setVisibility(View.VISIBLE);
            holder.option3Percent.setVisibility(View.VISIBLE);
            holder.option4Percent.setVisibility(View.VISIBLE);
            return;
        }
        holder.option4Check.setVisibility(View.GONE);
    }
}
