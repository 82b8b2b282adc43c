/*
 * The constructor used fixes what run does: the group-and-name form makes a lowest-priority thread
 * that only waits until interrupted, the runnable form runs its task at priority 9, and the
 * name-only form is a watchdog that fires expired PendingTimeout entries until the queue empties.
 */
package app.loader;

import android.os.Process;

import java.util.concurrent.locks.ReentrantLock;

import scheduling.TimeoutScheduler;
import timeout.PendingTimeout;
import waiting.TimeoutWaiter;

public final class PriorityThread extends Thread {

    // 0: idle thread at lowest priority, 1: runs the given runnable, 2: timeout watchdog
    public final int mode;

    public PriorityThread(Runnable runnable) {
        super(runnable);
        mode = 1;
    }

    public PriorityThread(String name) {
        super(name);
        mode = 2;
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
        mode = 0;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Process.setThreadPriority(19);
                // Nothing in this class notifies this monitor, so only an interrupt ends the
                // thread.
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                return;
            case 1:
                Process.setThreadPriority(9);
                super.run();
                return;
            default:
                // Interrupts are caught and the loop resumes, so only an empty queue stops the
                // watchdog.
                while (true) {
                    try {
                        while (true) {
                            TimeoutScheduler scheduler = PendingTimeout.scheduler;
                            ReentrantLock lock = PendingTimeout.lock;
                            lock.lock();
                            PendingTimeout expired;
                            try {
                                expired = TimeoutWaiter.awaitNext();
                                // the queue is empty again: stop the watchdog
                                if (expired == PendingTimeout.head) {
                                    PendingTimeout.head = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // A null result just loops; onTimedOut runs after the lock is
                            // released, so a slow callback does not hold it.
                            if (expired != null) {
                                expired.onTimedOut();
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
        }
    }
}
