package app.period.ui;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.utils.DayRecord;

public final class HeadacheToggleListener implements View.OnClickListener {

    public final SymptomsFragment fragment;

    public HeadacheToggleListener(SymptomsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Edits headache in place without saving. A value of exactly 1 becomes 0 and any other value
     * becomes 1. Only the change to 0 plays the animation.
     */
    @Override
    public final void onClick(View view) {
        SymptomsFragment fragment = this.fragment;
        DayRecord dayRecord = fragment.dayRecord;
        int current = dayRecord.headache;
        int toggled = 1;
        if (current == 1) {
            toggled = 0;
        }
        dayRecord.headache = toggled;
        if (dayRecord.headache == 0) {
            YoYo.with(Techniques.RubberBand)
                    .duration(600)
                    .playOn(fragment.headacheButton);
        }
    }
}
