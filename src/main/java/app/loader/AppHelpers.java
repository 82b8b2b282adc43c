/*
 * Static helpers for the app, plus an abstract lifecycle contract for subclasses. They schedule
 * and cancel the backup alarm, close SQLite statements and read the change count, and build share
 * bundles. Image type and orientation are found by trying parsers in turn over a rewound stream or
 * buffer. Other helpers find the Activity behind a Context, obtain and cache a class loader from
 * an idle loader thread, memoize suppliers, stretch animator sets, set tooltips and validate HTTP
 * header names and values. The two alarm methods must build identical intents.
 */
package app.loader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.v3;
import androidx.appcompat.widget.x3_2;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.facebook.internal.j0_2;
import com.facebook.internal.z0_2;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.internal.ads.j71;
import com.zenrelix.common.EmptyActionModeCallback;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.backup.BackupReceiver;

import backup.account.BackupManager;
import backup.account.BackupRecord;

import bytes.BufferCache;

import http.HeadersBuilder;

import imageheader.CardType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import logging.AppLog;

import numbers.Radix;

import runtime.ClassBackedType;

import sqlite.Connection;
import sqlite.Statement;

import stream.FacebookLoginManager;

import suppliers.CachingSupplier;
import suppliers.SerializableCachingSupplier;
import suppliers.ValueSupplier;

import text.Strings;

import tracking.ActivityTracker;

import types.TypeDescriptor;

import util.CloseUtil;

public abstract class AppHelpers {

    public static EmptyActionModeCallback logger;

    /**
     * Subclasses must implement these hooks; setEnabledState below does nothing unless overridden.
     */
    public abstract void onInit();
    public abstract void onSelectedChanged(boolean selected);
    public abstract void onRelease();
    public void setEnabledState(boolean enabled) {}

    /**
     * Thread whose context class loader getDynamiteClassLoader reads; set by that method and
     * reused on later calls.
     */
    public static Thread loaderThread;

    /**
     * Runs only when backups are enabled. The Intent must match scheduleAlarm's in component, data
     * URI and request code 1, since PendingIntent matching compares those but ignores extras;
     * otherwise the scheduled alarm would survive. Failures are logged, not thrown.
     */
    public static void cancelAlarm() {
        Context context = PeriodApp.appContext;
        if (BackupManager.get(context).enabled) {
            try {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                Intent intent = new Intent(context, BackupReceiver.class);
                intent.putExtra("period_backup_id_key", 1);
                intent.setData(Uri.withAppendedPath(Uri.parse("com.example.period.backup://backup/id/"),
                        String.valueOf(1)));
                alarmManager.cancel(PendingIntent.getBroadcast(context, 1, intent, 201326592));
            } catch (Exception e) {
                AppLog.instance.log(e, "cancelAlarm", new Object[0]);
            }
        }
    }

    /**
     * Fires one backup broadcast 10,000 ms from now, only when backups and auto backup are both
     * enabled. The fixed request code and data URI give the PendingIntent one identity, so
     * rescheduling replaces the earlier alarm and cancelAlarm can find it.
     */
    public static void scheduleAlarm() {
        Context context = PeriodApp.appContext;
        BackupRecord backupRecord = BackupManager.get(context);
        if (backupRecord.enabled && backupRecord.autoBackupEnabled) {
            try {
                Intent intent = new Intent(context, BackupReceiver.class);
                intent.setData(Uri.withAppendedPath(Uri.parse("com.example.period.backup://backup/id/"),
                        String.valueOf(1)));
                intent.putExtra("period_backup_id_key", 1);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 1, intent, 201326592);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                long triggerAt = System.currentTimeMillis() + 10000L;
                // exact alarms may be denied on Android 12+
                if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
                    // Inexact fallback that the system may deliver after triggerAt; the return
                    // skips the exact call below.
                    alarmManager.setAndAllowWhileIdle(0, triggerAt, broadcast);
                    return;
                }
                alarmManager.setExactAndAllowWhileIdle(0, triggerAt, broadcast);
            } catch (Exception e) {
                AppLog.instance.log(e, "scheduleAlarm", new Object[0]);
            }
        }
    }

    // Closes the statement; a failure while closing is attached to the pending exception.
    public static final void closeFinally(Statement statement, Throwable cause) {
        try {
            if (statement != null) {
                // With no pending exception, the first matching type's own close or release runs
                // and its failure propagates; a statement matching none of the types raises
                // IllegalArgumentException.
                if (cause == null) {
                    if (statement instanceof AutoCloseable) {
                        statement.close();
                        return;
                    }
                    if (statement instanceof ExecutorService) {
                        j71.B((ExecutorService) statement);
                        return;
                    }
                    if (statement instanceof TypedArray) {
                        ((TypedArray) statement).recycle();
                        return;
                    }
                    if (statement instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) statement).release();
                        return;
                    }
                    if ((Object) statement instanceof MediaDrm) {
                        ((MediaDrm) (Object) statement).release();
                        return;
                    }
                    if (statement instanceof DrmManagerClient) {
                        ((DrmManagerClient) statement).release();
                        return;
                    }
                    if (!(statement instanceof ContentProviderClient)) {
                        throw new IllegalArgumentException();
                    }
                    ((ContentProviderClient) statement).release();
                    return;
                }
                // With a pending cause, a close error is caught here instead of replacing the
                // cause the caller is about to rethrow.
                try {
                    CloseUtil.close(statement);
                } catch (Throwable closeError) {
                    android.support.v4.media.session.a_2.c(cause, closeError);
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the close calls escape without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Name and value go into one flat list as two consecutive slots, names at even indices and
     * values at odd, as long as every add is paired. Only the value goes through Strings.trim; the
     * name is stored unchecked.
     */
    public static final void addHeader(HeadersBuilder builder, String name, String value) {
        ArrayList namesAndValues = builder.namesAndValues;
        namesAndValues.add(name);
        namesAndValues.add(Strings.trim(value).toString());
    }

    /**
     * Optional text fields go through j0_2 helpers under fixed keys. FRIENDS is written only when
     * j0_2.D returns false for the id list, HASHTAG only when a hashtag exists, the URL in field y
     * feeds LINK, MESSENGER_LINK and TARGET_DISPLAY, and DATA_FAILURES_FATAL is always false.
     */
    public static Bundle createLinkShareParameters(UUID callId, ShareLinkContent content) {
        j0_2.I(callId, "callId");
        Bundle bundle = new Bundle();
        j0_2.M(bundle, "LINK", content.y);
        j0_2.L("PLACE", bundle, content.A);
        j0_2.L("PAGE", bundle, content.B);
        j0_2.L("REF", bundle, content.C);
        bundle.putBoolean("DATA_FAILURES_FATAL", false);
        List peopleIds = content.z;
        if (!j0_2.D(peopleIds)) {
            bundle.putStringArrayList("FRIENDS", new ArrayList<>(peopleIds));
        }
        ShareHashtag hashtag = content.D;
        if (hashtag != null) {
            j0_2.L("HASHTAG", bundle, hashtag.y);
        }
        j0_2.L("TITLE", bundle, content.F);
        j0_2.L("DESCRIPTION", bundle, content.E);
        j0_2.M(bundle, "IMAGE", content.G);
        j0_2.L("QUOTE", bundle, content.H);
        Uri contentUrl = content.y;
        j0_2.M(bundle, "MESSENGER_LINK", contentUrl);
        j0_2.M(bundle, "TARGET_DISPLAY", contentUrl);
        return bundle;
    }

    /**
     * Unwraps ContextWrapper layers at most 21 times, so a deep or cyclic chain cannot loop
     * forever; a theme wrapper around an Activity is found on the second pass. Otherwise it falls
     * back to ActivityTracker.current, which yields null when nothing is stored or the reference
     * was cleared.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        for (int i = 0; ((context instanceof ContextWrapper) && i <= 20); i ++) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        Reference objectRef = (WeakReference) ActivityTracker.current.value;
        return (Activity) (objectRef == null ? null : objectRef.get());
    }

    /**
     * Maps a primitive to its wrapper, such as int to Integer or void to Void, and returns other
     * classes unchanged. A descriptor that is not a ClassBackedType throws ClassCastException.
     */
    public static final Class toBoxedClass(TypeDescriptor type) {
        Class c = ((ClassBackedType) type).getJavaClass();
        if (c.isPrimitive()) {
            switch (c.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return c;
    }

    /**
     * SQLite's changes() counts rows modified by the latest INSERT, UPDATE or DELETE on this
     * connection. The statement is closed on both paths, with the error passed along on failure,
     * and the long is narrowed to int.
     */
    public static final int getChangedRowCount(Connection connection) {
        Statement statement = connection.prepare("SELECT changes()");
        long count;
        try {
            statement.step();
            count = statement.getLong(0);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                closeFinally(statement, e);
            }
        }
        closeFinally(statement, null);
        return (int) count;
    }

    /**
     * The first parser returning something other than UNKNOWN wins, so list order sets priority; a
     * null stream or no match gives UNKNOWN. Streams without mark support are wrapped so they can
     * be rewound.
     */
    public static ImageType getImageTypeFromStream(
            List parsers, InputStream is, z0_2 pool) throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new FacebookLoginManager(is, pool);
        }

        // Each parser must read no more than 5 * 1024 * 1024 = 5,242,880 bytes, or the mark may
        // lapse and reset throw IOException.
        is.mark(5 * 1024 * 1024);
        int size = parsers.size();
        int i = 0;
        while (i < size) {
            CardType parser = (CardType) parsers.get(i);
            try {
                ImageType type = parser.getType(is);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Runs even on return or throw, so the next parser, or the caller after a match,
                // sees the stream at the mark.
                is.reset();
            }
            i ++;
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Same loop as getImageTypeFromStream, with -1 meaning unknown for a null stream or when no
     * parser finds an orientation.
     */
    public static int parseOrientation(List parsers, InputStream is, z0_2 pool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new FacebookLoginManager(is, pool);
        }

        is.mark(5 * 1024 * 1024);
        int size = parsers.size();
        int i = 0;
        while (i < size) {
            CardType parser = (CardType) parsers.get(i);
            try {
                int orientation = parser.getOrientation(is, pool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
            i ++;
        }
        return -1;
    }

    /**
     * No mark is needed: the finally block sets the position to 0 after each parser, so the next
     * parser and the caller read from the start.
     */
    public static ImageType getImageTypeFromBuffer(
            List parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        int size = parsers.size();
        int i = 0;
        while (i < size) {
            CardType parser = (CardType) parsers.get(i);
            try {
                ImageType type = parser.getType(buffer);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                AtomicReference reference = BufferCache.reference;
                buffer.position(0);
            }
            i ++;
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Cache for getDynamiteClassLoader; while it is null the lookup runs again on each call.
     */
    public static ClassLoader dynamiteClassLoader;

    /**
     * Synchronized so one caller at a time builds the thread and cache. Under the main thread's
     * group it finds or creates the group dynamiteLoader and, in it, the thread GmsDynamite; a
     * created one is a mode-0 PriorityThread that idles with a null context class loader. That
     * thread's context class loader is then read and cached. A SecurityException is logged and
     * leaves the result null.
     */
    public static synchronized ClassLoader getDynamiteClassLoader() {
        if (dynamiteClassLoader == null) {
            Thread thread = loaderThread;
            ClassLoader classLoader = null;
            if (thread == null) {
                ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (threadGroup == null) {
                    thread = null;
                } else {
                    synchronized (Void.class) {
                        try {
                            int activeGroupCount = threadGroup.activeGroupCount();
                            ThreadGroup[] threadGroupArr = new ThreadGroup[activeGroupCount];
                            threadGroup.enumerate(threadGroupArr);
                            ThreadGroup loaderGroup = null;
                            for (int i = 0; i < activeGroupCount; i++) {
                                if ("dynamiteLoader".equals(threadGroupArr[i].getName())) {
                                    loaderGroup = threadGroupArr[i];
                                    break;
                                }
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                            }
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threadArr = new Thread[activeCount];
                            loaderGroup.enumerate(threadArr);
                            for (int i2 = 0; i2 < activeCount; i2++) {
                                if ("GmsDynamite".equals(threadArr[i2].getName())) {
                                    thread = threadArr[i2];
                                    break;
                                }
                            }
                            if (thread == null) {
                                thread = new PriorityThread(loaderGroup, "GmsDynamite");
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            String message = e.getMessage();
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + message);
                        }
                    }
                }
                // Stored even when null, such as when the main thread's group is null, so a later
                // call repeats the search.
                loaderThread = thread;
            }
            if (thread != null) {
                synchronized (thread) {
                    try {
                        classLoader = loaderThread.getContextClassLoader();
                    } catch (SecurityException e2) {

                        String message2 = e2.getMessage();

                        Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + message2);
                    }
                }
            }
            dynamiteClassLoader = classLoader;
        }
        return dynamiteClassLoader;
    }

    /**
     * A supplier that already caches, in either form, comes back unchanged, so nothing gets
     * wrapped twice. Serializable delegates get the serializable wrapper to stay serializable. A
     * null delegate passes no instanceof check and reaches getClass, which throws
     * NullPointerException.
     */
    public static ValueSupplier memoize(ValueSupplier delegate) {
        if (!(delegate instanceof CachingSupplier)) {
            if (delegate instanceof SerializableCachingSupplier) {
                return delegate;
            }
            if (delegate instanceof Serializable) {
                return new SerializableCachingSupplier(delegate);
            }
            CachingSupplier supplier = new CachingSupplier();
            // null check
            delegate.getClass();
            supplier.delegate = delegate;
            return supplier;
        }
        return delegate;
    }

    /**
     * A 0-to-0 ValueAnimator as long as the largest start delay plus duration makes the set last
     * as long as its longest child. Children of 100 ms delay with 200 ms duration and 0 ms with
     * 250 ms give 300 ms. The filler goes into the caller's list at index 0.
     */
    public static void playTogetherWithDelay(AnimatorSet mainAnim, ArrayList anims) {
        long totalDuration = 0;
        int animCount = anims.size();
        for (int i = 0; i < animCount; ++i) {
            Animator anim = (Animator) anims.get(i);
            totalDuration = Math.max(totalDuration, anim.getStartDelay() + anim.getDuration());
        }
        ValueAnimator delayAnim = ValueAnimator.ofInt(0, 0);
        delayAnim.setDuration(totalDuration);
        anims.add(0, delayAnim);
        mainAnim.playTogether(anims);
    }

    /**
     * API 26 and above go to v3.a. Below that, a pending x3_2 for this view is cleared first;
     * empty or null text then calls a() on the active one for this view and removes the long-click
     * and hover listeners, while other text constructs a new x3_2 that this method does not keep.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            v3.a(view, tooltipText);
            return;
        }
        x3_2 pending = x3_2.I;
        if (pending != null && pending.y == view) {
            x3_2.b(null);
        }
        if (TextUtils.isEmpty(tooltipText)) {
            x3_2 active = x3_2.J;
            if (active != null && active.y == view) {
                active.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new x3_2(view, tooltipText);
    }

    /**
     * toIndex is an exclusive end: with size 5, toIndex 5 passes and 6 throws. Negative values are
     * not checked.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Rejects an empty name, then any char outside '!' (0x21) to '~' (0x7E), so space, tab, DEL
     * and non-ASCII fail. Codes are padded to two hex digits: a newline at index 2 reports 0x0a at
     * 2.
     */
    public static final void checkHeaderName(String name) {
            if (name.length() > 0) {
                int length = name.length();
                int i = 0;
                while (i < length) {
                    char charAt = name.charAt(i);
                    if ('!' <= charAt ? charAt < 127 : false) {
                        i++;
                    } else {
                        StringBuilder builder = new StringBuilder("Unexpected char 0x");
                        Radix.check(16);
                        String hex = Integer.toString(charAt, 16);
                        String message = builder.append(hex.length() < 2 ? "0".concat(hex) : hex).append(" at ")
                                .append(i).append(" in header name: ").append(name).toString();
                        throw new IllegalArgumentException(message);
                    }
                }
                return;
            }
            throw new IllegalArgumentException("name is empty");

    }

    /**
     * Unlike names, values allow tab and space; other chars below 0x20, DEL and non-ASCII throw.
     * An empty value passes because the loop never runs.
     */
    public static final void checkHeaderValue(String value, String name) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            if (charAt != '\t' && (' ' > charAt || charAt >= 127)) {
                StringBuilder builder = new StringBuilder("Unexpected char 0x");
                Radix.check(16);
                String hex = Integer.toString(charAt, 16);
                // values of sensitive headers are left out of the message
                String message = builder.append(hex.length() < 2 ? "0".concat(hex) : hex).append(" at ").append(i)
                        .append(" in ").append(name).append(" value")
                        .append(httpheaders.CardType.isSensitive(name) ? "" : ": ".concat(value)).toString();
                throw new IllegalArgumentException(message);
            }
        }
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * The cast to an erased type parameter throws any Throwable undeclared and unwrapped; the
     * RuntimeException return only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
