/*
 * Creates objects tied to a CalendarUtils activity when produce is first called, with kind
 * selecting which one. Kind 0 reports the activity fully drawn. Kind 1 builds a
 * FacebookLoginManager around the activity's draw listener and a kind-0 initializer. Kind 2 adds a
 * new EventHandler to the activity's event registry. Any other kind builds the ScrollListener used
 * for back dispatch and, on API 33 and later, arranges its registration with the lifecycle.
 */
package back.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import core.Done;

import events.EventHandler;

import fn.Producer;

import util.Checks;

public final class LazyInitializer implements Producer {
    public final int kind;
    public final CalendarUtils owner;

    public LazyInitializer(CalendarUtils owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object produce() {
        switch (kind) {
            case 0:
                owner.reportFullyDrawn();
                return Done.INSTANCE;
            case 1:
                CalendarUtils act = owner;
                // The nested kind-0 initializer is handed over uncalled, so reportFullyDrawn runs
                // only when the manager invokes it.
                return new FacebookLoginManager(act.drawListener, new LazyInitializer(act, 0));
            case 2:
                EventHandler observer = new EventHandler();
                // The returned handler is already registered, so callers must not add it to the
                // registry a second time.
                owner.getEventOwner().getEventRegistry().handlers.add(observer);
                return observer;
            default:
                CalendarUtils act2 = owner;
                ScrollListener callback = new ScrollListener(new MenuInvalidator(act2, 1));
                // Below API 33 the callback is returned without any dispatcher registration.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registration has to happen on the main thread
                    if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        // Off the main thread, the work is posted, so the callback may be returned
                        // before it is registered.
                        new Handler(Looper.getMainLooper())
                                .post(new androidx.fragment.app.c_2(2, act2, callback));
                    } else {
                        act2.lifecycleRegistry.addObserver(new BackDispatcherRegistrar(callback, act2));
                    }
                }
                return callback;
        }
    }
}
