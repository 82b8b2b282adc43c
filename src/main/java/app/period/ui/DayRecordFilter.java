/*
 * An implementation returns true when the given DayRecord matches.
 */
package app.period.ui;

import com.zenrelix.period.utils.DayRecord;

public interface DayRecordFilter {
    public boolean matchesDay(DayRecord day);
}
