/*
 * Runs the wizard page for choosing the average cycle length on a wheel of values 10 to 55. The
 * starting value comes from the activity's shared CycleCalendar, and wheel changes go to a
 * LengthWheelListener. When the data came from a backup, the title changes and a notice is shown.
 */
package wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelix.period.R;
import com.zenrelix.period.SetupActivity;

import kankan.wheel.widget.WheelView;

import adapters.NumericWheelAdapter;
import app.billing.PeriodUtils;
import app.billing.CycleCalendar;
import base.BaseFragment;

public class CycleLengthFragment extends BaseFragment {
	public WheelView cycleWheel;
	public NumericWheelAdapter cycleAdapter;
	public CycleCalendar setupData;
	public int savedCycleLength;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cycle_layout, container, false);

		SetupActivity setupActivity = (SetupActivity) getActivity();

		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
			if (setupActivity.dataFromBackup) {
				titleView.setText(R.string.avg_cycle_len);
				TextView backupNotice = (TextView) view.findViewById(R.id.data_from_backup);
				if (backupNotice != null) {
					backupNotice.setVisibility(View.VISIBLE);
				}
			}
			else {
				titleView.setText(R.string.wizard_cycle_len_label);
			}

		}

		setupData = setupActivity.wizardData;
		savedCycleLength = setupData.cycleLength;

		cycleWheel = (WheelView) view.findViewById(R.id.wheel_cycle);
		if (cycleWheel != null) {
			cycleAdapter = new NumericWheelAdapter(getActivity(), 10, 55);
			cycleAdapter.itemResource = R.layout.wheel_text_item;
			cycleAdapter.itemTextResource = R.id.text;
			// The wheel uses the accent colour resolved through the activity, the same colour as
			// the title.
			cycleWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
			cycleWheel.setViewAdapter(cycleAdapter);
			cycleWheel.setVisibleItems(3);
			// The wheel index is the value minus the adapter's minimum of 10, so a saved length of
			// 28 selects index 18. The saved length is expected to lie in 10..55.
			cycleWheel.setCurrentItem(savedCycleLength - 10);
			cycleWheel.addChangingListener(wheelListener);
		}

		return view;
	}

	public final LengthWheelListener wheelListener = new LengthWheelListener(0, this);

}
