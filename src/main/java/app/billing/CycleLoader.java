/*
 * Loads, on a background thread, one dated temperature entry for each day from 90 days ago through
 * today, which is 91 entries. Each day is read from PeriodDbHelper, and a blank DayRecord stands
 * in for days with no stored record. The result is cached. onStartLoading delivers the cached
 * result at once and reloads only when nothing is cached or ten minutes have passed.
 */
package app.billing;

import androidx.loader.content.AsyncTaskLoader;

import timber.log.Timber;

import android.content.Context;

import com.zenrelix.period.utils.DayRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CycleLoader extends AsyncTaskLoader {

   /**
    * Wall-clock milliseconds of the last load or start. onReset sets it back to 0.
    */
   public long lastLoadTime;
   public RecordList data;
   /**
    * Used as the loop cursor during a load and left one day past today when the load ends.
    */
   public Calendar day;

   @Override
   public final void deliverResult(Object input) {
      RecordList data = (RecordList) input;
      // The result is cached so onStartLoading can hand it out again without reloading.
      this.data = data;
      super.deliverResult(this.data);
   }

   @Override
   public final Object loadInBackground()
   {
      Timber.d("loadInBackground() entered", new Object[0]);
      try {
         // 28 is only the starting capacity. The list grows to the 91 entries the loop adds.
         ArrayList<DatedValue> entries = new ArrayList<>(28);
         PeriodDbHelper helper = new PeriodDbHelper(getContext());

         Calendar newestDate = Calendar.getInstance();
         day = Calendar.getInstance();
         int daysCount = 90;
         day.add(Calendar.DAY_OF_MONTH, -1 * daysCount);

         // One entry per day from 90 days ago up to today
         while(newestDate.after(day) || PeriodUtils.isSameDay(day, newestDate)){
            DayRecord dayRecord = helper.getDayRecord(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            if(dayRecord == null){
               dayRecord = new DayRecord(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            }
            // The date is rebuilt from the record's year, month and day, so each entry sits at
            // midnight and not at the time of day the cursor carries.
            Calendar gc = new GregorianCalendar(dayRecord.year, dayRecord.month, dayRecord.day);
            DatedValue datedValue = new DatedValue(gc, dayRecord.temperature);
            entries.add(datedValue);
            day.add(Calendar.DAY_OF_MONTH, 1);
         }
         lastLoadTime = System.currentTimeMillis();

         RecordList filledCounts = new RecordList();
         filledCounts.records = entries;
         return filledCounts;
      }
      catch (Exception e) {
         Timber.e(e, "Load daily records failed", new Object[0]);
         // A null result is cached through deliverResult, so the next onStartLoading sees no data
         // and forces a reload.
         return null;
      }
   }

   @Override
   public final void onReset()
   {
      cancelLoad();
      data = null;
      lastLoadTime = 0;
   }

   @Override
   public final void onStartLoading() {
      if (data != null) {
         // If we currently have a result available, deliver it
         // immediately.
         super.deliverResult(data);
      }

      // 10*60*1000 is 600000 ms. A start 11 minutes after the last one reloads; a start 5 minutes
      // after only redelivers the cache.
      if (data == null || System.currentTimeMillis() - lastLoadTime >= 10*60*1000 ) {
         forceLoad();
      }
      // The timestamp resets on every start, even when no load runs, so the ten minutes count from
      // the most recent start.
      lastLoadTime = System.currentTimeMillis();
   }

   @Override
   public final void onStopLoading(){
      cancelLoad();
   }

   public CycleLoader(Context context) {
      super(context);
   }
}
