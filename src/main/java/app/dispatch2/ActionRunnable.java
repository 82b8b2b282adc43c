/*
 * Runs one small deferred action per instance, chosen by an integer kind and applied to two
 * untyped operands stored at construction. run() switches on the kind, casts first and second to
 * the types that branch expects, and either handles them inline or hands off to one of the private
 * helpers above it. The three final fields are the only state, so an instance can be queued and
 * run later. If the kind and operand types do not match, the casts throw ClassCastException when
 * run() executes, not when the object is built. toString() differs from the default only for kind
 * 0.
 */
package app.dispatch2;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zay;
import com.google.android.gms.internal.ads.bo0;
import com.google.android.gms.internal.ads.bq0;
import com.google.android.gms.internal.ads.ck0;
import com.google.android.gms.internal.ads.cn0;
import com.google.android.gms.internal.ads.d81;
import com.google.android.gms.internal.ads.ds1;
import com.google.android.gms.internal.ads.ei_2;
import com.google.android.gms.internal.ads.es1;
import com.google.android.gms.internal.ads.f20;
import com.google.android.gms.internal.ads.fb0;
import com.google.android.gms.internal.ads.g80;
import com.google.android.gms.internal.ads.ga0;
import com.google.android.gms.internal.ads.gr;
import com.google.android.gms.internal.ads.h00;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.ir0;
import com.google.android.gms.internal.ads.iy;
import com.google.android.gms.internal.ads.ji;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.jz;
import com.google.android.gms.internal.ads.k00;
import com.google.android.gms.internal.ads.ka0;
import com.google.android.gms.internal.ads.ky;
import com.google.android.gms.internal.ads.lj;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.m00;
import com.google.android.gms.internal.ads.m41;
import com.google.android.gms.internal.ads.mb_2;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.mr0;
import com.google.android.gms.internal.ads.oh_2;
import com.google.android.gms.internal.ads.or;
import com.google.android.gms.internal.ads.pe0;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.pr;
import com.google.android.gms.internal.ads.q30;
import com.google.android.gms.internal.ads.q3_2;
import com.google.android.gms.internal.ads.re0;
import com.google.android.gms.internal.ads.rx;
import com.google.android.gms.internal.ads.sp0;
import com.google.android.gms.internal.ads.sr;
import com.google.android.gms.internal.ads.sr1;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.ta0;
import com.google.android.gms.internal.ads.te0;
import com.google.android.gms.internal.ads.ti0;
import com.google.android.gms.internal.ads.uh_2;
import com.google.android.gms.internal.ads.up0;
import com.google.android.gms.internal.ads.ur;
import com.google.android.gms.internal.ads.v71;
import com.google.android.gms.internal.ads.vh_2;
import com.google.android.gms.internal.ads.vw0;
import com.google.android.gms.internal.ads.vy;
import com.google.android.gms.internal.ads.vz;
import com.google.android.gms.internal.ads.w71;
import com.google.android.gms.internal.ads.wh_2;
import com.google.android.gms.internal.ads.wp0;
import com.google.android.gms.internal.ads.wx;
import com.google.android.gms.internal.ads.x20;
import com.google.android.gms.internal.ads.xd0;
import com.google.android.gms.internal.ads.yd0;
import com.google.android.gms.internal.ads.zf0;
import com.google.android.gms.internal.ads.zh0;
import com.google.android.gms.internal.ads.zzbsr;
import com.google.android.gms.internal.ads.zzbym;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.signin.internal.zak;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch2.l0_2;
import app.measurement.e1;
import app.measurement.f2_2;

/** Runnable that performs one of several small actions, selected by {@link #kind}. */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 through 28 each have a case, and any other value falls into
     * the default branch, which reads first as a vw0 and second as a JSON response string.
     */
    public final int kind;
    /**
     * First operand. Its type and role depend on kind, and it is cast again inside each branch.
     */
    public final Object first;
    /**
     * Second operand, cast per kind like first. In kinds 5 and 7 it is the continuation object,
     * and in kinds 0 and 2 it is the callback or connection being updated.
     */
    public final Object second;

    /**
     * Stores the operands in order. Callers must pair each kind with the operand types its branch
     * expects.
     */
    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Takes the lock in listener.A and reads listener.B inside it, so the null check and the g()
     * call on that callback run under the same lock. When no callback is set, the failing task's
     * exception is never fetched.
     */
    private final void notifyFailure() {
        c9.n_2 listener = (c9.n_2) second;
        synchronized (listener.A) {
            c9.e_2 callback = (c9.e_2) listener.B;
            if (callback != null) {
                // The exception comes from the task held in first, not from the listener.
                Exception exception = ((c9.r_2) first).f();
                d8.v_2.h(exception);
                callback.g(exception);
            }
        }
    }

    /**
     * Builds an ei_2 snapshot from eight fields of the task, lets task.b fill it from the view,
     * and then decides whether to queue it on task.B. Every exception is logged and reported under
     * the "ContentFetchTask.fetchContent" key and then swallowed, so this helper never throws.
     */
    private final void fetchContent() {
        ji task = (ji) second;
        View view = (View) first;
        task.getClass();
        try {
            ei_2 content = new ei_2(task.D, task.E, task.F, task.G, task.H, task.I, task.J, task.M);
            // When no context is available, the view-tag check is skipped and the fetch always
            // goes ahead.
            Context context = a7.o_2.C.g.u();
            if (context != null) {
                String contentTag = task.K;
                // An empty task.K also skips the tag check.
                if (!TextUtils.isEmpty(contentTag)) {
                    Resources resources = context.getResources();
                    ll tagIdFlag = pl.F0;
                    // The tag key is an "id" resource whose name comes from the pl.F0 flag, looked
                    // up in the app's own package. A view tagged with the same string as task.K
                    // has already been handled.
                    String tag = (String) view.getTag(resources.getIdentifier((String) b7.r_2.e.c.a(tagIdFlag), "id",
                            context.getPackageName()));
                    // Content already fetched for this view.
                    if (tag != null && tag.equals(contentTag)) {
                        return;
                    }
                }
            }
            // d() is called on the content before the counts below are read.
            q3_2 result = task.b(view, content);
            content.d();
            // With both counters zero, nothing is queued. Example: result.a = 3 and result.b = 0
            // passes this test and goes on to the next one.
            if (result.a != 0 || result.b != 0) {
                int count = result.b;
                // Even with result.a nonzero, content with result.b = 0 and k = 0 is dropped.
                if (count != 0 || content.k != 0) {
                    // Only the result.b = 0 path checks for duplicates. Example: result.b = 0 and
                    // content.k = 2 queues the content only if an equal entry is not already in
                    // queue.B, while result.b = 5 queues it without checking.
                    if (count == 0) {
                        mb_2 queue = task.B;
                        Object lock;
                        lock = queue.A;
                        // queue.A guards the LinkedList in queue.B, and contains() compares
                        // entries with equals().
                        synchronized (lock) {
                            if (((LinkedList) queue.B).contains(content)) {
                                return;
                            }
                        }
                    }
                    // u() is called after the lock is released, so the duplicate check and the
                    // insert are not one atomic step.
                    task.B.u(content);
                    return;
                }
            }
            return;
        } catch (Exception exception) {
            int ignoredLevel = f7.y_2.b;
            g7.h_2.d("Exception in fetchContentOnUIThread", exception);
            a7.o_2.C.h.f("ContentFetchTask.fetchContent", exception);
            return;
        }
    }

    /**
     * Forwards an ExoPlayerAdapter exception to player.E as an "exception" event carrying "what"
     * and "extra" pairs. It does nothing when no listener is attached.
     */
    private final void reportExoPlayerException() {
        iy player = (iy) first;
        String extra = (String) second;
        wx listener = player.E;
        if (listener != null) {
            listener.c("exception", "what", "ExoPlayerAdapter exception", "extra", extra);
        }
    }

    private final void sendGcacheInfoEvent() {
        // The counter read here does not affect what is sent. The map in second is passed
        // unchanged as the payload of "onGcacheInfoEvent".
        AtomicInteger counter = jz.S;
        ((vz) first).p("onGcacheInfoEvent", (HashMap) second);
    }

    /**
     * Hands the string operand to h00.h0 unchanged.
     */
    private final void passString() {
        ((h00) first).h0((String) second);
    }

    /**
     * Turns the URL in second into a Uri and delivers it to the web view client stored in field L
     * of the h00 held by the ck0. Without that client, the message is logged and dropped.
     */
    private final void passGmsg() {
        k00 handler = (k00) first;
        String url = (String) second;
        ck0 host = handler.a;
        Uri uri = Uri.parse(url);
        m00 client = ((h00) host.z).L;
        if (client == null) {
            int ignoredLevel = f7.y_2.b;
            g7.h_2.c("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
            return;
        }
        client.g(uri);
    }

    /**
     * Initializes mediation adapters for the rewarded path from the configuration map read through
     * a7.o_2.C.h. The d8.v_2.d call carries the message that adapters must be set up on the main
     * thread. An empty map skips everything, including the onInitialized runnable.
     */
    private final void initializeRewardedAdapters() {
        f20 initializer = (f20) first;
        Runnable onInitialized = (Runnable) second;
        d8.v_2.d("Adapters must be initialized on the main thread.");
        HashMap configs = a7.o_2.C.h.i().t().c;
        if (!configs.isEmpty()) {
            // The runnable runs before any adapter. If it throws, the error is logged and no
            // adapter is initialized.
            if (onInitialized != null) {
                try {
                    onInitialized.run();
                } catch (Throwable throwable) {
                    int ignoredLevel = f7.y_2.b;
                    g7.h_2.g("Could not initialize rewarded ads.", throwable);
                    return;
                }
            }
            // Adapter setup goes ahead only when the reference held in initializer.A.a.B is set.
            if ((sr) ((AtomicReference) initializer.A.a.B).get() != null) {
                // Groups the configured values by adapter class name.
                HashMap map = new HashMap<>();
                Iterator iterator = configs.values().iterator();
                while (iterator.hasNext()) {
                    for (or adapterConfig : (List<or>) ((pr) iterator.next()).a) {
                        String value = adapterConfig.b;
                        for (String adapterName : (List<String>) adapterConfig.a) {
                            if (!map.containsKey(adapterName)) {
                                map.put(adapterName, new ArrayList<>());
                            }
                            if (value != null) {
                                ((List) map.get(adapterName)).add(value);
                            }
                        }
                    }
                }
                // One empty settings object is passed to every a() call in the loop.
                JSONObject settings = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    try {
                        // A null holder means this adapter name could not be resolved, so the loop
                        // moves on to the next one.
                        zh0 adapterHolder = initializer.B.a(key, settings);
                        if (adapterHolder == null) {
                            continue;
                        }
                        bq0 adapterWrapper = (bq0) adapterHolder.b;
                        boolean unavailable = adapterWrapper.a();
                        ur adapter = adapterWrapper.a;
                        // Unavailable wrappers are skipped before K() is asked whether the adapter
                        // supports this path.
                        if (unavailable) {
                            continue;
                        }
                        boolean supported;
                        try {
                            supported = adapter.K();
                        } catch (Throwable throwable) {
                            // Any Throwable from the adapter is wrapped in wp0 so that the catch
                            // below handles it. One failing adapter is logged and does not stop
                            // the rest.
                            throw new wp0(throwable);
                        }
                        if (!supported) {
                            continue;
                        }
                        ti0 callback = (ti0) adapterHolder.c;
                        List values = (List) entry.getValue();
                        Context context = initializer.y;
                        try {
                            // The adapter receives the initializer's context wrapped in l8.b_2,
                            // the ti0 callback from the holder, and the values grouped for its
                            // name.
                            adapter.s0(new l8.b_2(context), callback, values);
                        } catch (Throwable throwable) {
                            throw new wp0(throwable);
                        }
                        String message = "Initialized rewarded video mediation adapter " + key;
                        int ignoredLevel = f7.y_2.b;
                        g7.h_2.a(message);
                    } catch (wp0 failure) {
                        String message = "Failed to initialize rewarded video mediation adapter \"" + key + "\"";
                        int ignoredLevel = f7.y_2.b;
                        g7.h_2.g(message, failure);
                    }
                }
            }
        }
    }

    /**
     * Reports an attribution-registration error. When the pl.Lb flag is on, the reporter from hu.c
     * is used under the "AttributionReporting" key. Otherwise the reporter from hu.a is used under
     * the "AttributionReportingSampled" key.
     */
    private final void reportAttributionError() {
        x20 reporter = (x20) first;
        Throwable error = (Throwable) second;
        Context context = reporter.a;
        ll fullReportingFlag = pl.Lb;
        if ((Boolean) b7.r_2.e.c.a(fullReportingFlag)) {
            hu.c(context).d("AttributionReporting.getUpdatedUrlAndRegisterSource", error);
            return;
        }
        hu.a(context).d("AttributionReportingSampled.getUpdatedUrlAndRegisterSource", error);
    }

    /**
     * Logs the active-view JSON and then passes the same JSONObject, not its string form, to
     * activeView.y under the name "AFMA_updateActiveView".
     */
    private final void updateActiveView() {
        q30 activeView = (q30) first;
        JSONObject state = (JSONObject) second;
        String json = state.toString();
        String message = "Calling AFMA_updateActiveView(" + json + ")";
        int ignoredLevel = f7.y_2.b;
        g7.h_2.a(message);
        activeView.y.b("AFMA_updateActiveView", state);
    }

    /**
     * Passes the event to the emitter and catches any Throwable, so a failing listener never
     * escapes run(). The failure is reported under "EventEmitter.notify" and also logged.
     */
    private final void notifyEventEmitter() {
        g80 emitter = (g80) first;
        Object event = second;
        try {
            emitter.p(event);
            return;
        } catch (Throwable throwable) {
            a7.o_2.C.h.g("EventEmitter.notify", throwable);
            f7.y_2.l("Event emitter exception.", throwable);
            return;
        }
    }

    /**
     * Replaces holder.f with the result of applying the ds1 to the old value, then posts a d81
     * carrying the new value to the handler in holder.c.
     */
    private final void applyStateUpdate() {
        androidx.appcompat.widget.x_2 holder = (androidx.appcompat.widget.x_2) first;
        // The assignment happens before the liveness check, so the new state is stored even when
        // no notification is sent.
        Object newState = holder.f = ((ds1) second).apply(holder.f);
        d81 notifier = new d81(24, holder, newState);
        bo0 handler = (bo0) holder.c;
        // Posting is skipped when the handler's looper thread has died. Callers then see the
        // updated holder.f but receive no d81 message.
        if (!handler.a.getLooper().getThread().isAlive()) {
            return;
        }
        handler.e(notifier);
    }

    /**
     * The operand is stored as oh_2 by the dedicated constructor and cast back to fb0 here.
     */
    private final void deliverSignals() {
        ((ga0) first).k((fb0) (oh_2) second);
    }

    /**
     * Logs which ad format was shown, along with whether a container view exists. It works only
     * when ad.j() is non-null.
     */
    private final void reportAdFormat() {
        ta0 reporter = (ta0) first;
        ViewGroup container = (ViewGroup) second;
        sp0 adConfig = reporter.b;
        f7.a0_2 logger = reporter.a;
        ka0 ad = reporter.d;
        if (ad.j() != null) {
            boolean hasContainer;
            if (container != null) {
                hasContainer = true;
            } else {
                hasContainer = false;
            }
            // When W() returns 1 or 2, that number is logged as a string. When it returns 6, both
            // "2" and "1" are logged. Any other value logs nothing. Example: W() = 6 with a null
            // container gives z(g, "2", false) and then z(g, "1", false).
            if (ad.W() != 2 && ad.W() != 1) {
                if (ad.W() == 6) {
                    String requestId = adConfig.g;
                    logger.z(requestId, "2", hasContainer);
                    logger.z(requestId, "1", hasContainer);
                    return;
                }
            } else {
                String format = String.valueOf(ad.W());
                logger.z(adConfig.g, format, hasContainer);
            }
        }
    }

    /**
     * Calls d.a on the xd0 with a null first argument and the string operand.
     */
    private final void deliverResult() {
        ((xd0) first).d.a(null, (String) second);
    }

    @Override
    public final void run() {
        // Each case casts first and second itself. A kind paired with the wrong operand types
        // fails here with ClassCastException.
        switch (kind) {
            case 0:
                {
                    // Completion callback for a ListenableFuture: it either reports a failure to
                    // callback.a or stores the registered trigger URI.
                    w4.b_2 callback = (w4.b_2) second;
                    ListenableFuture future = (ListenableFuture) first;
                    // An fb.a_2 future can report its failure directly through a(). A non-null
                    // failure is delivered without calling l0_2.b.
                    if (future instanceof fb.a_2) {
                        Throwable failure = ((fb.a_2) future).a();
                        if (failure != null) {
                            callback.a(failure);
                            return;
                        }
                    }
                    try {
                        // Only the exceptions below lead to callback.a, and for ExecutionException
                        // it receives the cause rather than the wrapper.
                        l0_2.b(future);
                    } catch (ExecutionException exception) {
                        callback.a(exception.getCause());
                        return;
                    } catch (RuntimeException | Error exception) {
                        callback.a(exception);
                        return;
                    }
                    f2_2 service = (f2_2) callback.z;
                    service.x();
                    e1 measurement = (e1) service.z;
                    y8.v0_2 settings = measurement.C;
                    e1.j(settings);
                    // The SparseArray comes from settings.D(). Putting trigger.A → trigger.z
                    // replaces any earlier timestamp for the same source key.
                    SparseArray array = settings.D();
                    zzoh trigger = (zzoh) callback.y;
                    array.put(trigger.A, trigger.z);
                    y8.v0_2 storedSettings = measurement.C;
                    e1.j(storedSettings);
                    // The sparse map is flattened into parallel arrays in ascending key order.
                    // Example: {1 → 100} plus a trigger with A = 2 and z = 200 gives sources [1,
                    // 2] and timestamps [100, 200].
                    int[] sources = new int[array.size()];
                    long[] timestamps = new long[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        sources[i] = array.keyAt(i);
                        // Every value in the array must be a Long. Any other type fails the cast
                        // here.
                        timestamps[i] = (Long) array.valueAt(i);
                    }
                    Bundle uriBundle = new Bundle();
                    uriBundle.putIntArray("uriSources", sources);
                    uriBundle.putLongArray("uriTimestamps", timestamps);
                    storedSettings.M.e(uriBundle);
                    // After storing, the service flags are reset to H = false and I = 1. Y() is
                    // then called after the success log.
                    service.H = false;
                    service.I = 1;
                    y8.n0_2 log = measurement.D;
                    e1.l(log);
                    log.L.f(trigger.y, "Successfully registered trigger URI");
                    service.Y();
                    return;
                }
            case 1:
                // Passes the context and string to ie.c_2.c0 and does nothing else.
                ie.c_2.c0((Context) first, (String) second);
                return;
            case 2:
                {
                    // Handles the outcome of a Google API client connection for the c8.p_2 record
                    // in second.
                    ConnectionResult result = (ConnectionResult) first;
                    c8.p_2 connection = (c8.p_2) second;
                    c8.e_2 manager = (c8.e_2) connection.D;
                    b8.c_2 client = (b8.c_2) connection.z;
                    // The record is looked up in manager.H by its key A. When no entry is
                    // registered, the result is ignored.
                    c8.n_2 apiConnection = (c8.n_2) manager.H.get((c8.a_2) connection.A);
                    if (apiConnection != null) {
                        // ConnectionResult code 0 is success. Any other code goes straight to
                        // apiConnection.l.
                        if (result.z == 0) {
                            connection.y = true;
                            // When client.b() is false, the service is requested with no account
                            // accessor. The scopes are gmsClient.z only when gmsClient.b() is
                            // true; otherwise they are an empty set.
                            if (!client.b()) {
                                try {
                                    d8.f_2 gmsClient = (d8.f_2) client;
                                    Set scopes = gmsClient.b() ? gmsClient.z : Collections.EMPTY_SET;
                                    ((d8.e_2) client).k(null, scopes);
                                } catch (SecurityException exception) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", exception);
                                    ((d8.e_2) client).f("Failed to get service from broker.");
                                    apiConnection.l(new ConnectionResult(10, null, null), null);
                                }
                            } else if (connection.y) {
                                // The accessor in B and the scopes in C are the ones the sign-in
                                // branch (case 3) stores on the same record type. The request is
                                // made only once an accessor is present.
                                d8.g accountAccessor = (d8.g) connection.B;
                                if (accountAccessor != null) {
                                    Set scopes = (Set) connection.C;
                                    ((d8.e_2) client).k(accountAccessor, scopes);
                                }
                            }
                        } else {
                            apiConnection.l(result, null);
                        }
                    }
                    return;
                }
            case 3:
                {
                    c8.z_2 coordinator = (c8.z_2) second;
                    // Processes a sign-in response for the coordinator. Every path that does not
                    // return early ends with E.e().
                    zak response = (zak) first;
                    coordinator.getClass();
                    ConnectionResult connectionResult = response.z;
                    // A failed outer result is passed to F.d without looking at the
                    // resolve-account part.
                    if (connectionResult.z == 0) {
                        zay resolveResponse = response.A;
                        d8.v_2.h(resolveResponse);
                        ConnectionResult resolveResult = resolveResponse.A;
                        // Sign-in can succeed while account resolution fails. That case is logged
                        // with wtf, reported through F.d, and E.e() is called before returning.
                        if (resolveResult.z != 0) {
                            String description = String.valueOf(resolveResult);
                            Exception trace = new Exception();
                            Log.wtf("SignInCoordinator",
                                    "Sign-in succeeded with resolve account failure: ".concat(description), trace);
                            coordinator.F.d(resolveResult);
                            ((d8.e_2) coordinator.E).e();
                            return;
                        }
                        c8.p_2 callback = coordinator.F;
                        IBinder binder = resolveResponse.z;
                        d8.g accountAccessor;
                        // A missing binder leaves the accessor null, which falls into the "null
                        // response" branch below.
                        if (binder == null) {
                            accountAccessor = null;
                        } else {
                            int ignoredVersion = d8.a_2.z;
                            // This is the standard Binder pattern: in the same process,
                            // queryLocalInterface returns the implementation itself. Otherwise a
                            // d8.i0_2 proxy is built over the binder using the same descriptor.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof d8.g) {
                                accountAccessor = (d8.g) localInterface;
                            } else {
                                accountAccessor = new d8.i0_2(binder, "com.google.android.gms.common.internal.IAccountAccessor", 5);
                            }
                        }
                        Set scopes = coordinator.C;
                        callback.getClass();
                        // The accessor and scopes are stored on the callback either way. The
                        // service is requested immediately only if callback.y is already set.
                        // Otherwise the connection branch (case 2) uses the stored values later.
                        if (accountAccessor != null && scopes != null) {
                            callback.B = accountAccessor;
                            callback.C = scopes;
                            if (callback.y) {
                                ((d8.e_2) (b8.c_2) callback.z).k(accountAccessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess",
                                    new Exception());
                            // Without an accessor or scopes, the connection is failed with
                            // ConnectionResult code 4.
                            callback.d(new ConnectionResult(4, null, null));
                        }
                    } else {
                        coordinator.F.d(connectionResult);
                    }
                    ((d8.e_2) coordinator.E).e();
                    return;
                }
            case 4:
                {
                    c8.l_2 helper = (c8.l_2) first;
                    com.facebook.internal.a_2 state = (com.facebook.internal.a_2) second;
                    // Replays lifecycle steps on the helper up to stage state.b, where each
                    // threshold adds calls to the earlier ones. Example: b = 3 runs b(bundle),
                    // sets z = true, then calls d() twice. b = 4 also calls c(). b = 0 does
                    // nothing.
                    if (state.b > 0) {
                        Bundle savedState = (Bundle) state.d;
                        Bundle helperState = null;
                        if (savedState != null) {
                            // The helper's saved state is the nested bundle stored under
                            // "ConnectionlessLifecycleHelper". When there is no saved state, b()
                            // receives null.
                            helperState = savedState.getBundle("ConnectionlessLifecycleHelper");
                        }
                        helper.b(helperState);
                    }
                    if (state.b >= 2) {
                        helper.z = true;
                        helper.d();
                    }
                    if (state.b >= 3) {
                        helper.d();
                    }
                    if (state.b >= 4) {
                        helper.c();
                    }
                    return;
                }
            case 5:
                {
                    // Runs a continuation that returns another task and links that task to
                    // continuation.B.
                    c9.m_2 continuation = (c9.m_2) second;
                    c9.r_2 nextTask;
                    try {
                        // y() receives the completed task from first. Its result becomes the task
                        // whose outcome is forwarded.
                        nextTask = (c9.r_2) continuation.A.y((c9.r_2) first);
                    } catch (c9.g wrapped) {
                        // A c9.g wrapper is unwrapped when its cause is an Exception, so B.o sees
                        // the original error. A non-Exception cause leaves the wrapper as it is.
                        if (wrapped.getCause() instanceof Exception) {
                            Exception cause = (Exception) wrapped.getCause();
                            continuation.B.o(cause);
                            return;
                        }
                        continuation.B.o(wrapped);
                        return;
                    } catch (Exception exception) {
                        continuation.B.o(exception);
                        return;
                    }
                    // A null task is not allowed. It fails the continuation with a
                    // NullPointerException instead of waiting forever.
                    if (nextTask == null) {
                        continuation.g(new NullPointerException("Continuation returned null"));
                    } else {
                        c9.p_2 executor = c9.j.b;
                        // The continuation is registered on the new task through c() and b() with
                        // executor c9.j.b. An n_2 wrapping it is then added to nextTask.b before
                        // r() is called.
                        nextTask.c(executor, continuation);
                        nextTask.b(executor, continuation);
                        c9.n_2 listener = new c9.n_2((Executor) executor, (c9.c_2) continuation);
                        nextTask.b.k(listener);
                        nextTask.r();
                    }
                    return;
                }
            case 6:
                notifyFailure();
                return;
            case 7:
                {
                    // Like case 5, but the function n() receives the result g() of the task in
                    // first, and every failure goes to continuation.g.
                    c9.n_2 continuation = (c9.n_2) second;
                    c9.r_2 nextTask;
                    try {
                        nextTask = ((c9.h_2) continuation.A).n(((c9.r_2) first).g());
                    } catch (c9.g wrapped) {
                        if (wrapped.getCause() instanceof Exception) {
                            continuation.g((Exception) wrapped.getCause());
                            return;
                        }
                        continuation.g(wrapped);
                        return;
                    } catch (CancellationException exception) {
                        continuation.a();
                        return;
                    } catch (Exception exception) {
                        continuation.g(exception);
                        return;
                    }
                    // As in case 5, a null task fails the continuation instead of leaving it
                    // pending.
                    if (nextTask == null) {
                        continuation.g(new NullPointerException("Continuation returned null"));
                    } else {
                        c9.p_2 executor = c9.j.b;
                        nextTask.c(executor, continuation);
                        nextTask.b(executor, continuation);
                        c9.n_2 listener = new c9.n_2((Executor) executor, (c9.c_2) continuation);
                        nextTask.b.k(listener);
                        nextTask.r();
                    }
                    return;
                }
            case 8:
                {
                    // Sets tracker.d to true and the flag on second.z, then detaches the draw
                    // listener held in first from the view in second.y and clears the list in
                    // second.z.y.
                    w4.v_2 tracker = w4.v_2.a();
                    tracker.getClass();
                    i5.m_2.a();
                    tracker.d.set(true);
                    ((com.bumptech.glide.manager.d_2) second).z.z = true;
                    View view = ((com.bumptech.glide.manager.d_2) second).y;
                    com.bumptech.glide.manager.d_2 drawListener = (com.bumptech.glide.manager.d_2) first;
                    // Android does not allow an OnDrawListener to be removed from inside its own
                    // onDraw callback, so this removal has to run as a separate action.
                    view.getViewTreeObserver().removeOnDrawListener(drawListener);
                    ((com.bumptech.glide.manager.d_2) second).z.y.clear();
                    return;
                }
            case 9:
                {
                    // First, each Pair in first is delivered as callback.a(value), in list order.
                    ArrayList callbacks = (ArrayList) first;
                    int size = callbacks.size();
                    int i = 0;
                    while (i < size) {
                        Object item = callbacks.get(i);
                        i++;
                        Pair pair = (Pair) item;
                        ((com.facebook.r_2) pair.first).a((com.facebook.x_2) pair.second);
                    }
                    // Next, each pending token refresh in second.A is completed.
                    ArrayList refreshes = ((com.facebook.w_2) second).A;
                    int refreshCount = refreshes.size();
                    int index = 0;
                    while (index < refreshCount) {
                        Object item = refreshes.get(index);
                        index++;
                        com.facebook.c_2 refresh = (com.facebook.c_2) item;
                        AtomicBoolean inProgress = (AtomicBoolean) refresh.g.B;
                        AtomicBoolean permissionsFetched = refresh.b;
                        z7.g refreshResult = refresh.c;
                        AccessToken accessToken = refresh.a;
                        try {
                            // A refresh applies only when a current token exists and its G is ==
                            // the refreshed token's G. Otherwise the entry is skipped without
                            // changes.
                            if ((AccessToken) com.facebook.d_2.c().A != null
                                    && ((AccessToken) com.facebook.d_2.c().A).G == accessToken.G) {
                                // When nothing new arrived (no permissions fetched, no token
                                // string, and y = 0), the token is left alone. The finally block
                                // still resets inProgress on this continue.
                                if (!permissionsFetched.get() && (String) refreshResult.z == null && refreshResult.y == 0) {
                                    continue;
                                }
                                Object companion = AccessToken.J;
                                String tokenString = (String) refreshResult.z;
                                // A missing new token string keeps the old one, and the three
                                // permission sets come from the refresh only when
                                // permissionsFetched is set.
                                if (tokenString == null) {
                                    tokenString = accessToken.C;
                                }
                                String applicationId = accessToken.F;
                                String userId = accessToken.G;
                                Set permissions = permissionsFetched.get() ? refresh.d : accessToken.z;
                                Set declinedPermissions = permissionsFetched.get() ? refresh.e : accessToken.A;
                                Set expiredPermissions = permissionsFetched.get() ? refresh.f : accessToken.B;
                                com.facebook.e_2 source = accessToken.D;
                                Date expires;
                                if (refreshResult.y != 0) {
                                    int expiresAt = refreshResult.y;
                                    // y is in seconds and is multiplied by 1000L, so the product
                                    // is a long and cannot overflow int. Example: y = 3600 gives
                                    // Date(3,600,000 ms).
                                    expires = new Date(expiresAt * 1000L);
                                } else {
                                    expires = accessToken.y;
                                }
                                Date lastRefresh = new Date();
                                Date dataAccessExpiration;
                                // The data-access expiry works the same way. Seconds from A become
                                // milliseconds, and the old value is kept when A is null.
                                if ((Long) refreshResult.A != null) {
                                    long expirationSeconds = (Long) refreshResult.A;
                                    dataAccessExpiration = new Date(expirationSeconds * 1000L);
                                } else {
                                    dataAccessExpiration = accessToken.H;
                                }
                                String graphDomain = (String) refreshResult.B;
                                AccessToken token = new AccessToken(tokenString, applicationId, userId, permissions,
                                        declinedPermissions, expiredPermissions, source, expires, lastRefresh,
                                        dataAccessExpiration, graphDomain);
                                // The rebuilt token, stamped with the current time as last
                                // refresh, replaces the current one through j(token, true).
                                com.facebook.d_2.c().j(token, true);
                            }
                        } finally {
                            // The in-progress flag is cleared on every path, including exceptions,
                            // which still propagate out of run().
                            inProgress.set(false);
                        }
                    }
                    return;
                }
            case 10:
                {
                    t1_2 loader = (t1_2) first;
                    gr request = (gr) second;
                    String ignoredTag = up0.a;
                    es1 handler = loader.b;
                    handler.getClass();
                    // Wraps the request in a cn0 with code 14, queues it on handler.y.L with code
                    // 25, then calls d() on that queue.
                    cn0 task = new cn0(14, request);
                    zf0 queue = handler.y.L;
                    queue.c(25, task);
                    queue.d();
                    return;
                }
            case 11:
                {
                    t1_2 loader = (t1_2) first;
                    sr1 event = (sr1) second;
                    loader.getClass();
                    String ignoredTag = up0.a;
                    // Hands the event to v() on loader.b.y.c0.
                    loader.b.y.c0.v(event);
                    return;
                }
            case 12:
                fetchContent();
                return;
            case 13:
                {
                    // Loads a logger module through dynamite only when the pl.b6 flag is on. Any
                    // failure logs "Cannot dynamite load clearcut" and leaves logger.z false.
                    ll clearcutFlag = pl.b6;
                    boolean enabled = (Boolean) b7.r_2.e.c.a(clearcutFlag);
                    Context context = (Context) second;
                    com.bumptech.glide.manager.t_2 logger = (com.bumptech.glide.manager.t_2) first;
                    if (enabled) {
                        try {
                            Object clearcut = null;
                            try {
                                // Every exception from loading the module is wrapped in g7.i_2 so
                                // that the outer multi-catch handles it.
                                IBinder binder = (IBinder) i3.f0_2.B(context)
                                        .b("com.google.android.gms.ads.clearcut.DynamiteClearcutLogger");
                                int ignoredVersion = vh_2.y;
                                // A null binder leaves clearcut null. The m3 call below then
                                // throws NullPointerException, which the outer catch also handles.
                                if (binder != null) {
                                    // Same-process binders return their local interface, and other
                                    // binders are wrapped in a uh_2 proxy.
                                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
                                    if (localInterface instanceof wh_2) {
                                        clearcut = (wh_2) localInterface;
                                    } else {
                                        clearcut = new uh_2(binder, "com.google.android.gms.ads.clearcut.IClearcut", 0);
                                    }
                                }
                            } catch (Exception exception) {
                                throw new g7.i_2(exception);
                            }
                            // logger.A is assigned before m3, so it stays set even if m3 throws.
                            // logger.z becomes true only after m3 succeeds.
                            logger.A = clearcut;
                            l8.b_2 wrappedContext = new l8.b_2(context);
                            ((uh_2) (wh_2) logger.A).m3(wrappedContext);
                            logger.z = true;
                            return;
                        } catch (g7.i_2 | RemoteException | NullPointerException exception) {
                            g7.h_2.a("Cannot dynamite load clearcut");
                        }
                    }
                    return;
                }
            case 14:
                {
                    kc.e_2 launcher = a7.o_2.C.b;
                    // Calls the static kc.e_2.l with the context from second.a, the overlay parcel
                    // in first, true, and null.
                    kc.e_2.l(((zzbym) second).a, (AdOverlayInfoParcel) first, true, null);
                    return;
                }
            case 15:
                {
                    // Writes the bytes as a length-prefixed frame: a 4-byte big-endian length from
                    // writeInt, then the bytes. Example: a 3-byte array produces 7 bytes on the
                    // pipe.
                    byte[] data = (byte[]) second;
                    ParcelFileDescriptor.AutoCloseOutputStream output = (ParcelFileDescriptor.AutoCloseOutputStream) first;
                    DataOutputStream stream = null;
                    try {
                        stream = new DataOutputStream(output);
                        stream.writeInt(data.length);
                        stream.write(data);
                    } catch (IOException exception) {
                        int ignoredLevel = f7.y_2.b;
                        g7.h_2.d("Error transporting the ad response", exception);
                        a7.o_2.C.h.f("LargeParcelTeleporter.pipeData.1", exception);
                    } finally {
                        // Whichever outer stream exists is handed to i8.b_2.c on every path. The
                        // DataOutputStream is chosen when present because it wraps the pipe
                        // stream.
                        if (stream == null) {
                            i8.b_2.c(output);
                        } else {
                            i8.b_2.c(stream);
                        }
                    }
                    return;
                }
            case 16:
                {
                    // Sends media metadata for the player view, then calls e() on its O listener.
                    rx playerView = (rx) second;
                    MediaPlayer mediaPlayer = (MediaPlayer) first;
                    mq listener = playerView.A;
                    ll metadataFlag = pl.x2;
                    // Metadata is collected only when the pl.x2 flag is on and both the listener
                    // and the player are non-null. The e() call at the end runs regardless of this
                    // check.
                    if ((Boolean) b7.r_2.e.c.a(metadataFlag) && listener != null && mediaPlayer != null) {
                        MediaPlayer.TrackInfo[] trackInfo = null;
                        try {
                            // getTrackInfo can throw. The error is reported, trackInfo stays null,
                            // and no event is sent.
                            trackInfo = mediaPlayer.getTrackInfo();
                        } catch (RuntimeException exception) {
                            a7.o_2.C.h.f("AdMediaPlayerView.reportMetadata", exception);
                        }
                        if (trackInfo != null) {
                            HashMap map = new HashMap<>();
                            for (int i = 0; i < trackInfo.length; i++) {
                                MediaPlayer.TrackInfo info = trackInfo[i];
                                if (info != null) {
                                    int trackType = info.getTrackType();
                                    // Platform track types: 1 is video and 2 is audio. Other types
                                    // are ignored. When several tracks share a type, the later
                                    // track overwrites the same keys.
                                    if (trackType != 1) {
                                        if (trackType == 2) {
                                            MediaFormat format = info.getFormat();
                                            if (format != null) {
                                                if (format.containsKey("mime")) {
                                                    map.put("audioMime", format.getString("mime"));
                                                }
                                                // The "codecs-string" key is read only on API 30 or
                                                // later.
                                                if (Build.VERSION.SDK_INT >= 30
                                                        && format.containsKey("codecs-string")) {
                                                    map.put("audioCodec", format.getString("codecs-string"));
                                                }
                                            }
                                        }
                                    } else {
                                        MediaFormat format = info.getFormat();
                                        if (format != null) {
                                            if (format.containsKey("frame-rate")) {
                                                try {
                                                    // Frame rate can be stored as a float or an integer.
                                                    // getFloat throws ClassCastException for an integer,
                                                    // which falls back to getInteger.
                                                    map.put("frameRate",
                                                            String.valueOf(format.getFloat("frame-rate")));
                                                } catch (ClassCastException exception) {
                                                    map.put("frameRate",
                                                            String.valueOf(format.getInteger("frame-rate")));
                                                }
                                            }
                                            if (format.containsKey("bitrate")) {
                                                // The bitrate is also cached in playerView.Q as it
                                                // is added to the map.
                                                map.put("bitRate",
                                                        String.valueOf(playerView.Q = Integer.valueOf(format.getInteger("bitrate"))));
                                            }
                                            if (format.containsKey("width") && format.containsKey("height")) {
                                                int width = format.getInteger("width");
                                                int height = format.getInteger("height");
                                                // Example: width 1280 and height 720 give
                                                // "1280x720".
                                                map.put("resolution", width + "x" + height);
                                            }
                                            if (format.containsKey("mime")) {
                                                map.put("videoMime", format.getString("mime"));
                                            }
                                            if (Build.VERSION.SDK_INT >= 30 && format.containsKey("codecs-string")) {
                                                map.put("videoCodec", format.getString("codecs-string"));
                                            }
                                        }
                                    }
                                }
                            }
                            // An empty map sends no "onMetadataEvent".
                            if (!map.isEmpty()) {
                                listener.p("onMetadataEvent", map);
                            }
                        }
                    }
                    wx playerListener = playerView.O;
                    if (playerListener != null) {
                        playerListener.e();
                    }
                    return;
                }
            case 17:
                reportExoPlayerException();
                return;
            case 18:
                sendGcacheInfoEvent();
                return;
            case 19:
                passString();
                return;
            case 20:
                passGmsg();
                return;
            case 21:
                initializeRewardedAdapters();
                return;
            case 22:
                reportAttributionError();
                return;
            case 23:
                updateActiveView();
                return;
            case 24:
                notifyEventEmitter();
                return;
            case 25:
                applyStateUpdate();
                return;
            case 26:
                deliverSignals();
                return;
            case 27:
                reportAdFormat();
                return;
            case 28:
                deliverResult();
                return;
            default:
                {
                    // Parses the config object at "initializer_settings"."config" in the response
                    // and starts one initialization per adapter key. It then waits on all the
                    // per-adapter futures together.
                    te0 initializer = (te0) ((vw0) first).z;
                    String response = (String) second;
                    Context context = initializer.f;
                    // Creates a tracing span for the whole pass. It is completed either by the
                    // a7.g callback or by the malformed-JSON branch.
                    ir0 span = lj.B(context, 5);
                    span.a();
                    try {
                        ArrayList futures = new ArrayList<>();
                        JSONObject config = new JSONObject(response).getJSONObject("initializer_settings")
                                .getJSONObject("config");
                        Iterator<String> iterator = config.keys();
                        while (iterator.hasNext()) {
                            String adapterName = iterator.next();
                            ir0 adapterSpan = lj.B(context, 5);
                            adapterSpan.a();
                            adapterSpan.j(adapterName);
                            Object lock = new Object();
                            jx settable = new jx();
                            ll timeoutFlag = pl.v2;
                            // Each adapter gets a settable future bounded by a timeout in seconds
                            // from the pl.v2 flag, scheduled on initializer.k.
                            ListenableFuture future = ky.d0(settable, (Long) b7.r_2.e.c.a(timeoutFlag), TimeUnit.SECONDS, initializer.k);
                            initializer.l.a(adapterName);
                            initializer.o.s(adapterName);
                            a7.o_2.C.k.getClass();
                            // One elapsedRealtime reading is shared by the re0 timing listener and
                            // the pe0 callback for this adapter.
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            future.b(new re0(elapsedRealtime, settable, initializer, adapterSpan, lock, adapterName), initializer.i);
                            futures.add(future);
                            pe0 callback = new pe0(elapsedRealtime, settable, initializer, adapterSpan, lock, adapterName);
                            JSONObject adapterConfig = config.optJSONObject(adapterName);
                            ArrayList formats = new ArrayList<>();
                            if (adapterConfig != null) {
                                try {
                                    // Each "data" entry becomes a zzbsr of its "format" (default
                                    // "") and a Bundle of its "data" pairs as strings. Example:
                                    // {"format":"banner","data":{"k":"v"}} gives zzbsr("banner",
                                    // {k: "v"}).
                                    JSONArray jsonArray = adapterConfig.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject entry = jsonArray.getJSONObject(i);
                                        String format = entry.optString("format", "");
                                        JSONObject data = entry.optJSONObject("data");
                                        Bundle extras = new Bundle();
                                        if (data != null) {
                                            Iterator<String> dataKeys = data.keys();
                                            while (dataKeys.hasNext()) {
                                                String dataKey = dataKeys.next();
                                                extras.putString(dataKey, data.optString(dataKey, ""));
                                            }
                                        }
                                        formats.add(new zzbsr(format, extras));
                                    }
                                } catch (JSONException ignored) {}
                            }
                            try {
                                // Records the adapter through d() with 0, "", and false before it
                                // is created.
                                initializer.d(adapterName, 0, "", false);
                                bq0 adapter = initializer.h.a(adapterName, new JSONObject());
                                Executor executor = initializer.j;
                                vy initTask = new vy(initializer, adapterName, callback, adapter, formats);
                                // The adapter's setup runs as a vy task on initializer.j, which
                                // reports through the pe0 callback.
                                executor.execute(initTask);
                            } catch (wp0 failure) {
                                try {
                                    String message = "Failed to create Adapter.";
                                    ll detailFlag = pl.Fe;
                                    if ((Boolean) b7.r_2.e.c.a(detailFlag)) {
                                        message = "Failed to create Adapter." + " " + failure.getMessage();
                                    }
                                    // A creation failure is reported through the adapter's own
                                    // callback. The wp0 message is appended only when the pl.Fe
                                    // flag is on.
                                    callback.j3(message);
                                } catch (RemoteException exception) {
                                    int ignoredLevel = f7.y_2.b;
                                    g7.h_2.d("", exception);
                                }
                            }
                        }
                        // The per-adapter futures are combined, and the a7.g completion is
                        // attached through v71 on initializer.i before w() starts it.
                        m41 allFutures = m41.n(futures);
                        a7.g onComplete = new a7.g(5, initializer, span);
                        Executor executor = initializer.i;
                        w71 combined = new w71(allFutures, false, false);
                        combined.N = new v71(combined, onComplete, executor);
                        combined.w();
                        return;
                    } catch (JSONException exception) {
                        f7.y_2.l("Malformed CLD response", exception);
                        initializer.o.J("MalformedJson");
                        yd0 statusLogger = initializer.l;
                        // The status entry, with action "aaia" and reason "MalformedJson", is
                        // added under the logger's lock and only when the pl.G2 flag is on.
                        synchronized (statusLogger) {
                            ll loggingFlag = pl.G2;
                            if ((Boolean) b7.r_2.e.c.a(loggingFlag)) {
                                HashMap map = statusLogger.e();
                                map.put("action", "aaia");
                                map.put("aair", "MalformedJson");
                                statusLogger.b.add(map);
                            }
                        }
                        initializer.e.d(exception);
                        a7.o_2.C.h.f("AdapterInitializer.updateAdapterStatus", exception);
                        mr0 reporter = initializer.p;
                        // The span is marked as failed with this exception, then passed to the
                        // reporter in initializer.p.
                        span.c(exception);
                        span.b(false);
                        reporter.b(span.o());
                        return;
                    }
                }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                {
                    // For kind 0, the description names this class and includes the callback
                    // operand.
                    com.facebook.b0_2 helper = new com.facebook.b0_2(ActionRunnable.class.getSimpleName(), 23);
                    w4.b_2 callback = (w4.b_2) second;
                    // Appends a new w4.b_2 node holding the callback after the node in helper.B,
                    // then makes it helper.B, extending the chain that toString() renders.
                    w4.b_2 holder = new w4.b_2();
                    ((w4.b_2) helper.B).z = holder;
                    helper.B = holder;
                    holder.y = callback;
                    return helper.toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * Fixes kind at 26 and stores the signals as oh_2. deliverSignals casts them back to fb0 when
     * run.
     */
    public ActionRunnable(ga0 target, fb0 signals) {
        kind = 26;
        this.first = target;
        second = (oh_2) signals;
    }

    // Note the swapped order: the second argument becomes the first target.
    public ActionRunnable(Object second, Object first, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
