/*
 * Carries the untyped record list that PeriodRecordLoader builds and delivers.
 */
package app.billing;

import java.util.ArrayList;

public final class RecordResult  {
    public ArrayList records;
}
