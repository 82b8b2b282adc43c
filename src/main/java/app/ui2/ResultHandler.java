/*
 * Packs many unrelated callback implementations into one class, where an int type code and an
 * untyped target object stand for the wrapped receiver. Each constructor fixes that pair, and each
 * callback casts target to the one class it expects and forwards work or state to it; only
 * onMenuItemSelected branches on type. A handler must be used only through the callback that
 * matches how it was built, since other methods throw ClassCastException on the cast, or
 * NullPointerException where they dereference a null target.
 */
package app.ui2;

import app.community.tasks.ServiceLocator;

import app.listeners.InsetsListener;
import app.listeners.LikeAnimationListener;
import app.listeners.PaddingState;
import app.listeners.TextLayoutHelper;

import app.bridge.DelegateAdapter;

import app.dispatch4.TaggedHolder;

import app.util2.CursorProvider;

import actionbar.ToolbarDelegate;

import activityresult.ActivityResultCallback;

import adconfig.AdClientConfig;

import adlogging.AdLogger;

import analytics.AnalyticsConnector;
import analytics.AnalyticsConnectorImpl;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.a0_2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.facebook.e0_2;
import com.facebook.login.z_2;
import com.facebook.n_2;
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper;
import com.google.android.gms.internal.ads.c81;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.material.navigationrail.NavigationRailView;
import com.zenrelix.period.R;

import common.MenuCallback;
import common.MenuModel;

import deeplink.DeepLinkCallback;

import events.EventCallback;

import favorites.FavoritesStore;

import graphics.Insets;

import handlers.BundleHandler;

import http.HttpClient;

import insets.WindowInsetsCompat;
import insets.WindowInsetsImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.LogLevel;

import logs.AppLog;

import signals.SignalGenerator;
import signals.WebViewResult;

import typeface.FontCallback;

import updater.RemoteConfigRequest;

public final class ResultHandler implements FontCallback, MenuCallback, z_2, InsetsListener, ActivityResultCallback, EventCallback, c81, BundleHandler, CursorProvider {
    // Selects which wrapped object the callbacks below work on.
    public final int type;
    /**
     * Assigned by the constructors, except the type-only one which leaves it null; query and close
     * check for null, other callbacks assume it is set.
     */
    public Object target;

    public ResultHandler(int type) {
        this.type = type;
    }

    public ResultHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void dismissMenu(MenuModel menu) {
    }

    private final void hideMenu(MenuModel menu) {
    }

    /**
     * Handles a failed webview setup for the SignalGenerator target: reports the error, sends an
     * "sgf" event with the failure message and retry count, logs, then may retry. A retry happens
     * only when the pl.gb flag is on, webViewInitialized is still false, and the pre-increment
     * count is below the pl.hb limit; e.g. with a limit of 3, failures reading 0, 1 and 2 retry
     * and the fourth stops.
     */
    @Override
    public void A(Throwable error) {
        ServiceLocator.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error);

        SignalGenerator generator;
        // generator is assigned inside this array and reused below, and sgi_rn is read before
        // getAndIncrement, so it reports the count as it stood before this failure.
        Pair[] params = new Pair[]{new Pair<>("sgf_reason", error.getMessage()), new Pair<>("se", "query_g"), new Pair<>("ad_format", "BANNER"), new Pair<>("rtype", Integer.toString(6)), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString((generator = (SignalGenerator) target).retryCount.get()))};
        HttpClient.reportEvent(generator.eventContext, "sgf", params);

        int logLevel = LogLevel.current;
        AdLogger.logError("Failed to initialize webview for loading SDKCore. ", error);

        ll retryFlag = pl.gb;
        AdClientConfig config = AdClientConfig.instance;
        if ((Boolean) config.flags.get(retryFlag) && !generator.webViewInitialized.get()) {
            // The counter advances on every failure that passes the check above, whether or not it
            // then retries.
            int attempt = generator.retryCount.getAndIncrement();
            ll maxRetries = pl.hb;
            if (attempt < ((Integer) config.flags.get(maxRetries)).intValue())
                generator.initializeWebView();
        }
    }

    @Override
    public void onMenuClosed(MenuModel menu) {
        int type = this.type;
    }

    /**
     * Pairs with a and h, which both use whichever of the holder's two fragment references is set.
     */
    public ResultHandler(TaggedHolder target) {
        this.type = 6;
        this.target = target;
    }

    /**
     * Prefers the primary fragment; only when it is null does it start the activity for result
     * through the secondary, which must then be a platform Fragment.
     */
    @Override
    public void a(Intent intent, int requestCode) {
        TaggedHolder holder = (TaggedHolder) this.target;
        a0_2 fragment = (a0_2) holder.primary;
        if (fragment != null) {
            fragment.a(intent, requestCode);
        } else {
            ((Fragment) holder.secondary).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Looks up homeAsUpIndicator in the action bar's context; index 0 is the only attribute in
     * attrs. The attribute object is recycled after the drawable is read and before returning.
     */
    public Drawable getHomeIndicator() {
        ToolbarDelegate delegate = (ToolbarDelegate) this.target;
        Context context = delegate.getActionBarContext();
        int[] attrs = new int[]{R.attr.homeAsUpIndicator};
        FavoritesStore attributes = FavoritesStore.obtain(context, null, attrs);
        Drawable indicator = attributes.getDrawable(0);
        attributes.recycle();
        return indicator;
    }

    /**
     * Finishes the billing proxy activity once an external-link launch returns. A result other
     * than -1 (Activity.RESULT_OK) adds error details to the extras, creating an empty Bundle when
     * the Intent carried none. The code sent to the activity's receiver is not the activity result
     * code but the value s_2.e returns for the data Intent.
     */
    @Override
    public void onActivityResult(Object value) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.target;
        ActivityResult result = (ActivityResult) value;
        activity.getClass();
        Intent data = result.z;
        int resultCode = result.y;
        Bundle extras;
        if (data == null) {
            extras = null;
        } else {
            extras = data.getExtras();
        }

        // bundle stays null only when the result is OK and no extras came back, so a failing
        // result always has a Bundle for the puts below.
        Bundle bundle = extras;
        int code = resultCode;
        if (resultCode != -1) {
            code = resultCode;
            bundle = extras;
            if (extras == null) {
                bundle = new Bundle();
                code = resultCode;
            }
        }

        // Runs at most once, and only for non-OK results.
        while (code != -1) {
            s_2.h("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + code);
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + code);
            break;
        }
        // From here resultCode holds the value taken from s_2.e, not the activity result code.
        code = s_2.e(data, "ProxyBillingActivityV2").a;
        extras = bundle;
        resultCode = code;

        // When the activity's a0 receiver is null nothing is sent, but the activity still finishes
        // below.
        ResultReceiver receiver = activity.a0;
        if (receiver != null) {
            receiver.send(resultCode, extras);
        } else {
            s_2.h("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }
        if (resultCode != 0) {
            s_2.h("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + resultCode);
        }
        activity.finish();
    }

    /**
     * Releases the client acquired by the (Context, Uri) constructor; a null client, returned when
     * no provider matches the uri, is skipped.
     */
    @Override
    public void close() {
        Object value = this.target;
        if (value != null)
            ((ContentProviderClient) value).release();
    }

    /**
     * Success counterpart of A: when the pl.gb flag is on, it sends an "sgs" event with the
     * current retry count and sets webViewInitialized, which stops further retries in A. With the
     * flag off it only logs.
     */
    @Override
    public void t(Object value) {
        WebViewResult webViewResult = (WebViewResult) value;
        int logLevel = LogLevel.current;
        AdLogger.logInfo("Initialized webview successfully for SDKCore.");
        ll retryFlag = pl.gb;
        AdClientConfig config = AdClientConfig.instance;
        if ((Boolean) config.flags.get(retryFlag)) {
            SignalGenerator generator = (SignalGenerator) target;
            Pair[] params = new Pair[]{new Pair<>("se", "query_g"), new Pair<>("ad_format", "BANNER"), new Pair<>("rtype", Integer.toString(6)), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString(generator.retryCount.get()))};
            HttpClient.reportEvent(generator.eventContext, "sgs", params);
            generator.webViewInitialized.set(true);
        }
    }

    /**
     * Recalculates the layout only when applyTypeface returns true.
     */
    @Override
    public void onTypefaceLoaded(Typeface font) {
        TextLayoutHelper _this = ((TextLayoutHelper) this.target);
        if (_this.applyTypeface(font))
            _this.recalculate(false);
    }

    /**
     * The event is forwarded only when e0_2.a() is true; otherwise it is dropped.
     */
    public void logEvent(String eventName, Bundle parameters) {
        HashSet sdkSet = n_2.a;
        if (e0_2.a())
            ((com.facebook.appevents.n_2) target).e(eventName, parameters);
    }

    /**
     * Only logs: a generic failure message when the request has a listener, a missing-listener
     * message when it does not; nothing is passed to the listener.
     */
    public void showUpdateError() {
        Object listener = ((RemoteConfigRequest) target).listener;
        Object[] args;
        if (listener != null) {
            args = new Object[0];
            AppLog.instance.log("Something went wrong", args);
            return;
        }
        args = new Object[0];
        AppLog.instance.log("You must provide a listener for the AppUpdaterUtils", args);
    }

    /**
     * Uses the fixed selection "query = ?", so the first element of arguments binds to that single
     * placeholder. Returns null when no client was acquired or when the remote call throws
     * RemoteException, which is logged as a warning.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] arguments) {
        Object provider = target;
        Cursor cursor = null;
        if (provider == null)
            return null;
        String pattern = "query = ?";
        try {
            cursor = ((ContentProviderClient) provider).query(uri, projection, pattern, arguments, null, null);
        } catch (RemoteException re) {
            Log.w("FontsProvider", "Unable to query the content provider", re);
        }
        return cursor;
    }

    /**
     * Same fallback as a: the primary fragment's activity if present, else the secondary
     * Fragment's.
     */
    @Override
    public Activity h() {
        TaggedHolder holder = (TaggedHolder) this.target;
        a0_2 fragment = (a0_2) holder.primary;
        if (fragment != null) {
            return fragment.A();
        } else {
            return ((Fragment) holder.secondary).getActivity();
        }
    }

    /**
     * Case 2 expects a FavoritesStore target and every other type a d_2; the getClass calls only
     * throw if target is null. It always returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        switch (type) {
            case 2: {
                ((FavoritesStore) this.target).getClass();
                break;
            }
            default: {
                com.google.android.material.navigation.d_2 navigation = (com.google.android.material.navigation.d_2) this.target;
                navigation.getClass();
                navigation.getClass();
                break;
            }
        }
        return false;
    }

    /**
     * Passes the bundle to the connector with the fixed strings "clx" and "_ae".
     */
    @Override
    public void logPurchase(Bundle bundle) {
        ((AnalyticsConnectorImpl) ((AnalyticsConnector) target)).logEvent("clx", "_ae", bundle);
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets, PaddingState padding) {
        WindowInsetsImpl impl = insets.impl;
        Insets barInsets = impl.getInsets(519);
        Insets cutoutInsets = impl.getInsets(128);
        NavigationRailView railView = (NavigationRailView) this.target;

        Boolean fitsTop = railView.G;
        if (fitsTop != null ? fitsTop.booleanValue() : railView.getFitsSystemWindows()) {
            int top = padding.top;
            padding.top = top + barInsets.top;
        }

        Boolean fitsBottom = railView.H;
        if (fitsBottom != null ? fitsBottom.booleanValue() : railView.getFitsSystemWindows()) {
            int bottom = padding.bottom;
            padding.bottom = bottom + barInsets.bottom;
        }

        Boolean fitsStart = railView.I;
        if (fitsStart != null ? fitsStart.booleanValue() : railView.getFitsSystemWindows()) {
            if (LikeAnimationListener.isLayoutRtl(view)) {
                int start = padding.start;
                padding.start = start + Math.max(barInsets.right, cutoutInsets.right);
            } else {
                int start = padding.start;
                padding.start = start + Math.max(barInsets.left, cutoutInsets.left);
            }
        }
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
        return insets;
    }

    /**
     * target may be null when no provider matches the uri, which close and query allow for; the
     * client stays held until close.
     */
    public ResultHandler(Context context, Uri uri) {
        this.type = 27;
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        this.target = client;
    }

    /**
     * Only the callback becomes target; the wrapper is not stored.
     */
    public ResultHandler(HsdpDeepLinkServiceWrapper wrapper, DeepLinkCallback callback) {
        this.type = 4;
        this.target = callback;
    }

    /**
     * Stores the flag in target as an AtomicBoolean.
     */
    public ResultHandler(boolean firstLaunch) {
        this.type = 20;
        AtomicBoolean flag = new AtomicBoolean(firstLaunch);
        this.target = flag;
    }

    /**
     * Starts with an empty list as target.
     */
    public ResultHandler() {
        this.type = 7;
        ArrayList list = new ArrayList();
        this.target = list;
    }

    /**
     * Builds a new DelegateAdapter from the context as target.
     */
    public ResultHandler(Context context) {
        this.type = 28;
        DelegateAdapter adapter = new DelegateAdapter(context);
        this.target = adapter;
    }
}
