/*
 * Multi-role object: kind and the constructor chosen decide what primary and secondary hold, and
 * each method reads the two slots as its own role needs. As a DataListener, primary is a DayRecord
 * and secondary an IntercourseClickListener, and the two callbacks set that day's intercourse
 * value and save the record. Other methods read the slots as Resources and a package name, or as
 * cached permission Booleans, so the slots must be filled for the role whose methods are called.
 */
package app.dispatch4;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import app.billing.DataListener;
import app.period.ui.CycleActionsFragment;
import app.period.ui.IntercourseClickListener;

import com.zenrelix.period.utils.DayRecord;

public class IntercourseRecordListener implements DataListener {
   public static IntercourseRecordListener instance;
   public final int kind;
   public Object primary;
   public Object secondary;

   public IntercourseRecordListener(int kind) {
      this.kind = kind;
   }

   public IntercourseRecordListener(int kind, Object first, Object second) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * ignored is dropped, and the next two arguments fill primary and secondary.
    */
   public IntercourseRecordListener(int kind, Object ignored, Object first, Object second) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Argument order is reversed here: the first Object becomes secondary and the second primary.
    * unused is not stored.
    */
   public IntercourseRecordListener(Object second, Object first, int kind, boolean unused) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Kind 3: the callback list in primary and the manager in secondary.
    */
   public IntercourseRecordListener(FragmentManager manager) {
      this.kind = 3;
      this.primary = new CopyOnWriteArrayList();
      this.secondary = manager;
   }

   private final void ignoreError(Throwable error) {
   }

   public Object b(Object value) {
      // Always throws, whatever value is passed.
      throw new ClassCastException();
   }

   public String getStringByName(String name) {
      String packageName = (String)this.secondary;
      Resources resources = (Resources)this.primary;
      int identifier = resources.getIdentifier(name, "string", packageName);
      // getIdentifier returns 0 when the package has no string of that name, so an unknown name
      // gives null rather than an exception.
      return identifier == 0 ? null : resources.getString(identifier);
   }

   public boolean hasNetworkStatePermission(Context context) {
      // The permission is checked once, and the result is cached as a Boolean in secondary (0 is
      // PERMISSION_GRANTED) for later calls to reuse. Log level 3 is DEBUG.
      if ((Boolean)this.secondary == null) {
         this.secondary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
      }

      if (!(Boolean)this.secondary && Log.isLoggable("FirebaseInstanceId", 3)) {
         Log.d("FirebaseInstanceId", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }

      return (Boolean)this.secondary;
   }

   /**
    * This works like hasNetworkStatePermission but caches in primary, so both slots must start
    * null.
    */
   public boolean hasWakeLockPermission(Context context) {
      if ((Boolean)this.primary == null) {
         this.primary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
      }

      if (!(Boolean)this.primary && Log.isLoggable("FirebaseInstanceId", 3)) {
         Log.d("FirebaseInstanceId", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }

      return (Boolean)this.primary;
   }

   @Override
   public void onRecordsChanged() {
      DayRecord record = (DayRecord)this.primary;
      // The old value is read before it is overwritten, so updateButtons gets both the previous
      // and the new state (here 2) before the record is saved.
      int previous = record.intercourse;
      record.intercourse = 2;
      CycleActionsFragment fragment = ((IntercourseClickListener)this.secondary).fragment;
      fragment.updateButtons(previous, 2);
      CycleActionsFragment.saveRecord(fragment, record);
   }

   @Override
   public void onCycleChanged() {
      DayRecord record = (DayRecord)this.primary;
      // Same steps as onRecordsChanged, but the new value is 1.
      int previous = record.intercourse;
      record.intercourse = 1;
      CycleActionsFragment fragment = ((IntercourseClickListener)this.secondary).fragment;
      fragment.updateButtons(previous, 1);
      CycleActionsFragment.saveRecord(fragment, record);
   }
}
