/*
 * Base for host components that must be set up exactly once: constructing one increments the
 * host's componentCount, and initialize runs doInitialize, marking the component initialized and
 * incrementing initializedCount only when it returns false.
 */
package app.measurement;

public abstract class BaseInitializer extends DeletePostRequest {
    public boolean initialized;

    public BaseInitializer(NotificationHost notificationHost) {
        super(notificationHost);
        NotificationHost owner = (NotificationHost) this.host;
        owner.componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A true result leaves initialized false, so checkInitialized keeps throwing and
        // initialize may be called again.
        if (!doInitialize()) {
            ((NotificationHost) this.host).initializedCount.incrementAndGet();
            this.initialized = true;
            return;
        }
    }

    public abstract boolean doInitialize();
}
