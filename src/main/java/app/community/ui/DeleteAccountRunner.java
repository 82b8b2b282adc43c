/*
 * Pairs a background worker with a main-thread Handler: Execution calls the task on whatever
 * thread runs it, turns a failure into NETWORK_ERROR, and posts the result back through
 * mainHandler to the callback.
 */
package app.community.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a DeleteAccountTask off the main thread and hands its result to a DeleteAccountCallback
 * on the main thread.
 */
public final class DeleteAccountRunner {

    /**
     * One static single-thread executor is shared by every runner, so deletion tasks run one at a
     * time in the order submitted.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final ExecutorService executor = EXECUTOR;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One run of the task; an exception counts as NETWORK_ERROR.
     */
    public static final class Execution implements Runnable {
        public final DeleteAccountRunner runner;
        public final DeleteAccountTask task;
        public final DeleteAccountCallback callback;

        public Execution(DeleteAccountRunner runner, DeleteAccountTask task, DeleteAccountCallback callback) {
            this.runner = runner;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public final void run() {
            DeleteAccountResult result;
            // Throwable is caught, and a result that is not a DeleteAccountResult fails the cast
            // inside the try, so both end as NETWORK_ERROR.
            try {
                result = (DeleteAccountResult) task.call();
            } catch (Throwable e) {
                Log.e("DeleteAccountRunner", "run", e);
                result = DeleteAccountResult.NETWORK_ERROR;
            }
            final DeleteAccountResult finalResult = result;
            runner.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalResult);
                }
            });
        }
    }
}
