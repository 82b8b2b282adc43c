/*
 * Adapts one object to many unrelated callback and listener interfaces: each instance stores an
 * integer kind and a target, and each method casts the target to the type it needs. An instance
 * therefore works only with the methods that match the target it was built with; the others fail
 * on their cast. The kind-only constructor builds the target itself, and get() is the only method
 * that branches on kind. The handlers range from a web message listener that parses JSON session
 * commands, through window insets, billing results, list flings, connection planning and pool
 * eviction, to updating a period's start date in an editor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.q3_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.internal.j0_2;
import com.facebook.internal.y_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.cn0;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.jt0;
import com.google.android.gms.internal.ads.nh;
import com.google.android.gms.internal.ads.nt0;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.vz;
import com.google.android.gms.internal.ads.xc1;
import com.google.android.gms.internal.ads.zu0;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenrelix.period.R;

import app.adapter.f_2;
import app.adapter.g;
import app.adapter.m_2;

import ui.PeriodEditor;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import jh.p_2;
import jh.s_2;

import kankan.wheel.widget.WheelView;

import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import o.b0_2;
import o.t_2;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import v0.a2_2;
import v0.r_2;
import v0.s0_2;
import v0.w1_2;

/**
 * Declares every interface at once, so a caller can pass the same instance wherever any of them is
 * expected; choosing the right target when constructing is the caller's job, because a mismatched
 * cast throws ClassCastException.
 */
public final class ListenerAdapter implements WebMessageListenerBoundaryInterface, zu0, t_2, p00, bh.c_2, MediaViewListener, c8.i_2, g7.d_2, te.b_2, r_2, q3_2, v0.i_2, f.a_2, jh.h_2, l6.b_2, c9.d_2, j5.a_2 {
    /**
     * Read only by the kind-only constructor and by get(); the other methods ignore it.
     */
    public final int kind;
    /**
     * Final and set once in a constructor, so each instance stays bound to a single wrapped object
     * for its whole life.
     */
    public final Object target;

    /**
     * Builds its own target from the kind: 19 gives an insertion-ordered map, 22 a main-thread
     * handler, and any other value a y_2 created with the shared ih.d_2.l runner.
     */
    public ListenerAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                this.target = new LinkedHashMap();
                return;
            case 22:
                // asynchronous handler on the main looper
                Looper mainLooper = Looper.getMainLooper();
                // On API 28 and above the handler comes from l3.d_2.b; older releases reach the
                // three-argument Handler constructor by reflection, passing true so its messages
                // are asynchronous.
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = l3.d_2.b(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // When the constructor cannot be found or called, it falls back to an
                        // ordinary synchronous handler on the same looper instead of failing.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Unwraps the constructor's own failure: a RuntimeException or Error is
                        // rethrown as it is, and any checked cause is wrapped in a
                        // RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        }
                        if (!(cause instanceof Error)) {
                            throw new RuntimeException(cause);
                        }
                        throw ((Error) cause);
                    }
                }
                this.target = handler;
                return;
            default:
                ih.d_2 taskRunner = ih.d_2.l;
                this.target = new y_2(taskRunner);
                return;
        }
    }

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The extra argument is accepted and discarded.
     */
    public ListenerAdapter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so a checked exception passes out without a
        // throws clause; the RuntimeException return type lets callers write throw rethrow(x) so
        // the compiler treats the path as ending.
        throw (T) thrown;
    }

    /**
     * Sends the TelemetryData target to the client's service as a binder call, then completes the
     * task source with null. If any step throws, the task source is never completed and the
     * throwable propagates through rethrow.
     */
    @Override
    public final void accept(Object client, Object taskSource) {
        try {
            c9.i_2 completionSource = (c9.i_2) taskSource;
            nh service = (f8.c_2) ((f8.e_2) client).m();
            TelemetryData telemetryData = (TelemetryData) this.target;
            Parcel obtain = Parcel.obtain();
            // The interface token must come before the payload so the receiving side can check
            // which interface the parcel is for.
            obtain.writeInterfaceToken(service.A);
            q8.a_2.b(obtain, telemetryData);
            try {
                // Transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel, so the
                // call does not wait for a result; the parcel is recycled in finally even when
                // transact throws.
                service.z.transact(1, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
            completionSource.b(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Applies window insets to the CoordinatorLayout target only when they differ from the stored
     * L, and returns the same insets in every case.
     */
    @Override
    public a2_2 D(View view, a2_2 insets) {
        w1_2 impl = insets.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!Objects.equals(coordinatorLayout.L, insets)) {
            coordinatorLayout.L = insets;
            // The layout draws only when d() of the insets is positive or it has a background;
            // with neither, setWillNotDraw(true) skips its drawing.
            boolean willNotDraw = true;
            boolean hasInsets = insets.d() > 0;
            coordinatorLayout.M = hasInsets;
            if (hasInsets || coordinatorLayout.getBackground() != null) {
                willNotDraw = false;
            }
            coordinatorLayout.setWillNotDraw(willNotDraw);
            if (!impl.r()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = s0_2.a;
                    if (childAt.getFitsSystemWindows() && ((h0.e_2) childAt.getLayoutParams()).a != null && impl.r()) {
                        break;
                    }
                }
            }
            // A layout pass is requested only on a change, so repeated identical insets cost
            // nothing.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Builds a new p4.i_2 from the holder's c and d fields each time it is called; nothing is
     * cached.
     */
    @Override
    public final Object g() {
        com.facebook.internal.a_2 holder = (com.facebook.internal.a_2) this.target;
        return new p4.i_2((a8.j) holder.c, (o8.e_2) holder.d);
    }

    /**
     * Kind 24 returns the target unchanged. Every other kind treats the target as a provider of a
     * Context and returns that context's package name, throwing NullPointerException if the name
     * is null.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 24:
                return this.target;
            default:
                String packageName = ((Context) ((bf.a_2) this.target).get()).getPackageName();
                if (packageName != null) {
                    return packageName;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    @Override
    public ah.k_2 getLineChartData() {
        return ((ComboLineColumnChartView) this.target).F.e;
    }

    /**
     * Loops until the cancel flag k.O is set. Each pass takes a plan from b(): if c() already
     * holds it is returned via b(); otherwise d() is tried, and if that gives neither a next plan
     * nor a failure, g() is tried. A failure is thrown, and a next plan is queued before the loop
     * repeats.
     */
    @Override
    public jh.o_2 a() {
        try {
            IOException firstException = null;
            // Checked before every attempt, so a cancel set between attempts ends the loop with
            // IOException "Canceled" and not with the last error.
            while (!((p_2) this.target).k.O) {
                try {
                    s_2 plan = ((p_2) this.target).b();
                    if (!plan.c()) {
                        jh.r_2 result = plan.d();
                        if (result.b == null && result.c == null) {
                            result = plan.g();
                        }
                        s_2 nextPlan = result.b;
                        Throwable failure = result.c;
                        if (failure != null) {
                            throw failure;
                        }
                        // addFirst puts the follow-up plan ahead of anything already queued in p,
                        // so it is tried before older alternatives.
                        if (nextPlan != null) {
                            ((p_2) this.target).p.addFirst(nextPlan);
                            continue;
                        }
                    }
                    return plan.b();
                } catch (IOException e) {
                    // The first IOException is the one eventually thrown; each later one goes to
                    // a_2.c along with it. Example: attempt one fails with A, a(null) returns
                    // true, attempt two fails with B, a(null) returns false: B is passed to a_2.c
                    // with A, then A is thrown.
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        android.support.v4.media.session.a_2.c(firstException, e);
                    }
                    // a(null) decides whether another attempt is allowed; when it returns false
                    // the loop stops at once.
                    if (!((p_2) this.target).a(null)) {
                        throw firstException;
                    }
                }
            }
            throw new IOException("Canceled");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Advertises both listener messages and array-buffer payloads, which is why onPostMessage
     * accepts both payload shapes.
     */
    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Returns the target without a check; the cast fails if this instance wraps anything else.
     */
    @Override
    public p_2 e() {
        return (p_2) this.target;
    }

    /**
     * Close callback: when a b0_2 submenu closes, it first closes the menu reached through X.k()
     * with c(false), then forwards the close to the presenter's callback C if one is set.
     */
    @Override
    public final void b(o.j menu, boolean allMenusAreClosing) {
        if (menu instanceof b0_2) {
            ((b0_2) menu).X.k().c(false);
        }
        t_2 callback = ((androidx.appcompat.widget.m_2) this.target).C;
        if (callback != null) {
            callback.b(menu, allMenusAreClosing);
        }
    }

    /**
     * Only playback completion is handled, by calling b() on the t listener when present; the
     * other MediaView callbacks below are empty.
     */
    @Override
    public void onComplete(MediaView mediaView) {
        i7.r_2 listener = ((f6.c_2) this.target).t;
        if (listener != null) {
            listener.b();
        }
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    /**
     * Wraps the boundary handlers into typed interfaces through xh.b_2.f, reads the message data,
     * and treats it as JSON of the form {"method":..., "data":{"adSessionId":...}}. Example:
     * {"method":"finishSession","data":{"adSessionId":"s1"}} ends and removes session s1 if it
     * exists.
     */
    @Override // org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
    public void onPostMessage(WebView webView, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        WebMessageBoundaryInterface webMessage = (WebMessageBoundaryInterface) xh.b_2.f(WebMessageBoundaryInterface.class, message);
        InvocationHandler[] ports = webMessage.getPorts();
        x7.g[] messagePorts = new x7.g[ports.length];
        // Each incoming port handler gets its own x7.g, with the typed port interface stored in
        // its y field.
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            x7.g port = new x7.g();
            port.y = (WebMessagePortBoundaryInterface) xh.b_2.f(WebMessagePortBoundaryInterface.class, portHandler);
            messagePorts[i] = port;
        }
        com.zenrelix.common.WebMessageData messageData = null;
        // When m_2.a.b() is false the payload API is not used and the legacy string accessor
        // getData() is read instead.
        if (!m_2.a.b()) {
            messageData = new com.zenrelix.common.WebMessageData(webMessage.getData());
        } else {
            WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) xh.b_2.f(WebMessagePayloadBoundaryInterface.class, webMessage.getMessagePayload());
            int type = payload.getType();
            // Payload type 0 is a string and type 1 an array buffer; any other type leaves
            // messageData null, and the message is then ignored.
            if (type == 0) {
                messageData = new com.zenrelix.common.WebMessageData(payload.getAsString());
            } else if (type == 1) {
                byte[] asArrayBuffer = payload.getAsArrayBuffer();
                messageData = new com.zenrelix.common.WebMessageData();
                Objects.requireNonNull(asArrayBuffer);
                messageData.data = null;
                messageData.type = 1;
            }
        }
        if (messageData != null) {
            IsomorphicObjectBoundaryInterface replyProxyInterface = (JsReplyProxyBoundaryInterface) xh.b_2.f(JsReplyProxyBoundaryInterface.class, replyProxy);
            // Gets or creates the peer tied to the reply proxy, handing over an f_2 of kind 0 that
            // wraps the proxy.
            g peer = (g) replyProxyInterface.getOrCreatePeer(new f_2(0, replyProxyInterface));
            nt0 sessionService = (nt0) ((cn0) this.target).z;
            int dataType = messageData.type;
            // Only string data is processed further; any other type throws IllegalStateException,
            // whose message names the detected type.
            if (dataType != 0) {
                String error = e0.f_2.o(new StringBuilder("Wrong data accessor type detected. "),
                        dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String");
                throw new IllegalStateException(error);
            }
            String data = messageData.data;
            try {
                JSONObject object = new JSONObject(data);
                String method = object.getString("method");
                // adSessionId is read before the method is checked, so a message missing data or
                // adSessionId fails as a JSONException even for an unknown method.
                String adSessionId = object.getJSONObject("data").getString("adSessionId");
                if (method.equals("startSession")) {
                    sessionService.a(adSessionId);
                    return;
                }
                // Ending an unknown session id, or sending any method other than these two, does
                // nothing.
                if (method.equals("finishSession")) {
                    HashMap sessions = sessionService.d;
                    jt0 session = (jt0) sessions.get(adSessionId);
                    if (session != null) {
                        session.c();
                        sessions.remove(adSessionId);
                        return;
                    }
                }
            } catch (JSONException e) {
                // A parse error is logged and the message is dropped; the exception is not passed
                // on.
                xc1.k("Error parsing JS message in JavaScriptSessionService.", e);
                return;
            }
        }
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {
    }

    /**
     * Reports elapsed wall-clock milliseconds to F.b; with startTime 1500 ms ago, elapsed is 1500.
     */
    @Override
    public void i(int eventId, long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        ((a7.h_2) this.target).F.b(eventId, elapsed);
    }

    /**
     * Same timing as i(), but forwards the detail string to F.e with two null arguments between.
     */
    @Override
    public void d(int eventId, long startTime, String detail) {
        long elapsed = System.currentTimeMillis() - startTime;
        ((a7.h_2) this.target).F.e(eventId, elapsed, null, null, detail);
    }

    /**
     * Handles the billing dialog's activity result: it reads a response code from the result
     * intent, sends it to the receiver X with the intent extras (null when there is no intent),
     * logs unusual outcomes and always finishes the activity.
     */
    @Override
    public final void c(Object resultObject) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.target;
        ActivityResult result = (ActivityResult) resultObject;
        Intent data = result.z;
        int responseCode = com.google.android.gms.internal.play_billing.s_2.e(data, "ProxyBillingActivityV2").a;
        ResultReceiver receiver = activity.X;
        if (receiver != null) {
            receiver.send(responseCode, data == null ? null : data.getExtras());
        }
        int resultCode = result.y;
        // -1 is Activity.RESULT_OK; a log entry is written unless the result is OK and the
        // response code is 0. Example: result OK with response code 1 is logged, and so is a
        // cancelled dialog with code 0.
        if (resultCode != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.s_2.h("ProxyBillingActivityV2",
                    "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: "
                    + responseCode);
        }
        activity.finish();
    }

    /**
     * Fling on the target list: the velocity goes to the y axis when L.e() holds, else to x when
     * L.d() holds. Because e() is checked first, a manager for which both hold flings on y only.
     */
    @Override
    public boolean k(float velocity) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        int velocityY = 0;
        int velocityX = 0;
        if (recyclerView.L.e()) {
            velocityY = (int) velocity;
        } else if (recyclerView.L.d()) {
            velocityX = (int) velocity;
        }
        // The cast truncates, so a velocity of 0.9 becomes 0 and the method returns false without
        // stopping the current scroll or flinging.
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        recyclerView.p0();
        return recyclerView.J(velocityX, velocityY, 0, Integer.MAX_VALUE);
    }

    /**
     * Writes the value to a string using an hc.e_2 built from the encoder's four settings. An
     * IOException is caught, and whatever had been written before it is still returned.
     */
    public String serialize(Object value) {
        StringWriter stringWriter = new StringWriter();
        try {
            hc.d_2 encoder = (hc.d_2) this.target;
            hc.e_2 context = new hc.e_2(stringWriter, encoder.a, encoder.b, encoder.c, encoder.d);
            context.h(value);
            context.j();
            context.b.flush();
        } catch (IOException e) {
        }
        return stringWriter.toString();
    }

    /**
     * Calls p0() on the list target; k() makes the same call just before starting a fling.
     */
    @Override
    public void o() {
        ((RecyclerView) this.target).p0();
    }

    /**
     * Zooms in only while the current scale f() is below the limit C, while zooming out is always
     * allowed. Example: f() 3.0 and C 3.0 ignore a scale of 1.2 but apply 0.8; the matrix K is
     * scaled about the focus point, then a() runs.
     */
    public void zoomBy(float scale, float focusX, float focusY) {
        b6.n_2 attacher = (b6.n_2) this.target;
        if (attacher.f() < attacher.C || scale < 1.0f) {
            attacher.K.postScale(scale, scale, focusX, focusY);
            attacher.a();
        }
    }

    /**
     * Returns the negated stored velocity for the same axis choice k() makes, A0 for e() and z0
     * for d(), and 0 when neither axis applies.
     */
    @Override
    public float n() {
        float velocity;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.L.e()) {
            velocity = recyclerView.A0;
        } else if (recyclerView.L.d()) {
            velocity = recyclerView.z0;
        } else {
            return 0.0f;
        }
        return -velocity;
    }

    /**
     * 8 is View.GONE; a view with no parent is left as it is, but target.a(0) runs in both cases.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((pa.f_2) this.target).a(0);
    }

    /**
     * Copies each entry into the target map. Boxed primitives, strings and their boxed arrays are
     * stored as they are, primitive arrays are copied into boxed arrays, nulls are stored as null,
     * and any other type throws. Entries already copied stay in the map when a later one throws.
     */
    public void putValues(HashMap values) {
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            Map map = (Map) this.target;
            if (value != null) {
                uf.e_2 valueClass = uf.p_2.a(value.getClass());
                if (!valueClass.equals(uf.p_2.a(Boolean.TYPE)) && !valueClass.equals(uf.p_2.a(Byte.TYPE)) && !valueClass.equals(uf.p_2.a(Integer.TYPE)) && !valueClass.equals(uf.p_2.a(Long.TYPE)) && !valueClass.equals(uf.p_2.a(Float.TYPE)) && !valueClass.equals(uf.p_2.a(Double.TYPE)) && !valueClass.equals(uf.p_2.a(String.class)) && !valueClass.equals(uf.p_2.a(Boolean[].class)) && !valueClass.equals(uf.p_2.a(Byte[].class)) && !valueClass.equals(uf.p_2.a(Integer[].class)) && !valueClass.equals(uf.p_2.a(Long[].class)) && !valueClass.equals(uf.p_2.a(Float[].class)) && !valueClass.equals(uf.p_2.a(Double[].class)) && !valueClass.equals(uf.p_2.a(String[].class))) {
                    // primitive arrays are stored as boxed arrays
                    int index = 0;
                    // Example: int[]{1, 2} becomes Integer[]{1, 2}. Each branch copies element by
                    // element, so the stored array is new and does not share storage with the
                    // caller's array.
                    if (valueClass.equals(uf.p_2.a(boolean[].class))) {
                        boolean[] booleans = (boolean[]) value;
                        String tag = i3.i_2.a;
                        Boolean[] boxedBooleans = new Boolean[booleans.length];
                        int length = booleans.length;
                        while (index < length) {
                            boxedBooleans[index] = Boolean.valueOf(booleans[index]);
                            index++;
                        }
                        value = boxedBooleans;
                    } else if (valueClass.equals(uf.p_2.a(byte[].class))) {
                        byte[] bytes = (byte[]) value;
                        String tag = i3.i_2.a;
                        Byte[] boxedBytes = new Byte[bytes.length];
                        int length = bytes.length;
                        while (index < length) {
                            boxedBytes[index] = Byte.valueOf(bytes[index]);
                            index++;
                        }
                        value = boxedBytes;
                    } else if (valueClass.equals(uf.p_2.a(int[].class))) {
                        int[] ints = (int[]) value;
                        String tag = i3.i_2.a;
                        Integer[] boxedInts = new Integer[ints.length];
                        int length = ints.length;
                        while (index < length) {
                            boxedInts[index] = Integer.valueOf(ints[index]);
                            index++;
                        }
                        value = boxedInts;
                    } else if (valueClass.equals(uf.p_2.a(long[].class))) {
                        long[] longs = (long[]) value;
                        String tag = i3.i_2.a;
                        Long[] boxedLongs = new Long[longs.length];
                        int length = longs.length;
                        while (index < length) {
                            boxedLongs[index] = Long.valueOf(longs[index]);
                            index++;
                        }
                        value = boxedLongs;
                    } else if (valueClass.equals(uf.p_2.a(float[].class))) {
                        float[] floats = (float[]) value;
                        String tag = i3.i_2.a;
                        Float[] boxedFloats = new Float[floats.length];
                        int length = floats.length;
                        while (index < length) {
                            boxedFloats[index] = Float.valueOf(floats[index]);
                            index++;
                        }
                        value = boxedFloats;
                    } else if (valueClass.equals(uf.p_2.a(double[].class))) {
                        double[] doubles = (double[]) value;
                        String tag = i3.i_2.a;
                        Double[] boxedDoubles = new Double[doubles.length];
                        int length = doubles.length;
                        while (index < length) {
                            boxedDoubles[index] = Double.valueOf(doubles[index]);
                            index++;
                        }
                        value = boxedDoubles;
                    } else {
                        // Types outside both lists, such as char[] or a short, end up here; the
                        // message gives the key and its type.
                        throw new IllegalArgumentException("Key " + key + " has invalid type " + valueClass);
                    }
                }
            } else {
                value = null;
            }
            // put replaces any earlier value stored under the same key.
            map.put(key, value);
        }
    }

    /**
     * Moves the wheel by delta through WheelView.a, then clamps the offset H to plus or minus the
     * view height. Example: height 100 and offset 130 set H to 100 and force the scroller F.d to
     * finish, so it does not keep pushing past the edge.
     */
    public void scrollWheel(int delta) {
        WheelView wheelView = (WheelView) this.target;
        WheelView.a(wheelView, delta);
        int height = wheelView.getHeight();
        int offset = wheelView.H;
        if (offset > height) {
            wheelView.H = height;
            wheelView.F.d.forceFinished(true);
            return;
        }
        if (offset < (-height)) {
            wheelView.H = -height;
            wheelView.F.d.forceFinished(true);
        }
    }

    /**
     * Counts the latch down whatever the outcome of the task, so a thread waiting on it is
     * released even after a failure.
     */
    @Override
    public final void f(c9.r_2 task) {
        fu store = FirebaseInstanceId.j;
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Called when a submenu opens: the presenter's root menu A returns false at once. Any other
     * menu is cast to b0_2, its Y.y is recorded in W and the call is forwarded to callback C, with
     * false when C is null.
     */
    @Override
    public final boolean v(o.j menu) {
        androidx.appcompat.widget.m_2 presenter = (androidx.appcompat.widget.m_2) this.target;
        if (menu == presenter.A) {
            return false;
        }
        presenter.W = ((b0_2) menu).Y.y;
        t_2 callback = presenter.C;
        if (callback != null) {
            return callback.v(menu);
        }
        return false;
    }

    /**
     * All four arguments are ignored; only H() is called on listener B, and only when B is set.
     */
    @Override
    public void m(String first, int code, String second, boolean flag) {
        vz listener = ((e7.d_2) this.target).B;
        if (listener != null) {
            listener.H();
        }
    }

    /**
     * Applies a new period start date to the editor. Repeating the current start date does
     * nothing. Otherwise the start fields are updated, both dates are normalized for comparison,
     * and the end picker and label are reset to the expected end when there is no end date or the
     * end falls outside the allowed window.
     */
    @Override
    public void onPeriodStartChanged(int year, int month, int day) {
        Object[] args = new Object[0];
        ei.d_2.a.a("periodStartListener changed", args);
        PeriodEditor editor = (PeriodEditor) this.target;
        cycle.PeriodRange range = editor.selection;
        if (range.startYear != year || range.startMonth != month || range.startDay != day) {
            range.startYear = year;
            range.startMonth = month;
            range.startDay = day;
            GregorianCalendar startDate = range.getStartDate();
            cycle.DateUtils.normalize(startDate);
            Calendar endDate = editor.selection.getEndDate();
            cycle.DateUtils.normalize(endDate);
            // With no end date recorded, the picker shows getEndDate() instead; Calendar fields 1,
            // 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
            if (!editor.selection.hasEndDate()) {
                try {
                    // busy is raised only around the picker update made from here, and finally
                    // clears it even on the early return.
                    editor.busy = true;
                    Calendar shownEnd = editor.selection.getEndDate();
                    editor.endDatePicker.setDate(shownEnd.get(1), shownEnd.get(2), shownEnd.get(5));
                    editor.periodEndLabel.setText(R.string.expected_period_end_day);
                    return;
                } finally {
                    editor.busy = false;
                }
            }
            // keep the end date only if it lies within six days after the start
            if (!endDate.before(startDate) && !cycle.DateUtils.isSameDay(startDate, endDate) && Math.abs(cycle.DateUtils.daysBetween(endDate, startDate)) <= 6) {
                return;
            }
            // Example for the test above: start on the 10th keeps an end on the 14th, but an end
            // on the 17th, on the 10th itself or before the start is cleared. Zeroing the end
            // fields makes getEndDate() supply the date shown.
            cycle.PeriodRange clearedRange = editor.selection;
            clearedRange.endYear = 0;
            clearedRange.endMonth = 0;
            clearedRange.endDay = 0;
            try {
                editor.busy = true;
                Calendar shownEnd = clearedRange.getEndDate();
                editor.endDatePicker.setDate(shownEnd.get(1), shownEnd.get(2), shownEnd.get(5));
                editor.periodEndLabel.setText(R.string.expected_period_end_day);
            } finally {
                editor.busy = false;
            }
        }
    }

    /**
     * Writes a params object for a request body. Bodies under 10000 raw bytes are written as
     * Base64 text (flag 0 is Base64.DEFAULT); larger ones get only an MD5 digest of that text,
     * left out when g7.c_2.d returns null. Example: a 12000-byte body writes bodydigest, and
     * bodylength 12000 is written in both cases.
     */
    @Override
    public void j(JsonWriter jsonWriter) throws IOException {
        Object instance = g7.e_2.b;
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) this.target;
        int length = body.length;
        String encodeToString = Base64.encodeToString(body, 0);
        if (length < 10000) {
            jsonWriter.name("body").value(encodeToString);
        } else {
            String digest = g7.c_2.d(encodeToString, "MD5");
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    /**
     * Walks the pool's concurrent queue d and evicts each connection whose list p is empty. The
     * check, the removal, setting j and taking the socket e all happen under that connection's
     * lock, so they are seen together; the socket is closed by gh.f_2.b after the lock is
     * released. Once the queue is empty, pool.b.a() is called.
     */
    public void evictIdleConnections() {
        y_2 pool = (y_2) this.target;
        Iterator iterator = ((ConcurrentLinkedQueue) pool.d).iterator();
        while (iterator.hasNext()) {
            jh.o_2 connection = (jh.o_2) iterator.next();
            Socket socket;
            synchronized (connection) {
                if (connection.p.isEmpty()) {
                    iterator.remove();
                    connection.j = true;
                    socket = connection.e;
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                gh.f_2.b(socket);
            }
        }
        if (((ConcurrentLinkedQueue) pool.d).isEmpty()) {
            ((ih.c_2) pool.b).a();
        }
    }

    /**
     * Code 0 reads the referrer details from the target; if that throws, it returns without
     * marking anything. A referrer containing "fb" or "facebook" is saved, and is_referrer_updated
     * is then set in private preferences. Code 2 only sets the flag, and every other code changes
     * nothing, so a later call can try again.
     */
    public void handleReferrerResponse(int responseCode) {
        if (responseCode != 0) {
            if (responseCode == 2) {
                HashSet behaviors = com.facebook.n_2.a;
                j0_2.Q();
                com.facebook.n_2.i.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply();
                return;
            }
        } else {
            x7.g details;
            try {
                details = ((z7.g) this.target).a();
            } catch (Exception e) {
                return;
            }
            String referrer = ((Bundle) details.y).getString("install_referrer");
            if (referrer != null && (referrer.contains("fb") || referrer.contains("facebook"))) {
                HashSet behaviors = com.facebook.n_2.a;
                j0_2.Q();
                com.facebook.n_2.i.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putString("install_referrer", referrer).apply();
            }
            HashSet behaviors = com.facebook.n_2.a;
            j0_2.Q();
            com.facebook.n_2.i.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply();
        }
    }
}
