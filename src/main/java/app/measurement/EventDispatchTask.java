/*
 * Runnable that applies an EventState to the recorder and then records it with the stored
 * timestamp and forced flag; mode 0 and every other mode run the same two steps.
 */
package app.measurement;

public final class EventDispatchTask implements Runnable {
    public final int mode;
    public final EventRecorder service;
    public final EventState event;
    public final boolean forced;
    public final long timestamp;

    public EventDispatchTask(EventRecorder service, EventState event, long timestamp, boolean forced, int mode) {
        this.mode = mode;
        this.event = event;
        this.timestamp = timestamp;
        this.forced = forced;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Applying before recording means the recording call sees the state already
                // applied.
                this.service.applyEventState(this.event);
                this.service.recordEventState(this.event, this.timestamp, this.forced);
                return;
            default:
                this.service.applyEventState(this.event);
                this.service.recordEventState(this.event, this.timestamp, this.forced);
                return;
        }
    }
}
