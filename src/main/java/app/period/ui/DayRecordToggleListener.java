/*
 * Switches the headache mark of the day's saved record on each click and stores the result through
 * CycleActionsFragment.saveRecord.
 */
package app.period.ui;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.utils.DayRecord;

/**
 * Headache button of the cycle notes card. The headache mark is kept in its own field.
 */
public final class DayRecordToggleListener implements View.OnClickListener {

    public final CycleActionsFragment fragment;

    public DayRecordToggleListener(CycleActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CycleActionsFragment fragment = this.fragment;
        // Clicks are dropped while a save is in progress or before any record has been loaded.
        if (fragment.updatingRecord) {
            return;
        }
        DayRecord dayRecord = fragment.savedRecord;
        if (dayRecord == null) {
            return;
        }
        DayRecord copy = new DayRecord(dayRecord);
        int current = copy.headache;
        // Only 1 becomes 0; any other value, such as 0 or 2, becomes 1.
        int toggled = 1;
        if (current == 1) {
            toggled = 0;
        }
        copy.headache = toggled;
        CycleActionsFragment.saveRecord(fragment, copy);
        // The bounce plays only when the mark is switched off.
        if (copy.headache == 0) {
            YoYo.with(Techniques.RubberBand)
                    .duration(600)
                    .playOn(fragment.headacheButton);
        }
    }
}
