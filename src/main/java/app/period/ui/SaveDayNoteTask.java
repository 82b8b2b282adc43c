/*
 * Saves a note for one calendar day on a background thread and reports the outcome to the owning
 * fragment's host. doInBackground loads the day's record or creates a new one, sets its note and
 * upserts it; onPostExecute, on the main thread, passes the result with code 1006.
 */
package app.period.ui;

import android.os.AsyncTask;

import app.billing.PeriodDbHelper;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.utils.DayRecord;

public final class SaveDayNoteTask extends AsyncTask<Void, Void, Boolean> {
	public final CallbackFragment owner;
	public final int day;
	public final int month;
	public final int year;
	public final String note;
	
	public SaveDayNoteTask(CallbackFragment frag, int day, int month, int year, String note) {
		this.owner = frag;
		this.day = day;
		this.month = month;
		this.year = year;
		this.note = note;
	}
	
	@Override
	public Boolean doInBackground(Void... params) {
        PeriodApp app = PeriodApp.instance;
        PeriodDbHelper db = new PeriodDbHelper(app);
		
		// load existing day
		DayRecord dayRecord = db.getDayRecord(day, month, year);
		if (dayRecord == null) {
			// create new day
			dayRecord = new DayRecord(day, month, year);
		}

		// set day note
		dayRecord.note = note;
		
		// save the day
		return db.insertOrUpdateDayRecord(dayRecord);
	}
	
	@Override
	public void onPostExecute(Boolean success) {
		// A host that is gone is skipped rather than called.
		if (owner.host != null) {
			owner.host.onSaveResult(success, 1006, 0);
		}
	}

}
