/*
 * Dismisses a notice on HomeActivity by resetting pendingNotificationType to 0 and collapsing the
 * given layout through PeriodUtils. Mode decides whether updateUrl is cleared as well.
 */
package app.period.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.billing.PeriodUtils;

import com.zenrelix.period.HomeActivity;

public final class HomeClickListener3 implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;
    public final LinearLayout layout;

    @Override
    public final void onClick(View view) {
        // Mode 0 also clears updateUrl. Every other mode only resets pendingNotificationType and
        // collapses the layout, so updateUrl is kept.
        switch (mode) {
            case 0:
                activity.pendingNotificationType = 0;
                activity.updateUrl = null;
                PeriodUtils.collapseView(layout);
                return;
            default:
                activity.pendingNotificationType = 0;
                PeriodUtils.collapseView(layout);
                return;
        }
    }

    /**
     * The mode comes last here, although the mode field is declared first.
     */
    public HomeClickListener3(HomeActivity owner, LinearLayout toCollapse, int mode) {
        this.mode = mode;
        activity = owner;
        layout = toCollapse;
    }
}
