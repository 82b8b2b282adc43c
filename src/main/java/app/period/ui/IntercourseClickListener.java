/*
 * Handles the intercourse button using a copy of the fragment's saved day record. When the copy
 * already holds a positive intercourse value, that value is cleared and saved at once. Otherwise a
 * popup anchored on the clicked view lets the user choose, and the choice is handled by an
 * IntercourseRecordListener that holds this listener and the copy. Clicks are ignored during a
 * record update or before a record exists.
 */
package app.period.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import app.dispatch4.IntercourseRecordListener;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.IntercoursePopup;

public final class IntercourseClickListener implements View.OnClickListener {

    public final CycleActionsFragment fragment;

    public IntercourseClickListener(CycleActionsFragment fragment) {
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
        fragment.intercourseButton.setChecked(false);
        final DayRecord dayRecord2 = new DayRecord(dayRecord);
        // A positive intercourse value is cleared and saved right away. Visibility 4 hides the
        // partner button but keeps its space.
        if (dayRecord2.intercourse > 0) {
            dayRecord2.intercourse = 0;
            CycleActionsFragment.saveRecord(fragment, dayRecord2);
            fragment.intercourseButton.setVisibility(0);
            fragment.partnerIntercourseButton.setVisibility(4);
            YoYo.with(Techniques.RubberBand)
                    .duration(600)
                    .playOn(fragment.intercourseButton);
            return;
        }
        IntercoursePopup pop = new IntercoursePopup(fragment.getActivity());
        // A ColorDrawable of color 0 is fully transparent, so the popup draws no background of its
        // own.
        pop.setBackground(new ColorDrawable(0));
        pop.listener = new IntercourseRecordListener(this, dayRecord2, 25, false);
        pop.showAtAnchor(view);
    }
}
