/*
 * Wraps one CalendarFragment reference, set once and never reassigned.
 */
package app.period.ui;

public final class DelegateHolder {

    public final CalendarFragment delegate;

    public DelegateHolder(CalendarFragment delegate) {
        this.delegate = delegate;
    }
}
