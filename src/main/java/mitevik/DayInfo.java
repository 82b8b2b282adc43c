package mitevik;

/**
 * Where today falls in the birth-control cycle (see app.util.AppUtils computeDayInfo and
 * computeWeekInfo): index is the day in the active part (1-based, -1 in the break) or in the
 * week, group the week or cycle part, remaining the days left including today.
 */
public class DayInfo {
    public int index;
    public int group;
    public boolean isToday;
    public int remaining;
}
