package app.period.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import timber.log.Timber;

import com.zenrelix.period.PeriodsActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;

/**
 * Buttons of the periods list. Kind 0 is the add button: it opens the period start editor for an
 * earlier period. Kind 1 is a row's delete button (its tag holds the row position): it asks for
 * confirmation, and the activity's onDateChosen then gets that position.
 */
public final class PeriodsClickListener implements View.OnClickListener {
    public final PeriodsActivity activity;
    public final int kind;

    public PeriodsClickListener(PeriodsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, SettingsDialogActivity.class);
                intent.putExtra("fragment_key", "PeriodStartedFragment");
                intent.putExtra("previous_period_key", true);
                activity.resultLauncher.launch(intent);
                return;
            }
            default: {
                int position = (Integer) v.getTag();
                AlertDialogFragment dialog = new AlertDialogFragment();
                Bundle args = new Bundle();
                args.putInt("title", R.string.delete_cycle);
                args.putInt("message", R.string.delete_cycle_question);
                args.putInt("layout", 0);
                args.putInt("data", position);
                dialog.setArguments(args);
                try {
                    dialog.show(activity.getSupportFragmentManager(), "DeletePeriodDialog");
                } catch (IllegalStateException e) {
                    Timber.e(e, "delete period - dialog", new Object[0]);
                }
            }
        }
    }
}
