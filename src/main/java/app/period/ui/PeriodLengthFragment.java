/*
 * A card for picking the average period length from 1 to 10 on a wheel. The starting value comes
 * from saved instance state, or else from CycleCalendar. The wheel's changes go through the
 * PositionedFragment listener field, built with code 4 and this fragment. onSaveInstanceState
 * carries the current pick across recreation, and saveInput writes it into CycleCalendar and
 * persists it.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import com.zenrelix.period.R;
import kankan.wheel.widget.WheelView;

import adapters.NumericWheelAdapter;

public class PeriodLengthFragment extends Fragment implements CardProvider {

    public int periodLength;
    public WheelView wheelView;
    public NumericWheelAdapter wheelAdapter;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(R.layout.period_layout, container, false);

        TextView tv = (TextView) rootLayout.findViewById(android.R.id.title);
        tv.setText(R.string.avg_period_len);

        // A restored value wins over the stored calendar, so a pick that was never saved survives
        // recreation.
        if (savedInstanceState != null) {
            periodLength = savedInstanceState.getInt("period_len_key");
        } else {
            CycleCalendar cd = CycleCalendar.getInstance(getActivity());
            periodLength = cd.periodLength;
        }

        wheelView = (WheelView) rootLayout.findViewById(R.id.wheel_period);
        if (wheelView != null) {
            // The range starts at 1, so an item index is the length minus 1; for example, length 5
            // is item 4.
            wheelAdapter = new NumericWheelAdapter(getActivity(), 1, 10);
            wheelAdapter.itemResource = R.layout.wheel_text_item;
            wheelAdapter.itemTextResource = R.id.text;

            int color = PeriodUtils.resolveAccentColor(getActivity());
            wheelView.setTintColor(color);

            wheelView.setViewAdapter(wheelAdapter);
            wheelView.setVisibleItems(3);
            // Expects periodLength to lie in 1..10 so the index falls inside the adapter's items.
            wheelView.setCurrentItem(periodLength - 1);
            wheelView.addChangingListener(wheelScrollListener);
        }

        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same key that onCreateView reads back.
        outState.putInt("period_len_key", periodLength);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getCardTag() {
        return "SettingsBasicFragment";
    }

    @Override
    public int[] getCardIndices() {
        return new int[]{2, 1, 0};
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public boolean saveInput() {
        CycleCalendar cd = CycleCalendar.getInstance(getActivity());
        cd.periodLength = periodLength;
        // With custom lengths on, the input copy is kept equal to the new value as well.
        if (cd.usesCustomLengths) {
            cd.periodLengthInput = cd.periodLength;
        }
        // The result of persisting is returned to the caller as this card's save outcome.
        return PeriodUtils.savePeriodMasterData(getActivity(), cd);
    }

    public final PositionedFragment wheelScrollListener = new PositionedFragment(4, this);
}
