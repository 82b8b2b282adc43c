/*
 * A Runnable bound to one activity: kind 0 calls invalidateOptionsMenu directly, and any other
 * kind delegates to CalendarUtils.refreshMenu. LazyInitializer builds the kind-1 variant for its
 * ScrollListener.
 */
package back.dispatch;

public final class MenuInvalidator implements Runnable {
    public final int kind;
    public final CalendarUtils activity;

    public MenuInvalidator(CalendarUtils activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.invalidateOptionsMenu();
                return;
            default:
                CalendarUtils.refreshMenu(activity);
                return;
        }
    }
}
