/*
 * Saves a day record on a background thread, merging it into the stored record for the same date
 * when one exists, then reports the result to the owning fragment's host. Mode 0 also copies the
 * note onto the merged record and reports code 1008; any other mode merges through updateFrom
 * alone and reports 1007.
 */
package app.period.ui;

import android.os.AsyncTask;

import app.billing.PeriodDbHelper;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.utils.DayRecord;

public final class SaveDayTask extends AsyncTask<Void, Void, Boolean> {
	public final int mode;
	public final CallbackFragment owner;
	public final DayRecord dayRecord;

	public SaveDayTask(CallbackFragment owner, DayRecord dayRecord, int mode) {
		this.mode = mode;

		this.owner = owner;
		this.dayRecord = dayRecord;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		switch (this.mode) {
			case 0: {
                PeriodApp app = PeriodApp.instance;
                PeriodDbHelper db = new PeriodDbHelper(app);
				DayRecord dayRecord = this.dayRecord;
				// check if day already exists in db
				DayRecord existingDay = db.getDayRecord(dayRecord.year, dayRecord.month, dayRecord.day);
				// The merge changes the stored record and saves that one, so the record passed in
				// is only read from; with no stored record the passed one is saved as given.
				if (existingDay != null) {
					existingDay.updateFrom(dayRecord);
					existingDay.note = dayRecord.note;
					dayRecord = existingDay;
				}

				// save the day
				return db.insertOrUpdateDayRecord(dayRecord);
			}
			default: {
                PeriodApp app = PeriodApp.instance;
                PeriodDbHelper db = new PeriodDbHelper(app);
				DayRecord dayRecord = this.dayRecord;
				// check if day already exists in db
				DayRecord existingDay = db.getDayRecord(dayRecord.year, dayRecord.month, dayRecord.day);
				if (existingDay != null) {
					existingDay.updateFrom(dayRecord);
					dayRecord = existingDay;
				}

				// save the day
				return db.insertOrUpdateDayRecord(dayRecord);
			}
		}
	}

	@Override
	public void onPostExecute(Boolean success) {
		switch (this.mode) {
			case 0: {
				// Skipped when the host is null, so a result that arrives after the host is gone
				// is dropped.
				if (owner.host != null) {
					owner.host.onSaveResult(success, 1008, 0);
				}
				break;
			}
			default: {
				if (owner.host != null) {
					owner.host.onSaveResult(success, 1007, 0);
				}
				break;
			}
		}
	}
}
