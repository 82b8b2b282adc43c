/*
 * Wraps one object in the single `target` field and serves many unrelated interfaces by casting
 * that object to whatever each method needs: an `InputStream` for the byte readers, a
 * `ContentInfo.Builder` for the content setters and `build`, a `NestedScrollView` for fling and
 * scroll, an `EanEncoder` for `encode`, an `Initializer` array for view-model creation,
 * `Resources` for the loader factory, and a binder or `FacebookCancelable` owner for event
 * logging. Which constructor or factory built the instance decides which methods can work; calling
 * any other method fails on its cast.
 */
package app.barcode;

import android.content.ClipData;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContentInfo;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.q0_2;

import com.google.android.gms.internal.ads.fs;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;

import loader.CheckedChangeListener;
import loader.FacebookLoginManager;
import loader.LoaderFactory;
import loader.ResourceUriLoader;

import reader.DayRecordFragment;
import reader.EndOfStreamException;

import app.measurement.AnalyticsEventListener;
import analytics.DayPickerBinder;
import analytics.EventLog;
import analytics.FacebookCancelable;
import analytics.NotificationHost;

import codec.BarcodeEncoder;
import app.util2.TaggedHolder;
import events.LogEventTask;
import inject.InstanceHolder;
import matrix.BitGrid;
import platform.ContentInfoHelper;
import util.ActivityUtils;
import viewcompat.ContentBuilder;
import viewcompat.ContentPayload;
import viewcompat.FlingTarget;
import viewmodel.CreationData;
import viewmodel.Initializer;

public final class StreamWrapper
        implements
        BarcodeEncoder,
        LoaderFactory,
        ContentBuilder,
        q0_2,
        DayRecordFragment,
        AnalyticsEventListener,
        FlingTarget,
        InstanceHolder {
    /**
     * Untyped on purpose of sharing one instance shape; every method casts it, so a mismatched
     * call throws `ClassCastException`, and the no-arg constructor leaves it null.
     */
    public Object target;

    /**
     * Rejects null up front, unlike the public constructors, which accept it silently.
     */
    public static StreamWrapper of(Object stream) {
        if (stream == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new StreamWrapper(stream);
    }

    @Override
    public void onEvent(String eventName, Bundle params, String eventLabel) {
        DayPickerBinder binder = (DayPickerBinder) this.target;
        // An empty or null name is never enqueued: it is reported as an error under `eventLabel`
        // when a host exists, and dropped without any record when `host` is null.
        if (TextUtils.isEmpty(eventName)) {
            NotificationHost notificationHost = binder.host;
            if (notificationHost != null) {
                EventLog log = notificationHost.log;
                NotificationHost.checkInitialized(log);
                log.error.f(eventLabel, "AppId not known when logging event");
            }
            return;
        }

        // Logging is handed to the binder's scheduler as a task rather than done inline here.
        binder.getScheduler().enqueue(new LogEventTask(this, eventName, eventLabel, params));
    }

    @Override
    public o0_2 b(Class modelClass) {
        // Only the overload taking `CreationData` is supported, so this always throws.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new TaggedHolder(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Big-endian: the first byte read becomes the high byte, so bytes 0x12 then 0x34 give
        // 0x1234 (4660). Either read may throw at end of stream.
        return (readByte() << 8) | readByte();
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, linkUri);
    }

    @Override
    public short readByte() throws IOException {
        int bite = ((InputStream) this.target).read();
        // `read()` returns 0 to 255 or -1, so the cast never loses data and end of stream becomes
        // an exception instead of a value.
        if (bite == -1) {
            throw new EndOfStreamException();
        }
        return (short) bite;
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public Object get() {
        return this.target;
    }

    @Override
    public int readFully(int len, byte[] buffer) throws IOException {
        int count = 0;
        int read1 = 0;
        // Keeps reading until `len` bytes arrive or the stream ends, so a short read in one call
        // does not cut the result short.
        while (count < len && (read1 = ((InputStream) this.target).read(buffer, count, len - count)) != -1) {
            count += read1;
        }
        // Only a stream already at its end with nothing read throws; a partial read returns the
        // smaller count, and `len` of 0 returns 0 without touching the end check.
        if (count == 0 && read1 == -1) {
            throw new EndOfStreamException();
        }
        return count;
    }

    @Override
    public o0_2 i(Class modelClass, CreationData extras) {
        // Scans every initializer for an exact class match; with no match the result stays null
        // and the method throws naming the class.
        Initializer[] initializers = (Initializer[]) this.target;
        l0_2 viewModel = null;
        for (Initializer initializer : initializers) {
            if (initializer.modelClass.equals(modelClass)) {
                viewModel = new l0_2();
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
    }

    @Override
    public CheckedChangeListener createDecoder(FacebookLoginManager facebookLoginManager) {
        // Builds the loader from the wrapped `Resources` and a delegate the manager creates for
        // `Uri` to `AssetFileDescriptor`.
        return new ResourceUriLoader((Resources) this.target, facebookLoginManager.create(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public boolean flingScroll(float velocityY) {
        // A zero velocity is refused with false and leaves any running fling alone.
        if (velocityY == 0.0f) {
            return false;
        }
        // Any running fling is stopped before the new velocity, truncated to int, is passed on.
        stopFling();
        NestedScrollView outerApp = (NestedScrollView) this.target;
        outerApp.j((int) velocityY);
        return true;
    }

    @Override
    public BitGrid encode(String str, int i, EnumMap enumMap) {
        // Any format value other than 15 throws; for 15 the input gains a leading "0", so
        // "12345678901" is passed as "012345678901" with format 8.
        if (i == 15) {
            // UPC-A is EAN-13 with a leading zero
            return ((EanEncoder) this.target).encode("0".concat(String.valueOf(str)), 8, enumMap);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(ActivityUtils.formatName(i)));
    }

    public StreamWrapper(Object stream) {
        this.target = stream;
    }

    public void sendEvent(int eventType, String eventName, List eventArgs, boolean firstQuery, boolean secondQuery) {
        FacebookCancelable fa = (FacebookCancelable) this.target;
        fs channel;
        // Shifts `eventType` to a zero-based switch: 1 picks debug, 2 an error channel, 3 and any
        // unlisted value info, 4 verbose, 5 a warning channel. For example 0 becomes -1 and falls
        // to info.
        switch (eventType - 1) {
            case 0: {
                NotificationHost notificationhost = (NotificationHost) fa.owner;
                EventLog log = notificationhost.log;
                // Each branch checks the log is initialized before reading a channel field from
                // it.
                NotificationHost.checkInitialized(log);
                channel = log.debug;
                break;
            }
            case 1:
                // For error and warning, `firstQuery` wins and picks the service channel;
                // otherwise a false `secondQuery` picks the remote channel and a true one the
                // plain channel.
                if (firstQuery) {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.serviceError;
                } else if (!secondQuery) {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.remoteError;
                } else {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.error;
                }
                break;
            case 2:
            default: {
                NotificationHost notificationhost = (NotificationHost) fa.owner;
                EventLog log = notificationhost.log;
                NotificationHost.checkInitialized(log);
                channel = log.info;
                break;
            }
            case 3: {
                NotificationHost notificationhost = (NotificationHost) fa.owner;
                EventLog log = notificationhost.log;
                NotificationHost.checkInitialized(log);
                channel = log.verbose;
                break;
            }
            case 4:
                if (firstQuery) {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.serviceWarning;
                } else if (!secondQuery) {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.remoteWarning;
                } else {
                    NotificationHost notificationhost = (NotificationHost) fa.owner;
                    EventLog log = notificationhost.log;
                    NotificationHost.checkInitialized(log);
                    channel = log.warning;
                }
                break;
        }
        // Pick the logging overload matching the number of arguments
        int size = eventArgs.size();
        if (size == 1) {
            channel.f(eventArgs.get(0), eventName);
        } else if (size == 2) {
            channel.g(eventArgs.get(0), eventArgs.get(1), eventName);
        } else if (size == 3) {
            channel.h(eventName, eventArgs.get(0), eventArgs.get(1), eventArgs.get(2));
        } else {
            // Zero arguments, or more than three, pass only the event name, and any extra
            // arguments are not logged.
            channel.e(eventName);
        }
    }

    @Override
    public float getVerticalScrollFactor() {
        // Returns the compat factor negated, so its sign is flipped for callers.
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    @Override
    public void stopFling() {
        ((NestedScrollView) this.target).B.abortAnimation();
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public long skip(long total) throws IOException {
        // A negative count skips nothing and returns 0.
        if (total < 0) {
            return 0;
        }
        long left = total;
        while (left > 0) {
            long skipped = ((InputStream) this.target).skip(left);
            // When `skip` makes no progress, one `read` tells a stalled stream from a finished
            // one: a byte counts as one skipped, end of stream stops the loop.
            if (skipped <= 0) {
                if (((InputStream) this.target).read() == -1) {
                    break;
                }
                skipped = 1;
            }
            left -= skipped;
        }
        // Returns the bytes actually skipped: asking for 10 with 4 left leaves 6, so 4 is
        // returned.
        return total - left;
    }

    public StreamWrapper(ClipData clip, int flags) {
        this.target = ContentInfoHelper.newBuilder(clip, flags);
    }

    public StreamWrapper(int i) {
        // A value of 2 leaves `target` null; every other value wraps a new `EanEncoder`, the setup
        // `encode` needs.
        switch (i) {
            case 2:
                this.target = null;
                break;
            default:
                this.target = new EanEncoder(0);
                break;
        }
    }

    public StreamWrapper() {
    }
}
