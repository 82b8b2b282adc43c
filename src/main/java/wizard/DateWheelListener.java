package wizard;

/**
 * Registered as the listener on all three date wheels. It keeps the fragment those wheels belong
 * to.
 */
public final class DateWheelListener {
    public final DateFragment fragment;

    public DateWheelListener(DateFragment fragment) {
        this.fragment = fragment;
    }
}
