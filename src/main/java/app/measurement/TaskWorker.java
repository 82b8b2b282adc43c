package app.measurement;

import common.Preconditions;

import java.util.concurrent.BlockingQueue;

/* Worker thread that runs the scheduler's queued tasks. */
public final class TaskWorker extends Thread {

    /**
     * Tasks come from this queue; wakeUp notifies lock so an idle wait ends early.
     */
    public final BlockingQueue queue;

    public final Object lock;

    /**
     * Ensures the scheduler permit is released once, since run can call shutdown twice.
     */
    public boolean released = false;

    public final Scheduler service;

    public TaskWorker(Scheduler scheduler, String name, BlockingQueue queue) {
        this.service = scheduler;
        Preconditions.checkNotNull(queue);
        this.lock = new Object();
        this.queue = queue;
        setName(name);
    }

    public final void wakeUp() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public final void shutdown() {
        Scheduler service = this.service;
        // Holding the scheduler lock keeps the released check, permit release and thread-field
        // clearing together.
        synchronized (service.lock) {
            if (!this.released) {
                service.permits.release();
                service.lock.notifyAll();
                // Clears whichever scheduler field refers to this thread; otherwise it logs an
                // error.
                if (this == service.workerThread) {
                    service.workerThread = null;
                } else if (this == service.networkThread) {
                    service.networkThread = null;
                } else {
                    Logger logger = ((NotificationHost) this.service.host).logger;
                    NotificationHost.checkLogger(logger);
                    logger.error.e("Current scheduler thread is neither worker nor network");
                }
                this.released = true;
            }
        }
    }

    @Override
    public final void run() {
        int acquired = 0;
        // The loop ends only once acquire succeeds; an interrupt logs a warning and retries.
        while (acquired == 0) {
            try {
                this.service.permits.acquire();
                acquired = 1;
            } catch (InterruptedException e) {
                Logger logger = ((NotificationHost) this.service.host).logger;
                NotificationHost.checkLogger(logger);
                logger.warning.f(e, String.valueOf(this.getName()).concat(" was interrupted"));
            }
        }

        try {
            int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            while (true) {
                ScheduledTask task = (ScheduledTask) this.queue.poll();
                if (task != null) {
                    // Each task sets its priority first: keepPriority restores the starting
                    // priority, otherwise 10, Android's background level.
                    android.os.Process.setThreadPriority(task.keepPriority ? threadPriority : 10);
                    task.run();
                } else {
                    synchronized (this.lock) {
                        // Rechecking under the lock skips the wait when a task arrived after poll.
                        if (this.queue.peek() == null) {
                            this.service.getClass();
                            try {
                                // Waits at most 30000 ms; an interrupt only logs and falls through
                                // to the emptiness check.
                                this.lock.wait(30000);
                            } catch (InterruptedException e) {
                                Logger logger = ((NotificationHost) this.service.host).logger;
                                NotificationHost.checkLogger(logger);
                                logger.warning.f(e, String.valueOf(this.getName()).concat(" was interrupted"));
                            }
                        }
                    }
                    synchronized (this.service.lock) {
                        // The thread exits only if the queue is still empty while the scheduler
                        // lock is held.
                        if (this.queue.peek() == null) {
                            shutdown();
                            return;
                        }
                    }
                }
            }
        } finally {
            // Also runs when a task throws; released makes the repeat call a no-op.
            shutdown();
        }
    }
}
