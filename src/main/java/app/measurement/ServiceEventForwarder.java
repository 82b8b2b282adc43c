/*
 * Passes each measurement event on to a listener held for the dynamite service. A RemoteException
 * from the listener is caught and logged through the service's notification host instead of
 * reaching the caller.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.y6_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventForwarder implements MeasurementEventListener {
    public final AppMeasurementDynamiteService service;
    public final y6_2 listener;

    public ServiceEventForwarder(AppMeasurementDynamiteService service, y6_2 listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void forwardEvent(long timestamp, Bundle bundle, String origin, String name) {
        try {
            // marks the listener call as able to throw RemoteException
            if (false) {
                throw (RemoteException) null;
            }
            this.listener.e1(timestamp, bundle, origin, name);
        } catch (RemoteException e) {
            NotificationHost notificationHost = this.service.y;
            if (notificationHost != null) {
                MeasurementLogger logger = notificationHost.logger;
                // The host's logger must pass its initialization check before the error is
                // written.
                NotificationHost.checkInitialized(logger);
                logger.error.log(e, "Event listener threw exception");
            }
        }
    }
}
