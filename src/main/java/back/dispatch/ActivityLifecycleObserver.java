/*
 * Responds to lifecycle events for one of three targets, chosen by kind. For kind 0, it cancels
 * pending input on the activity's decor view when the activity stops. For kind 1, it releases the
 * activity's context, store and draw listener when the activity is destroyed. Any other kind
 * toggles the e flag of a y_2 on start and stop.
 */
package back.dispatch;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.y_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;

public final class ActivityLifecycleObserver implements p_2 {
    /**
     * Decides both the branch taken in a and the type target is cast to: 0 and 1 expect a
     * CalendarUtils activity, and every other value expects a y_2.
     */
    public final int kind;

    public final Object target;

    public ActivityLifecycleObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(r_2 source, l_2 event) {
        switch (kind) {
            case 0:
                Activity activity = (CalendarUtils) this.target;

                // peekDecorView returns null while no decor exists, so an activity that never
                // built its window is skipped without creating one.
                if (event == l_2.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View decor = window.peekDecorView();
                        if (decor != null) {
                            decor.cancelPendingInputEvents();
                        }
                    }
                    return;
                }
                return;
            case 1:
                CalendarUtils host = (CalendarUtils) this.target;
                if (event == l_2.ON_DESTROY) {
                    host.contextHolder.context = null;
                    // The store is cleared only when the activity is really ending; during a
                    // configuration change it is kept for the recreated instance.
                    if (!host.isChangingConfigurations()) {
                        host.getStore().clear();
                    }
                    CalendarDatabase listener = host.drawListener;
                    // The draw listener is removed both as a posted callback and as a draw
                    // listener, so neither path can run against the destroyed window.
                    listener.activity.getWindow().getDecorView().removeCallbacks(listener);
                    listener.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(listener);
                    return;
                }
                return;
            default:
                y_2 owner = (y_2) this.target;
                if (event == l_2.ON_START) {
                    owner.e = true;
                    return;
                } else if (event == l_2.ON_STOP) {
                    owner.e = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
