package app.period.ui;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.zenrelix.period.MainCommunityActivity;

/**
 * Callbacks of the forum screen; kind tells which. Kinds 0 and 1 keep the post menu (bottom) and
 * the search bar (top) clear of the system bars. Kind 2 is the login result: the action the login
 * was started for (MainCommunityActivity.pendingAction) goes on. Kinds 3 and 4 are a created post
 * or poll: the group pages are built again so the lists reload, showing the group posted to.
 * Kind 5 (search, thread, notifications, profile) needs nothing on return.
 */
public final class CommunityActivityCallbacks implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    public final MainCommunityActivity activity;
    public final int kind;

    public CommunityActivityCallbacks(MainCommunityActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (kind == 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        } else {
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        return insets;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 2:
                // LoginActivity answers 1 (RESULT_FIRST_USER) once signed in; the action the login
                // was started for goes on: 1 new post, 2 profile, 3 notifications, 4 new poll.
                int pending = activity.pendingAction;
                activity.pendingAction = 0;
                if (result.getResultCode() != Activity.RESULT_FIRST_USER) {
                    return;
                }
                if (pending == 1) {
                    activity.openCreatePost();
                } else if (pending == 2) {
                    activity.openProfile();
                } else if (pending == 3) {
                    activity.openNotifications();
                } else if (pending == 4) {
                    activity.openCreatePoll();
                }
                return;
            case 3:
            case 4:
                // The composers answer 1 (RESULT_FIRST_USER) with the sent post.
                if (result.getResultCode() == Activity.RESULT_FIRST_USER && activity.groups != null) {
                    activity.setupViewPager();
                    // the new adapter starts on the first group
                    activity.viewPager.setCurrentItem(activity.selectedGroupIndex, false);
                }
                return;
            default:
        }
    }
}
