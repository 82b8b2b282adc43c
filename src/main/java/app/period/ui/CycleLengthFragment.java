/*
 * Lets the user pick the average cycle length on a wheel from 10 to 55 days and stores it in the
 * CycleCalendar instance when saveInput runs. The value starts from saved state or from the
 * calendar, is held in cycleLength, survives recreation through onSaveInstanceState, and is
 * persisted by PeriodUtils.savePeriodMasterData.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.R;

import kankan.wheel.widget.WheelView;

import adapters.NumericWheelAdapter;

public class CycleLengthFragment extends Fragment implements CardProvider {
    public NumericWheelAdapter cycleAdapter;
    public WheelView cycleWheel;
    public int cycleLength;

    /**
     * Built with position 0 and this fragment, and registered on the wheel in onCreateView.
     */
    public final PositionedFragment wheelListener = new PositionedFragment(0, this);

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.cycle_layout, viewGroup, false);
        ((TextView) inflate.findViewById(android.R.id.title)).setText(R.string.avg_cycle_len);
        if (bundle != null) {
            // A saved value wins over the calendar, so recreation keeps a choice that has not been
            // saved yet.
            this.cycleLength = bundle.getInt("cycle_len_key");
        } else {
            this.cycleLength = CycleCalendar.getInstance(this.getActivity()).cycleLength;
        }
        this.cycleWheel = (WheelView) inflate.findViewById(R.id.wheel_cycle);
        // The wheel may be missing from the layout; then cycleLength keeps its initial value.
        if (this.cycleWheel != null) {
            this.cycleAdapter = new NumericWheelAdapter(this.getActivity(), 10, 55);
            this.cycleAdapter.itemResource = R.layout.wheel_text_item;
            this.cycleAdapter.itemTextResource = R.id.text;
            this.cycleWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
            this.cycleWheel.setViewAdapter(this.cycleAdapter);
            this.cycleWheel.setVisibleItems(3);
            // The adapter starts at 10, so the item index is the length minus 10: 28 selects item
            // 18.
            this.cycleWheel.setCurrentItem(this.cycleLength - 10);
            this.cycleWheel.addChangingListener(this.wheelListener);
        }
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        // Same key that onCreateView reads back.
        bundle.putInt("cycle_len_key", this.cycleLength);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
    }

    @Override
    public final void handleIntent(Intent intent) {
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
        CycleCalendar instance = CycleCalendar.getInstance(this.getActivity());
        int i = this.cycleLength;
        instance.cycleLength = i;
        // With custom lengths enabled the value is also copied into cycleLengthInput, and the
        // result of the save is returned.
        if (instance.usesCustomLengths)
            instance.cycleLengthInput = i;
        return PeriodUtils.savePeriodMasterData(this.getActivity(), instance);
    }
}
