package callbacks;

/**
 * Told the date picked in a DatePicker field; the month is 0-based as in Calendar.MONTH.
 */
public interface DateSetListener {
    void onDateSet(int year, int month, int day);
}
