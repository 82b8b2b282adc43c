package com.zenrelix.period.backup;

import timber.log.Timber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import i3.f0_2;
import i3.z_2;

import o8.e_2;

public class BackupReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Timber.d("onReceive");
        // Hands the backup to BackupWork instead of running it inside onReceive.
        z_2 myWork =
                new e_2(BackupWork.class)
                        .k();
        f0_2.j(context).h(myWork);
    }

}
