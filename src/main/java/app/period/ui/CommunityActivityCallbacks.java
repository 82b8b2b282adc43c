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
 * the search bar (top) clear of the system bars. Kind 2 is the login result: when the login was
 * started to show the notifications, they open now. Kinds 3 and 4 are a created post or poll:
 * the group pages are built again so the lists reload. Kind 5 (search, thread, notifications,
 * profile) needs nothing on return.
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
                // 3 is the forum screen's "show notifications after login" action.
                if (result.getResultCode() == Activity.RESULT_OK && activity.pendingAction == 3) {
                    activity.pendingAction = 0;
                    activity.openNotifications();
                }
                return;
            case 3:
            case 4:
                if (result.getResultCode() == Activity.RESULT_OK && activity.groups != null) {
                    activity.setupViewPager();
                }
                return;
            default:
        }
    }
}
