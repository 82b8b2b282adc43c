/*
 * Shows or hides the check mark of one poll option and, when showing it, reveals the percentage
 * labels for the options the poll has. Mode 0 targets option 1's check, mode 1 option 2's, and any
 * other mode option 3's. Hiding touches only the check mark, so percentage labels already shown
 * stay visible.
 */
package app.community.ui;

import android.view.View;

import com.zenrelix.common.ItemData;

public final class VisibilityRunnable implements Runnable {

    public final int mode;
    public final boolean visible;
    public final PostViewHolder2 holder;
    public final ItemData data;

    public VisibilityRunnable(int mode, ItemData data, PostViewHolder2 holder, boolean visible) {
        this.mode = mode;
        this.visible = visible;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Options 1 and 2 always get their percentage; option 3 needs at least three poll
                // entries and option 4 exactly four. For example, a three-option poll shows labels
                // 1 to 3 and leaves option 4's label as it was.
                if (visible) {
                    holder.option1Check.setVisibility(View.VISIBLE);
                    holder.option1Percent.setVisibility(View.VISIBLE);
                    holder.option2Percent.setVisibility(View.VISIBLE);
                    if (data.pollList.size() >= 3) {
                        holder.option3Percent.setVisibility(View.VISIBLE);
                    }
                    if (data.pollList.size() == 4) {
                        holder.option4Percent.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                holder.option1Check.setVisibility(View.GONE);
                return;
            case 1:
                if (visible) {
                    holder.option2Check.setVisibility(View.VISIBLE);
                    holder.option1Percent.setVisibility(View.VISIBLE);
                    holder.option2Percent.setVisibility(View.VISIBLE);
                    if (data.pollList.size() >= 3) {
                        holder.option3Percent.setVisibility(View.VISIBLE);
                    }
                    if (data.pollList.size() == 4) {
                        holder.option4Percent.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                holder.option2Check.setVisibility(View.GONE);
                return;
            default:
                if (visible) {
                    holder.option3Check.setVisibility(View.VISIBLE);
                    holder.option1Percent.setVisibility(View.VISIBLE);
                    holder.option2Percent.setVisibility(View.VISIBLE);
                    // In this branch option 3's label is shown without checking the pollList size.
                    holder.option3Percent.setVisibility(View.VISIBLE);
                    if (data.pollList.size() == 4) {
                        holder.option4Percent.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                holder.option3Check.setVisibility(View.GONE);
                return;
        }
    }

}
