/*
 * Plays one of several roles, picked by kind, with value holding the object that role works on.
 * The billing callbacks treat value as a BillingManager: a lost connection starts a new one, and a
 * successful setup queries the owned purchases. Kind 9 feeds a long into a message digest through
 * a shared 8-byte buffer, kind 0 queries a content provider, kind 7 wraps a ContentInfo and kind 8
 * a CollectionInfo. fetchJson reads a JSON object from a URL held in value. Each method casts
 * value, so it must only be called on an instance built for that role.
 */
package app.util2;

import timber.log.Timber;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import app.billing.BillingManager;
import app.billing.CallbackAdapter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConnectionListener implements BillingClientStateListener {
    public Object value;
    // Selects which of the roles below this instance plays
    public final int kind;

    public BillingConnectionListener(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Wraps a CollectionInfo as kind 8
    public static BillingConnectionListener obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // hierarchical is false, so this describes a flat list or grid of rowCount by columnCount.
        return new BillingConnectionListener(8, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    public Class getDrawableType() {
        return Drawable.class;
    }

    // Hashes the key bytes followed by the long value, using the shared 8-byte buffer
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
        // Example: for 1L the buffer holds 00 00 00 00 00 00 00 01, big-endian by ByteBuffer
        // default, so the digest sees the key bytes and then these eight bytes.
        Long l = (Long) obj;
        messageDigest.update(bArr);
        // Locking the shared buffer keeps two threads from interleaving the reset, the write and
        // the read of its single array.
        synchronized (((ByteBuffer) value)) {
            ((ByteBuffer) value).position(0);
            messageDigest.update(((ByteBuffer) value).putLong(l.longValue()).array());
        }
    }

    public int getSource2() {
        return ((ContentInfo) value).getSource();
    }

    public ClipData getClip2() {
        return ((ContentInfo) value).getClip();
    }

    public Cursor query(Uri uri, String[] projection, String[] queryArgs) {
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

    public int getFlags2() {
        return ((ContentInfo) value).getFlags();
    }

    public ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    public void consume(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.tag("BillingManager").w("Billing service disconnected");
        BillingManager billingManager = (BillingManager) value;
        // Reconnecting is skipped if the client is ready again already; otherwise a fresh listener
        // for the same manager is attached to the new connection attempt.
        if (billingManager.client.isReady()) {
            return;
        }
        billingManager.client.startConnection(new BillingConnectionListener(3, billingManager));
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingManager billingManager = (BillingManager) value;
        int responseCode = result.getResponseCode();
        // 0 is the OK response; purchases are queried only in that case.
        if (responseCode == 0) {
            Timber.tag("BillingManager").d("Billing client connected successfully");
            if (billingManager.client.isReady()) {
                BillingClient client = billingManager.client;
                CallbackAdapter callbackAdapter = new CallbackAdapter(1, billingManager);
                // The owned purchases go to the adapter, which sets the premium state from them.
                client.queryPurchasesAsync(callbackAdapter);
            } else {
                Timber.tag("BillingManager").e("Billing client not ready to query purchases");
            }
            return;
        }
        // Response 3 marks the manager as unavailable; any other failure is only logged, and
        // nothing retries from here.
        if (responseCode == 3) {
            billingManager.unavailable = true;
            Timber.tag("BillingManager").w("Billing unavailable on this device");
        } else {
            Timber.tag("BillingManager").e("Billing setup failed with response code: %s", responseCode);
        }
    }

    public JSONObject fetchJson() throws IOException, JSONException {
        int iRead;
        InputStream inputStreamOpenStream = ((URL) value).openStream();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamOpenStream, Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            while (true) {
                // Characters are read one at a time until -1 marks the end of the stream, so the
                // whole body is collected before parsing.
                iRead = bufferedReader.read();
                if (iRead == -1) {
                    break;
                }
                sb.append((char) iRead);
            }
            return new JSONObject(sb.toString());
        } finally {
            // The stream is closed even when reading or JSON parsing throws.
            inputStreamOpenStream.close();
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 7:
                // Kind 7 shows the wrapped ContentInfo; other kinds use Object's default form.
                return "ContentInfoCompat{" + value + "}";
            default:
                return super.toString();
        }
    }

    public BillingConnectionListener(int kind, boolean flag) {
        // value stays null with this constructor.
        this.kind = kind;
    }

    public BillingConnectionListener(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                // Eight bytes hold exactly one long for updateDigest; any other kind gets an empty
                // HashSet.
                value = ByteBuffer.allocate(8);
                return;
            default:
                value = new HashSet<>();
                return;
        }
    }

    public BillingConnectionListener(Context context, Uri uri) {
        this.kind = 0;
        // The unstable client may be null; query() accepts that.
        value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public BillingConnectionListener(ContentInfo info) {
        this.kind = 7;
        // A null info throws NullPointerException here, before value is set.
        Objects.requireNonNull(info);
        value = info;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the throwable is rethrown unchanged and callers
        // need not declare checked exceptions; the method never returns normally.
        throw (T) thrown;
    }
}
