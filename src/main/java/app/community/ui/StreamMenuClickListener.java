package app.community.ui;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.zenrelix.period.CycleStreamActivity;

/**
 * Menu button of the floating menu of CycleStreamActivity (action 3 of ActionClickListener):
 * opens or closes the menu and its dimmed background.
 */
public final class StreamMenuClickListener implements View.OnClickListener {
    public final Object target;

    public StreamMenuClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        CycleStreamActivity streamActivity = (CycleStreamActivity) target;
        FloatingActionMenu menu = streamActivity.floatingMenu;
        // The background visibility follows the menu state in both branches.
        if (menu.isOpened()) {
            menu.close(false);
            streamActivity.floatingMenuBackground.setVisibility(View.GONE);
        } else {
            menu.open(true);
            streamActivity.floatingMenuBackground.setVisibility(View.VISIBLE);
        }
    }
}
