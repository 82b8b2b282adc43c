package com.zenrelix.period;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import work.WorkManagerInstance;
import work.OneTimeRequest;

import workrequest.FavoritesStore;

/**
 * Enqueues {@link UpgradeWork} when received.
 */
public class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onReceive", new Object[]{});
        // Exceptions are logged and never rethrown, so a failure cannot crash the broadcast
        // delivery.
        try {
            FavoritesStore workBuilder = new FavoritesStore(UpgradeWork.class);
            OneTimeRequest work = workBuilder
                    .build();
            WorkManagerInstance workManager = WorkManagerInstance.getInstance(context);
            workManager.enqueue(work);
        } catch(Exception e) {
            Timber.e(e,"onReceive",  new Object[]{});
        }
    }
}
