/*
 * Per-context init flags and status, source and factory values, each held atomically and starting
 * as false or UNKNOWN, so threads can update them without locks.
 */
package app.state;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class InitState
{
    public final Context context;

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final AtomicReference statusRef = new AtomicReference(Status.UNKNOWN);

    public final AtomicReference sourceRef = new AtomicReference(Source.UNKNOWN);

    public final AtomicReference factoryRef = new AtomicReference(Factory.UNKNOWN);

    public InitState(Context context)
    {
        this.context = context;
    }

}
