/*
 * Runs the wizard page for choosing the average period length on a wheel of values 1 to 10. The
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

public class PeriodLengthFragment extends BaseFragment {
	public WheelView periodWheel;
	public NumericWheelAdapter periodAdapter;
	public CycleCalendar setupData;
	public int savedPeriodLength;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.period_layout, container, false);

		SetupActivity setupActivity = (SetupActivity) getActivity();

		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));

			if (setupActivity.dataFromBackup) {
				titleView.setText(R.string.avg_period_len);
				TextView backupNotice = (TextView) view.findViewById(R.id.data_from_backup);
				if (backupNotice != null) {
					backupNotice.setVisibility(View.VISIBLE);
				}
			}
			else {
				titleView.setText(R.string.wizard_period_len_label);
			}
		}

		setupData = setupActivity.wizardData;
		savedPeriodLength = setupData.periodLength;

		periodWheel = (WheelView) view.findViewById(R.id.wheel_period);
		if (periodWheel != null) {
			periodAdapter = new NumericWheelAdapter(getActivity(), 1, 10);
			periodAdapter.itemResource = R.layout.wheel_text_item;
			periodAdapter.itemTextResource = R.id.text;
			// The wheel uses the accent colour resolved through the activity, the same colour as
			// the title.
			periodWheel.setTintColor(PeriodUtils.resolveAccentColor(getActivity()));
			periodWheel.setViewAdapter(periodAdapter);
			periodWheel.setVisibleItems(3);
			// The wheel index is the value minus 1, so a saved length of 5 selects index 4. The
			// saved length is expected to lie in 1..10.
			periodWheel.setCurrentItem(savedPeriodLength - 1);
			periodWheel.addChangingListener(wheelListener);
		}

		return view;
	}

	public final LengthWheelListener wheelListener = new LengthWheelListener(1, this);

}
