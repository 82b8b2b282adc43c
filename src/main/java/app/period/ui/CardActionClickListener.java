/*
 * Handles taps on card actions, with the int passed to the constructor choosing the behavior.
 * Action 0 toggles a SwitchCompat stored as the clicked view's tag. Action 2 flips the pill
 * notification flag, saves it, and then schedules or cancels the pill alarm. It then updates the
 * button icon and shows a toast. Action 1 and any other value do nothing.
 */
package app.period.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.PeriodUtils;
import app.util.AppUtils;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;

public final class CardActionClickListener implements View.OnClickListener {
    public final int action;

    private void resetState(View view) {

    }

    private void clearTag(View view) {

    }

    @Override
    public final void onClick(View view) {
        Object viewTag;

        switch (action) {
            case 0:
                viewTag = view.getTag();

                // The instanceof test alone already rejects null, so a view whose tag is missing
                // or holds any other type is ignored.
                if (viewTag != null && viewTag instanceof SwitchCompat) {
                    SwitchCompat switchCompat = (SwitchCompat) viewTag;
                    switchCompat.toggle();
                }
                break;
            case 1:
                break;
            case 2:
                MiteVikData miteVikData = new MiteVikData();

                // The flag is flipped on a freshly created MiteVikData, and every later step reads
                // the flipped value.
                miteVikData.notificationsActive = !miteVikData.notificationsActive;

                // The new state is saved before the alarm is scheduled or cancelled.
                miteVikData.saveToPreferences(true);

                if (miteVikData.notificationsActive) {
                    AppUtils.schedulePillAlarm(miteVikData);
                }
                else {
                    AppUtils.cancelPillAlarm(PeriodApp.instance);
                }

                // The icon is changed only when the clicked view is an ImageButton, but the toast
                // below is shown either way.
                if (view instanceof ImageButton) {
                    ImageButton button = (ImageButton) view;

                    button.setImageResource(miteVikData.notificationsActive ?
                            R.drawable.ic_notifications_on24 : R.drawable.ic_notifications_off24);
                }

                PeriodUtils.showShortToast(
                        PeriodApp.instance,
                        miteVikData.notificationsActive ?
                                R.string.notifications_enabled : R.string.notifications_disabled);

                break;

            default:
                break;
        }
    }

    public CardActionClickListener(int id) {
        action = id;
    }
}
