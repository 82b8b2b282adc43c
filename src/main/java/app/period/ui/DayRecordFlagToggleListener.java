/*
 * Toggles the pms flag on a copy of the fragment's saved day record and passes the copy to
 * CycleActionsFragment.saveRecord. The pms button animates when the flag turns off. Clicks are
 * ignored while a record update is in progress or before a saved record exists.
 */
package app.period.ui;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.utils.DayRecord;

public final class DayRecordFlagToggleListener implements View.OnClickListener {

    public final CycleActionsFragment fragment;

    public DayRecordFlagToggleListener(CycleActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CycleActionsFragment fragment = this.fragment;
        if (fragment.updatingRecord) {
            return;
        }
        DayRecord dayRecord = fragment.savedRecord;
        if (dayRecord == null) {
            return;
        }
        // The saved record is never edited in place; only this copy reaches saveRecord.
        DayRecord copy = new DayRecord(dayRecord);
        int current = copy.pms;
        int toggled = 1;
        if (current == 1) {
            toggled = 0;
        }
        copy.pms = toggled;
        CycleActionsFragment.saveRecord(fragment, copy);
        if (copy.pms == 0) {
            YoYo.with(Techniques.RubberBand)
                    .duration(600)
                    .playOn(fragment.pmsButton);
        }
    }
}
