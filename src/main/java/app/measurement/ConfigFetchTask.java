/*
 * Fills a shared AtomicReference with a configuration result chosen by mode: mode 0 stores the
 * PRIMARY_FETCH flag value and mode 1 the SECONDARY_FETCH setting, both for the host's app id.
 * Mode 2 sends the persisted saved-parameter bundle to the service connector in a ServiceRunnable
 * built with 16, and every other mode sends an SGTM client value with 17. Modes 0 and 1
 * synchronize on the reference and notify it, so a thread waiting on that monitor wakes once the
 * value is set; modes 2 and the default hand the reference itself to the ServiceRunnable.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzoo;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import tasks.ServiceRunnable;

public final class ConfigFetchTask implements Runnable {
    public final int mode;
    public final EventRecorder service;
    public final AtomicReference result;

    /**
     * This overload skips the null check and ignores its boolean argument.
     */
    public ConfigFetchTask(EventRecorder service, AtomicReference result, int mode, boolean unused) {
        this.mode = mode;
        this.service = service;
        this.result = result;
    }

    /**
     * Both branches are the same; a null service throws NullPointerException.
     */
    public ConfigFetchTask(EventRecorder service, AtomicReference result, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                return;
            default:
                this.result = result;
                Objects.requireNonNull(service);
                this.service = service;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                synchronized (this.result) {
                    try {
                        NotificationHost host = (NotificationHost) this.service.host;
                        this.result.set(host.config.getFlagValue(host.getAppInfo().getAppId(), ConfigFlags.PRIMARY_FETCH));
                    } finally {
                        // Notifying in finally wakes a waiter even when the lookup throws, in
                        // which case the reference keeps its previous value.
                        this.result.notify();
                    }
                }
                return;
            case 2:
                EventRecorder recorder = this.service;
                PersistedState state = ((NotificationHost) recorder.host).persistedState;
                NotificationHost.checkComponent(state);
                Bundle parameters = state.savedParameters.getBundle();
                ServiceConnector task = ((NotificationHost) recorder.host).getServiceConnector();
                AtomicReference atomicReference = this.result;
                // The worker-thread and initialization checks run before app metadata is built and
                // the runnable is queued.
                task.checkOnWorkerThread();
                task.checkInitialized();
                ServiceRunnable runnable = new ServiceRunnable(task, atomicReference, task.buildAppMetadata(false), parameters, 16);
                task.runOnService(runnable);
                return;
            default:
                ServiceConnector task2 = ((NotificationHost) this.service.host).getServiceConnector();
                zzoo client = zzoo.c(ClientType.SGTM_CLIENT);
                AtomicReference atomicReference2 = this.result;
                task2.checkOnWorkerThread();
                task2.checkInitialized();
                task2.runOnService(new ServiceRunnable(task2, atomicReference2, task2.buildAppMetadata(false), client, 17));
                return;
            // Placing case 1 after default still routes mode 1 here, since Java matches case
            // labels regardless of their order.
            case 1:
                deliverResult();
                return;
        }
    }

    private final void deliverResult() {
        synchronized (this.result) {
            try {
                NotificationHost host = (NotificationHost) this.service.host;
                this.result.set(host.config.getFlagSetting(host.getAppInfo().getAppId(), ConfigFlags.SECONDARY_FETCH));
            } finally {
                // notify wakes a single waiter, so the reader must wait on this same reference.
                this.result.notify();
            }
        }
    }
}
