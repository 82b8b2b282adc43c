/*
 * Handles several controls of the community screen, selected by actionId. Action 0 clears the
 * notification count and opens notifications, action 1 toggles the floating menu and its backdrop,
 * action 2 closes the menu, and any other id opens the profile. Actions that need a signed-in user
 * instead set pendingAction (3 for notifications, 2 for profile) and open login.
 */
package app.period.ui;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.MainCommunityActivity;

public final class MainCommunityClickListener implements View.OnClickListener {

    public final int actionId;
    public final MainCommunityActivity activity;

    public MainCommunityClickListener(MainCommunityActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                activity.updateNotificationCount(0);
                // The returned instance is unused; the user id comes from the static getUserId,
                // and only a positive id counts as signed in.
                AppPrefs.getInstance();
                if (AppPrefs.getUserId() > 0) {
                    activity.openNotifications();
                } else {
                    activity.pendingAction = 3;
                    activity.openLogin();
                }
                break;
            case 1:
                FloatingActionMenu floatingMenu = activity.floatingMenu;
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the backdrop shows only
                    // while the menu is open.
                    activity.floatingMenuBackground.setVisibility(8);
                } else {
                    floatingMenu.open(true);
                    // Opening the menu ends an active search, clearing isSearching before
                    // hideSearch is called.
                    if (activity.isSearching) {
                        activity.isSearching = false;
                        activity.hideSearch();
                    }
                    activity.floatingMenuBackground.setVisibility(0);
                }
                break;
            case 2:
                activity.floatingMenuBackground.setVisibility(8);
                FloatingActionMenu floatingMenu2 = activity.floatingMenu;
                floatingMenu2.close(true);
                break;
            default:
                // The profile opens only for a signed-in user (a positive user id).
                int userCount = AppPrefs.getUserId();
                if (userCount > 0) {
                    activity.openProfile();
                } else {
                    activity.pendingAction = 2;
                    activity.openLogin();
                }
                break;
        }
    }
}
