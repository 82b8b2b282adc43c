/*
 * Implements many unrelated callback interfaces by casting one untyped delegate field to whatever
 * object the caller supplied: a native ad view, toolbar layouts, a RecyclerView, a billing
 * activity, sign-in storage, a continuation and others. Each method assumes the delegate was set,
 * through a constructor, createInstance or registerAnalyticsReceiver, to the type it casts to; any
 * other type throws ClassCastException. The RecyclerView methods turn queued updates into position
 * shifts of attached and cached holders. updateState merges states through a compare-and-set retry
 * loop on a DeleteAsyncTask value.
 */
package app.bridge;

import app.adconfig.AdConfig;
import app.adutil.AdExecutors;
import app.adutil.AdLog;
import app.analytics.AnalyticsEventListener;
import app.animation.HeightAnimation;
import app.breadcrumbs.BreadcrumbRegistrar;
import app.concurrent.DeleteAsyncTask;
import app.coroutines.ContinuationHandle;
import app.crashlog.BreadcrumbReceiver;
import app.crashlog.BreadcrumbTask;
import app.crashlog.CrashCore;
import app.graphics.EdgeInsets;
import app.internal.Symbols;
import app.listeners.InsetsPaddingListener;
import app.listeners.Padding;
import app.listeners.TypefaceTarget;
import app.loader.IndexedLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderProvider;
import app.loader.LoaderRegistry;
import app.dispatch.DayItemModel;
import app.query.QueryCallback;
import app.recycler.IndexedClickListener2;
import app.recycler.PendingUpdate;
import app.recycler.RecyclerHolder;
import app.requests.AdRequestWrapper;
import app.result.ActivityResultCallback;
import app.shape.CornerSizeTransform;
import app.shape.CornerSizeValue;
import app.shape.InsetShape;
import app.shape.NotificationSettings;
import app.shape.OffsetCornerSize;
import app.state.FinalState;
import app.state.InitialState;
import app.state.RankedState;
import app.state.SettingsActions;
import app.state.State;
import app.tasks.CheckedChangeListener;
import app.tasks.CompleteListener;
import app.tasks.SuccessListener;
import app.tasks.TaskCompletion;
import app.view.OnApplyWindowInsetsListener;
import app.view.WindowInsetsCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.f1_2;
import androidx.appcompat.widget.w0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.facebook.login.z_2;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.internal.ads.ao;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.hv1;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.sm;
import com.google.android.gms.internal.consent_sdk.v_2;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DelegateAdapter implements HeightAnimation, w0_2, SuccessListener, z_2, OnApplyWindowInsetsListener, f1_2, ActivityResultCallback, CompleteListener, CornerSizeTransform, BreadcrumbRegistrar, AnalyticsEventListener, InsetsPaddingListener, LoaderFactory {
    /**
     * Shared adapter built by createInstance; once set, later createInstance calls return it
     * unchanged whatever context they pass.
     */
    public static DelegateAdapter instance;
    /**
     * Untyped target; each method casts it to its own expected type, so it must be set, and of the
     * matching type, before that method is called.
     */
    public Object delegate;

    /**
     * Calls pl.a(context) first, then takes one of two paths: when both the sm.j value and the
     * AdConfig flag for pl.Ec are true, a v_2 built from the context, request and callback goes to
     * the background executor; otherwise V(callback) is called directly on a new fu built from the
     * wrapped request.
     */
    public static void requestQueryInfo(Context context, AdRequestWrapper request, QueryCallback callback) {
        pl.a(context);
        // Both lookups are cast to Boolean and unboxed, so a null result here would throw
        // NullPointerException.
        if ((Boolean) sm.j.v()) {
            ll flag = pl.Ec;
            if ((Boolean) AdConfig.instance.flags.get(flag)) {
                AdExecutors.background.execute(new v_2(12, context, request, callback));
                // Returning here keeps the callback from also being handed to the direct path
                // below.
                return;
            }
        }
        new fu(0, context, request.request).V(callback);
    }

    /**
     * Calls h3(null) on the view's z field; when z is null nothing happens, and a RemoteException
     * from the call is logged rather than thrown.
     */
    public void setMediaContent() {
        NativeAdView nativeAdView = (NativeAdView) this.delegate;
        ao aoVar = nativeAdView.z;
        if (aoVar == null) {
            return;
        }
        try {
            aoVar.h3(null);
        } catch (RemoteException e) {
            AdLog.error("Unable to call setMediaContent on delegate", e);
        }
    }

    /**
     * Stores the insets on the toolbar layout only when it fits system windows, storing null
     * otherwise, and requests layout only when the stored value actually changes; Objects.equals
     * treats two nulls as equal, so repeated null or identical insets cause no extra layout. The
     * returned value is the consumed form in both cases.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) delegate;
        WindowInsetsCompat windowInsetsCompat;
        if (collapsingToolbarLayout.getFitsSystemWindows()) {
            windowInsetsCompat = windowInsets;
        } else {
            windowInsetsCompat = null;
        }
        if (!Objects.equals(collapsingToolbarLayout.f0, windowInsetsCompat)) {
            collapsingToolbarLayout.f0 = windowInsetsCompat;
            collapsingToolbarLayout.requestLayout();
        }
        return windowInsets.impl.consumeSystemWindowInsets();
    }

    /**
     * Ignores the result object and completes the task of the DayItemModel's source, which must be
     * a TaskCompletion.
     */
    @Override
    public void onResult(Object obj) {
        ((TaskCompletion) ((DayItemModel) delegate).source).task.complete();
    }

    /**
     * Passes the application context rather than the caller's context, so this path never hands
     * createInstance an Activity.
     */
    public static synchronized DelegateAdapter getInstance(Context context) {
        return createInstance(context.getApplicationContext());
    }

    /**
     * Returns the cached instance if present; otherwise wraps SignInStorage, calls prepare()
     * before the first read, reads the default account id and, only when that id is non-empty, the
     * options JSON stored under keyFor for that id. A JSONException from parsing is swallowed so a
     * corrupt entry cannot stop creation. The instance field is assigned only after these steps,
     * and the class lock keeps two callers from building separate instances.
     */
    public static synchronized DelegateAdapter createInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        final DelegateAdapter m_instance = new DelegateAdapter();
        final SignInStorage storage = SignInStorage.getInstance(context);
        m_instance.delegate = storage;
        storage.prepare();
        final String accountId = storage.getString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountId)) {
            String optionsJson = storage.getString(SignInStorage.keyFor("googleSignInOptions", accountId));
            if (optionsJson != null) {
                try {
                    // The parsed options are not kept
                    GoogleSignInOptions.c(optionsJson);
                } catch (JSONException ignored) {
                }
            }
        }
        instance = m_instance;
        return m_instance;
    }


    /**
     * Launches on the delegate Activity, so the result returns to that Activity's onActivityResult
     * with the same request code.
     */
    @Override
    public void a(final Intent intent, final int requestCode) {
        ((Activity)delegate).startActivityForResult(intent, requestCode);
    }

    /**
     * No-op; the value passed is ignored.
     */
    @Override
    public void g(int newVal) {

    }

    /**
     * Returns the same Activity that a() launches from.
     */
    @Override
    public Activity h() {
        return ((Activity)delegate);
    }

    /**
     * No-op; the index passed is ignored.
     */
    @Override
    public void i(int newIndex) {

    }

    /**
     * No-op; both arguments are ignored.
     */
    @Override
    public void k(int topColor, float positionOffset) {

    }

    /**
     * Reads z as the data intent and y as the result code, sends a response code with an extras
     * bundle to the billing activity's receiver Z, then finishes the activity. A result code other
     * than -1 (Activity.RESULT_OK) adds error reason 134 and a details string to the extras,
     * creating a bundle when the intent had none; e.g. result code 0 yields a bundle whose
     * INTERNAL_LOG_ERROR_REASON is 134.
     */
    @Override
    public void onPurchaseFlowResult(Object o) {
        ProxyBillingActivityV2 proxyBillingActivityV2;
        ActivityResult result = (ActivityResult)o;
        proxyBillingActivityV2 = (ProxyBillingActivityV2)delegate;
        Intent intent = result.z;
        final int resultCode = result.y;
        // A null intent gives null extras, which stay null on the success path and are sent that
        // way.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (resultCode != -1) {
            Bundle bundle = extras == null ? new Bundle() : extras;
            com.google.android.gms.internal.play_billing.s_2.h("ProxyBillingActivityV2",
                    "External offer flow finished with resultCode: " + resultCode);
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            bundle.putString(
                    "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                    "External offer flow finished with error resultCode: " + resultCode);
            extras = bundle;
        }
        // The code sent to the receiver comes from s_2.e on the intent, not from the activity
        // result code, so a failed result can still carry its own billing code.
        final int responseCodeFromIntent =
                com.google.android.gms.internal.play_billing.s_2.e(intent, "ProxyBillingActivityV2")
                        .a;
        final ResultReceiver resultReceiver = proxyBillingActivityV2.Z;
        // With no receiver the outcome is only logged, yet the activity is still finished below.
        if (resultReceiver != null) {
            resultReceiver.send(responseCodeFromIntent, extras);
        } else {
            com.google.android.gms.internal.play_billing.s_2.h("ProxyBillingActivityV2",
                    "External offer flow result receiver is null");
        }
        // Any nonzero code is logged in addition to being sent; 0 is the only value that skips
        // this log.
        if (responseCodeFromIntent != 0) {
            com.google.android.gms.internal.play_billing.s_2.h("ProxyBillingActivityV2",
                    "External offer flow finished with billing responseCode: " + responseCodeFromIntent);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        TypefaceTarget target = (TypefaceTarget) delegate;
        final boolean changed = target.updateTypeface(typeface);
        if (changed) {
            target.recalculate(false);
        }
    }

    /**
     * Registers the Firebase Analytics event receiver for breadcrumbs.
     *
     * @param analyticsEventReceiver the receiver that gets the breadcrumb events
     */
    @Override
    public void registerAnalyticsReceiver(BreadcrumbReceiver analyticsEventReceiver) {
        // Replaces any previous delegate, so logBreadcrumbEvent sends to the most recently
        // registered receiver.
        this.delegate = analyticsEventReceiver;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Bridges a finished task into a continuation: an exception resumes it with the failure
     * wrapped by e_2.d, a canceled task without exception cancels it, and otherwise it resumes
     * with the task result. The exception is checked first, so a task that is both canceled and
     * failed resumes with the failure.
     */
    @Override
    public void onTaskComplete(CheckedChangeListener task) {
        Exception taskException = task.getException();
        if (taskException == null) {
            if (task.canceled) {
                ((ContinuationHandle) delegate).cancel(null);
            } else {
                ((ContinuationHandle) delegate).resumeWith(task.getResult());
            }
        } else {
            ((ContinuationHandle) delegate).resumeWith(com.bumptech.glide.e_2.d(taskException));
        }
    }

    /**
     * Ignores the provider argument and wraps the delegate LoaderRegistry in a new IndexedLoader
     * whose first argument is 1.
     */
    @Override
    public Loader createTransition(LoaderProvider installPropertiesI) {
        return new IndexedLoader(1, (LoaderRegistry) delegate);
    }

    /**
     * NotificationSettings values pass through unchanged; any other value is wrapped in an
     * OffsetCornerSize with the negated inset, e.g. an inset of 4 gives an offset of -4 around
     * bounds.
     */
    @Override
    public CornerSizeValue adjustOffset(CornerSizeValue bounds) {
        return bounds instanceof NotificationSettings ? bounds : new OffsetCornerSize(-((InsetShape) delegate).getInset(), bounds);
    }


    /**
     * Maps single-bit commands 1, 2, 4 and 8 to the add, remove, update and move callbacks on r.L
     * with positionStart and itemCount; any other command value is dropped without effect. E.g.
     * command 2 with start 3 and count 2 calls onItemsRemoved(3, 2).
     */
    public void dispatchUpdate(PendingUpdate update) {
        RecyclerView r = (RecyclerView)delegate;
        switch (update.command) {
            case 1:
                r.L.onItemsAdded(update.positionStart, update.itemCount);
                break;
            case 2:
                r.L.onItemsRemoved(update.positionStart, update.itemCount);
                break;
            case 4:
                r.L.onItemsUpdated(update.positionStart, update.itemCount);
                break;
            case 8:
                r.L.onItemsMoved(update.positionStart, update.itemCount);
                break;
        }
    }

    /**
     * Builds an object holding the name and a nested parameters object with one entry per bundle
     * key; an empty bundle gives an empty parameters object, e.g.
     * {"name":"login","parameters":{}}. JSONObject.put throws JSONException for values it rejects,
     * such as NaN or infinite numbers, which the caller catches.
     */
    public static String buildEventJson(String name, Bundle params) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }
        json.put("name", name);
        json.put("parameters", parameters);
        return json.toString();
    }

    @Override
    public void logBreadcrumbEvent(String firebaseEventName, Bundle params) {
        BreadcrumbReceiver receiver = (BreadcrumbReceiver) delegate;
        if (receiver != null) {
            try {
                String breadcrumb = "$A$:" + buildEventJson(firebaseEventName, params);
                CrashCore core = receiver.core;
                long timestamp = System.currentTimeMillis() - core.startTime;
                core.workers.common.submit(new BreadcrumbTask(core, timestamp, breadcrumb));
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public WindowInsetsCompat applyToolbarInsets(View view, WindowInsetsCompat windowInsets, Padding initialPadding) {
        DockedToolbarLayout toolbarLayout = (DockedToolbarLayout) delegate;
        Boolean bottomFlag = toolbarLayout.z;
        Boolean topFlag = toolbarLayout.y;
        if (topFlag != null && bottomFlag != null && !topFlag && !bottomFlag) {
            return windowInsets;
        }
        EdgeInsets systemInsets = windowInsets.impl.getInsets(655);
        int bottomInset = systemInsets.bottom;
        int topInset = systemInsets.top;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int defaultTop = DockedToolbarLayout.a(toolbarLayout, layoutParams, 48) && topFlag == null && toolbarLayout.getFitsSystemWindows() ? topInset : 0;
        int defaultBottom = DockedToolbarLayout.a(toolbarLayout, layoutParams, 80) && bottomFlag == null && toolbarLayout.getFitsSystemWindows() ? bottomInset : 0;
        // An explicit flag overrides the gravity-based default
        int bottomPadding = bottomFlag != null ? (bottomFlag ? bottomInset : 0) : defaultBottom;
        int topPadding = topFlag != null ? (topFlag ? topInset : 0) : defaultTop;
        // The sums are written back into initialPadding, so after the call its fields hold the
        // padded values; e.g. top 8 with an applied inset of 24 leaves top at 32.
        int top = initialPadding.top += topPadding;
        int bottom = initialPadding.bottom += bottomPadding;
        view.setPaddingRelative(initialPadding.start, top, initialPadding.end, bottom);
        return windowInsets;
    }

    /**
     * Wraps any object; the caller chooses which interface methods are valid for it.
     */
    public DelegateAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Kind 29 creates a LoaderRegistry(7) delegate for createTransition; every other kind creates
     * a DeleteAsyncTask starting at InitialState.INSTANCE, which getState and updateState operate
     * on.
     */
    public DelegateAdapter(int kind) {
        switch (kind) {
            case 29:
                delegate = new LoaderRegistry(7);
                return;
            default:
                delegate = new DeleteAsyncTask(InitialState.INSTANCE);
                return;
        }
    }

    /**
     * Leaves delegate null; createInstance assigns it after construction.
     */
    public DelegateAdapter() {

    }


    /**
     * Shifts every holder at or after positionStart by itemCount, first among attached children,
     * skipping null or ignored holders, then in the cached list r.A.e without the ignore check.
     * E.g. inserting 2 at 5 moves holders at 5 and 7 to 7 and 9 while 4 stays. Only attached
     * shifts set structureChanged; the method ends by requesting layout and setting r.I0.
     */
    public void offsetPositionsForInsert(int positionStart, int itemCount) {
        final RecyclerView r = (RecyclerView)delegate;
        int childCount = r.D.childCount();

        for(int i = 0; i < childCount; ++i) {
            RecyclerHolder popped = RecyclerView.N(r.D.childAt(i));
            if (popped != null && !popped.shouldIgnore() && popped.position >= positionStart) {
                if (RecyclerView.b1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert attached child " + i + " holder " + popped + " now at position " + (popped.position + itemCount));
                }

                popped.offsetPosition(itemCount, false);
                r.F0.structureChanged = true;
            }
        }

        hv1 a = r.A;
        ArrayList<RecyclerHolder> arrayList = ((ArrayList<RecyclerHolder>)a.e);
        int cachedCount = arrayList.size();

        for(int i = 0; i < cachedCount; ++i) {
            RecyclerHolder c = (RecyclerHolder)arrayList.get(i);
            if (c != null && c.position >= positionStart) {
                if (RecyclerView.b1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert cached " + i + " holder " + c + " now at position " + (c.position + itemCount));
                }

                c.offsetPosition(itemCount, false);
            }
        }

        r.requestLayout();
        r.I0 = true;
    }

    /**
     * Marks holders inside [positionStart, positionStart + itemCount) instead of shifting them:
     * attached ones get flags 2 and 1024 and their layout params, which must be
     * IndexedClickListener2, are marked insetsDirty; cached ones get flag 2 and are passed to
     * r.A.h. E.g. removing 3 at 4 affects positions 4, 5 and 6 but not 7, and later holders keep
     * their positions here.
     */
    public void offsetPositionsForRemove(int positionStart, int itemCount) {
        RecyclerView r = (RecyclerView) delegate;

        int childCount = r.D.childCount();
        int positionEnd = positionStart + itemCount;

        for(int i = 0; i < childCount; ++i) {
            View child = r.D.childAt(i);
            RecyclerHolder holder = RecyclerView.N(child);
            if (holder != null && !holder.shouldIgnore()) {
                final int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2);
                    holder.addFlags(1024);
                    ((IndexedClickListener2)child.getLayoutParams()).insetsDirty = true;
                }
            }
        }

        ArrayList<RecyclerHolder> cachedViews = (ArrayList<RecyclerHolder>) r.A.e;

        // Walks from the last index down to 0, so if h(i) shrinks the list, the indices still to
        // visit, all below i, stay valid.
        for(int i = cachedViews.size() - 1; i >= 0; --i) {
            var c = cachedViews.get(i);
            if (c != null) {
                int posStartCopy = c.position;
                if (posStartCopy >= positionStart && posStartCopy < positionEnd) {
                    c.addFlags(2);
                    r.A.h(i);
                }
            }
        }

        r.J0 = true;
    }

    /**
     * Applies a single-item move: the holder at from shifts by to - from, and every other holder
     * in the inclusive range steps one place toward the gap. E.g. from 2 to 5, holder 2 becomes 5
     * and holders 3, 4, 5 become 2, 3, 4; from 5 to 2, holder 5 becomes 2 and 2, 3, 4 become 3, 4,
     * 5. Attached holders are not checked for ignore, cached ones follow the same rule.
     */
    public void offsetPositionsForMove(int from, int to) {
        final RecyclerView r = (RecyclerView) delegate;
        int childCount = r.D.childCount();
        int start;
        int end;
        int inBetweenOffset;
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            start = to;
            end = from;
            inBetweenOffset = 1;
        }

        for(int i = 0; i < childCount; ++i) {
            RecyclerHolder holder = RecyclerView.N(r.D.childAt(i));
            if (holder != null) {
                final int position = holder.position;
                if (position >= start && position <= end) {
                    if (RecyclerView.b1) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i + " holder " + holder);
                    }

                    if (holder.position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(inBetweenOffset, false);
                    }

                    r.F0.structureChanged = true;
                }
            }
        }

        hv1 a = r.A;
        ArrayList<RecyclerHolder> arrayList = ((ArrayList<RecyclerHolder>)a.e);
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            start = to;
            end = from;
            inBetweenOffset = 1;
        }

        int cachedCount = arrayList.size();

        for (int i = 0; i < cachedCount; ++i) {
            RecyclerHolder c = (RecyclerHolder)arrayList.get(i);
            if (c != null) {
                int position = c.position;
                if (position >= start && position <= end) {
                    if (position == from) {
                        c.offsetPosition(to - from, false);
                    } else {
                        c.offsetPosition(inBetweenOffset, false);
                    }

                    if (RecyclerView.b1) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i + " holder " + c);
                    }
                }
            }
        }

        r.requestLayout();
        r.I0 = true;
    }

    /**
     * Returns the first attached, non-removed holder at position whose item view is not in
     * hiddenViews. A matching hidden holder is remembered, the last one seen, and rechecked after
     * the loop; it is returned only if it has left hiddenViews since, otherwise null is returned
     * with a debug log when RecyclerView.b1 is set.
     */
    public RecyclerHolder findViewHolderForPosition(int position) {
        RecyclerView r = (RecyclerView) delegate;
        int childCount = r.D.childCount();
        RecyclerHolder hidden = null;
        for (int i = 0; i < childCount; ++i) {
            RecyclerHolder holder = RecyclerView.N(r.D.childAt(i));
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                if (!((ArrayList) r.D.hiddenViews).contains(holder.itemView)) {
                    return holder;
                }
                hidden = holder;
            }
        }
        if (hidden != null) {
            if (!((ArrayList) r.D.hiddenViews).contains(hidden.itemView)) {
                return hidden;
            } else if (RecyclerView.b1) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
            }
        }
        return null;
    }

    /**
     * Requires a DeleteAsyncTask delegate, such as the one the int constructor makes for kinds
     * other than 29.
     */
    public State getState() {
        return (State)(((DeleteAsyncTask)delegate).getValue());
    }


    /**
     * Merges newState into the current value and retries until compareAndSet succeeds:
     * SettingsActions and InitialState are replaced by newState, a RankedState only by a strictly
     * higher priority (current 3, new 3 keeps current; new 4 wins), a FinalState is kept, and any
     * other state throws x_2. If another thread changes the value between read and compareAndSet,
     * the loop rereads and decides again.
     */
    public void updateState(final State newState) {
        DeleteAsyncTask c = (DeleteAsyncTask) this.delegate;

        Object expected;
        Object update;
        State prevState;
        State finalState;
        do {
            expected = c.getValue();
            prevState = (State) expected;
            if (prevState instanceof SettingsActions) {
                finalState = newState;
            } else if (Objects.equals(prevState, InitialState.INSTANCE)) {
                finalState = newState;
            } else if (prevState instanceof RankedState) {
                finalState = newState.priority > prevState.priority ? newState : prevState;
            } else {
                if (!(prevState instanceof FinalState)) {
                    throw new androidx.fragment.app.x_2(12, (byte)0);
                }

                finalState = prevState;
            }
            // Null values are stored as a sentinel
            androidx.emoji2.text.r_2 nullSymbol = Symbols.NULL;
            update = finalState;
            if (expected == null) {
                expected = nullSymbol;
            }
            if (update == null) {
                update = nullSymbol;
            }
        } while(!c.compareAndSet(expected, update));

    }


    /**
     * Clears every preference of the SignInStorage delegate while holding its lock; the finally
     * block releases the lock even if the edit throws, and the method is also synchronized on this
     * adapter.
     */
    public synchronized void clear2() {
        final SignInStorage h = (SignInStorage)this.delegate;
        h.lock.lock();
        try {
            h.preferences.edit().clear().apply();
        } finally { h.lock.unlock(); }
    }
}
