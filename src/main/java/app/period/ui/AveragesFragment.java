/*
 * Builds a card that shows stored cycle values and can commit them. onCreateView fills title and
 * description if present, then adds four label/value/unit rows read from
 * CycleCalendar.getInstance. The card identifies itself through getCardTag and getCardIndices.
 * saveInput copies the three entered lengths into the active lengths, marks them custom and
 * persists them.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public class AveragesFragment extends Fragment implements CardProvider {


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        // The root is inflated without attaching, so the container's layout params apply and the
        // fragment system adds it later.
        View view = inflater.inflate(R.layout.averages_layout, container, false);

        TextView title;
        title = (TextView) view.findViewById(android.R.id.title);
        if(title != null) {
            title.setText(R.string.average_values);
        }

        TextView text;
        text = (TextView) view.findViewById(R.id.description);
        if(text != null) {
            text.setText(R.string.average_values_description);
        }


        LinearLayout rowHolder;
        rowHolder = (LinearLayout) view.findViewById(R.id.settings_holder);
        // Rows are built only when the holder exists. Each row is inflated with attachToRoot
        // false, filled, then added, so rows appear in the order written here.
        if(rowHolder != null) {
            // Values are read once, when the view is created; later changes to these fields do not
            // update the rows until the view is rebuilt.
            CycleCalendar cycleCal = CycleCalendar.getInstance(getActivity());
            View row;

            row = inflater.inflate(R.layout.two_column_row, rowHolder, false);
            text = (TextView) row.findViewById(R.id.decription);
            text.setText(R.string.number_cycles);
            text = (TextView) row.findViewById(R.id.value);
            // The first row shows reminderOffset under the number_cycles label, and its unit view
            // is blanked rather than left with any layout text.
            text.setText(Integer.toString(cycleCal.reminderOffset));
            text = (TextView) row.findViewById(R.id.unit);
            text.setText("");
            rowHolder.addView(row);

            row = inflater.inflate(R.layout.two_column_row, rowHolder, false);
            text = (TextView) row.findViewById(R.id.decription);
            text.setText(R.string.avg_cycle_len);
            text = (TextView) row.findViewById(R.id.value);
            text.setText(Integer.toString(cycleCal.cycleLengthInput));
            text = (TextView) row.findViewById(R.id.unit);
            // The unit text is chosen by dayLabelRes from the same number shown in the value
            // column, so label and value always agree.
            text.setText(PeriodUtils.dayLabelRes(cycleCal.cycleLengthInput));
            rowHolder.addView(row);

            row = inflater.inflate(R.layout.two_column_row, rowHolder, false);
            text = (TextView) row.findViewById(R.id.decription);
            text.setText(R.string.avg_period_len);
            text = (TextView) row.findViewById(R.id.value);
            text.setText(Integer.toString(cycleCal.periodLengthInput));
            text = (TextView) row.findViewById(R.id.unit);
            text.setText(PeriodUtils.dayLabelRes(cycleCal.periodLengthInput));
            rowHolder.addView(row);

            row = inflater.inflate(R.layout.two_column_row, rowHolder, false);
            text = (TextView) row.findViewById(R.id.decription);
            text.setText(R.string.avg_luteal_len);
            text = (TextView) row.findViewById(R.id.value);
            text.setText(Integer.toString(cycleCal.lutealLengthInput));
            text = (TextView) row.findViewById(R.id.unit);
            text.setText(PeriodUtils.dayLabelRes(cycleCal.lutealLengthInput));
            rowHolder.addView(row);


        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public String getCardTag() {
        // Returns the same tag HomeFragment uses when it adds its CycleSettingsFragment card.
        return "SettingsBasicFragment";
    }

    @Override
    public int[] getCardIndices()
    {
        return new int[]{2, 1, 0};
    }

    @Override
    public boolean saveInput() {

        // Uses the application instance rather than getActivity, so saving does not depend on this
        // fragment being attached.
        PeriodApp token = PeriodApp.instance;
        CycleCalendar cycleCal = CycleCalendar.getInstance(token);

        // Setting usesCustomLengths and copying each Input field into its active field commits the
        // entered values; the return value is the result of savePeriodMasterData.
        cycleCal.usesCustomLengths = true;
        cycleCal.periodLength = cycleCal.periodLengthInput;
        cycleCal.cycleLength = cycleCal.cycleLengthInput;
        cycleCal.lutealLength = cycleCal.lutealLengthInput;
        return PeriodUtils.savePeriodMasterData(token, cycleCal);
    }
}
