/*
 * Links one back-pressed callback to the dispatcher holding it and tracks whether that callback is
 * effectively enabled. The effective value is true only when both the requested flag and the
 * callback's own b flag are true. The dispatcher is refreshed only when that effective value
 * changes. unregister detaches the handle from both the HistoryFragment and its EventDispatcher
 * host.
 */
package back.dispatch;

import androidx.fragment.app.l0_2;

import java.util.LinkedHashSet;

import events.EventDispatcher;

import measurement.HistoryFragment;

public final class OnBackPressedCallbackHandle {

    public final OnBackPressedCallbackInfo callbackInfo;

    /**
     * Effective state: requestedEnabled combined with the callback's b. It is recomputed only in
     * setEnabled, so a later change to b is not picked up until the next setEnabled call.
     */
    public boolean enabled;

    public final l0_2 onBackPressedCallback;

    public HistoryFragment dispatcher;

    public boolean requestedEnabled;

    public OnBackPressedCallbackHandle(l0_2 onBackPressedCallback, OnBackPressedCallbackInfo callbackInfo) {
        this.callbackInfo = callbackInfo;
        this.enabled = onBackPressedCallback.b;
        this.onBackPressedCallback = onBackPressedCallback;
        this.requestedEnabled = true;
    }

    public final void unregister() {
        HistoryFragment dispatcher = this.dispatcher;
        // remove returns false when the handle was never registered or is already gone, so a
        // second unregister does nothing.
        if (dispatcher != null && ((LinkedHashSet) dispatcher.handles).remove(this)) {
            EventDispatcher dispatcher_ = (EventDispatcher) dispatcher.host;
            OnBackPressedCallbackHandle handle = this;
            // If this handle owns the gesture in progress, the progress state and event are
            // cleared before removal so the dispatcher does not keep them.
            if (handle.equals(dispatcher_.activeHandle)) {
                dispatcher_.activeHandle = null;
                int i = 0;
                dispatcher_.progressState = i;
                dispatcher_.activeEvent = null;
            }
            dispatcher_.handles.remove(handle);
            dispatcher_.pendingHandles.remove(handle);
            // With the dispatcher cleared, later setEnabled calls update the flags but no longer
            // trigger a refresh.
            this.dispatcher = null;
            dispatcher_.refresh();
        }
    }

    public final void setEnabled(boolean enabled) {
        this.requestedEnabled = enabled;
        // Example: setEnabled(true) while b is false leaves enabled false, so no refresh happens
        // even though requestedEnabled changed.
        boolean nextEnabled = enabled && this.onBackPressedCallback.b;
        if (this.enabled != nextEnabled) {
            this.enabled = nextEnabled;
            HistoryFragment dispatcher = this.dispatcher;
            if (dispatcher != null && dispatcher.host != null) {
                ((EventDispatcher) dispatcher.host).refresh();
            }
        }
    }
}
