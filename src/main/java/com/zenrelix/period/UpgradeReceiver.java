package com.zenrelix.period;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger2;

import work.WorkManagerInstance;
import work.OneTimeRequest;

import workrequest.FavoritesStore;

/**
 * Enqueues {@link UpgradeWork} when received.
 */
public class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.logger.logDebug("onReceive", new Object[]{});
        // Exceptions are logged and never rethrown, so a failure cannot crash the broadcast
        // delivery.
        try {
            FavoritesStore workBuilder = new FavoritesStore(UpgradeWork.class);
            OneTimeRequest work = workBuilder
                    .build();
            WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
            workManager.enqueue(work);
        } catch(Exception e) {
            Logger2.logger.logError(e,"onReceive",  new Object[]{});
        }
    }
}
