/*
 * Multi-role holder whose behaviour comes from the type of the object stored in value. That object
 * can be a content provider client for font queries, a Context for loading drawables, an 8-byte
 * buffer for digests, a ContentInfo, a billing manager, a URL, a measurement host or input
 * content. Each interface method casts value to the type its role needs, so calling a method meant
 * for another role throws ClassCastException. In the shown code, kind only picks the default value
 * in the single-int constructor and the text toString returns.
 */
package app.util2;

import android.app.BroadcastOptions;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import com.facebook.b0_2;
import com.google.android.gms.internal.ads.j71;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.q_2;
import com.google.android.gms.internal.play_billing.u_2;

import app.dispatch3.ClientConnection;
import app.dispatch3.ResponseResult;
import app.dispatch3.TaskRunnable;
import app.billing.BillingManager;
import app.billing.CallbackAdapter;
import app.community.tasks.BillingCallable;
import app.measurement.DayPickerBinder;
import app.measurement.DeepLinkCallback;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementSettings;
import app.measurement.NetworkCallback;
import app.measurement.NotificationHost;

import backup.account.BackupManager2;
import broadcast.BroadcastHelper;
import cachekey.DigestUpdater;
import calendar.CalendarDatabase;
import contentinfo.ContentInfoSource;
import inputcontent.InputContentImpl;
import logging.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import loader.CheckedChangeListener;
import loader.FacebookLoginManager;
import loader.LoaderFactory;
import loader.ResourceLoader;
import loader.ResourceSource;

public final class TaggedHolder implements CursorProvider, LoaderFactory, ResourceSource, ContentInfoSource, DigestUpdater, DeepLinkCallback, NetworkCallback {
    /**
     * Role object set by the constructors. The (int, boolean) constructor leaves it null.
     */
    public Object value;
    // Selects which of the roles below this instance plays
    public final int kind;

    /**
     * General constructor: the caller must pair kind with a value of the type that the methods it
     * will call expect.
     */
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Wraps a CollectionInfo as kind 8
    public static TaggedHolder obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new TaggedHolder(8, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    @Override
    public void onDeepLinkResponse(int result, Throwable exception, byte[] response) {
        NotificationHost settingsData = (NotificationHost) value;
        MeasurementLog logger = settingsData.logger;
        if (result != 200 && result != 204 && result != 304) {
            NotificationHost.ensureLogger(logger);
            logger.warningLog.messageWithTwoArgs(result, exception, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }
        if (exception != null) {
            NotificationHost.ensureLogger(logger);
            logger.warningLog.messageWithTwoArgs(result, exception, "Network Request for Deferred Deep Link failed. response, exception");
            return;
        }
        MeasurementSettings settingsClient = settingsData.settings;
        NotificationHost.ensureReady(settingsClient);
        // The check is marked done before the body is read, so an empty or invalid body still
        // counts as checked.
        settingsClient.deferredDeepLinkChecked.set(true);
        if (response == null || response.length == 0) {
            NotificationHost.ensureLogger(logger);
            logger.debugLog.message("Deferred Deep Link response empty.");
            return;
        }
        // Decodes the body with the platform default charset.
        String responseStr = new String(response);
        try {
            JSONObject jSONObject = new JSONObject(responseStr);
            String optString = jSONObject.optString("deeplink", "");
            if (TextUtils.isEmpty(optString)) {
                NotificationHost.ensureLogger(logger);
                logger.debugLog.message("Deferred Deep Link is empty.");
                return;
            }
            String optString2 = jSONObject.optString("gclid", "");
            String optString3 = jSONObject.optString("gbraid", "");
            String optString4 = jSONObject.optString("gad_source", "");
            // A missing timestamp defaults to 0.0.
            double optDouble = jSONObject.optDouble("timestamp", 0.0);
            Bundle bundle = new Bundle();
            CalendarDatabase calendarDatabase = settingsData.calendarDatabase;
            NotificationHost.ensureReady(calendarDatabase);
            NotificationHost host = (NotificationHost) calendarDatabase.value;
            if (!TextUtils.isEmpty(optString)) {
                Context context = host.context;
                PackageManager packageManager = context.getPackageManager();
                // The campaign event is logged and the link stored only when some activity can
                // handle the link. Otherwise control falls through to the validation warning.
                List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(optString)), 0);
                boolean z = queryIntentActivities == null || queryIntentActivities.isEmpty();
                if (!z) {
                    if (!TextUtils.isEmpty(optString3)) {
                        bundle.putString("gbraid", optString3);
                    }
                    if (!TextUtils.isEmpty(optString4)) {
                        bundle.putString("gad_source", optString4);
                    }
                    // gclid is always put, even when empty, while gbraid and gad_source are added
                    // only when non-empty.
                    bundle.putString("gclid", optString2);
                    bundle.putString("_cis", "ddp");
                    settingsData.eventLogger.logEvent("auto", bundle, "_cmp");
                    if (!TextUtils.isEmpty(optString)) {
                        try {
                            SharedPreferences.Editor editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit();
                            editor.putString("deeplink", optString);
                            // Stores the double's raw bit pattern, so a reader must convert it
                            // back with Double.longBitsToDouble; 0.0 is stored as 0.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(optDouble));
                            // A failed commit returns before the broadcast, so listeners are told
                            // only once the link is saved.
                            if (!editor.commit()) {
                                return;
                            }
                        } catch (RuntimeException e) {
                            MeasurementLog persistLogger = ((NotificationHost) calendarDatabase.value).logger;
                            NotificationHost.ensureLogger(persistLogger);
                            persistLogger.errorLog.messageWithArg(e, "Failed to persist Deferred Deep Link. exception");
                            return;
                        }
                        Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                        Context context2 = host.context;
                        // Below API 34 a plain broadcast is sent; from 34 on it goes out with
                        // options built by BroadcastHelper.
                        if (Build.VERSION.SDK_INT < 34) {
                            context2.sendBroadcast(intent);
                            return;
                        }
                        BroadcastHelper.send(context2, intent, BroadcastHelper.configure(BroadcastOptions.makeBasic()).toBundle());
                        return;
                    }
                    return;
                }
            }
            NotificationHost.ensureLogger(logger);
            logger.warningLog.messageWithThreeArgs("Deferred Deep Link validation failed. gclid, gbraid, deep link", optString2, optString3, optString);
        } catch (JSONException e9) {
            NotificationHost.ensureLogger(logger);
            logger.errorLog.messageWithArg(e9, "Failed to parse the Deferred Deep Link response. exception");
        }
    }

    @Override
    public Class getDrawableType() {
        return Drawable.class;
    }

    @Override
    public Object loadDrawable(int i, Resources.Theme theme, Resources resources) {
        Context context = (Context) value;
        return BackupManager2.getDrawable(context, context, i, theme);
    }

    // Releases the content provider client; failures are rethrown unchecked
    @Override
    public void close() {
        try {
            ContentProviderClient cc = (ContentProviderClient) value;
            if (cc != null) {
                if (cc instanceof AutoCloseable) {
                    ((AutoCloseable) cc).close();
                    return;
                }
                if (cc instanceof ExecutorService) {
                    j71.B((ExecutorService) cc);
                    return;
                }
                cc.release();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Hashes the key bytes followed by the long value, using the shared 8-byte buffer
    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        // The lock keeps the position reset and the write together when several threads share this
        // buffer. Resetting to 0 lets putLong fill all 8 bytes. The buffer's default big-endian
        // order means 1L adds seven zero bytes and then 1.
        synchronized (((ByteBuffer) value)) {
            ((ByteBuffer) value).position(0);
            messageDigest.update(((ByteBuffer) value).putLong(l.longValue()).array());
        }
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] queryArgs) {
        // The selection "query = ?" binds the first element of queryArgs. A null client, as the
        // Context constructor can produce, yields null, and so does a RemoteException after it is
        // logged.
        ContentProviderClient contentProviderClient = (ContentProviderClient) value;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", queryArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public void onCallbackResult(String requestId, int responseCode, Throwable exception, byte[] response, Map headers) {
        ((DayPickerBinder) value).handleResponse(requestId, responseCode, exception, response, headers);
    }

    @Override
    public CheckedChangeListener create(FacebookLoginManager facebookLoginManager) {
        return new ResourceLoader((Context) value, this);
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    @Override
    public void consume(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    /**
     * Reconnects only if the client is not already ready. A new kind-3 holder around the same
     * manager becomes the connection listener, so every later disconnect goes through this path
     * again.
     */
    public void onBillingDisconnected() {
        Logger2.tag("BillingManager").warn("Billing service disconnected");
        BillingManager billingManager = (BillingManager) value;
        if (((ClientConnection) billingManager.client).isReady()) {
            return;
        }
        ((ClientConnection) billingManager.client).startConnection(new TaggedHolder(3, billingManager));
    }

    /**
     * Code 0 means connected and 3 marks billing unavailable on the manager. Any other code is
     * only logged, with no retry.
     */
    public void onBillingSetupFinished(ResponseResult result) {
        BillingManager billingManager = (BillingManager) value;
        int responseCode = result.code;
        if (responseCode == 0) {
            Logger2.tag("BillingManager").debug("Billing client connected successfully");
            if (((ClientConnection) billingManager.client).isReady()) {
                ClientConnection client = (ClientConnection) billingManager.client;
                CallbackAdapter callbackAdapter = new CallbackAdapter(1, billingManager);
                // Forces a NullPointerException here if the client is null.
                client.getClass();
                // Submits the billing callable with a 30000 ms timeout. A null return means it was
                // not scheduled, so the client's current result is logged and passed to the
                // adapter at once.
                if (client.submit(new BillingCallable(client, callbackAdapter), 30000L, new TaskRunnable(0, client, callbackAdapter), client.getHandler(), client.getExecutor()) == null) {
                    ResponseResult currentResult = client.currentResult();
                    client.logResult(25, 9, currentResult);
                    o_2 marker = q_2.z;
                    callbackAdapter.onResult(currentResult, u_2.C);
                }
            } else {
                Logger2.tag("BillingManager").error("Billing client not ready to query purchases");
            }
            // Runs on every code-0 result, even when the client was not ready to query.
            billingManager.onClientReady(null);
            return;
        }
        if (responseCode == 3) {
            billingManager.unavailable = true;
            Logger2.tag("BillingManager").warn("Billing unavailable on this device");
        } else {
            Logger2.tag("BillingManager").error("Billing setup failed with response code: %s", result.code);
        }
    }

    public JSONObject fetchJson() throws IOException, JSONException {
        // Blocks while it reads the entire stream as UTF-8, one character at a time, then parses
        // it as a single JSON object. The stream is closed in the finally block even when reading
        // or parsing throws.
        int iRead;
        InputStream inputStreamOpenStream = ((URL) value).openStream();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamOpenStream, Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            while (true) {
                iRead = bufferedReader.read();
                if (iRead == -1) {
                    break;
                }
                sb.append((char) iRead);
            }
            return new JSONObject(sb.toString());
        } finally {
            inputStreamOpenStream.close();
        }
    }

    @Override
    public String toString() {
        // Only kind 7 prints the wrapped ContentInfo; other kinds use the identity form from
        // Object.
        switch (kind) {
            case 7:
                return "ContentInfoCompat{" + value + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The flag is ignored and value stays null.
     */
    public TaggedHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 9 gets the 8-byte buffer that updateDigest writes a long into; any other kind gets an
     * empty HashSet.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                value = ByteBuffer.allocate(8);
                return;
            default:
                value = new HashSet<>();
                return;
        }
    }

    /**
     * API 25 and above use InputContentImpl; older releases use b0_2 with tag 19.
     */
    public TaggedHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 10;
        if (Build.VERSION.SDK_INT >= 25) {
            value = new InputContentImpl(contentUri, description, linkUri);
        } else {
            value = new b0_2(19, contentUri, description, linkUri);
        }
    }

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, which is
     * why query and close check for null.
     */
    public TaggedHolder(Context context, Uri uri) {
        this.kind = 0;
        value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public TaggedHolder(ContentInfo info) {
        this.kind = 7;
        // Rejects a null ContentInfo with NullPointerException at construction.
        Objects.requireNonNull(info);
        value = info;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
