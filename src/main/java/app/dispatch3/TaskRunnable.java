/*
 * Runs one of many unrelated small jobs. An integer code fixed at construction picks the job, and
 * it works on the pair of objects held in the target and payload fields. run() switches on the
 * code and casts target and payload to the types that case expects. It then does the work inline
 * or hands it to one of five private helpers. An instance can be posted to a handler or executor
 * and run later, and two cases submit it again: the upload case posts this object to a handler,
 * and the failed-connection case wraps it in a delayed retry task. Any code without its own case
 * is handled as the timeout of a pending messenger request.
 */
package app.dispatch3;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.internal.j0_2;
import com.facebook.internal.k0_2;
import com.facebook.internal.v_2;
import com.facebook.login.widget.LoginButton;
import com.facebook.x_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.cq0;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.f81;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.kc0;
import com.google.android.gms.internal.ads.ky;
import com.google.android.gms.internal.ads.nh;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import app.period.ui.InvalidateTask;
import app.period.ui.PeriodDataTask;

import logging.WorkLogger;

import app.bridge.DelegateAdapter;
import app.billing.CallbackAdapter;
import app.events.TaskDispatcher;
import app.events.FlushCallback;
import session.DeviceSession;

import storage.AppSetIdException;
import storage.FavoritesStore;
import tasks.AppSetCallback;
import jobs.JobHost;
import checks.Preconditions;

import measurement.DeleteConfirmListener;
import app.measurement.JobCallbacks;
import app.measurement.IMeasurementService;
import measurement.NotificationHost;
import measurement.EventHelper;
import measurement.ReportDialogFragment;
import measurement.UploadScheduler;
import measurement.MeasurementLogger;
import measurement.DayPickerBinder;
import measurement.EventFactory;
import measurement.ConfigStore;
import measurement.SaveTemperatureTask;
import measurement.SavePeriodStartTask;
import measurement.MeasurementFlags;
import measurement.PendingWork;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); an id with no matching case falls through to the
     * request-timeout branch.
     */
    public final int taskId;
    /**
     * Receiver of the work; its expected type depends entirely on taskId, and a mismatched pairing
     * fails with ClassCastException at the first cast in run().
     */
    public final Object target;
    /**
     * Argument of the work, cast per case like target; in some cases the roles swap, as in case 21
     * where the Bundle is the target and the helper is the payload.
     */
    public final Object payload;

    /**
     * Stores the three values as given; nothing is checked, so a wrong target or payload type only
     * shows when run() casts it.
     */
    public TaskRunnable(int i, Object instance, Object arg) {
        this.taskId = i;
        this.target = instance;
        this.payload = arg;
    }

    /**
     * Takes the payload first and the code third; the boolean is not stored, so both constructors
     * build the same object from the same three values.
     */
    public TaskRunnable(Object arg, Object instance, int i, boolean flag) {
        this.taskId = i;
        this.payload = arg;
        this.target = instance;
    }

    /**
     * Puts the first element of the payload array at the head of the buffer's ad queue, so it is
     * taken before items already queued; other elements are ignored and a null first element
     * leaves the queue unchanged.
     */
    private final void addFirstAd() {
        adsupport.AdBuffer buffer = (adsupport.AdBuffer) this.target;
        kc0 ad = ((kc0[]) this.payload)[0];
        if (ad != null) {
            cq0 queue = buffer.adQueue;
            f81 item = ky.g(ad);
            // Locks the queue object itself, so the insertion does not interleave with other code
            // that synchronizes on the same queue.
            synchronized (queue) {
                queue.a.addFirst(item);
            }
        }
    }

    /**
     * Delivers the connection result to this channel with code 5 if the record still lists the
     * channel under the default mode, then releases the connection state.
     */
    private final void releaseAndNotify() {
        channels.ChannelHolder channel = (channels.ChannelHolder) this.target;
        // The verifier runs before either lock is taken.
        channel.verifier.check();
        // The channel lock is taken before the state lock; other code that locks these two objects
        // must keep the same order to avoid deadlock.
        synchronized (channel.lock) {
            synchronized ((connection.ConnectionState) this.payload) {
                connection.ConnectionRecord record = ((connection.ConnectionState) this.payload).record;
                channels.ChannelHolder holder = (channels.ChannelHolder) this.target;
                // The key is built fresh for the test, so it can only match if ConnectionKey
                // compares by value.
                if (record.entries.contains(new connection.ConnectionKey(holder, modes.ModeFlags.defaultMode))) {
                    connection.ConnectionState state = (connection.ConnectionState) this.payload;
                    channels.ChannelHolder other = (channels.ChannelHolder) this.target;
                    try {
                        other.deliver(state.result, 5);
                    } catch (Throwable e) {
                        // Any failure from deliver is wrapped and rethrown, which leaves the
                        // method before release() below runs.
                        throw new connection.ConnectionException(e);
                    }
                }
                ((connection.ConnectionState) this.payload).release();
            }
        }
    }

    /**
     * Runs the payload, then asks the queue to start its next action.
     */
    private final void runAndRelease() {
        try {
            ((Runnable) this.payload).run();
        }
        finally {
            // In finally so the queue advances even when the payload throws; the exception still
            // propagates after scheduleNext returns.
            synchronized (((actions.ActionQueue) this.target).lock) {
                ((actions.ActionQueue) this.target).scheduleNext();
            }
        }
    }

    /**
     * Completes a binder connection: turns the binder into the service interface, logs once per
     * listener, registers for binder death, then runs every task queued while connecting.
     */
    private final void onServiceConnected() {
        ServiceWrapper wrapper = (ServiceWrapper) this.target;
        hsdp.ConnManager manager = (hsdp.ConnManager) wrapper.connManager;
        manager.service = (IInterface) manager.binderAdapter.asInterface((IBinder) this.payload);
        Log.i("ServiceConnMgrImpl", "notifyOnConnected");
        // Each listener only produces a log line here; getClass only forces a NullPointerException
        // for a null entry.
        for (hsdp.ServiceListener listener : (CopyOnWriteArrayList<hsdp.ServiceListener>) manager.listeners) {
            listener.getClass();
            Log.i("HsdpClientImpl", "HSDP bound service connected");
        }
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "linkToDeath");
        }
        try {
            IInterface binder = (IInterface) manager.service;
            // Throwing null raises a NullPointerException, which the RemoteException handler below
            // does not catch, so a null interface aborts the method before the pending tasks run.
            if (binder == null) {
                throw null;
            }
            // Registers the manager's death recipient to be told if the remote process dies; a
            // RemoteException here is only logged and the queued tasks still run.
            binder.asBinder().linkToDeath(manager.deathRecipient, 0);
        }
        catch (RemoteException e) {
            Log.e("ServiceConnMgrImpl", "linkToDeath failed", e);
        }
        hsdp.ConnManager manager2 = (hsdp.ConnManager) wrapper.connManager;
        manager2.connecting = false;
        synchronized (manager2.pendingTasks) {
            ArrayList pending = manager2.pendingTasks;
            // The size is read once, so entries a running task appends during the loop are not run
            // here, and clear() below removes them as well.
            int size = pending.size();
            int n = 0;
            // Tasks run in insertion order while the pendingTasks lock is held, so a task that
            // blocks also blocks any thread trying to queue new work.
            while (n < size) {
                Object task = pending.get(n);
                n++;
                ((Runnable) task).run();
            }
            manager2.pendingTasks.clear();
        }
    }

    /**
     * Hands a newly connected measurement service to the owning task, but only when that task is
     * not already connected, so a second callback does not replace the service.
     */
    private final void onConnectedService() {
        SaveTemperatureTask saveTask = (SaveTemperatureTask) this.payload;
        // Holding the save task's monitor keeps the connecting flag and the service hand-off in
        // one step.
        synchronized (saveTask) {
            saveTask.connecting = false;
            SavePeriodStartTask periodTask = saveTask.owner;
            if (!periodTask.isConnected()) {
                MeasurementLogger logger = ((NotificationHost) periodTask.host).logger;
                NotificationHost.requireLogger(logger);
                logger.info.log("Connected to service");
                IMeasurementService service = (IMeasurementService) this.target;
                // The thread check comes before the service is assigned; onConnected and
                // flushQueue then run with the new service in place.
                periodTask.assertOnWorker();
                periodTask.service = service;
                periodTask.onConnected();
                periodTask.flushQueue();
            }
        }
    }

    @Override
    public final void run() {
        // Each case returns on its own; request and flag below are used only by cases 5 and 23.
        int id = this.taskId;
        com.facebook.u_2 request = null;
        boolean flag = false;
        switch (id) {
            // Records the default billing result with the codes 24 and 9, then passes the same
            // result and u_2.C to the adapter.
            case 0: {
                HeightAnimation animation = (HeightAnimation) this.target;
                CallbackAdapter adapter = (CallbackAdapter) payload;
                ForumAdapter result = BillingConstants.defaultResult;
                animation.recordResult(24, 9, result);
                com.google.android.gms.internal.play_billing.o_2 constants = com.google.android.gms.internal.play_billing.q_2.z;
                adapter.onPurchasesQueried(result, com.google.android.gms.internal.play_billing.u_2.C);
                return;
            }
            case 1: {
                ((recreate.RecreationCallbacks) this.target).currentToken = this.payload;
                return;
            }
            // Logs the work spec id, then hands the spec to the dispatcher's scheduler.
            case 3: {
                WorkLogger logger = WorkLogger.get();
                String tag = delayed.JobDispatcher.TAG;
                workmodel.WorkSpec spec = (workmodel.WorkSpec)this.target;
                logger.debug(tag, "Scheduling work " + spec.id);
                ((delayed.JobDispatcher)this.payload).scheduler.schedule(spec);
                return;
            }
            case 6: {
                addFirstAd();
                return;
            }
            // Forwards the loaded typeface only when a delegate is set; with a null delegate the
            // typeface is dropped.
            case 11: {
                DelegateAdapter adapter = (DelegateAdapter)this.target;
                Typeface typeface = (Typeface)this.payload;
                fonts.FontCallback callback = (fonts.FontCallback)adapter.delegate;
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                }
                return;
            }
            case 15: {
                ((hsdp.Holder)this.target).client.activeSessions.remove((String)this.payload);
                return;
            }
            // Sends an end-session call carrying the payload bundle to the bound session service.
            case 18: {
                hsdp.SessionHolder holder = (hsdp.SessionHolder) this.target;
                Bundle bundle = (Bundle) this.payload;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    hsdp.ConnManager manager = holder.connManager;
                    // A missing manager raises NullPointerException, which the RemoteException
                    // catch below does not handle.
                    if (manager == null) {
                        throw null;
                    }
                    hpoa.SessionService service = (hpoa.SessionService) manager.service;
                    // When no service is bound the call is skipped without a log.
                    if (service != null) {
                        nh proxy = (hpoa.SessionProxy) service;
                        Parcel parcel = proxy.D0();
                        int marker = protocol.ProtocolConstants.parcelMarker;
                        // Writes 1 before the bundle, the AIDL convention that a non-null
                        // Parcelable follows, then sends the parcel with transaction code 3.
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        proxy.H0(parcel, 3);
                    }
                }
                catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.endSession", e);
                }
                return;
            }
            // Installs the target interceptor on the payload service's event helper, checked to be
            // on its worker thread and initialized.
            case 23: {
                EventHelper helper = ((AppMeasurementDynamiteService)this.payload).y.eventHelper;
                NotificationHost.requireActive(helper);
                intercept.EventInterceptor interceptor = (intercept.EventInterceptor)this.target;
                helper.assertOnWorker();
                helper.assertInitialized();
                intercept.EventInterceptor current = helper.interceptor;
                // Setting the same object again skips the check; for a different one flag is
                // false, so the check passes only when no interceptor is set yet.
                if (interceptor != current) {
                    Preconditions.checkState("EventInterceptor already set.", current == null ? true : flag);
                }
                helper.interceptor = interceptor;
                return;
            }
            // Queues trigger entries newer than those already recorded, then processes the pending
            // set; below API 30 this case does nothing.
            case 24: {
                EventHelper helper = (EventHelper) this.target;
                helper.assertOnWorker();
                if (Build.VERSION.SDK_INT >= 30) {
                    List list = (List) this.payload;
                    ConfigStore config = ((NotificationHost) helper.host).configStore;
                    NotificationHost.requireInitialized(config);
                    // Stored trigger times are keyed by the same int that each entry holds in its
                    // A field.
                    SparseArray array = config.readTriggerTimes();
                    for (zzoh trigger : (List<zzoh>) list) {
                        int key = trigger.A;
                        // skip triggers already handled at or after this time
                        if (array.contains(key) && (Long) array.get(key) >= trigger.z) {
                            // Example: with time 120 stored for key 5, entries for key 5 at 100 or
                            // 120 land here and are dropped, while one at 130 is added.
                            continue;
                        }
                        helper.pendingTriggers().add(trigger);
                    }
                    // Runs even when no entry was added.
                    helper.processTriggers();
                }
                return;
            }
            case 26: {
                onConnectedService();
                return;
            }
            case 17: {
                onServiceConnected();
                return;
            }
            // Clears the service after a failed connection; error code 7777 schedules another
            // attempt, and any other code flushes the queue without one.
            case 27: {
                SavePeriodStartTask periodTask = ((SaveTemperatureTask) payload).owner;
                periodTask.service = null;
                if (((ConnectionResult) this.target).z == 7777) {
                    if (periodTask.retryExecutor == null) {
                        // The single-thread executor is created on the first retry and reused for
                        // later ones.
                        periodTask.retryExecutor = Executors.newScheduledThreadPool(1);
                    }
                    // Wraps this object in a task that runs after the delay read from the retry
                    // flag, in milliseconds.
                    periodTask.retryExecutor.schedule(new InvalidateTask(27, (Object)this), ((Long)MeasurementFlags.retryDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    periodTask.flushQueue();
                }
                return;
            }
            case 9: {
                releaseAndNotify();
                return;
            }
            // Stops the activity through reflection, preferring the method variant that also takes
            // a reason string.
            case 2: {
                Object token = payload;
                Object holder = this.target;
                try {
                    Method method = recreate.ActivityRecreator.performStopWithReason;
                    if (method != null) {
                        method.invoke(holder, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        recreate.ActivityRecreator.performStop.invoke(holder, token, Boolean.FALSE);
                    }
                }
                catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses and other messages are caught here and dropped without
                    // a log.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        if (e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    }
                }
                catch (Throwable e) {
                    // Other throwables, such as the checked exceptions from Method.invoke, are
                    // logged and swallowed.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
            case 12: {
                runAndRelease();
                return;
            }
            // Loads model weights from the model file, then runs the callback, first downloading
            // the target file if it is missing and a URL is set.
            case 10: {
                ml.ModelData data = (ml.ModelData)payload;
                try {
                    InputStream stream = new FileInputStream(data.modelFile);
                    // available() is used as the file length, and the whole file is read into one
                    // array.
                    int available = stream.available();
                    DataInputStream dataStream = new DataInputStream(stream);
                    byte[] bytes = new byte[available];
                    dataStream.readFully(bytes);
                    dataStream.close();
                    // A file under four bytes cannot hold the length prefix, so the case returns
                    // without loading weights or running the callback.
                    if (available < 4) {
                        return;
                    }
                    // the file starts with a 4-byte header length, then a JSON header of tensor shapes
                    ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, 4);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = buffer.getInt();
                    // Tensor data starts right after the header; a header length of 20 puts the
                    // first tensor at byte 24.
                    int offset = headerLength + 4;
                    if (available < offset) {
                        return;
                    }
                    String header = new String(bytes, 4, headerLength);
                    JSONObject object = new JSONObject(header);
                    JSONArray array = object.names();
                    int length = array.length();
                    String[] keys = new String[length];
                    int index;
                    for (index = 0; index < length; ++index) {
                        keys[index] = array.getString(index);
                    }
                    // Tensors are read in sorted name order, so the data section must store them
                    // back to back in that order.
                    Arrays.sort(keys);
                    HashMap map = new HashMap();
                    index = 0;
                    while (index < length) {
                        String key = keys[index];
                        JSONArray jsonArray = object.getJSONArray(key);
                        int rank = jsonArray.length();
                        int[] shape = new int[rank];
                        // count is the product of the dimensions; shape [3, 4] gives 12 floats, or
                        // 48 bytes, so the next tensor starts 48 bytes later.
                        int count = 1;
                        for (int dim = 0; dim < rank; ++dim) {
                            int n = jsonArray.getInt(dim);
                            shape[dim] = n;
                            count *= n;
                        }
                        int byteCount = count * 4;
                        int end = offset + byteCount;
                        // A tensor running past the end of the file aborts loading; no field of
                        // data has been set yet, since all assignments follow the loop.
                        if (end > available) {
                            return;
                        }
                        ByteBuffer buffer2 = ByteBuffer.wrap(bytes, offset, byteCount);
                        buffer2.order(ByteOrder.LITTLE_ENDIAN);
                        float[] values = new float[count];
                        buffer2.asFloatBuffer().get(values, 0, count);
                        // Names found in the alias map are stored under the mapped name, which is
                        // the name the lookups below use.
                        HashMap aliases = ml.ModelData.keyAliases;
                        if (aliases.containsKey(key)) {
                            key = (String)aliases.get(key);
                        }
                        ml.ModelTensor tensor = new ml.ModelTensor();
                        tensor.shape = shape;
                        tensor.values = values;
                        map.put(key, tensor);
                        ++index;
                        offset = end;
                    }
                    // A missing name yields null, and the next dereference throws, which the catch
                    // below turns into a silent return.
                    data.embedWeight = (ml.ModelTensor)map.get("embed.weight");
                    data.conv0Weight = (ml.ModelTensor)map.get("convs.0.weight");
                    data.conv1Weight = (ml.ModelTensor)map.get("convs.1.weight");
                    data.conv2Weight = (ml.ModelTensor)map.get("convs.2.weight");
                    ml.ModelTensor conv0 = data.conv0Weight;
                    float[] conv0Values = conv0.values;
                    int[] conv0Shape = conv0.shape;
                    // Each conv weight is replaced by m_2.H called with its first three
                    // dimensions, so the shape must have rank three or more.
                    conv0.values = com.facebook.appevents.m_2.H(conv0Values, conv0Shape[0], conv0Shape[1], conv0Shape[2]);
                    ml.ModelTensor conv1 = data.conv1Weight;
                    float[] conv1Values = conv1.values;
                    int[] conv1Shape = conv1.shape;
                    conv1.values = com.facebook.appevents.m_2.H(conv1Values, conv1Shape[0], conv1Shape[1], conv1Shape[2]);
                    ml.ModelTensor conv2 = data.conv2Weight;
                    float[] conv2Values = conv2.values;
                    int[] conv2Shape = conv2.shape;
                    conv2.values = com.facebook.appevents.m_2.H(conv2Values, conv2Shape[0], conv2Shape[1], conv2Shape[2]);
                    data.conv0Bias = (ml.ModelTensor)map.get("convs.0.bias");
                    data.conv1Bias = (ml.ModelTensor)map.get("convs.1.bias");
                    data.conv2Bias = (ml.ModelTensor)map.get("convs.2.bias");
                    data.fc1Weight = (ml.ModelTensor)map.get("fc1.weight");
                    data.fc2Weight = (ml.ModelTensor)map.get("fc2.weight");
                    data.fc3Weight = (ml.ModelTensor)map.get("fc3.weight");
                    ml.ModelTensor fc1 = data.fc1Weight;
                    float[] fc1Values = fc1.values;
                    int[] fc1Shape = fc1.shape;
                    // The fc weights go through m_2.G with their first two dimensions.
                    fc1.values = com.facebook.appevents.m_2.G(fc1Values, fc1Shape[0], fc1Shape[1]);
                    ml.ModelTensor fc2 = data.fc2Weight;
                    float[] fc2Values = fc2.values;
                    int[] fc2Shape = fc2.shape;
                    fc2.values = com.facebook.appevents.m_2.G(fc2Values, fc2Shape[0], fc2Shape[1]);
                    ml.ModelTensor fc3 = data.fc3Weight;
                    float[] fc3Values = fc3.values;
                    int[] fc3Shape = fc3.shape;
                    fc3.values = com.facebook.appevents.m_2.G(fc3Values, fc3Shape[0], fc3Shape[1]);
                    data.fc1Bias = (ml.ModelTensor)map.get("fc1.bias");
                    data.fc2Bias = (ml.ModelTensor)map.get("fc2.bias");
                    data.fc3Bias = (ml.ModelTensor)map.get("fc3.bias");
                }
                catch (Exception e) {
                    return;
                }
                Runnable callback = (Runnable)this.target;
                String url = data.downloadUrl;
                File file = data.targetFile;
                // The callback goes to PeriodDataTask when the file must be fetched; otherwise it
                // runs at once.
                if (!file.exists() && url != null) {
                    new PeriodDataTask(url, file, callback).execute(new String[0]);
                } else {
                    callback.run();
                }
                return;
            }
            case 22: {
                ((EventHelper)payload).updateEnabled((Boolean)this.target, true);
                return;
            }
            // Clears a conditional user property named in the bundle by sending a conditional
            // entry built from the bundle's fields.
            case 21: {
                EventHelper helper = (EventHelper)payload;
                helper.assertOnWorker();
                helper.assertInitialized();
                Bundle params = (Bundle)this.target;
                String name = params.getString("name");
                Preconditions.checkString(name);
                NotificationHost host = (NotificationHost) helper.host;
                // When measurement is disabled only an info line is logged and nothing is sent.
                if (!host.isEnabled()) {
                    MeasurementLogger logger = host.logger;
                    NotificationHost.requireLogger(logger);
                    logger.info.log("Conditional property not cleared since app measurement is disabled");
                } else {
                    zzpl property = new zzpl(0L, null, name, "");
                    zzbh expiredEvent;
                    try {
                        EventFactory factory = host.eventFactory;
                        NotificationHost.requireInitialized(factory);
                        params.getString("app_id");
                        expiredEvent = factory.createEvent(params.getString("expired_event_name"), params.getBundle("expired_event_params"), "", params.getLong("creation_timestamp"), 0L, true);
                    }
                    catch (IllegalArgumentException e) {
                        return;
                    }
                    // The bundle's creation timestamp is used both for the expired event and for
                    // the conditional entry.
                    zzah conditional = new zzah(params.getString("app_id"), "", property, params.getLong("creation_timestamp"), params.getBoolean("active"), params.getString("trigger_event_name"), null, params.getLong("trigger_timeout"), null, params.getLong("time_to_live"), expiredEvent);
                    host.serviceClient().send(conditional);
                }
                return;
            }
            case 13: {
                // Loads the ad data into the view's manager; an IllegalStateException is reported
                // under the tag BaseAdView.loadAd instead of propagating.
                banner.AdLoadResult result = (banner.AdLoadResult)this.payload;
                banner.AdView view = (banner.AdView)this.target;
                try {
                    view.adManager.load(result.data);
                }
                catch (IllegalStateException e) {
                    hu.a(view.getContext()).d("BaseAdView.loadAd", e);
                }
                return;
            }
            // Evaluates the payload script in the loader's web view with no result callback.
            case 7: {
                ((adsupport.AdLoader)((bm)this.target).c).webView.evaluateJavascript((String)this.payload, null);
                return;
            }
            case 25: {
                NotificationHost host = (NotificationHost)((EventHelper)this.target).host;
                DeleteConfirmListener listener = host.dataSource();
                String value = (String)this.payload;
                String previous = listener.storedId;
                // Resets the data source only when an earlier non-null id differs; going from null
                // to a value, or to the same value, keeps the source as is.
                boolean changed = previous != null && !previous.equals(value) ? true : false;
                listener.storedId = value;
                if (changed) {
                    host.dataSource().reset();
                }
                return;
            }
            // Returns the stored app set ID through the callback, replacing it first when it is
            // missing or expired.
            case 8: {
                FavoritesStore store = (FavoritesStore) this.target;
                AppSetCallback callback = (AppSetCallback) payload;
                Context context = (Context) store.context;
                String appSetId = FavoritesStore.prefs(context).getString("app_set_id", null);
                long lastUsed = FavoritesStore.prefs(context).getLong("app_set_id_last_used_time", -1L);
                // the stored ID expires 390 days after its last use
                long expiry = lastUsed != -1L ? (33696000000L + lastUsed) : -1L;
                if (appSetId == null || System.currentTimeMillis() > expiry) {
                    appSetId = UUID.randomUUID().toString();
                    try {
                        // commit() writes synchronously and returns false on failure, which
                        // becomes an AppSetIdException passed to callback.fail.
                        if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", appSetId).commit()) {
                            String pkg = String.valueOf(context.getPackageName());
                            Log.e("AppSet", pkg.length() != 0 ? "Failed to store app set ID generated for App ".concat(pkg) : new String("Failed to store app set ID generated for App "));
                            throw new storage.AppSetIdException("Failed to store the app set ID.");
                        }
                        // The last-used time is refreshed before the creation time is written, so
                        // a creation-time failure leaves a stored ID with a fresh last-used time.
                        FavoritesStore.touchLastUsed(context);
                        SharedPreferences prefs = context.getSharedPreferences("app_set_id_storage", 0);
                        long creationTime = System.currentTimeMillis();
                        if (!prefs.edit().putLong("app_set_id_creation_time", creationTime).commit()) {
                            String pkg = String.valueOf(context.getPackageName());
                            Log.e("AppSet", pkg.length() != 0 ? "Failed to store app set ID creation time for App ".concat(pkg) : new String("Failed to store app set ID creation time for App "));
                            throw new storage.AppSetIdException("Failed to store the app set ID creation time.");
                        }
                    }
                    catch (AppSetIdException e) {
                        callback.fail(e);
                        return;
                    }
                } else {
                    try {
                        if (false) {
                            throw (AppSetIdException) null;
                        }
                        // A still-valid ID only gets its last-used time refreshed, which moves its
                        // expiry forward.
                        FavoritesStore.touchLastUsed(context);
                    }
                    catch (AppSetIdException e) {
                        callback.fail(e);
                        return;
                    }
                }
                // Reached only when no step failed; the ID is reported with the constant 1.
                callback.succeed(new appset.AppSetResult(appSetId, 1));
                return;
            }
            // Removes the loading view from the window manager if it is still attached, then
            // forgets it.
            case 16: {
                storage.FavoritesStore store = (storage.FavoritesStore)this.target;
                View view = (View)this.payload;
                Log.i("HsdpLoadingPanel", "hideLoading");
                try {
                    // A view with no parent is not in the window, and removeView would throw on
                    // it.
                    if (view.getParent() != null) {
                        ((WindowManager)store.windowManager).removeView(view);
                    }
                }
                catch (RuntimeException e) {
                    Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e);
                }
                // Cleared whether or not the removal succeeded.
                store.loadingView = null;
                return;
            }
            // Runs the pending upload work once, or posts this object to the scheduler's handler
            // again while deferral is active.
            case 19: {
                UploadScheduler scheduler = (UploadScheduler)target;
                scheduler.checkReady();
                if (platform.FeatureFlags.shouldDefer()) {
                    // Posting this same object repeats the check on the next run, until
                    // shouldDefer returns false.
                    scheduler.handler().post(this);
                } else {
                    PendingWork work = (PendingWork) payload;
                    // A zero scheduled time means nothing is pending; clearing it before execute()
                    // makes a second run of this task do nothing.
                    boolean pending = work.scheduledTime != 0L ? true : false;
                    work.scheduledTime = 0L;
                    if (pending) {
                        work.execute();
                    }
                }
                return;
            }
            // Passes the target string and payload bundle to c on a new appevents n_2 built with
            // the SDK context.
            case 4: {
                HashSet ids = com.facebook.n_2.a;
                j0_2.Q();
                android.content.Context context = com.facebook.n_2.i;
                new com.facebook.appevents.n_2(context, null).c((String) target, (Bundle) payload);
                return;
            }
            // Applies the event to the entry found by its name, taking the with-value path when
            // event.A.c() is non-null; an unknown name does nothing.
            case 20: {
                DayPickerBinder binder = ((ReportDialogFragment) payload).binder;
                binder.prepare();
                zzah event = (zzah) target;
                if (event.A.c() == null) {
                    binder.getClass();
                    String eventName = event.y;
                    Preconditions.checkNotEmpty(eventName);
                    zzr app = binder.lookup(eventName);
                    if (app != null) {
                        binder.applyWithoutValue(event, app);
                    }
                } else {
                    binder.getClass();
                    String eventName = event.y;
                    Preconditions.checkNotEmpty(eventName);
                    zzr app = binder.lookup(eventName);
                    if (app != null) {
                        binder.applyWithValue(event, app);
                    }
                }
                return;
            }
            // Uploads a UI component tree, given as the target string, unless its MD5 hash matches
            // the last tree sent successfully.
            case 5: {
                String hash = j0_2.w("MD5", ((String) this.target).getBytes());
                Date date = AccessToken.J;
                AccessToken token = (AccessToken) com.facebook.d_2.c().A;
                if (hash == null || !hash.equals((String) ((uitree.ComponentTreeSender) this.payload).lastTreeHash)) {
                    String tree = (String) this.target;
                    HashSet ids = com.facebook.n_2.a;
                    j0_2.Q();
                    String appId = com.facebook.n_2.c;
                    if (tree != null) {
                        Locale locale = Locale.US;
                        // The request goes to the app id followed by /app_indexing, using the
                        // current access token.
                        request = com.facebook.u_2.l(token, appId + "/app_indexing", null, null);
                        Bundle params = request.e;
                        if (params == null) {
                            params = new Bundle();
                        }
                        params.putString("tree", tree);
                        j0_2.Q();
                        Context context = com.facebook.n_2.i;
                        String appVersion = "";
                        try {
                            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        }
                        catch (PackageManager.NameNotFoundException e) {
                            // the version stays empty
                        }
                        params.putString("app_version", appVersion);
                        params.putString("platform", "android");
                        params.putString("request_type", "app_indexing");
                        // The device session id is made once and kept in a static field, so later
                        // uploads reuse it.
                        if (DeviceSession.deviceSessionId == null) {
                            DeviceSession.deviceSessionId = UUID.randomUUID().toString();
                        }
                        params.putString("device_session_id", DeviceSession.deviceSessionId);
                        request.e = params;
                        request.t(new FlushCallback());
                    }
                    if (request != null) {
                        x_2 response = request.d();
                        try {
                            JSONObject json = response.b;
                            // A response without a JSON body is logged with its error field and
                            // changes nothing.
                            if (json == null) {
                                Log.e("tc.t", "Error sending UI component tree to Facebook: " + response.c);
                            } else {
                                // Only a success value of "true" stores the hash, so after a
                                // failed upload the same tree is sent again the next time it
                                // arrives.
                                if ("true".equals(json.optString("success"))) {
                                    HashMap settings = k0_2.b;
                                    com.facebook.n_2.e();
                                    ((uitree.ComponentTreeSender) payload).lastTreeHash = hash;
                                }
                                // The app indexing flag is updated whenever the server sends it,
                                // even when success is not true.
                                if (json.has("is_app_indexing_enabled")) {
                                    DeviceSession.appIndexingEnabled = json.getBoolean("is_app_indexing_enabled");
                                }
                            }
                        }
                        catch (JSONException e) {
                            Log.e("tc.t", "Error decoding server response.", e);
                        }
                    }
                }
                return;
            }
            // Shows status.b on the button only when the status is present, its c flag is set and
            // the button is visible.
            case 14: {
                LoginButton button = (LoginButton) ((TaskDispatcher) payload).target;
                v_2 status = (v_2) this.target;
                int style = LoginButton.S;
                button.getClass();
                if (status != null) {
                    boolean isValidated = status.c;
                    if (isValidated && button.getVisibility() == View.VISIBLE) {
                        button.b(status.b);
                    }
                }
                return;
            }
            // Logs, then tells the host service that the job with these parameters has finished.
            case 28: {
                JobHost host = (JobHost) this.target;
                JobParameters parameters = (JobParameters) this.payload;
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((JobCallbacks) (Service) host.service).onJobFinished(parameters);
                return;
            }
            // Times out a pending messenger request: if the id is still pending, it is removed,
            // failed with a timeout error, and the client is told a request finished; an id that
            // was already answered is ignored.
            default: {
                ipc.PendingRequest request2 = (ipc.PendingRequest)this.payload;
                ipc.MessengerClient client = (ipc.MessengerClient)this.target;
                int requestId = request2.id;
                synchronized (client) {
                    SparseArray array = client.pendingRequests;
                    ipc.PendingRequest pending = (ipc.PendingRequest)array.get(requestId);
                    if (pending != null) {
                        // Capacity is the id's digit count plus 20, room for the fixed prefix and
                        // the number.
                        StringBuilder sb = new StringBuilder(String.valueOf(requestId).length() + 20);
                        sb.append("Timing out request: ");
                        sb.append(requestId);
                        String message = sb.toString();
                        Log.w("MessengerIpcClient", message);
                        array.remove(requestId);
                        dr err = new dr("Timed out waiting for response", null);
                        pending.fail(err);
                        client.onRequestFinished();
                    }
                }
                return;
            }
        }
    }
}
