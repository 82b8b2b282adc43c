package com.google.android.gms.ads.identifier;

import android.content.Context;

import availability.RepairableException;
import availability.ServiceNotAvailableException;

import java.io.IOException;

/**
 * Stand-in for the advertising-id client (not served by any registry): this device has no
 * advertising id, so the id is "" and tracking is limited.
 */
public class AdvertisingIdClient {

    /** The advertising id and the limit-tracking flag. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, RepairableException, ServiceNotAvailableException {
        return new Info("", true);
    }
}
