/*
 * Runs one of many small deferred tasks, chosen by the integer kind fixed at construction, so a
 * single Runnable type can be posted to executors, timers, handlers and UI threads. Each instance
 * carries two untyped slots, payload and target, and run() casts them to whatever types its kind
 * expects. A mismatched pairing therefore fails with ClassCastException only when the task runs,
 * not when it is built. Short kinds are handled inline in the switch, and longer ones delegate to
 * private helpers that read the same two slots. Kind 2 drains a SerialExecutor's queue and reuses
 * payload to hold the task currently running, which toString reports.
 */
package app.events;

import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import adsclient.AdRequestData;
import adsclient.ClientSettings;
import adsclient.RequestParcels;

import adslog.AdsLog;

import adsruntime.AdsRuntime;

import adsutil.ClientVersion;

import aidl.HpoaService;
import aidl.HpoaServiceProxy;
import aidl.HsdpService;
import aidl.HsdpServiceProxy;

import callbacks.CallbackHolder;

import com.facebook.internal.j0_2;
import com.facebook.internal.v_2;
import com.facebook.internal.x_2;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.nh;
import com.google.android.gms.internal.ads.pf_2;
import com.google.android.gms.internal.ads.pl;
import com.google.android.gms.internal.ads.xq;
import com.google.android.gms.internal.measurement.h6_2;
import com.google.android.gms.internal.measurement.i6_2;
import com.google.android.gms.internal.measurement.k6_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.u6_2;
import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.measurement.internal.zzr;

import compat.ReceiverCompat;

import concurrent.SerialExecutor;

import consent.ResetCheck;

import constraints.ConstraintListeners;

import coroutines.BackgroundJob;
import coroutines.WorkDispatcher;

import dispatch.TaskConnection;
import dispatch.TaskConsumer;
import app.dispatch3.TaskRunnable;

import engine.CallbackEntry;
import engine.CallbackFailure;
import engine.CallbackList;
import engine.EngineTask;

import executor.ThreadWrapper;

import indexing.IndexScheduler;

import ipc.MessengerProxy;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import lang.Checks;

import measurement.AnalyticsFrontend;
import measurement.AppIdResolver;
import measurement.AppInfoTask;
import app.measurement.AppMetadata;
import measurement.ClientTask;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.ConsentValue;
import measurement.DeleteConfirmListener;
import measurement.DmaConsent;
import measurement.FrontendTask;
import measurement.JobComponent;
import measurement.LongPreference;
import measurement.MeasurementConfig;
import measurement.MeasurementFlags;
import measurement.MeasurementHub;
import measurement.MeasurementLogger;
import measurement.MeasurementServiceConnection;
import measurement.MeasurementUtils;
import measurement.PlatformComponent;
import measurement.PreferencesComponent;
import measurement.RemoteMeasurementService;
import measurement.ScreenInfo;
import measurement.ScrollListener;
import measurement.ServiceClient;
import measurement.SessionComponent;
import measurement.TcfPrefListener;
import measurement.WorkerHub;
import measurement.WorkerScheduler;

import messaging.ConnectionTask;
import messaging.MessengerConnection;

import model.WorkSpecRecord;

import parcel.ParcelCodec;

import platform.AppChecks;
import platform.PackageChecks;

import preconditions.Require;

import prefs.StringPreference;

import referrer.ReferrerBinding;

import request.ImageRequest;

import scheduler.ConstraintScheduler;

import serviceclient.HpoaClient;
import serviceclient.HsdpClient;
import serviceclient.ServiceConnectionManager;
import serviceclient.SessionCallback;

import tagging.TaggingJsInterface;

import util.DirectExecutors;

import work.WorkConstraints;

public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run() and the format in toString. Any value the switch does not list,
     * negative ones included, falls to the default branch, which treats target as an IBinder and
     * payload as a MessengerConnection.
     */
    public final int kind;
    /**
     * Left non-final because kind 2 overwrites it with each runnable it takes from the queue and
     * sets it back to null afterwards; every other kind only reads it.
     */
    public Object payload;
    public final Object target;

    /**
     * General constructor. The caller must pair kind with a payload and target of exactly the
     * types run() casts to for that kind, since nothing is checked here.
     */
    public TaskDispatcher(int kind, Object param0, Object param1) {
        this.kind = kind;
        this.payload = param0;
        this.target = param1;
    }

    /**
     * Same three slots as the general constructor, but the target is passed first and the payload
     * second, so callers must watch the argument order.
     */
    public TaskDispatcher(Object owner, Object param0, int kind, boolean flag) {
        this.kind = kind;
        this.target = owner;
        this.payload = param0;
    }

    /**
     * Fixes kind 16. The referrer service proxy becomes payload; the first request becomes target,
     * and its fields later supply both the package name and the hub.
     */
    public TaskDispatcher(com.facebook.internal.c_2 referrerRequest, k6_2 referrerService,
            com.facebook.internal.c_2 unusedRequest) {
        this.kind = 16;
        this.payload = referrerService;
        this.target = referrerRequest;
    }

    /**
     * Fixes kind 23. When run, the runnable is added to the worker hub's pending list and the list
     * is processed.
     */
    public TaskDispatcher(ReferrerBinding binding, WorkerHub workerHub, Runnable runnable) {
        this.kind = 23;
        this.payload = workerHub;
        this.target = runnable;
    }

    /**
     * Fixes kind 18. requireNonNull makes a null frontend fail here, on the caller's thread,
     * rather than later inside fetchSessionId on the worker.
     */
    public TaskDispatcher(AnalyticsFrontend frontend, u6_2 receiver) {
        this.kind = 18;
        this.payload = receiver;
        Objects.requireNonNull(frontend);
        this.target = frontend;
    }

    /**
     * Fixes kind 20. screen may be null, and sendScreenView turns a null screen into an empty
     * screen report with id 0.
     */
    public TaskDispatcher(ServiceClient client, ScreenInfo screen) {
        this.kind = 20;
        this.payload = screen;
        Objects.requireNonNull(client);
        this.target = client;
    }

    /**
     * Fixes kind 2. payload starts null, so toString reports the executor's state rather than a
     * running task until draining begins.
     */
    public TaskDispatcher(SerialExecutor serial) {
        this.kind = 2;
        this.target = serial;
    }

    /**
     * Runs queued tasks one at a time until the queue is empty. State values follow toString's
     * mapping: 1 is IDLE and 4 is RUNNING. All queue reads and state changes happen under the
     * queue's monitor, while the tasks themselves run outside it.
     */
    public void drainQueue() {
        boolean maintainInterruptedFlag = false;
        try {
            boolean started = false;
            while (true) {
                // The queue object doubles as the lock for state and runCount, so enqueuing
                // threads and this worker see consistent values.
                synchronized (((SerialExecutor) this.target).queue) {
                    if (!started) {
                        SerialExecutor serial = (SerialExecutor) this.target;
                        // On the first pass only: if another worker has already marked the
                        // executor RUNNING, this one leaves without taking any task, so two
                        // workers never drain the same queue.
                        if (serial.state == 4) {
                            break;
                        }
                        // runCount goes up once per successful claim, not once per task run.
                        serial.runCount++;
                        serial.state = 4;
                        started = true;
                    }
                    // Polling and the IDLE transition sit in the same synchronized block, so the
                    // emptiness check and the state change happen together.
                    Runnable runnable = (Runnable) ((SerialExecutor) this.target).queue.poll();
                    this.payload = runnable;
                    if (runnable == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag, so an interrupt left by one task does not
                // leak into the next; the flags are OR-ed and restored in the outer finally.
                maintainInterruptedFlag |= Thread.interrupted();
                // The task runs outside the lock, so other threads can add to the queue while it
                // is running.
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // RuntimeExceptions are logged and the loop moves on to the next task; Errors
                    // are not caught here and escape to runDrainGuarded.
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
                } finally {
                    // Cleared even on failure so that toString stops naming a task that has
                    // finished.
                    this.payload = null;
                }
            }
        } finally {
            // Restores the interrupt once at the end if any task left one, so the pool thread's
            // owner still sees it.
            if (maintainInterruptedFlag) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Wraps drainQueue for kind 2. If an Error escapes, the state is put back to IDLE under the
     * lock before rethrowing; without this the stale RUNNING state would make every later worker
     * exit at the first check.
     */
    private final void runDrainGuarded() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((SerialExecutor) this.target).queue) {
                ((SerialExecutor) this.target).state = 1;
            }
            throw e;
        }
    }

    @Override
    public final void run() {
        // Each case reads payload and target as the types listed for its kind; the constructor
        // gave no type check, so a wrong pairing surfaces here as ClassCastException.
        switch (this.kind) {
            case 0: {
                HashSet registered = com.facebook.n_2.a;
                j0_2.Q();
                Context applicationContext = com.facebook.n_2.i;
                // Payload is the String and target the Bundle passed to c on a new instance built
                // from the shared application context.
                new com.facebook.appevents.n_2(applicationContext, null).c((String) this.payload, (Bundle) this.target);
                return;
            }
            case 1: {
                // Kind 1 reschedules the indexing task. A cancelled java.util.Timer cannot accept
                // new tasks, so the old timer is cancelled and a fresh one is created rather than
                // reused.
                IndexScheduler indexScheduler = (IndexScheduler) this.target;
                try {
                    Timer timer = (Timer) indexScheduler.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    indexScheduler.pending = null;
                    // Delay 0 runs payload at once, then every 1000 ms at a fixed rate until the
                    // timer is next cancelled. The same TimerTask object cannot be scheduled
                    // twice, which the catch below would log.
                    indexScheduler.timer = new Timer();
                    ((Timer) indexScheduler.timer).scheduleAtFixedRate((IndexTask) this.payload, 0L, 1000L);
                    return;
                } catch (Exception e) {
                    // Any scheduling failure is only logged; pending stays null and the new timer
                    // remains stored.
                    Log.e("tc.t", "Error scheduling indexing job", e);
                    return;
                }
            }
            case 2: {
                runDrainGuarded();
                return;
            }
            case 3: {
                ((TaggingJsInterface) ((bm) this.target).c).webView.evaluateJavascript((String) this.payload, null);
                return;
            }
            case 4: {
                TaggingJsInterface jsInterface = (TaggingJsInterface) this.target;
                String url = (String) this.payload;
                WebView webView = jsInterface.webView;
                Context context = jsInterface.context;
                Uri uri = Uri.parse(url);
                try {
                    // Kind 4 records a click. The flag chooses the click-signal helper when it is
                    // present, and otherwise the fallback helper rewrites the parsed URI.
                    ll signalFlag = pl.xd;
                    if (((Boolean) ClientSettings.instance.flags.a(signalFlag)).booleanValue() && jsInterface.clickSignals != null) {
                        uri = jsInterface.clickSignals.a(uri, context, webView, null);
                    } else {
                        uri = jsInterface.fallbackSignals.b(uri, context, webView, null);
                    }
                } catch (pf_2 e) {
                    int clientVersion = ClientVersion.value;
                    AdsLog.warn("Failed to append the click signal to URL: ", e);
                    AdsRuntime.instance.crashReporter.report("TaggingLibraryJsInterface.recordClick", e);
                }
                jsInterface.clickHandler.b(uri.toString(), null, null, null);
                return;
            }
            case 5: {
                startLoad();
                return;
            }
            case 6: {
                dispatchCompletion();
                return;
            }
            // Kind 7 delivers the target Bundle to the holder's callback on whatever thread runs
            // this task.
            case 7: {
                ((CallbackHolder) this.payload).callback.onResult((Bundle) this.target);
                return;
            }
            case 8: {
                // Kind 8 hands target to the consumer held in payload.
                TaskConsumer consumer = (TaskConsumer) this.payload;
                consumer.accept(this.target);
                return;
            }
            case 9: {
                ThreadWrapper threadWrapper = (ThreadWrapper) this.target;
                // penaltyDeath ends the process on any network access from this thread. The policy
                // is set per thread and stays in force for later work run on the same thread.
                if (threadWrapper.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.payload).run();
                    return;
                } catch (Throwable t) {
                    // getClass() here only dereferences errorStrategy, so a null strategy throws
                    // NullPointerException from inside the catch block.
                    threadWrapper.errorStrategy.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                        return;
                    }
                    return;
                }
            }
            case 10: {
                v6.e_2 adLoader = (v6.e_2) this.payload;
                AdRequestData requestData = (AdRequestData) this.target;
                try {
                    // Kind 10 builds the request parcel from the loader's context and the request
                    // data, then sends it through the remote service; a RemoteException is logged
                    // and the load is dropped.
                    adLoader.service.r1(RequestParcels.create(adLoader.context, requestData));
                    return;
                } catch (RemoteException e) {
                    AdsLog.error("Failed to load ad.", e);
                    return;
                }
            }
            case 11: {
                // Kind 11 looks up settings for the id in payload on the current thread, then
                // hands the result to the activity's UI thread as a kind 14 TaskRunnable, since
                // views must only be touched on that thread.
                v_2 appSettings = x_2.f((String) this.payload, false);
                LoginButton loginButton = (LoginButton) this.target;
                int style = LoginButton.S;
                loginButton.getActivity().runOnUiThread(new TaskRunnable(this, appSettings, 14, false));
                return;
            }
            // Kind 12 removes the session whose key is payload from the client's active sessions.
            case 12: {
                ((SessionCallback) this.target).client.activeSessions.remove((String) this.payload);
                return;
            }
            case 13: {
                bindService();
                return;
            }
            case 14: {
                // Kind 14 sends the bundle over the binder with transaction code 2. A null service
                // means no connection yet, and the call is then dropped silently rather than
                // queued.
                HpoaClient hpoaClient = (HpoaClient) this.payload;
                Bundle bundle = (Bundle) this.target;
                try {
                    ServiceConnectionManager manager = hpoaClient.connectionManager;
                    Objects.requireNonNull(manager);
                    HpoaService service = (HpoaService) manager.service;
                    if (service != null) {
                        nh proxy = (HpoaServiceProxy) service;
                        Parcel parcel = proxy.D0();
                        int flags = ParcelCodec.flags;
                        // The leading 1 marks a non-null Parcelable before its contents, the usual
                        // AIDL layout, so the receiving side knows a Bundle follows.
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        proxy.H0(parcel, 2);
                        return;
                    }
                    return;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e);
                    return;
                }
            }
            case 15: {
                // Kind 15 sends the bundle with transaction code 4, followed by the session
                // callback as a strong binder so the service can call back into this process.
                HsdpClient hsdpClient = (HsdpClient) this.payload;
                Bundle bundle = (Bundle) this.target;
                try {
                    HsdpService service = (HsdpService) hsdpClient.connectionManager.service;
                    if (service != null) {
                        SessionCallback callback = hsdpClient.callback;
                        nh proxy = (HsdpServiceProxy) service;
                        Parcel parcel = proxy.D0();
                        int flags = ParcelCodec.flags;
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        parcel.writeStrongBinder(callback);
                        proxy.H0(parcel, 4);
                        return;
                    }
                    return;
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                    return;
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e);
                    return;
                }
            }
            case 16: {
                com.facebook.internal.c_2 referrerRequest = (com.facebook.internal.c_2) this.target;
                // Kind 16 reaches the hub through the request's binding host; the worker assertion
                // ties the whole exchange to the hub's worker thread.
                MeasurementHub hub = (MeasurementHub) ((ReferrerBinding) referrerRequest.A).host;
                WorkerScheduler worker = hub.scheduler;
                MeasurementHub.ensureInitialized(worker);
                worker.assertOnWorkerThread();
                Bundle requestBundle = new Bundle();
                // The request bundle carries only the package name taken from the request.
                requestBundle.putString("package_name", (String) referrerRequest.z);
                k6_2 referrerService = (k6_2) this.payload;
                try {
                    nh proxy = (i6_2) referrerService;
                    Parcel data = proxy.D0();
                    h6_2.b(data, requestBundle);
                    // n0 performs transaction 1 and returns the reply parcel. The parcel is
                    // recycled only after the Bundle has been read out of it.
                    Parcel reply = proxy.n0(data, 1);
                    Bundle response = (Bundle) h6_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    // A null response is logged; any exception during the call, including an
                    // unchecked one, is caught and logged with its message.
                    if (response == null) {
                        MeasurementLogger logger = hub.logger;
                        MeasurementHub.ensureInitialized(logger);
                        logger.error.e("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLogger logger = hub.logger;
                    MeasurementHub.ensureInitialized(logger);
                    logger.error.f(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                WorkerScheduler finalWorker = hub.scheduler;
                MeasurementHub.ensureInitialized(finalWorker);
                finalWorker.assertOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 17: {
                // Kind 17 starts the measurement hub on its worker thread. It creates and
                // registers components, initializes each one once, checks the counts, then sets up
                // receivers, consent, upload checks and trigger scheduling. The steps depend on
                // one another, so their order matters.
                MeasurementHub hub = (MeasurementHub) this.target;
                AppMetadata appMetadata = (AppMetadata) this.payload;
                String runtimeAppId = "";
                WorkerScheduler worker = hub.scheduler;
                MeasurementLogger logger = hub.logger;
                PreferencesComponent preferences = hub.preferences;
                MeasurementUtils utils = hub.utils;
                MeasurementHub.ensureInitialized(worker);
                worker.assertOnWorkerThread();
                // config.host is dereferenced only to make a null host fail early.
                MeasurementConfig config = hub.config;
                ((MeasurementHub) config.host).getClass();
                // Each component below is constructed, registered, then stored on the hub.
                // Registration comes before the guarded initialization that follows, and the final
                // count check depends on both.
                PlatformComponent platformComponent = new PlatformComponent(hub);
                platformComponent.register();
                hub.platformComponent = platformComponent;
                zzdb record = appMetadata.appMetadataRecord;
                // recordId is 0 and runtimeAppId is "" when the metadata carries no record or the
                // record has no extras.
                long recordId = record == null ? 0L : record.y;
                if (record != null) {
                    BaseBundle extras = record.B;
                    if (extras != null) {
                        runtimeAppId = extras.getString("runtime_google_app_id", "");
                    }
                }
                long timestamp = appMetadata.timestamp;
                DeleteConfirmListener identity = new DeleteConfirmListener(hub, timestamp, recordId, runtimeAppId);
                identity.register();
                hub.appIdentity = identity;
                ScrollListener storeComponent = new ScrollListener(hub);
                storeComponent.register();
                hub.storeComponent = storeComponent;
                ServiceClient serviceClient = new ServiceClient(hub);
                serviceClient.register();
                hub.serviceClient = serviceClient;

                // Utilities: seed the random id generator
                boolean utilsInitialized = utils.initialized;
                // Each component's initialized flag guards against a second run; repeating kind 17
                // on the same hub throws here.
                MeasurementHub utilsHub = (MeasurementHub) utils.host;
                if (utilsInitialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.assertOnWorkerThread();
                // A zero seed is retried once. If both draws are 0, an alert is logged but 0 is
                // still stored, so callers cannot treat 0 as "unseeded".
                Random random = new SecureRandom();
                long seed = random.nextLong();
                if (seed == 0L) {
                    seed = random.nextLong();
                    if (seed == 0L) {
                        MeasurementLogger utilsLogger = ((MeasurementHub) utils.host).logger;
                        MeasurementHub.ensureInitialized(utilsLogger);
                        utilsLogger.alert.e("Utils falling back to Random for random id");
                    }
                }
                utils.randomSeed.set(seed);
                // Each successful initialization adds one to the hub's shared counter, which is
                // compared to componentCount later.
                utilsHub.initializedCount.incrementAndGet();
                utils.initialized = true;

                // Preferences and health monitor
                if (preferences.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Opens the fixed preferences file in private mode (0); the other preference reads
                // in this case go through this component.
                preferences.prefs = ((MeasurementHub) preferences.host).context
                        .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                // On a first launch this reads false and then writes true, but the field keeps
                // false for the rest of this run.
                preferences.hasBeenOpened = preferences.prefs.getBoolean("has_been_opened", false);
                if (!preferences.hasBeenOpened) {
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                // max() turns a negative flag into 0, and Require.argument then rejects 0. For
                // example, a flag of -5 becomes 0 and fails, while a positive period passes
                // through unchanged.
                long monitorPeriod = Math.max(0L, ((Long) MeasurementFlags.monitorPeriod.get(null)).longValue());
                xq healthMonitor = new xq();
                healthMonitor.C = preferences;
                Require.notEmpty("health_monitor");
                Require.argument(monitorPeriod > 0L);
                // The three key strings and the period are stored on the new object, which keeps a
                // reference to the preferences component.
                healthMonitor.z = "health_monitor:start";
                healthMonitor.A = "health_monitor:count";
                healthMonitor.B = "health_monitor:value";
                healthMonitor.y = monitorPeriod;
                preferences.healthMonitor = healthMonitor;
                ((MeasurementHub) preferences.host).initializedCount.incrementAndGet();
                preferences.initialized = true;

                // App identity
                DeleteConfirmListener appIdentity = hub.appIdentity;
                // Fills the app identity from PackageManager and app metadata. Each lookup that
                // fails keeps the defaults set just before it.
                if (appIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                String fallbackAppId = "";
                MeasurementHub identityHub = (MeasurementHub) appIdentity.host;
                MeasurementLogger identityLogger = identityHub.logger;
                MeasurementHub.ensureInitialized(identityLogger);
                identityLogger.verbose.g(appIdentity.sdkVersion, appIdentity.dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
                Context context = identityHub.context;
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                String appName;
                int versionCode;
                String versionName;
                String installerPackage;
                // Without a PackageManager, every field keeps its "unknown" value.
                // Integer.MIN_VALUE marks an unknown versionCode because no real code would be
                // that value.
                if (packageManager == null) {
                    MeasurementHub.ensureInitialized(identityLogger);
                    identityLogger.error.f(MeasurementLogger.wrapAppId(packageName),
                            "PackageManager is null, app identity information might be inaccurate. appId");
                    versionCode = Integer.MIN_VALUE;
                    installerPackage = "unknown";
                    versionName = "Unknown";
                    appName = "Unknown";
                } else {
                    versionName = "Unknown";
                    appName = "Unknown";
                    versionCode = Integer.MIN_VALUE;
                    try {
                        // Installer mapping: a lookup error gives "unknown", null gives
                        // "manual_install", and the one store package named here becomes the empty
                        // string.
                        installerPackage = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.error.f(MeasurementLogger.wrapAppId(packageName), "Error retrieving app installer package name. appId");
                        installerPackage = "unknown";
                    }
                    if (installerPackage == null) {
                        installerPackage = "manual_install";
                    } else if ("com.android.vending".equals(installerPackage)) {
                        installerPackage = "";
                    }
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                        // The label replaces appName only when it is non-empty. versionName is
                        // copied as is and may be null.
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(applicationLabel)) {
                                appName = applicationLabel.toString();
                            }
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.error.g(MeasurementLogger.wrapAppId(packageName), appName, "Error retrieving package info. appId, appName");
                    }
                }
                appIdentity.packageName = packageName;
                appIdentity.installerPackage = installerPackage;
                appIdentity.versionName = versionName;
                appIdentity.versionCode = versionCode;
                appIdentity.appName = appName;
                // appHash always starts at 0 here.
                appIdentity.appHash = 0L;
                int state = identityHub.measurementState();
                // This switch only logs the state. States it does not list, such as 2 or 5, log
                // both a disabled message and an internal error.
                switch (state) {
                    case 0:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.verbose.e("App measurement collection enabled");
                        break;
                    case 1:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement deactivated via the manifest");
                        break;
                    case 3:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement disabled via the manifest");
                        break;
                    case 6:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.warning.e("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.info.e("App measurement disabled");
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.internalError.e("Invalid scion state in identity");
                        break;
                }
                // Cleared before the lookup, so a thrown IllegalStateException leaves googleAppId
                // as the empty string.
                appIdentity.googleAppId = "";
                try {
                    String appId = appIdentity.configuredAppId;
                    if (TextUtils.isEmpty(appId)) {
                        appId = AppIdResolver.resolve(context, identityHub.customPackage);
                    }
                    // An empty resolved id and the fallback both give the empty string. The
                    // enabled message is logged only when the state is 0.
                    appIdentity.googleAppId = !TextUtils.isEmpty(appId) ? appId : fallbackAppId;
                    if (state == 0) {
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.verbose.g(appIdentity.packageName, appIdentity.googleAppId, "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException e) {
                    MeasurementHub.ensureInitialized(identityLogger);
                    identityLogger.error.g(MeasurementLogger.wrapAppId(packageName), e, "Fetching Google App Id failed with exception. appId");
                }
                // Reset first, so that any early exit from the lookup leaves no stale list from a
                // previous value.
                appIdentity.safelistedEvents = null;
                MeasurementConfig identityConfig = identityHub.config;
                MeasurementHub configHub = (MeasurementHub) identityConfig.host;
                Require.notEmpty("analytics.safelisted_events");
                BaseBundle metadata = identityConfig.getMetadata();
                Integer resourceId;
                // A null metadata bundle is logged as an error; a bundle that simply lacks the key
                // is treated as "no safelist" with no log.
                if (metadata == null) {
                    MeasurementLogger configLogger = configHub.logger;
                    MeasurementHub.ensureInitialized(configLogger);
                    configLogger.error.e("Failed to load metadata: Metadata bundle is null");
                    resourceId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    resourceId = metadata.getInt("analytics.safelisted_events");
                } else {
                    resourceId = null;
                }
                List<String> safelist;
                if (resourceId != null) {
                    try {
                        // getStringArray throws Resources.NotFoundException for an unknown id,
                        // which is logged and treated as no list.
                        String[] stringArray = configHub.context.getResources().getStringArray(resourceId);
                        if (stringArray != null) {
                            safelist = Arrays.asList(stringArray);
                        } else {
                            safelist = null;
                        }
                    } catch (Resources.NotFoundException e) {
                        MeasurementLogger configLogger = configHub.logger;
                        MeasurementHub.ensureInitialized(configLogger);
                        configLogger.error.f(e, "Failed to load string array from metadata: resource not found");
                        safelist = null;
                    }
                } else {
                    safelist = null;
                }
                // An empty list or one with an invalid name leaves the safelist unset
                boolean safelistValid = true;
                if (safelist != null) {
                    if (safelist.isEmpty()) {
                        MeasurementHub.ensureInitialized(identityLogger);
                        identityLogger.warning.e("Safelisted event list is empty. Ignoring");
                        safelistValid = false;
                    } else {
                        // Names are checked in order and the first failure stops the loop. For
                        // example, with three names where the second is rejected, the third is
                        // never checked and nothing is stored.
                        for (String eventName : safelist) {
                            MeasurementUtils identityUtils = identityHub.utils;
                            MeasurementHub.ensureReady(identityUtils);
                            if (!identityUtils.isValidName("safelisted event", eventName)) {
                                safelistValid = false;
                                break;
                            }
                        }
                    }
                }
                if (safelistValid) {
                    appIdentity.safelistedEvents = safelist;
                }
                if (packageManager != null) {
                    // instantAppFlag is 1 only when a PackageManager exists and the context
                    // reports an instant app; otherwise it is 0.
                    appIdentity.instantAppFlag = AppChecks.isInstantApp(context) ? 1 : 0;
                } else {
                    appIdentity.instantAppFlag = 0;
                }
                ((MeasurementHub) appIdentity.host).initializedCount.incrementAndGet();
                appIdentity.initialized = true;

                // Job scheduler
                JobComponent jobComponent = new JobComponent(hub);
                jobComponent.register();
                hub.jobComponent = jobComponent;
                if (jobComponent.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Looked up by service name; the result is stored even if null.
                jobComponent.jobScheduler = (JobScheduler) ((MeasurementHub) jobComponent.host).context.getSystemService("jobscheduler");
                ((MeasurementHub) jobComponent.host).initializedCount.incrementAndGet();
                jobComponent.initialized = true;

                MeasurementHub.ensureInitialized(logger);
                fs debugLog = logger.debug;
                fs infoLog = logger.info;
                fs verboseLog = logger.verbose;
                fs errorLog = logger.error;
                // loadVersion runs before the version is logged; the number logged is a fixed
                // constant.
                config.loadVersion();
                infoLog.f(161000L, "App measurement initialized, version");
                MeasurementHub.ensureInitialized(logger);
                infoLog.e("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = identity.getPackageName();
                // The log message depends on whether this package matches the configured debug
                // app.
                if (utils.matchesPackage(appPackage, config.debugApp)) {
                    MeasurementHub.ensureInitialized(logger);
                    infoLog.e("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    MeasurementHub.ensureInitialized(logger);
                    infoLog.e("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                            .concat(String.valueOf(appPackage)));
                }
                MeasurementHub.ensureInitialized(logger);
                debugLog.e("Debug-level message logging enabled");
                int componentCount = hub.componentCount;
                AtomicInteger initializedCount = hub.initializedCount;
                // A count mismatch is only logged; hub.initialized is still set to true right
                // after.
                if (componentCount != initializedCount.get()) {
                    MeasurementHub.ensureInitialized(logger);
                    errorLog.g(hub.componentCount, initializedCount.get(), "Not all components initialized");
                }
                hub.initialized = true;

                long launchTime = hub.launchTime;
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                AnalyticsFrontend frontend = hub.frontend;
                WorkerScheduler hubWorker = hub.scheduler;
                MeasurementHub.ensureInitialized(hubWorker);
                hubWorker.assertOnWorkerThread();
                MeasurementHub.ensureNotNull(hub.jobComponent);
                // jobStatus 2 means a job is to be scheduled. Separately, triggers enabled with an
                // API level of 1 means the receiver is needed.
                int jobStatus = hub.jobComponent.status();
                q4_2.a();
                boolean triggersEnabled = config.isEnabled(null, MeasurementFlags.triggerFeature);
                boolean scheduleJob = jobStatus == 2;
                boolean registerReceiver = false;
                if (triggersEnabled) {
                    utils.assertOnWorkerThread();
                    registerReceiver = utils.triggerApiLevel() == 1L;
                }
                // For example, jobStatus 2 with triggers disabled registers the receiver and
                // schedules the job, while triggers at level 1 with another status registers the
                // receiver only.
                if (registerReceiver || scheduleJob) {
                    utils.assertOnWorkerThread();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    com.bumptech.glide.manager.q_2 receiver = new com.bumptech.glide.manager.q_2(utilsHub);
                    ReceiverCompat.register(utilsHub.context, receiver, filter);
                    MeasurementLogger receiverLogger = utilsHub.logger;
                    MeasurementHub.ensureInitialized(receiverLogger);
                    receiverLogger.debug.e("Registered app receiver");
                    if (scheduleJob) {
                        MeasurementHub.ensureNotNull(hub.jobComponent);
                        hub.jobComponent.schedule((Long) MeasurementFlags.jobDelay.get(null));
                    }
                }

                // Default consent from the manifest
                StringPreference cachedIdPref = preferences.cachedIdPref;
                // consent_source is read with a default of 100, so on a fresh install the manifest
                // source -10 is compared against 100.
                ConsentState storedConsent = preferences.getConsent();
                int storedSource = storedConsent.source;
                ConsentValue adStorageDefault = config.readConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentValue analyticsStorageDefault = config.readConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
                ConsentState manifestConsent;
                // Manifest defaults are applied only if at least one of the two storage defaults
                // is set and source -10 takes precedence over the stored source.
                if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized)
                        && ConsentState.hasPrecedence(-10, preferences.getPrefs().getInt("consent_source", 100))) {
                    EnumMap<ConsentType, ConsentValue> defaults = new EnumMap<>(ConsentType.class);
                    defaults.put(ConsentType.AD_STORAGE, adStorageDefault);
                    defaults.put(analyticsStorage, analyticsStorageDefault);
                    manifestConsent = new ConsentState(defaults, -10);
                } else {
                    // Without manifest defaults, an app with an id and a stored source of 0, 30,
                    // 10 or 40 gets an empty consent state at source -10, written with the flag
                    // false.
                    if (!TextUtils.isEmpty(hub.identity().getGoogleAppId())
                            && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40)) {
                        MeasurementHub.ensureActive(frontend);
                        frontend.setConsent(new ConsentState(-10), false);
                    }
                    manifestConsent = null;
                }
                if (manifestConsent != null) {
                    MeasurementHub.ensureActive(frontend);
                    frontend.setConsent(manifestConsent, true);
                } else {
                    // When the manifest gave nothing, the stored consent is what applyConsent
                    // receives.
                    manifestConsent = storedConsent;
                }
                MeasurementHub.ensureActive(frontend);
                MeasurementHub frontendHub = (MeasurementHub) frontend.host;
                frontend.applyConsent(manifestConsent);
                preferences.assertOnWorkerThread();
                // The stored DMA settings are parsed only for their source, which decides whether
                // manifest DMA defaults may override them.
                int dmaSource = DmaConsent.parse(preferences.getPrefs().getString("dma_consent_settings", null)).source;
                ConsentValue adPersonalization = config.readConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                // The ad personalization default is only logged here and is not applied.
                if (adPersonalization != uninitialized) {
                    MeasurementHub.ensureInitialized(logger);
                    verboseLog.f(adPersonalization, "Default ad personalization consent from Manifest");
                }
                ConsentValue adUserData = config.readConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // The manifest ad-user-data default wins only if source -10 has precedence.
                // Otherwise, an app with an id and a DMA source of 0 or 30 gets an empty DMA
                // consent at -10.
                if (adUserData != uninitialized && ConsentState.hasPrecedence(-10, dmaSource)) {
                    MeasurementHub.ensureActive(frontend);
                    EnumMap<ConsentType, ConsentValue> defaults = new EnumMap<>(ConsentType.class);
                    defaults.put(ConsentType.AD_USER_DATA, adUserData);
                    frontend.setDmaConsent(new DmaConsent(defaults, -10, null, null), true);
                } else if (!TextUtils.isEmpty(hub.identity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementHub.ensureActive(frontend);
                    frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                }
                Boolean tcfEnabled = config.readBoolean("google_analytics_tcf_data_enabled");
                // A missing setting (null) counts as enabled; only an explicit false skips the TCF
                // listener.
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementHub.ensureInitialized(logger);
                    debugLog.e("TCF client enabled.");
                    MeasurementHub.ensureActive(frontend);
                    frontend.assertOnWorkerThread();
                    MeasurementLogger frontendLogger = frontendHub.logger;
                    MeasurementHub.ensureInitialized(frontendLogger);
                    frontendLogger.debug.e("Register tcfPrefChangeListener.");
                    // The listener and its task are created once and reused on later runs, so
                    // registering again adds the same listener object.
                    if (frontend.tcfListener == null) {
                        frontend.tcfTask = new FrontendTask(frontend, frontendHub, 2);
                        frontend.tcfListener = new TcfPrefListener(frontend);
                    }
                    PreferencesComponent frontendPreferences = frontendHub.preferences;
                    MeasurementHub.ensureReady(frontendPreferences);
                    frontendPreferences.getTcfPrefs().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
                    MeasurementHub.ensureActive(frontend);
                    frontend.loadTcfData();
                }
                LongPreference firstOpenPref = preferences.firstOpenPref;
                // First open is written only when unset (0), so later launches keep the original
                // time.
                if (firstOpenPref.get() == 0L) {
                    MeasurementHub.ensureInitialized(logger);
                    verboseLog.f(launchTime, "Persisting first open");
                    firstOpenPref.set(launchTime);
                }
                MeasurementHub.ensureActive(frontend);
                ResetCheck resetCheck = frontend.resetCheck;
                // The clearable preference is wiped only when the reset check is supported and
                // pending.
                if (resetCheck.isSupported() && resetCheck.isPending()) {
                    PreferencesComponent resetPreferences = ((MeasurementHub) resetCheck.host).preferences;
                    MeasurementHub.ensureReady(resetPreferences);
                    resetPreferences.clearablePref.set(null);
                }

                // When uploading is impossible, the diagnostics run only if measurement is
                // enabled, and they end in an error log rather than an exception.
                if (!hub.canUpload()) {
                    if (hub.isEnabled()) {
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            MeasurementHub.ensureInitialized(logger);
                            errorLog.e("App is missing INTERNET permission");
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementHub.ensureInitialized(logger);
                            errorLog.e("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context hubContext = hub.context;
                        // Receiver and service checks are skipped for instant apps and on the
                        // service side.
                        if (!PackageChecks.of(hubContext).isCallerInstantApp() && !config.isServiceSide()) {
                            if (!MeasurementUtils.isReceiverEnabled(hubContext)) {
                                MeasurementHub.ensureInitialized(logger);
                                errorLog.e("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(hubContext)) {
                                MeasurementHub.ensureInitialized(logger);
                                errorLog.e("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementHub.ensureInitialized(logger);
                        errorLog.e("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    if (!TextUtils.isEmpty(hub.identity().getGoogleAppId())) {
                        String currentAppId = hub.identity().getGoogleAppId();
                        preferences.assertOnWorkerThread();
                        String storedAppId = preferences.getPrefs().getString("gmp_app_id", null);
                        boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                        boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                        // An id change is detected only when both ids are non-empty. For example,
                        // stored "A" with current "B" triggers the reset, while an empty stored id
                        // on a first run only stores the current one.
                        if (!currentEmpty && !storedEmpty) {
                            Require.notNull(currentAppId);
                            if (!currentAppId.equals(storedAppId)) {
                                MeasurementHub.ensureInitialized(logger);
                                infoLog.e("Rechecking which service to use due to a GMP App Id change");
                                preferences.assertOnWorkerThread();
                                preferences.assertOnWorkerThread();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before the clear and written back
                                // afterwards, so it is the only preference that survives the id
                                // change.
                                if (preferences.getPrefs().contains("measurement_enabled")) {
                                    measurementEnabled = preferences.getPrefs().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = preferences.getPrefs().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    preferences.assertOnWorkerThread();
                                    SharedPreferences.Editor restoreEditor = preferences.getPrefs().edit();
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    restoreEditor.apply();
                                }
                                // Local data is reset and the service reconnected; first open
                                // restarts at this launch time and the cached id is dropped.
                                hub.localStore().resetData();
                                hub.serviceClient.disconnect();
                                hub.serviceClient.reconnect();
                                firstOpenPref.set(launchTime);
                                cachedIdPref.set(null);
                            }
                        }
                        // The current id is stored on every run that has one, so the next run
                        // compares against it.
                        String appIdToStore = hub.identity().getGoogleAppId();
                        preferences.assertOnWorkerThread();
                        SharedPreferences.Editor editor = preferences.getPrefs().edit();
                        editor.putString("gmp_app_id", appIdToStore);
                        editor.apply();
                    }
                    // The cached instance id is kept only while analytics storage consent is
                    // granted.
                    if (!preferences.getConsent().isGranted(analyticsStorage)) {
                        cachedIdPref.set(null);
                    }
                    MeasurementHub.ensureActive(frontend);
                    String cachedId = cachedIdPref.get();
                    frontend.cachedInstanceId.set(cachedId);
                    // Probing for the class by name detects whether remote config is present; if
                    // it is absent, any stored rollouts are cleared with an alert.
                    try {
                        utilsHub.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e) {
                        StringPreference rolloutsPref = preferences.rolloutsPref;
                        if (!TextUtils.isEmpty(rolloutsPref.get())) {
                            MeasurementHub.ensureInitialized(logger);
                            logger.alert.e("Remote config removed with active feature rollouts");
                            rolloutsPref.set(null);
                        }
                    }
                    if (!TextUtils.isEmpty(hub.identity().getGoogleAppId())) {
                        boolean enabled = hub.isEnabled();
                        SharedPreferences sharedPreferences = preferences.prefs;
                        // Deferred collection is written only when neither the preferences nor the
                        // config already hold a setting; its value is the opposite of enabled.
                        if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection"))
                                && !config.hasDeferredCollectionSetting()) {
                            preferences.setDeferredCollection(!enabled);
                        }
                        if (enabled) {
                            MeasurementHub.ensureActive(frontend);
                            frontend.startCollection();
                        }
                        SessionComponent sessionComponent = hub.sessionComponent;
                        MeasurementHub.ensureActive(sessionComponent);
                        sessionComponent.sessionTimer.restart();
                        // A fresh AtomicReference is passed, so this call's result is not read
                        // here.
                        hub.serviceClient().fetchAppInstanceId(new AtomicReference<>());
                        hub.serviceClient().sendDefaults(preferences.serviceDefaults.read());
                    }
                }

                // Delay fetching trigger URIs until some time after boot
                q4_2.a();
                if (config.isEnabled(null, MeasurementFlags.triggerFeature)) {
                    utils.assertOnWorkerThread();
                    if (utils.triggerApiLevel() == 1L) {
                        // Example: a 300 s flag, 2000 ms of jitter and 100000 ms since boot give
                        // 300000 + 2000 - 100000 = 202000 ms. With 400000 ms since boot the sum is
                        // negative and the 500 ms floor applies.
                        long bootDelaySeconds = ((Integer) MeasurementFlags.bootDelaySeconds.get(null)).intValue();
                        int jitter = new Random().nextInt(5000);
                        hub.clock.getClass();
                        long delay = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                        // Only delays above the 500 ms floor are logged.
                        if (delay > 500L) {
                            MeasurementHub.ensureInitialized(logger);
                            verboseLog.f(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                        }
                        MeasurementHub.ensureActive(frontend);
                        frontend.assertOnWorkerThread();
                        // The trigger task is created once and then rescheduled on each run.
                        if (frontend.triggerTask == null) {
                            frontend.triggerTask = new FrontendTask(frontend, frontendHub, 0);
                        }
                        frontend.triggerTask.schedule(delay);
                    }
                }
                // Set last, so it is only true once every earlier step has finished without
                // throwing.
                preferences.startupFlag.set(true);
                return;
            }
            case 18: {
                fetchSessionId();
                return;
            }
            case 19: {
                applyDmaConsent();
                return;
            }
            case 20: {
                sendScreenView();
                return;
            }
            case 21: {
                // Kind 21 passes the component name on to the client's disconnect handler.
                MeasurementServiceConnection connection = (MeasurementServiceConnection) this.target;
                connection.client.onServiceDisconnected((ComponentName) this.payload);
                return;
            }
            case 22: {
                handleServiceConnected();
                return;
            }
            case 23: {
                // Kind 23 runs on the worker thread. The pending list is created lazily, then the
                // runnable is appended and the list is processed at once.
                WorkerHub workerHub = (WorkerHub) this.payload;
                workerHub.checkInitialized();
                Runnable runnable = (Runnable) this.target;
                workerHub.scheduler().assertOnWorkerThread();
                if (workerHub.pendingTasks == null) {
                    workerHub.pendingTasks = new ArrayList<>();
                }
                workerHub.pendingTasks.add(runnable);
                workerHub.processPending();
                return;
            }
            default: {
                // Default branch: sets up a messenger connection under the connection's monitor. A
                // null binder or a RemoteException while wrapping it fails the connection and
                // schedules nothing.
                IBinder binder = (IBinder) this.target;
                MessengerConnection connection = (MessengerConnection) this.payload;
                synchronized (connection) {
                    if (binder == null) {
                        connection.fail("Null service connection");
                    } else {
                        try {
                            connection.messenger = new MessengerProxy(binder);
                        } catch (RemoteException e) {
                            connection.fail(e.getMessage());
                            return;
                        }
                        connection.state = 2;
                        // State 2 is set before the follow-up task is posted to the owner's
                        // executor, so that task sees the new state.
                        ConnectionTask task = new ConnectionTask(connection, 1);
                        ((ScheduledExecutorService) connection.owner.executor).execute(task);
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 2 has a custom form. It shows the running task if there is one, otherwise the
        // executor state mapped 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and "null" for any other
        // value.
        if (this.kind != 2) {
            return super.toString();
        }
        Runnable running = (Runnable) this.payload;
        if (running != null) {
            return "SequentialExecutorWorker{running=" + running + "}";
        }
        StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
        int state = ((SerialExecutor) this.target).state;
        builder.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE");
        builder.append("}");
        return builder.toString();
    }

    /**
     * Kind 5 starts constraint tracking for the work spec whose id is payload. Specs that are
     * missing or have no constraints are ignored. Both maps are filled under the scheduler's lock
     * with the same key, derived from the spec, so the spec and its tracking job stay paired.
     */
    private final void startLoad() {
        WorkSpecRecord spec = ((ConstraintScheduler) this.target).runtime.workSpecs.find((String) this.payload);
        if (spec != null && !Checks.areEqual(WorkConstraints.NONE, spec.constraints)) {
            synchronized (((ConstraintScheduler) this.target).lock) {
                ((ConstraintScheduler) this.target).trackedSpecs.put(com.bumptech.glide.g.h(spec), spec);
                ConstraintScheduler constraintScheduler = (ConstraintScheduler) this.target;
                BackgroundJob job = ConstraintListeners.listen(constraintScheduler.tracker, spec,
                        (WorkDispatcher) ((IndexScheduler) constraintScheduler.taskExecutor).dispatcher, constraintScheduler);
                ((ConstraintScheduler) this.target).trackerJobs.put(com.bumptech.glide.g.h(spec), job);
            }
        }
    }

    /**
     * Kind 6 delivers a finished resource to one request. The request lock is taken before the
     * task's monitor, and other code taking both must use the same order to avoid deadlock.
     * Delivery happens only if the request is still registered with the direct executor. A
     * callback failure is wrapped in CallbackFailure and skips both removeCallback and
     * releasePending; otherwise releasePending runs whether or not delivery happened.
     */
    private final void dispatchCompletion() {
        ImageRequest imageRequest = (ImageRequest) this.payload;
        imageRequest.stateVerifier.verify();
        synchronized (imageRequest.lock) {
            synchronized ((EngineTask) this.target) {
                CallbackList callbacks = ((EngineTask) this.target).callbacks;
                if (callbacks.entries.contains(new CallbackEntry((ImageRequest) this.payload, DirectExecutors.direct))) {
                    ((EngineTask) this.target).resource.acquire();
                    EngineTask engineTask = (EngineTask) this.target;
                    ImageRequest readyRequest = (ImageRequest) this.payload;
                    try {
                        readyRequest.onResourceReady(engineTask.resource, engineTask.dataSource, engineTask.fromAlternateKey);
                    } catch (Throwable t) {
                        throw new CallbackFailure(t);
                    }
                    ((EngineTask) this.target).removeCallback((ImageRequest) this.payload);
                }
                ((EngineTask) this.target).releasePending();
            }
        }
    }

    /**
     * Kind 13 runs target once the service is bound. If the service is unbound and not binding,
     * the runnable is queued and binding starts. If binding is under way, it is only queued. If
     * the service is bound, it runs at once on this thread. A failed bindService clears the whole
     * pending queue, dropping earlier runnables too, and resets binding so a later call can retry.
     * On success the runnable stays queued, and nothing in this method runs it.
     */
    private final void bindService() {
        ServiceConnectionManager manager = (ServiceConnectionManager) this.payload;
        Runnable runnable = (Runnable) this.target;
        if (manager.service == null && !manager.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Initiate binding to the service.");
            }
            synchronized (manager.pendingTasks) {
                manager.pendingTasks.add(runnable);
            }
            TaskConnection connection = new TaskConnection(1, manager);
            manager.connection = connection;
            manager.binding = true;
            if (!manager.context.bindService(manager.bindIntent, connection, 65)) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Failed to bind to the service.");
                }
                manager.binding = false;
                synchronized (manager.pendingTasks) {
                    manager.pendingTasks.clear();
                }
                return;
            }
            return;
        }
        if (manager.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.");
            }
            synchronized (manager.pendingTasks) {
                manager.pendingTasks.add(runnable);
            }
            return;
        }
        runnable.run();
    }

    /**
     * Kind 18 replies with the current session id. It sends null when analytics storage consent is
     * denied, when the session has expired at the current wall-clock time, or when the stored id
     * is 0; otherwise it sends the stored id. A RemoteException on the null reply is logged.
     */
    private final void fetchSessionId() {
        u6_2 receiver = (u6_2) this.payload;
        AnalyticsFrontend frontend = (AnalyticsFrontend) this.target;
        MeasurementHub hub = (MeasurementHub) frontend.host;
        SessionComponent sessionComponent = hub.sessionComponent;
        MeasurementHub.ensureActive(sessionComponent);
        MeasurementHub sessionHub = (MeasurementHub) sessionComponent.host;
        PreferencesComponent preferences = sessionHub.preferences;
        MeasurementHub.ensureReady(preferences);
        Long sessionId;
        if (!preferences.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
            MeasurementLogger logger = sessionHub.logger;
            MeasurementHub.ensureInitialized(logger);
            logger.warning.e("Analytics storage consent denied; will not get session id");
            sessionId = null;
        } else {
            MeasurementHub.ensureReady(preferences);
            LongPreference sessionIdPref = preferences.sessionIdPref;
            sessionHub.clock.getClass();
            if (!preferences.isSessionExpired(System.currentTimeMillis()) && sessionIdPref.get() != 0L) {
                sessionId = sessionIdPref.get();
            } else {
                sessionId = null;
            }
        }
        if (sessionId != null) {
            MeasurementUtils utils = hub.utils;
            MeasurementHub.ensureReady(utils);
            utils.sendLong(receiver, sessionId);
            return;
        }
        try {
            receiver.b3(null);
        } catch (RemoteException e) {
            MeasurementLogger logger = hub.logger;
            MeasurementHub.ensureInitialized(logger);
            logger.error.f(e, "getSessionId failed with exception");
        }
    }

    /**
     * Kind 19 stores the proposed DMA consent only if its source has precedence over the stored
     * one; a lower-precedence proposal is logged and dropped. After storing, the service is told
     * through a consent-sync task if it supports that, otherwise through a fresh app-info task,
     * and neither is sent when app info cannot be sent.
     */
    private final void applyDmaConsent() {
        AnalyticsFrontend frontend = (AnalyticsFrontend) this.target;
        MeasurementHub hub = (MeasurementHub) frontend.host;
        PreferencesComponent preferences = hub.preferences;
        MeasurementLogger logger = hub.logger;
        MeasurementHub.ensureReady(preferences);
        preferences.assertOnWorkerThread();
        preferences.assertOnWorkerThread();
        DmaConsent storedConsent = DmaConsent.parse(preferences.getPrefs().getString("dma_consent_settings", null));
        DmaConsent proposedConsent = (DmaConsent) this.payload;
        int proposedSource = proposedConsent.source;
        if (ConsentState.hasPrecedence(proposedSource, storedConsent.source)) {
            SharedPreferences.Editor editor = preferences.getPrefs().edit();
            editor.putString("dma_consent_settings", proposedConsent.serialized);
            editor.apply();
            MeasurementHub.ensureInitialized(logger);
            logger.verbose.f(proposedConsent, "Setting DMA consent(FE)");
            MeasurementHub frontendHub = (MeasurementHub) frontend.host;
            if (frontendHub.serviceClient().supportsConsentSync()) {
                ServiceClient client = frontendHub.serviceClient();
                client.assertOnWorkerThread();
                client.assertInitialized();
                client.enqueue(new ClientTask(client, 1));
                return;
            }
            ServiceClient client = frontendHub.serviceClient();
            client.assertOnWorkerThread();
            client.assertInitialized();
            if (client.canSendAppInfo()) {
                zzr appInfo = client.buildAppInfo(false);
                client.enqueue(new AppInfoTask(client, appInfo, 1));
            }
            return;
        }
        MeasurementHub.ensureInitialized(logger);
        logger.info.f(proposedSource, "Lower precedence consent source ignored, proposed source");
    }

    /**
     * Kind 20 reports the current screen to the remote service. It logs and returns when there is
     * no service. recordActivity runs only after a successful call, and a RemoteException is
     * logged without retry.
     */
    private final void sendScreenView() {
        ServiceClient client = (ServiceClient) this.target;
        RemoteMeasurementService service = client.service;
        MeasurementHub hub = (MeasurementHub) client.host;
        if (service == null) {
            MeasurementLogger logger = hub.logger;
            MeasurementHub.ensureInitialized(logger);
            logger.error.e("Failed to send current screen to service");
            return;
        }
        try {
            ScreenInfo screen = (ScreenInfo) this.payload;
            if (screen == null) {
                service.logEventAt(0L, null, null, hub.context.getPackageName());
            } else {
                service.logEventAt(screen.screenId, screen.screenName, screen.screenClass, hub.context.getPackageName());
            }
            client.recordActivity();
        } catch (RemoteException e) {
            MeasurementLogger logger = ((MeasurementHub) client.host).logger;
            MeasurementHub.ensureInitialized(logger);
            logger.error.f(e, "Failed to send current screen to the service");
        }
    }

    /**
     * Kind 22 handles a new binding. Under the connection's monitor it clears the connecting flag
     * and, unless already connected, installs the service and flushes pending calls, so those
     * calls never run twice. The connect executor is then shut down outside the lock, which
     * interrupts any connect attempt still running, and the field is nulled so this happens only
     * once.
     */
    private final void handleServiceConnected() {
        MeasurementServiceConnection connection = (MeasurementServiceConnection) this.target;
        synchronized (connection) {
            connection.connecting = false;
            ServiceClient client = connection.client;
            if (!client.isConnected()) {
                MeasurementLogger logger = ((MeasurementHub) client.host).logger;
                MeasurementHub.ensureInitialized(logger);
                logger.debug.e("Connected to remote service");
                RemoteMeasurementService service = (RemoteMeasurementService) this.payload;
                client.assertOnWorkerThread();
                client.service = service;
                client.recordActivity();
                client.flushPending();
            }
        }
        ServiceClient client = ((MeasurementServiceConnection) this.target).client;
        ExecutorService executorService = client.connectExecutor;
        if (executorService != null) {
            executorService.shutdownNow();
            client.connectExecutor = null;
        }
    }
}
