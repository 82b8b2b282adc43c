package listeners;

/**
 * Told which day of a MonthCalendarView was tapped (1 to the month's length).
 */
public interface DayTapListener {
    default void onDayTapped(int day) {
    }
}
