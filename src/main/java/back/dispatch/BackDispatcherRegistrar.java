/*
 * Passes the activity's OnBackInvokedDispatcher to a ScrollListener when the lifecycle reaches
 * ON_CREATE and ignores every other event. LazyInitializer registers it only on API 33 and later,
 * where that dispatcher exists.
 */
package back.dispatch;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.l_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;

public final class BackDispatcherRegistrar implements p_2 {

    public final ScrollListener callback;

    public final CalendarUtils activity;

    public BackDispatcherRegistrar(ScrollListener callback, CalendarUtils activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void a(r_2 source, l_2 event) {
        if (event == l_2.ON_CREATE) {
            OnBackInvokedDispatcher dispatcher = this.activity.getOnBackInvokedDispatcher();
            this.callback.setInvokedDispatcher(dispatcher);
        }
    }
}
