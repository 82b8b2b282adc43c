package app.community.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The handler of PollBinder (kind 0 of WeakRefHandler): the bar and reveal runnables are posted
 * through it. It holds its poll callback only weakly, so a queued message does not keep it alive.
 */
public final class PollHandler extends Handler {

    public WeakReference<Object> ref;

    public PollHandler(PollItemCallback pollItemCallback) {
        this.ref = new WeakReference((Object) pollItemCallback);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The target may already be collected; messages that arrive after that are dropped.
        if (ref.get() != null) {
            PollItemCallback pollResultListener = ((PollItemCallback) ref.get());
            int msgId = msg.what;
            pollResultListener.getClass();
        }
    }
}
