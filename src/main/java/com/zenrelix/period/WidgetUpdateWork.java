package com.zenrelix.period;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WidgetUpdateWork extends Worker {
    /**
     * WorkManager's default factory needs this exact (Context, WorkerParameters) constructor.
     */
    public WidgetUpdateWork(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Success is returned unconditionally, so WorkManager never retries this work.
     */
    @Override
    public Result doWork() {
        // Start Service to update widget
        WidgetUpdateService.update(getApplicationContext());

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
