package app.period.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import app.billing.DataListener;
import com.zenrelix.period.utils.IntercoursePopup;

/**
 * Toggles the intercourse entry. If it is set, it is cleared; otherwise a popup opens anchored
 * at the clicked view.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public ToggleClickListener(SymptomsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {

        // The button is unchecked on both paths. dayRecord.intercourse decides which path runs.
        host.intercourseButton.setChecked(false);
        if (host.dayRecord.intercourse > 0) {
            host.dayRecord.intercourse = 0;
            host.intercourseButton.setVisibility(View.VISIBLE);
            host.intercourseProtectedButton.setVisibility(View.INVISIBLE);

            YoYo.with(Techniques.RubberBand).duration(600L).playOn(host.intercourseButton);

        } else {
            IntercoursePopup popup = new IntercoursePopup(host.getActivity());
            // Gives the popup window a transparent background.
            popup.setBackground(new ColorDrawable(0));
            // The popup reports unprotected as onCycleChanged and protected as
            // onRecordsChanged; the mark is kept in dayRecord.intercourse as 1 or 2.
            popup.listener = new DataListener() {
                @Override
                public void onCycleChanged() {
                    int mood = host.dayRecord.intercourse;
                    host.dayRecord.intercourse = 1;
                    host.updateIntercourseButtons(mood, 1);
                }

                @Override
                public void onRecordsChanged() {
                    int mood = host.dayRecord.intercourse;
                    host.dayRecord.intercourse = 2;
                    host.updateIntercourseButtons(mood, 2);
                }
            };
            popup.showAtAnchor(view);

        }

    }

    public final SymptomsFragment host;
}
