/*
 * Sends a click to one SetupActivity handler chosen by the index set at construction. Index 0
 * calls iAgreeClick, 1 calls doneClick, 2 calls nextClick, and any other value calls prevClick.
 */
package app.period.ui;

import android.view.View;

import com.zenrelix.period.SetupActivity;

public final class SetupClickListener implements View.OnClickListener {
    public SetupClickListener(SetupActivity aActivity, int aIndex) {
        this.index = aIndex;
        activity = aActivity;
    }

    public final int index;
    public final SetupActivity activity;
    @Override
    public void onClick(View view) {
        switch(index) {
            case 0:
                activity.iAgreeClick(view);
                break;
            case 1:
                activity.doneClick(view);
                break;
            case 2:
                activity.nextClick(view);
                break;
            default:
                activity.prevClick(view);
        }
    }
}
