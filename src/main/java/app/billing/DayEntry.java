/*
 * Plain holder for a date, a list of records and a temperature.
 */
package app.billing;

import java.util.ArrayList;
import java.util.Calendar;

public final class DayEntry {
   public Calendar date;
   public ArrayList records;
   public double temperature;
}
