/*
 * Holds five untyped slots whose meaning depends on which constructor built the object, recorded
 * in kind. Each instance method casts the slots to the types its own constructor stored, so
 * calling it on an instance from another constructor fails at the cast. The kind-4 constructor
 * sorts a component's declared dependencies into sets that gate each lookup before it is delegated
 * to a container. The default layout keeps a main-thread handler plus activity and finder sets for
 * view scanning, the kind-7 layout drives messaging token retrieval, and the five-argument layout
 * backs the lazy factory in get(), chart zooming and event upload. buildParameters fills an event
 * bundle from literal values or from text found along view paths.
 */
package app.events;

import settings.NotificationSettings;
import settings.Scheduler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.x_2;

import backup.BackupBuilder;

import app.billing.CallbackAdapter;

import charts.ChartComputator;

import checks.Checks;

import tasks.Task;

import com.facebook.appevents.m_2;
import com.google.android.gms.internal.ads.bg_2;
import com.google.android.gms.internal.ads.o10;
import com.google.android.gms.internal.ads.q90;

import components.ComponentDescriptor;
import components.Container;
import components.Deferred;
import components.Qualified;

import continuation.ResultContinuation;

import eventapi.Encoding;
import eventapi.EventRequest;
import eventapi.Extras;
import eventapi.Listener;
import eventapi.Transformer;

import firebase.FirebaseApp;

import holders.VersionChecker;

import installations.DefaultTaskFactory;
import installations.TaskFactory;

import transport.EncodedPayload;
import transport.EventInternal;
import transport.TransportContext;
import transport.TransportRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lecho.lib.hellocharts.model.Viewport;

import messaging.ContinuationListener;
import messaging.Options;

import rpc.BundleSender;

import schedulers.EventScheduler;
import schedulers.SchedulerImpl;

import sessions.FragmentHost;
import sessions.AppSession;
import sessions.SessionRuntime;

import upload.UploadTask;

import zoom.ZoomType;

public final class DependencyRegistry implements inject.ComponentProvider, components.Container {

    /**
     * Fixed by the constructor: 7, 6, 5 and 4 come from the dedicated constructors, other values
     * from the caller. get() builds the settings service for 1 and the session runtime for
     * anything else.
     */
    public final int kind;
    // Shared mutable fields used by the configured factories.
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    /**
     * Created on the first getInstance call, with kind 0.
     */
    public static DependencyRegistry instance;

    /**
     * Stores the slots exactly as passed, so the caller must supply the types the target method
     * casts to. For uploadEvent that is, in order, a TransportContext, a name, an Encoding, a
     * Transformer and a TransportRuntime.
     */
    public DependencyRegistry(Object p1, Object p2, Object p3, Object p4, Object p5, int kind) {
        this.kind = kind;
        this.first = p1;
        this.second = p2;
        this.third = p3;
        this.fourth = p4;
        this.fifth = p5;
    }

    /**
     * Synchronized so that racing first calls still build a single shared instance.
     */
    public static synchronized DependencyRegistry getInstance() {
        if (instance == null) {
            instance = new DependencyRegistry(0);
        }
        return instance;
    }

    /**
     * Kind 9 leaves every slot null; any other kind sets up the view-scanning layout that
     * collectViews reads.
     */
    public DependencyRegistry(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                return;
            default:
                this.first = new Handler(Looper.getMainLooper());
                // Backed by a WeakHashMap, so activities held here can still be garbage collected
                // and then drop out of the set.
                this.second = Collections.newSetFromMap(new WeakHashMap<>());
                this.third = new HashSet<>();
                this.fourth = new HashSet<>();
                this.fifth = new HashMap<>();
                return;
        }
    }

    /**
     * Builds the API client from default options and keeps the collaborators read by getToken and
     * isInstallationIdEnabled: FirebaseApp in second, the task factory in third, the builder in
     * fourth and the version checker in fifth.
     */
    public DependencyRegistry(Context context, FirebaseApp firebaseApp, TaskFactory taskFactory, BackupBuilder backupBuilder, VersionChecker versionChecker) {
        this.kind = 7;
        signin.ClientSettings options = signin.ClientSettings.DEFAULT;
        q90 api = apiclient.ApiClient.API;
        signin.SignInOptions signInOptions = signin.SignInOptionsHolder.DEFAULT;
        apiclient.ApiClient client = new apiclient.ApiClient(context, null, api, signInOptions, options);
        this.first = client;
        this.second = firebaseApp;
        this.third = taskFactory;
        this.fourth = backupBuilder;
        this.fifth = versionChecker;
    }

    /**
     * Three stores share the application context and use modes 0, 1 and 2. The fourth slot stays
     * null on API 28 and later.
     */
    public DependencyRegistry(Context context, Options options) {
        this.kind = 6;
        Context appContext = context.getApplicationContext();
        Checks.checkNotNullValue(appContext, "getApplicationContext(...)");
        storage.Storage prefs = new storage.Storage(appContext, options, 0);

        appContext = context.getApplicationContext();
        Checks.checkNotNullValue(appContext, "getApplicationContext(...)");
        storage.Storage cache = new storage.Storage(appContext, options, 1);

        storage.Reader legacy = null;
        if (Build.VERSION.SDK_INT < 28) {
            appContext = context.getApplicationContext();
            Checks.checkNotNullValue(appContext, "getApplicationContext(...)");
            String unused = storage.Paths.NAME;
            int sdk = Build.VERSION.SDK_INT;
            // Below API 28, versions 24 through 27 get the ModernReader and older releases get the
            // LegacyReader.
            legacy = sdk >= 24
                    ? new storage.ModernReader(appContext, options)
                    : new storage.LegacyReader(appContext, options);
        }

        appContext = context.getApplicationContext();
        Checks.checkNotNullValue(appContext, "getApplicationContext(...)");
        storage.Storage data = new storage.Storage(appContext, options, 2);

        this.first = context;
        this.second = prefs;
        this.third = cache;
        this.fourth = legacy;
        this.fifth = data;
    }

    /**
     * Rejects a null runner; the second and third slots stay null.
     */
    public DependencyRegistry(taskrunner.TaskRunner taskRunner) {
        this.kind = 5;
        Checks.checkNotNullParameter(taskRunner, "taskRunner");
        this.first = taskRunner;
        this.fourth = connection.Identity.INSTANCE;
        this.fifth = connection.Stringify.INSTANCE;
    }

    /**
     * Sorts each dependency by injection and type. Injection 0 goes to direct, or to
     * directDeferred when type is 2. Injection 2 goes to sets whatever its type. Any other
     * injection goes to required, or to requiredDeferred when type is 2. For example, injection 1
     * with type 2 lands in requiredDeferred.
     */
    public DependencyRegistry(ComponentDescriptor component, Container container) {
        this.kind = 4;
        HashSet direct = new HashSet();
        HashSet required = new HashSet();
        HashSet sets = new HashSet();
        HashSet directDeferred = new HashSet();
        HashSet requiredDeferred = new HashSet();

        Set exports = component.publishedEvents;
        for (components.Dependency dependency : (Set<components.Dependency>) component.dependencies) {
            int kind = dependency.injection;
            boolean direct0 = kind == 0;
            boolean lazy = dependency.type == 2;
            Qualified qualified = dependency.qualified;
            if (direct0) {
                if (lazy) {
                    directDeferred.add(qualified);
                } else {
                    direct.add(qualified);
                }
                continue;
            }
            if (kind == 2) {
                sets.add(qualified);
                continue;
            }
            if (lazy) {
                requiredDeferred.add(qualified);
            } else {
                required.add(qualified);
            }
        }

        // A component that publishes events can always ask get for the unqualified Publisher.
        if (!exports.isEmpty()) {
            direct.add(Qualified.unqualified(publish.Publisher.class));
        }

        // The frozen sets gate the lookups: second for get and getValue, first for getProvider,
        // third for getDeferred and fourth for getSet. Fifth is the container that answers once a
        // check passes.
        this.second = Collections.unmodifiableSet(direct);
        this.first = Collections.unmodifiableSet(required);
        this.third = Collections.unmodifiableSet(sets);
        this.fourth = Collections.unmodifiableSet(directDeferred);
        Collections.unmodifiableSet(requiredDeferred);
        this.fifth = container;
    }

    @Override
    public Object get() {
        // Resolves every inject.Lazy slot on each call and passes the results to a new object.
        // Kind 1 builds a ComposedService; all other kinds build a SessionRuntime, whose first
        // slot must be a StreamWrapper holding the FirebaseApp.
        switch (this.kind) {
            case 1: {
                FragmentHost session = (FragmentHost) ((inject.Lazy) this.first).get();
                TaskFactory factory = (TaskFactory) ((inject.Lazy) this.second).get();
                sessions.ConfigStore binding = (sessions.ConfigStore) ((inject.Lazy) this.third).get();
                settings.StoragePolicy pinger = (settings.StoragePolicy) ((inject.Lazy) this.fourth).get();
                Scheduler scheduler = (Scheduler) ((inject.Lazy) this.fifth).get();
                return new settings.ComposedService(session, factory, binding, pinger, scheduler);
            }
            default: {
                FirebaseApp app = (FirebaseApp) ((app.barcode.StreamWrapper) this.first).value;
                TaskFactory factory = (TaskFactory) ((inject.Lazy) this.second).get();
                NotificationSettings notifications = (NotificationSettings) ((inject.Lazy) this.third).get();
                AppSession session = (AppSession) ((inject.Lazy) this.fourth).get();
                coroutines.Dispatcher rater = (coroutines.Dispatcher) ((inject.Lazy) this.fifth).get();
                return new SessionRuntime(app, factory, notifications, session, rater);
            }
        }
    }

    /**
     * Only an unqualified class present in second is allowed; anything else throws. For Publisher
     * the container's publisher is returned.
     */
    @Override
    public Object get(Class cls) {
        Set allowed = (Set) this.second;
        if (!allowed.contains(Qualified.unqualified(cls))) {
            throw new x_2("Attempting to request an undeclared dependency " + cls + ".", 15);
        }
        return ((components.Container) this.fifth).get(cls);
    }

    /**
     * Unlike get(Class), the key is used as given, so a qualified dependency passes only if it was
     * declared with the same qualifier.
     */
    @Override
    public Object getValue(Qualified qualified) {
        Set allowed = (Set) this.second;
        if (allowed.contains(qualified)) {
            return ((components.Container) this.fifth).getValue(qualified);
        }
        throw new x_2("Attempting to request an undeclared dependency " + qualified + ".", 15);
    }

    /**
     * Converts the class to an unqualified key, so the same first set gates it.
     */
    @Override
    public providers.Provider getProvider(Class cls) {
        return getProvider(Qualified.unqualified(cls));
    }

    @Override
    public providers.Provider getProvider(Qualified qualified) {
        Set allowed = (Set) this.first;
        if (allowed.contains(qualified)) {
            return ((components.Container) this.fifth).getProvider(qualified);
        }
        throw new x_2("Attempting to request an undeclared dependency Provider<" + qualified + ">.", 15);
    }

    /**
     * Converts the class to an unqualified key, so the third set gates it.
     */
    public Deferred getDeferred(Class cls) {
        return getDeferred(Qualified.unqualified(cls));
    }

    @Override
    public Deferred getDeferred(Qualified qualified) {
        Set allowed = (Set) this.third;
        if (allowed.contains(qualified)) {
            return ((components.Container) this.fifth).getDeferred(qualified);
        }
        throw new x_2("Attempting to request an undeclared dependency Deferred<" + qualified + ">.", 15);
    }

    /**
     * Converts the class to an unqualified key, so the fourth set gates it.
     */
    public Set getSet(Class cls) {
        return getSet(Qualified.unqualified(cls));
    }

    @Override
    public Set getSet(Qualified qualified) {
        Set allowed = (Set) this.fourth;
        if (allowed.contains(qualified)) {
            return ((components.Container) this.fifth).getSet(qualified);
        }
        throw new x_2("Attempting to request an undeclared dependency Set<" + qualified + ">.", 15);
    }

    /**
     * Reads the boolean manifest meta-data entry firebase_messaging_installation_id_enabled for
     * the app's own package. Returns false when the entry or the metadata is absent, the package
     * manager is null or the package lookup fails. checkNotDeleted runs first, so a deleted app
     * fails before any lookup.
     */
    public boolean isInstallationIdEnabled() {
        FirebaseApp app = (FirebaseApp) this.second;
        app.checkNotDeleted();
        Context context = app.context;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null && appInfo.metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    Bundle meta = appInfo.metaData;
                    return meta.getBoolean("firebase_messaging_installation_id_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Needs the default layout. For each live activity in second, queues into the third set a new
     * ViewFinder rooted at its window's root view, tagged with the activity's simple class name.
     * All finders share the handler and the fourth set of scanned views, and none is started here.
     */
    public void collectViews() {
        Set activities = (Set) this.second;
        for (Object activityObj : activities) {
            Activity activity = (Activity) activityObj;
            if (activity != null) {
                View decor = activity.getWindow().getDecorView();
                View root = decor.getRootView();
                String className = activity.getClass().getSimpleName();
                Handler handler = (Handler) this.first;
                HashSet scanned = (HashSet) this.fourth;
                ViewFinder finder = new ViewFinder(root, handler, scanned, className);
                HashSet pending = (HashSet) this.third;
                pending.add(finder);
            }
        }
    }

    /**
     * Never returns null: a task without an exception yields an ExecutionException that wraps a
     * generic RuntimeException.
     */
    public static Exception getTaskException(Task task) {
        Exception thrown = task.getException();
        if (thrown != null) {
            return task.getException();
        }
        return new ExecutionException(new RuntimeException("Unexpected Error"));
    }

    /**
     * Returns an empty bundle for a null mapping. For each parameter, a non-empty literal value is
     * stored as is. Otherwise, if the path is non-empty, the views matching it are searched and
     * the first non-empty text among them is stored. Example: matches of [no view, text "", text
     * "9.99"] store "9.99" under the parameter's name.
     */
    public static Bundle buildParameters(mapping.ElementMapping elementMapping, View rootView, View hostView) {
        Bundle bundle = new Bundle();
        if (elementMapping != null) {
            List list = Collections.unmodifiableList(elementMapping.parameters);
            if (list != null) {
                for (mapping.ParameterComponent component : (List<mapping.ParameterComponent>) list) {
                    String value = component.value;
                    String name = component.name;
                    ArrayList path = component.path;
                    if (value != null && value.length() > 0) {
                        bundle.putString(name, component.value);
                        continue;
                    }
                    // A parameter with an empty value and an empty path adds nothing under its
                    // name.
                    if (path.size() > 0) {
                        // Relative paths are resolved from the host view, all others from the root view.
                        boolean relative = component.pathType.equals("relative");
                        int i = 0;
                        ArrayList matches;
                        if (relative) {
                            // The view the search starts from must be non-null, because its class
                            // name is read to seed the search.
                            matches = ViewFinder.findViews(hostView, path, 0, -1, hostView.getClass().getSimpleName());
                        } else {
                            matches = ViewFinder.findViews(rootView, path, 0, -1, rootView.getClass().getSimpleName());
                        }
                        int size = matches.size();
                        while (i < size) {
                            Object match = matches.get(i);
                            i++;
                            MatchedView matchedView = (MatchedView) match;
                            // Matches without a view are skipped, and later matches still get a
                            // chance.
                            if (matchedView.getView() == null) {
                                continue;
                            }
                            String text = mapping.ViewText.getText(matchedView.getView());
                            if (text.length() > 0) {
                                bundle.putString(name, text);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Needs the kind-7 layout. If the installation-id flag is on and the version code is at least
     * 261200000, it runs the factory's task through two ContinuationListener steps on a new
     * single-thread executor. Otherwise it sends a bundle built for the sender id and the flag
     * through the builder's sender, and continueWith finishes that result with a CallbackAdapter.
     */
    public Task getToken() {
        boolean installationIdSupported = isInstallationIdEnabled();
        if (installationIdSupported) {
            VersionChecker version = (VersionChecker) this.fifth;
            if (version.getVersionCode() >= 261200000) {
                ExecutorService executor = Executors.newSingleThreadExecutor(new bg_2("Firebase-Messaging-Network-Io"));
                DefaultTaskFactory factory = (DefaultTaskFactory) this.third;
                Task task = factory.createTask();
                return task.onSuccessTask(executor, new ContinuationListener(this, executor, 1))
                        .onSuccessTask(executor, new ContinuationListener(this, executor, 0));
            }
        }
        BackupBuilder builder = (BackupBuilder) this.fourth;
        String trimmed = VersionChecker.getSenderId((FirebaseApp) builder.app);
        Bundle params = new Bundle();
        Task instance;
        try {
            builder.fillParams(trimmed, params, installationIdSupported);
            BundleSender activity = (BundleSender) builder.sender;
            instance = activity.send(params);
        } catch (InterruptedException | ExecutionException e) {
            instance = m_2.r(e);
        }
        return instance.continueWith(new ResultContinuation(0), new CallbackAdapter(4, builder));
    }

    /**
     * Needs fourth as a PointF scratch point and second as a ZoomType. Scales the viewport's d()
     * and a() values by scale, then converts the focus pixel to a data point; if that fails,
     * nothing changes and false is returned. The new left edge keeps the focus data point under
     * the same pixel. Example: content left 0, width 100, focus x 50, focus data x 10 and new
     * width 4 give left = 10 - 4/100*50 = 8 and right 12.
     */
    public boolean zoomAt(final ChartComputator computator, final float focusX, final float focusY, final float scale) {
        Viewport maxViewport = computator.viewport;
        Rect contentRectMinusAllMargins = computator.contentRect;
        float newWidth = maxViewport.d() * scale;
        float newHeight = computator.viewport.a() * scale;
        PointF scrollZoomRatio = (PointF) this.fourth;
        if (!computator.rawPixelsToDataPoint(focusX, focusY, scrollZoomRatio)) {
            return false;
        }
        float left = scrollZoomRatio.x - newWidth / contentRectMinusAllMargins.width() * (focusX - contentRectMinusAllMargins.left);
        // Data y grows upward, so top lies above the focus point and bottom is top minus the new
        // height.
        float top = newHeight / contentRectMinusAllMargins.height() * (focusY - contentRectMinusAllMargins.top) + scrollZoomRatio.y;
        setConstrainedViewport(computator, left, top, left + newWidth, top - newHeight);
        return true;
    }

    /**
     * Horizontal-only zoom keeps the viewport's z and B values as top and bottom. Vertical-only
     * zoom keeps y and A as left and right. Any other zoom type, including null, leaves the
     * viewport unchanged.
     */
    public void setConstrainedViewport(final ChartComputator computator, final float left, final float top, final float right, final float bottom) {
        Viewport maxViewport = computator.viewport;
        ZoomType zoomType = (ZoomType) this.second;
        if (ZoomType.HORIZONTAL_AND_VERTICAL == zoomType) {
            computator.setCurrentViewport(left, top, right, bottom);
        } else if (ZoomType.HORIZONTAL == zoomType) {
            computator.setCurrentViewport(left, maxViewport.z, right, maxViewport.B);
        } else if (ZoomType.VERTICAL == zoomType) {
            computator.setCurrentViewport(maxViewport.y, top, maxViewport.A, bottom);
        }
    }

    /**
     * Needs the five-argument layout: first a TransportContext, second the name, third an
     * Encoding, fourth a Transformer and fifth a TransportRuntime. Builds one event stamped with
     * both runtime clocks, the transformed and encoded payload and, when extras exist, their
     * product id. It then queues an UploadTask, which receives the listener, on the scheduler's
     * executor, so the method returns before the upload runs.
     */
    public void uploadEvent(EventRequest request, Listener listener) {
        TransportRuntime runtime = (TransportRuntime) this.fifth;
        TransportContext context = (TransportContext) this.first;
        String name = (String) this.second;
        Transformer transformer = (Transformer) this.fourth;
        // Checked before any clock reading or payload transform, so a missing transformer fails
        // before anything is built or queued.
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        Encoding encoding = (Encoding) this.third;
        EventScheduler scheduler = runtime.scheduler;
        // The request's priority replaces the one in the stored context.
        context = context.withPriority(request.priority);
        o10 builder = new o10();
        builder.f = new HashMap();
        builder.d = runtime.eventClock.getTime();
        builder.e = runtime.uptimeClock.getTime();
        builder.a = name;
        builder.c = new EncodedPayload(encoding, (byte[]) transformer.apply(request.payload));
        builder.b = null;
        Extras extras = request.extras;
        if (extras != null) {
            builder.g = extras.productId;
        }
        EventInternal event = builder.b();
        SchedulerImpl impl = (SchedulerImpl) scheduler;
        impl.executor.execute(new UploadTask(impl, context, listener, event, 1));
    }
}
