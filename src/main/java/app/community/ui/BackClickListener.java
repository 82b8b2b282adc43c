/*
 * Finishes the activity held in target, and action decides which class it is cast to.
 */
package app.community.ui;

import android.view.View;

import com.zenrelix.community.NotificationActivity;
import com.zenrelix.community.SearchActivity;

/**
 * Back button of NotificationActivity (action 0) and SearchActivity (action 1): closes the
 * screen (actions 0 and 1 of ActionClickListener).
 */
public final class BackClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public BackClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((NotificationActivity) target).finish();
                return;
            // Every action other than 0 is taken as SearchActivity, so target must match the
            // action or the cast fails.
            default:
                ((SearchActivity) target).finish();
                return;
        }
    }
}
