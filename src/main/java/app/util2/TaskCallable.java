/*
 * Callable that runs ThreadLoader.load on a name, a Context and a list of requests, with kind
 * picking how the payload becomes that list. Kind 0 wraps one QueryRequest and lets failures
 * propagate, while any other kind passes an ArrayList and turns any Throwable into a QueryResult
 * with code -3.
 */
package app.util2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;
    public final String name;
    public final Context context;
    public final Object payload;
    public final int count;

    /**
     * The fourth argument becomes count and the fifth becomes kind.
     */
    public TaskCallable(String str, Context context, Object obj, int i, int i2) {
        this.kind = i2;
        this.name = str;
        this.context = context;
        this.payload = obj;
        this.count = i;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        int i2 = this.count;
        Object obj = this.payload;
        Context context = this.context;
        String str = this.name;
        switch (i) {
            case 0:
                // A null payload fails at requireNonNull, and a non-QueryRequest payload fails at
                // the cast. The single request is passed as a one-element list that cannot be
                // changed.
                Object[] requests = {(QueryRequest) obj};
                ArrayList list = new ArrayList<>(1);
                Object request = requests[0];
                Objects.requireNonNull(request);
                list.add(request);
                return ThreadLoader.load(str, context, Collections.unmodifiableList(list), i2);
            default:
                try {
                    // Catches Throwable, so even Errors are reported as code -3 rather than
                    // reaching the caller.
                    return ThreadLoader.load(str, context, (ArrayList) obj, i2);
                } catch (Throwable th) {
                    return new QueryResult(-3);
                }
        }
    }
}
