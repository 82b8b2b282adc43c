/*
 * Lets the user pick a lutealLength value on a number wheel and writes it into the shared
 * CycleCalendar. The value is seeded from saved instance state or from the calendar and is kept
 * across recreation by onSaveInstanceState. The wheel reports changes through a PositionedFragment
 * listener. saveInput refuses a length that is not shorter than the cycle length, then stores the
 * value and persists the calendar.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import com.zenrelix.period.R;
import kankan.wheel.widget.WheelView;

import adapters.NumericWheelAdapter;

public class LutealLengthFragment extends Fragment implements CardProvider {

    /**
     * Value that saveInput checks and stores; onCreateView seeds it and onSaveInstanceState writes
     * it out.
     */
    public int lutealLength;

    public final PositionedFragment lutealWheelListener = new PositionedFragment(1, this);
    public WheelView lutealWheel;
    public NumericWheelAdapter lutealAdapter;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.period_layout, container, false);

        TextView headerTitle = (TextView) rootView.findViewById(android.R.id.title);
        headerTitle.setText(R.string.avg_luteal_len);

        TextView descTextBox = (TextView) rootView.findViewById(R.id.description);
        descTextBox.setText(R.string.luteal_len_desc);

        if (savedInstanceState != null) {
            lutealLength = savedInstanceState.getInt("luteal_len_key");
        } else {
            CycleCalendar cycleCalendar = CycleCalendar.getInstance(getActivity());
            lutealLength = cycleCalendar.lutealLength;
        }

        lutealWheel = (WheelView) rootView.findViewById(R.id.wheel_period);

        // Layouts without the wheel still show the header and description, and lutealLength keeps
        // its seeded value.
        if (lutealWheel != null) {

            // The wheel starts at 5, so an item's index is its value minus 5: a length of 14 sits
            // at index 9.
            lutealAdapter = new NumericWheelAdapter(getActivity(), 5, 28);
            lutealAdapter.itemResource = R.layout.wheel_text_item;
            lutealAdapter.itemTextResource = R.id.text;

            lutealWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
            lutealWheel.setViewAdapter(lutealAdapter);
            lutealWheel.setVisibleItems(3);
            lutealWheel.setCurrentItem(lutealLength - 5);
            lutealWheel.addChangingListener(lutealWheelListener);
        }


        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
            outState.putInt("luteal_len_key", lutealLength);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public final void handleIntent(Intent data) {
    }

    @Override
    public final String getCardTag() {
        return "SettingsBasicFragment";
    }

    @Override
    public final int[] getCardIndices() {
        return new int[]{2, 1, 0};
    }

    @Override
    public final boolean saveInput() {
        CycleCalendar cal = CycleCalendar.getInstance(getActivity());
        // A length equal to or longer than the cycle is refused with a toast and nothing is
        // written; with a cycle of 28, 27 passes and 28 fails.
        if(this.lutealLength >= cal.cycleLength) {
            PeriodUtils.showShortToast(getActivity(), R.string.luteal_len_err);
            return false;
        }
        cal.lutealLength = this.lutealLength;
        // lutealLengthInput changes only when the calendar uses custom lengths, while lutealLength
        // is always updated.
        if(cal.usesCustomLengths) {
            cal.lutealLengthInput = this.lutealLength;
        }
        // The outcome of persisting the calendar becomes the outcome of saveInput.
        return PeriodUtils.savePeriodMasterData(getActivity(), cal);
    }
}
