/*
 * Android IInterface listing the calls made to a measurement service: initializing, logging
 * events, reading and writing conditional and user properties, instance ids, consent, storage,
 * sessions and configuration. Most methods carry a zzr value with the request. Results return
 * either as values (lists, bytes, zzao, String) or, for fetchConfig and retrieveSessionData,
 * through a passed callback object.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public interface IMeasurementService extends IInterface {
    void initializeApp(zzr metadata);

    void logEvent(zzbh event, zzr metadata);

    /**
     * Takes plain values rather than a zzr metadata argument.
     */
    void logEventAt(long timestamp, String type, String data, String name);

    void setConditionalProperty(zzah recordSession, zzr trampolineRecord);

    List getConditionalProperties(String packageName, String appId, zzr origin);

    List getUserProperties(String packageName, String appId, boolean url, zzr trampolineRecord);

    void setUserProperty(zzpl property, zzr metadata);

    /**
     * Returns the event as a byte array for the given package name.
     */
    byte[] logEventBytes(zzbh event, String packageName);

    void uploadBatch(zzr metadata);

    void setConditionalUserProperty(Bundle properties, zzr metadata);

    /**
     * Unlike getUserProperties, this overload takes no zzr argument.
     */
    List getUserPropertiesByOrigin(String timestamp, String type, String data, boolean name);

    zzao getAppInstanceId(zzr metadata);

    String getAppInstanceIdString(zzr metadata);

    List getEvents(String timestamp, String type, String data);

    void resetAnalyticsData(zzr metadata);

    void flushQueue(zzr metadata);

    void setConsent(zzr metadata, zzaf packet);

    void clearStorage(zzr metadata);

    void refreshState(zzr metadata);

    void endSession(zzr metadata);

    /**
     * The result is handed to the DeleteAsyncTask listener rather than returned.
     */
    void fetchConfig(zzr caller, zzoo client, DeleteAsyncTask listener);

    void retrieveSessionData(zzr metadata, Bundle record, SessionDataCallback sink);
}
