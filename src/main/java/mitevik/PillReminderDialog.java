package mitevik;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;

import java.util.Calendar;

import app.period.ui.DateSelectionListener;
import app.util.AppUtils;

/**
 * Asks whether today's birth-control dose was taken. "Taken" stores today as the last confirmed
 * day (packed year * 10000 + month * 100 + day, 0-based month) and tells the host activity
 * (onDateChosen(1012)) so that the pill card is redrawn.
 */
public class PillReminderDialog extends DialogFragment {

    public static PillReminderDialog create() {
        return new PillReminderDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MiteVikData wizardData = new MiteVikData();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(wizardData.title)
                .setMessage(wizardData.getSubTitle())
                .setPositiveButton(R.string.pill_taken_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MiteVikData data = new MiteVikData();
                        Calendar today = Calendar.getInstance();
                        data.lastConfirmedDate = today.get(Calendar.YEAR) * 10000
                                + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
                        data.saveToPreferences(true);
                        // Confirmed today: the repeats stop and the next reminder is the next due day's.
                        AppUtils.schedulePillAlarm(data);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof DateSelectionListener) {
                            ((DateSelectionListener) activity).onDateChosen(1012);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .create();
    }
}
