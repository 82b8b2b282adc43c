package widget;

/**
 * What one day of a MonthCalendarView shows: its label and number and which markers it gets.
 */
public class DayCell {
    public String label;
    public int day;
    public boolean periodDay;
    public boolean fertileDay;
    public boolean noteDay;
    public boolean today;
    public boolean passed;
}
