/*
 * Holds an application context, an optional time window and values copied from an optional
 * metadata record. Collection starts enabled, and the record's values replace that setting and
 * fill the other fields only when a record is passed.
 */
package app.measurement;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.zzdb;

import common.Preconditions;

public final class AppMetadata {

    public final Context appContext;

    public String appId;

    public zzdb appMetadataRecord;

    public boolean collectionEnabled;

    public Boolean dataCollectionDefault;

    public final Long endTime;

    public final Long startTime;

    public long timestamp;

    public AppMetadata(Context context, zzdb metadata, Long startTime, Long endTime) {
        this.collectionEnabled = true;
        Preconditions.checkNotNull(context);
        // The application context is kept rather than the given one, and the second null check
        // rejects a context whose application context is null.
        context = context.getApplicationContext();
        Preconditions.checkNotNull(context);
        this.appContext = context;
        this.startTime = startTime;
        this.endTime = endTime;
        if(metadata != null) {
            this.appMetadataRecord = metadata;
            // Without a record, collectionEnabled stays true, timestamp stays 0 and appId stays
            // null.
            this.collectionEnabled = metadata.A;
            this.timestamp = metadata.z;
            this.appId = metadata.C;
            BaseBundle extras = metadata.B;
            if(extras != null) {
                // Stays null when there is no record or the record has no extras bundle; a bundle
                // without this key yields true.
                this.dataCollectionDefault = extras.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
