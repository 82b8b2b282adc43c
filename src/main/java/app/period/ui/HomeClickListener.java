package app.period.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.billing.PeriodUtils;
import com.zenrelix.period.HomeActivity;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final LinearLayout container;

    public HomeClickListener(HomeActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // The activity's backup handling runs first; then the pending notice resets to 0 and the
        // container collapses.
        this.activity.backupClickListener.onClick(v);
        this.activity.pendingNotificationType = 0;
        PeriodUtils.collapseView(container);
    }
}
