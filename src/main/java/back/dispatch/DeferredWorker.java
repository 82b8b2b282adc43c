/*
 * Runs one of nine small deferred actions, chosen by kind, on the input it was built with, and
 * returns the result through produce. The actions are: wrapping a ScrollListener, returning a
 * list, reporting whether a state is idle, checking a job chain for cycles and enqueuing it,
 * opening an in-memory store, writing a connection frame, building a database helper, making a
 * random UUID string, or waiting on a latch. Every throwable is rethrown unchanged and unwrapped.
 */
package back.dispatch;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.ads.fc1;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.barcode.StreamWrapper;

import connection.Connection;
import connection.FailureCode;

import core.Done;

import fn.Producer;

import jobconfig.JobConfig;

import jobs.JobChain;
import jobs.JobManager;
import jobs.JobScheduling;

import jobtasks.JobEnqueuer;
import jobtasks.JobPreparer;

import sqlite.DatabaseHelper;
import sqlite.HelperSpec;

import state.StateHolder;
import state.StateInfo;

import sync.LatchHolder;

public final class DeferredWorker implements Producer {
    /**
     * The case in produce casts input to a different type per kind, so a mismatched kind and input
     * pair fails with ClassCastException at produce time, not at construction.
     */
    public final int kind;
    public final Object input;

    public DeferredWorker(int kind, Object input) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object produce() {
        try {
            int kind = this.kind;
            Object value = this.input;
            // Case 3 is the only reader: the flag stays true when the scan finds a cycle, and the
            // scan clears it when none is found.
            boolean flag = true;
            Done unit = Done.INSTANCE;
            switch (kind) {
                case 0:
                    return new DeleteConfirmListener((ScrollListener) value);
                case 1:
                    return (List) value;
                case 2:
                    StateInfo state = ((StateHolder) value).state;
                    boolean result = true;
                    // Returns false only while the state has started and not finished; a state
                    // that never started, or has completed, gives true.
                    if (state.isStarted() && !state.isFinished()) {
                        result = false;
                    }
                    return Boolean.valueOf(result);
                case 3:
                    JobChain continuation = (JobChain) value;
                    String tag = JobEnqueuer.TAG;
                    JobManager impl = continuation.manager;
                    HashSet set = new HashSet();
                    set.addAll(continuation.ids);
                    HashSet prerequisites = JobChain.prerequisitesOf(continuation);
                    // Example: with ids {A, B} and prerequisites {B}, the scan meets B and breaks
                    // with flag still true, so the method throws. With prerequisites {C}, the
                    // iterator runs out, the set is emptied and flag becomes false.
                    Iterator it = set.iterator();
                    // Looks for an id that is also one of its own prerequisites
                    while (true) {
                        if (!it.hasNext()) {
                            set.removeAll(continuation.ids);
                            flag = false;
                            break;
                        } else if (prerequisites.contains((String) it.next())) {
                            break;
                        }
                    }
                    if (!flag) {
                        WorkDatabase workDatabase = impl.database;
                        JobConfig processor = impl.config;
                        // f sits in finally so it runs whether prepare or enqueue succeed or
                        // throw, while o is reached only when both return normally.
                        workDatabase.b();
                        boolean needsScheduling;
                        try {
                            JobPreparer.prepare(workDatabase, processor, continuation);
                            needsScheduling = JobEnqueuer.enqueue(continuation);
                            workDatabase.o();
                        } finally {
                            workDatabase.f();
                        }
                        // Scheduling happens after the finally block completes, and only when
                        // enqueue reported true.
                        if (needsScheduling) {
                            JobScheduling.schedule(processor, impl.database, impl.schedulers);
                        }
                        return unit;
                    } else {
                        throw new IllegalStateException("WorkContinuation has cycles (" + continuation + ")");
                    }
                case 4:
                    // The argument is SQLite's reserved name for an in-memory database.
                    return ((fc1) value).o(":memory:");
                case 5:
                    Connection connection = (Connection) value;
                    try {
                        connection.writer.writeFrame(2, 0, false);
                        return unit;
                    } catch (IOException e) {
                        // A failed write becomes a connection failure with PROTOCOL_ERROR in both
                        // code slots and the IOException as cause; produce still returns Done
                        // rather than throwing.
                        FailureCode code = FailureCode.PROTOCOL_ERROR;
                        connection.fail(code, code, e);
                        return unit;
                    }
                case 6:
                    HelperSpec builder = (HelperSpec) value;
                    String name = builder.name;
                    SQLiteOpenHelper helper = null;
                    // A null name never reaches new File(parent, name), which would throw
                    // NullPointerException, and SQLiteOpenHelper treats a null name as an
                    // in-memory database. The no-backup path is used only for a named database
                    // with the flag set.
                    if (name == null || !builder.useNoBackupDirectory) {
                        helper = new DatabaseHelper(builder.context, name, new StreamWrapper(2), builder.callback, builder.allowRecovery);
                    } else {
                        Context context = builder.context;
                        File noBackupFile = context.getNoBackupFilesDir();
                        helper = new DatabaseHelper(builder.context, new File(noBackupFile, name).getAbsolutePath(), new StreamWrapper(2), builder.callback, builder.allowRecovery);
                    }
                    // Write-ahead logging is applied after construction in both branches, so it
                    // follows the builder's setting either way.
                    helper.setWriteAheadLoggingEnabled(builder.writeAheadLoggingEnabled);
                    return helper;
                case 7:
                    UUID uuid = UUID.randomUUID();
                    String uuidText = uuid.toString();
                    return uuidText;
                default:
                    ((LatchHolder) value).latch.await();
                    return unit;
            }
        } catch (Throwable thrown) {
            // Catches checked exceptions as well, such as InterruptedException from await or
            // anything from prepare, and rethrows the same object, so callers see the original
            // type even though produce declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is. The RuntimeException
        // return type only lets call sites write throw sneakyThrow(...), and no value is ever
        // returned.
        throw (T) thrown;
    }
}
