/*
 * On each finger-up touch, builds a parameter bundle from binding and the views behind the two
 * weak references, marks it codeless and runs a TaskRunnable carrying the event name on the
 * executor from n_2.a(). Every event, up or not, is then passed on to wrappedListener.
 */
package app.events;

import android.os.BaseBundle;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.n_2;

import app.dispatch3.TaskRunnable;

import java.lang.ref.WeakReference;

public final class CodelessTouchListener implements View.OnTouchListener {
    public mapping.ElementMapping binding;
    public boolean enabled;

    public WeakReference rootViewRef;
    public WeakReference hostViewRef;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP sends anything; other actions go straight to the delegate.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mapping.ElementMapping info = binding;
            if (info != null) {
                String eventName = info.eventName;
                View hostView = (View) hostViewRef.get();
                View rootView = (View) rootViewRef.get();
                BaseBundle extras = DependencyRegistry.buildParameters(info, rootView, hostView);
                // The sum value is stored back under the same key as a double, replacing the
                // string.
                if (extras.containsKey("_valueToSum")) {
                    double value = conversion.Numbers.toDouble(extras.getString("_valueToSum"));
                    extras.putDouble("_valueToSum", value);
                }
                extras.putString("_is_fb_codeless", "1");
                TaskRunnable runnable = new TaskRunnable(4, eventName, extras);
                n_2.a().execute(runnable);
            }
        }
        View.OnTouchListener delegate = wrappedListener;
        if (delegate != null) {
            return delegate.onTouch(view, event);
        }
        // Without a wrapped listener the event is reported as not consumed.
        return false;
    }

    public View.OnTouchListener wrappedListener;
}
