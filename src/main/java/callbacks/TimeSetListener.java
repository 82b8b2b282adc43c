package callbacks;

/**
 * Told the time picked in a TimePicker field (24-hour hour, minute).
 */
public interface TimeSetListener {
    void onTimeSet(int hour, int minute);
}
