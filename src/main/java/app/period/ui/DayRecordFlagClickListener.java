/*
 * Flips the pms flag on the fragment's in-memory day record without saving it. A short rubber-band
 * animation plays on the pms button only when the flag turns off.
 */
package app.period.ui;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.utils.DayRecord;

public final class DayRecordFlagClickListener implements View.OnClickListener {

    public final SymptomsFragment fragment;

    public DayRecordFlagClickListener(SymptomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SymptomsFragment fragment = this.fragment;
        DayRecord dayRecord = fragment.dayRecord;
        int current = dayRecord.pms;
        int toggled = 1;
        // Exactly 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
        if (current == 1) {
            toggled = 0;
        }
        dayRecord.pms = toggled;
        if (dayRecord.pms == 0) {
            YoYo.with(Techniques.RubberBand)
                    .duration(600)
                    .playOn(fragment.pmsButton);
        }
    }
}
