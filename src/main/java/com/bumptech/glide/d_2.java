/*
 * Static helpers for several unrelated tasks. They await a ListenableFuture from a suspending
 * continuation, build backend URLs, and guard arguments against nulls and negatives. They also
 * build polygon and star shapes, wrap EdgeEffect calls that need API 31, and turn a certificate
 * key into a "sha256/" pin string. c and t share the "updated_key" flag in the "gcm_data"
 * preferences: t sets it after a 200 response, and c hands work to AnalyticsLogger while the flag
 * is still unset. Instances carry only the a_3 tag, which picks how hashCode and toString behave,
 * and subclasses supply g.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

import androidx.fragment.app.x_2;

import com.google.android.material.button.MaterialButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.PeriodApp;

import backup.AppUtils;

import bytes.Base64Alphabet;
import bytes.ImmutableBytes;

import charsets.TextCharsets;

import collections.ArrayUtils;

import concurrent.FutureResults;
import concurrent.SameThreadExecutor;

import coroutines.Resumable;

import functions.Initializer;

import geometry.Points;

import handlers.CancelHandler;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import listeners.FutureListener;

import logging.Logger2;

import prefs.PrefKey;

import runtime.Checks;
import runtime.ClassInfo;

import shapes.Polygon;
import shapes.Rounding;
import shapes.ShapeMath;

import stdlib.CheckedChangeListener;
import stdlib.LazyMode;
import stdlib.LazyValue;
import stdlib.NullValueException;
import stdlib.SharedLazy;
import stdlib.SynchronizedLazy;
import stdlib.Uninitialized;

import strings.Concat;

import suspension.CancellableResumable;

import tasks.AnalyticsLogger;

import text.StringUtils;

import user.ActivityUtils;

import web.HttpClient;

import widget.EdgeEffectApi31;

public abstract class d_2 {

    /**
     * Tag chosen at construction. Value 12 makes toString return the simple class name and
     * hashCode derive from it. Any other value keeps Object's identity behavior.
     */
    public final int a_3;

    public d_2(final int input) {
        this.a_3 = input;
    }

    /**
     * A finished future's value is returned at once. A failed one has its cause rethrown
     * unchecked, or a NullValueException with a trimmed stack trace if the cause is null.
     * Otherwise the caller is suspended on a cancellable continuation that the future's listener
     * resumes.
     */
    public static final Object a(ListenableFuture future, Resumable continuation) {
        try {
            if (future.isDone()) {
                return FutureResults.getDone(future);
            }
        } catch (ExecutionException e) {
            Throwable causeValue = e.getCause();
            if (causeValue == null) {
                NullValueException exception = new NullValueException();
                Checks.sanitizeStackTrace(exception, Checks.class.getName());
                throw exception;
            } else {
                throw rethrow$(causeValue);
            }
        }
        // Only reached when the future was not done. The listener runs on whichever thread
        // completes the future, because SameThreadExecutor adds no hop, and the cancel handler is
        // given the future itself.
        CancellableResumable cancellable = new CancellableResumable(1, AppUtils.intercepted(continuation));
        future.addListener(new FutureListener(future, cancellable, 1), SameThreadExecutor.INSTANCE);
        cancellable.invokeOnCancel(new CancelHandler(2, future));
        return cancellable.getResult();
    }

    /**
     * Appends each item as one path segment, in list order. Uri.Builder percent-encodes segments,
     * so ["a", "b c"] ends in "/a/b%20c", and an empty list returns the base address unchanged.
     */
    public static String b(java.util.ArrayList<String> items) {
        final android.net.Uri.Builder builder = Uri.parse("https://backend.example").buildUpon();
        int index = 0;
        final int size = items.size();
        while (index < size) {
            final String item = items.get(index++);
            builder.appendPath(item);
        }
        final String string = builder.build().toString();
        return string;
    }

    public static void c() {
        Context context = PeriodApp.instance;
        // Stays false when reading the preferences throws, so a read failure is treated the same
        // as "not yet updated".
        boolean isSuccessful0 = false;

        try {
            SharedPreferences e = context.getSharedPreferences("gcm_data", 0);
            isSuccessful0 = e.getBoolean("updated_key", false);
        } catch (Exception e) {
            Object[] arg0 = new Object[0];
            Logger2.logger.error(e, "isUpdated", arg0);
        }

        // t sets this flag only after a 200 response, so the hand-off repeats on every call until
        // that has happened once.
        if (!isSuccessful0) {
            AnalyticsLogger.execute(new androidx.emoji2.text.o_2(12));
        }
    }

    /**
     * The key is checked first, so when both are null only the key message is thrown. Capacities
     * 24 and 26 are the exact lengths of the fixed text around the value and the key.
     */
    public static void d(Object key, Object value) {
        if (key == null) {
            String valueText = String.valueOf(value);
            StringBuilder sb = new StringBuilder(valueText.length() + 24);
            sb.append("null key in entry: null=");
            sb.append(valueText);
            throw new NullPointerException(sb.toString());
        } else if (value == null) {
            String keyText = String.valueOf(key);
            throw new NullPointerException(Concat.join("null value in entry: ", keyText.length() + 26, keyText, "=null"));
        }
    }

    /**
     * Zero passes. Capacity 40 is the 29-character message text plus up to 11 characters for an
     * int such as -2147483648.
     */
    public static void e(int x, String argumentName) {
        if (x < 0) {
            StringBuilder sb = new StringBuilder(argumentName.length() + 40);
            sb.append(argumentName);
            sb.append(" cannot be negative but was: ");
            sb.append(x);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    public static Polygon f(int i) {
        // The low bit picks the side count: odd i gives 8, even gives 10. The second argument is
        // 1/cos(pi/n), about 1.082 for 8 and about 1.051 for 10.
        final int n = ((i & 1) != 0) ? 8 : 10;
        return android.support.v4.media.session.a_2.a(n, 1.0F / (float) Math.cos(ShapeMath.PI_F / n), new Rounding(2), null);
    }

    /**
     * Nulls sort before any value and two nulls are equal, so h(null, "a") is -1 and h("a", null)
     * is 1. Otherwise natural order decides.
     */
    public static int h(Comparable first, Comparable comparable) {
        if (first == null) {
            if (comparable == null) {
                return 0;
            }
            return -1;
        } else if (comparable == null) {
            return 1;
        } else {
            return first.compareTo(comparable);
        }
    }

    /**
     * Searches only the children, in index order, each with its own subtree; the view itself is
     * never matched. The first hit wins, and a view that is not a ViewGroup yields null.
     */
    public static View i(View view, int id) {
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            int index = 0;

            while (index < childCount) {
                View foundId = ((ViewGroup) view).getChildAt(index).findViewById(id);
                if (foundId != null) {
                    return foundId;
                }

                ++index;
            }
        }

        return null;
    }

    public static float j(EdgeEffect effect) {
        // Below API 31 no stretch distance can be queried, so 0 is reported.
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(effect);
        } else {
            return 0.0F;
        }
    }

    // Returns the platform's emoji consistency set, or an empty set if it is unavailable or holds anything but int[].
    public static Set k() {
        try {
            // Reflection lets this run on platform versions without EmojiConsistency. The missing
            // class or method, or any exception it raises, lands in the Throwable catch.
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.EMPTY_SET;
            } else {
                // Every element must be an int[] before the platform's own set object is returned.
                // The first element of another type makes the result empty.
                Iterator iterator = ((Set) result).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return (Set) result;
                    } else if (!(iterator.next() instanceof int[])) {
                        return Collections.EMPTY_SET;
                    }
                }
            }
        } catch (Throwable e) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Precedence is the given description if non-empty, then a MaterialButton's non-empty text,
     * then the view's own content description, which may be null.
     */
    public static CharSequence l(View view, CharSequence contextDescription) {
        if (!TextUtils.isEmpty(contextDescription)) {
            return contextDescription;
        }

        if (view instanceof MaterialButton && !TextUtils.isEmpty(((MaterialButton) view).getText())) {
            return ((MaterialButton) view).getText();
        }

        return view.getContentDescription();
    }

    public static LazyValue m(LazyMode type, Initializer json) {
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        // The mode's ordinal selects the implementation. Ordinals 1 and 2 keep the initializer and
        // start their value at the Uninitialized sentinel, and any other ordinal throws x_2.
        switch (type.ordinal()) {
            case 0:
                SynchronizedLazy synchronizedLazy = new SynchronizedLazy(json);
                return synchronizedLazy;
            case 1:
                SharedLazy sharedLazy = new SharedLazy();
                sharedLazy.initializer = json;
                sharedLazy.value = uninitialized;
                return sharedLazy;
            case 2:
                CheckedChangeListener listener = new CheckedChangeListener();
                listener.initializer = json;
                listener.value = uninitialized;
                return listener;
            default:
                throw new x_2(12, (byte) 0);
        }
    }

    public static float n(EdgeEffect effect, float deltaDistance, float displacement) {
        // On older versions the pull is applied directly and the whole delta is reported as
        // consumed.
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        } else {
            effect.onPull(deltaDistance, displacement);
            return deltaDistance;
        }
    }

    /**
     * The result is "sha256/" followed by the Base64 of the SHA-256 digest of the key's encoded
     * form, the X.509 SubjectPublicKeyInfo bytes for certificate public keys.
     */
    public static String o(X509Certificate c) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder("sha256/");
        ImmutableBytes empty = ImmutableBytes.EMPTY;

        byte[] encoded = c.getPublicKey().getEncoded();
        int start = 0;
        int end = encoded.length;
        // Start 0 and end equal to the length always pass; the full encoding is copied into an
        // ImmutableBytes before hashing.
        AppUtils.checkOffsetAndCount((long) encoded.length, start, end);
        ImmutableBytes publicKey = new ImmutableBytes(ArrayUtils.copyOfRange(encoded, 0, end));

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(publicKey.data, 0, publicKey.size());
        byte[] data = new ImmutableBytes(digest.digest()).data;
        byte[] map = Base64Alphabet.BASE64;

        // Base64-encode the digest, padding with '='
        byte[] out = new byte[(data.length + 2) / 3 * 4];
        // A SHA-256 digest is 32 bytes: 30 form ten full groups of 40 characters, and the last 2
        // add three characters and one '='. That gives 44, matching the buffer size (32 + 2) / 3 *
        // 4.
        int fullEnd = data.length - data.length % 3;
        int index = 0;
        int outIndex = 0;
        while (index < fullEnd) {
            byte b0 = data[index++];
            byte b1 = data[index++];
            byte b2 = data[index++];
            // Three bytes give 24 bits, split into four 6-bit alphabet indices. The & 0xff masks
            // stop a negative byte from sign-extending into the shifted index.
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 0x03) << 4 | (b1 & 0xff) >> 4];
            out[outIndex++] = map[(b1 & 0x0f) << 2 | (b2 & 0xff) >> 6];
            out[outIndex++] = map[b2 & 0x3f];
        }
        // One leftover byte makes two characters and "==", and two leftover bytes make three
        // characters and "=". Zero leftover writes nothing.
        int remaining = data.length - fullEnd;
        if (remaining == 1) {
            byte b0 = data[index];
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 0x03) << 4];
            out[outIndex++] = '=';
            out[outIndex] = '=';
        } else if (remaining == 2) {
            byte b0 = data[index];
            byte b1 = data[index + 1];
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 0x03) << 4 | (b1 & 0xff) >> 4];
            out[outIndex++] = map[(b1 & 0x0f) << 2];
            out[outIndex] = '=';
        }

        Charset charset = TextCharsets.DEFAULT;
        sb.append(new String(out, charset));
        return sb.toString();
    }

    public static final Polygon p(float size, Rounding rounding, List cornerRounding) {
        // Corners of a rectangle centered at the origin, width size and height 1, listed as x,y
        // pairs. Size 2 gives (1, 0.5), (-1, 0.5), (-1, -0.5), (1, -0.5).
        float[] vertices = new float[]{0.0F + size / 2.0F, 0.0F + 1.0F / 2.0F, 0.0F - size / 2.0F, 0.0F + 1.0F / 2.0F, 0.0F - size / 2.0F, 0.0F - 1.0F / 2.0F, 0.0F + size / 2.0F, 0.0F - 1.0F / 2.0F};
        return android.support.v4.media.session.a_2.b(vertices, rounding, cornerRounding, 0.0F, 0.0F);
    }

    public static final Polygon q(int n, float r, Rounding cornerRounding) {
        // Only r is checked, so the inner radius must lie strictly between 0 and 1 while the outer
        // radius is fixed at 1.
        if (r <= 0.0F) {
            throw new IllegalArgumentException("Star radii must both be greater than 0");
        } else if (r >= 1.0F) {
            throw new IllegalArgumentException("innerRadius must be less than radius");
        } else {
            float[] vertices = new float[n * 4];
            int verticesIndex = 0;

            // Each step writes an outer vertex at angle 2k*pi/n and an inner one halfway to the
            // next, so n=5 puts outer points 72 degrees apart with inner points at 36, 108 and so
            // on. That is four floats per step, hence n * 4.
            for (int index = 0; index < n; ++index) {
                float angleStep = ShapeMath.PI_F / (float) n;
                long px = ShapeMath.radialToCartesian(1.0F, 2 * angleStep * (float) index);
                vertices[verticesIndex++] = 0.0F + Points.getX(px);
                vertices[verticesIndex++] = 0.0F + Points.getY(px);
                long ip = ShapeMath.radialToCartesian(r, angleStep * ((float) index * 2 + 1));
                vertices[verticesIndex++] = 0.0F + Points.getX(ip);
                vertices[verticesIndex++] = 0.0F + Points.getY(ip);
            }

            return android.support.v4.media.session.a_2.b(vertices, cornerRounding, null, 0.0F, 0.0F);
        }
    }

    /**
     * r and s have identical bodies.
     */
    public static final PrefKey r(String name) {
        return new PrefKey(name);
    }

    public static final PrefKey s(String name) {
        return new PrefKey(name);
    }

    public static void t(String gcmId) {
        int appId = ActivityUtils.getUserId();
        // Nothing happens unless the user id is positive and the push id is non-empty.
        if (appId > 0 && !TextUtils.isEmpty(gcmId)) {
            try {
                String userId = String.valueOf(appId);
                // One leading entry, then alternating parameter names and values, handed to
                // HttpClient.buildGetUrl.
                java.util.ArrayList nvps = new java.util.ArrayList();
                nvps.add("updategcmid");
                nvps.add("apikey");
                nvps.add("YOUR_API_KEY");
                nvps.add("apisecret");
                nvps.add("YOUR_API_SECRET");
                nvps.add("applicationid");
                nvps.add("YOUR_APPLICATION_ID");
                nvps.add("userid");
                nvps.add(userId);
                nvps.add("gcmid");
                nvps.add(gcmId);
                nvps.add("applicationname");
                nvps.add("period");
                AppPrefs.getInstance();
                String url = HttpClient.buildGetUrl("https://backend.example", nvps);
                androidx.appcompat.widget.x_2 request = new androidx.appcompat.widget.x_2(url);
                request.b(1);
                // The flag is written only when the request's a field equals 200. Any other value
                // just logs, leaving the flag unset for c.
                if (request.a == 200) {
                    Object[] arg0_2 = new Object[0];
                    Logger2.logger.debug("succesfully updated", arg0_2);

                    Context ctx = PeriodApp.instance;

                    try {
                        SharedPreferences e = ctx.getSharedPreferences("gcm_data", 0);
                        // apply() writes asynchronously, so a read made straight afterwards may
                        // come from memory before the file is saved.
                        SharedPreferences.Editor preferenceEditor = e.edit();
                        preferenceEditor.putBoolean("updated_key", true);
                        preferenceEditor.apply();
                    } catch (Exception e) {
                        Object[] args3 = new Object[0];
                        Logger2.logger.error(e, "setUpdated", args3);
                    }
                } else {
                    Object[] args2 = new Object[0];
                    Logger2.logger.error("error updating gcm id", args2);
                }
            } catch (Exception e) {
                Object[] args = new Object[0];
                Logger2.logger.error(e, "update failed", args);
            }
        }
    }

    public static void u(Object[] objects, int length) {
        // Only the first length entries are checked. A length greater than the array size ends in
        // ArrayIndexOutOfBoundsException rather than this message.
        for (int i = 0; i < length; i++) {
            if (objects[i] == null) {
                throw new NullPointerException(StringUtils.concat(i, "at index "));
            }
        }
    }

    @Override
    public int hashCode() {
        // Under tag 12 the hash comes from the simple class name, so any two such instances of one
        // class hash equally, in step with toString.
        switch (a_3) {
            case 12:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }


    @Override
    public String toString() {
        switch (a_3) {
            case 12:
                return ClassInfo.of(getClass()).getSimpleName();
            default:
                return super.toString();
        }
    }

    public abstract List g(String name, List values);

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged. The declared
        // RuntimeException return lets callers write "throw rethrow$(...)" and end the branch for
        // the compiler.
        throw (T) thrown;
    }
}
