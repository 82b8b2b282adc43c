/*
 * Edits one of four reminder types, picked by the notification type argument. onCreateView loads
 * the stored notification settings, copies that type's hour, minute, three alert flags and label
 * into fields, or takes them from the saved bundle after recreation, and builds a text box, three
 * switch rows and a time picker whose listeners write back into those fields. saveInput copies the
 * fields into the settings object and persists it, while onSaveInstanceState keeps the edits
 * across recreation.
 */
package app.period.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.NotificationSettings;
import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.view.TimePicker;

import callbacks.TimeSetListener;

public class NotificationSettingsFragment extends Fragment
	implements CardProvider {
	/**
	 * One of period_notif_key, period_late_notif_key, fertil_notif_key or ovulation_notif_key; any
	 * other value leaves the title and fields at their defaults and makes saveInput write no
	 * fields before saving.
	 */
	public String notificationType;
	/**
	 * When true and the chosen type has no alerts on, the first build switches one of its flags on
	 * in the loaded settings; that change stays in memory until saveInput persists it.
	 */
	public boolean activateOnOpen = false;
	
	/**
	 * Loaded again in every onCreateView, so saveInput needs the view to have been built first.
	 */
	public NotificationSettings settings;
	public EditText notificationText;
	/**
	 * Working copy of the reminder time and the three day switches; listeners update them as the
	 * user edits, and both onSaveInstanceState and saveInput read from them.
	 */
	public int hour;
	public int minute;
	public boolean day1Checked;
	public boolean day2Checked;
	public boolean day3Checked;
	public TimePicker timePicker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set, since they are read without a null check; the type key is
		// required and the activate flag defaults to false.
		Bundle args = getArguments();
		notificationType = args.getString("notification_type_arg_key");
		activateOnOpen = args.getBoolean("notification_activate_key");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate layout
		View v = inflater.inflate(R.layout.notification_layout, container, false);

		// load settings
		settings = PeriodUtils.loadNotificationSettings(getActivity());
		
		String label = "";
		// A null bundle marks a fresh build, so values come from settings; otherwise the bundle
		// restores the user's unsaved edits and the settings copy is skipped.
		boolean firstRun = savedInstanceState == null;
		TextView titleTv = (TextView)v.findViewById(android.R.id.title);
		// Each branch reads a fixed group of settings fields, and the matching branch of saveInput
		// writes the same group back, so both must change together.
		if (notificationType.equals("period_notif_key")) {
			titleTv.setText(R.string.period_notification);
			if (firstRun) {
				if (!settings.hasFertileAlerts() && activateOnOpen) {
					settings.fertileAlertEnabled = true;
				}
				hour = settings.periodHour;
				minute = settings.periodMinute;
				day1Checked = settings.fertileAlertEnabled;
				day2Checked = settings.fertileAlertSoundEnabled;
				day3Checked = settings.fertileAlertVibrateEnabled;
				label = settings.getPeriodLabel();
			}
		} else if (notificationType.equals("period_late_notif_key")) {
			titleTv.setText(R.string.period_late_notification);
			if (firstRun) {
				if (!settings.hasOvulationAlerts() && activateOnOpen) {
					settings.ovulationAlertVibrateEnabled = true;
				}
				hour = settings.fertileHour;
				minute = settings.fertileMinute;
				day1Checked = settings.ovulationAlertEnabled;
				day2Checked = settings.ovulationAlertSoundEnabled;
				day3Checked = settings.ovulationAlertVibrateEnabled;
				label = settings.getLateLabel();
			}
		} else if (notificationType.equals("fertil_notif_key")) {
			titleTv.setText(R.string.fertility_notification);
			if (firstRun) {
				if (!settings.hasPeriodAlerts() && activateOnOpen) {
					settings.periodAlertEnabled = true;
				}
				hour = settings.lateHour;
				minute = settings.lateMinute;
				day1Checked = settings.periodAlertEnabled;
				day2Checked = settings.periodAlertSoundEnabled;
				day3Checked = settings.periodAlertVibrateEnabled;
				label = settings.getFertileLabel();
			}
		} else if (notificationType.equals("ovulation_notif_key")) {
			titleTv.setText(R.string.ovulation_notification);
			if (firstRun) {
				if (!settings.hasLateAlerts() && activateOnOpen) {
					settings.lateAlertEnabled = true;
				}
				hour = settings.ovulationHour;
				minute = settings.reminderMinute;
				day1Checked = settings.lateAlertEnabled;
				day2Checked = settings.lateAlertSoundEnabled;
				day3Checked = settings.lateAlertVibrateEnabled;
				label = settings.getOvulationLabel();
			}
		}
		
		// init text
		notificationText = (EditText)v.findViewById(R.id.notification_text);
		
		if (firstRun) {
			if (notificationText != null) {
				notificationText.setText(label);
				// Putting the cursor after the last character lets typing continue the label; for
				// example a four-letter label gets selection index 4. A null label shows as empty
				// text and the selection is skipped.
				if (label != null) {
					notificationText.setSelection(label.length());
				}
			}
		} else {
			// The label is not in the bundle; the text box's own restored view state keeps what
			// was typed.
			hour = savedInstanceState.getInt("hour_key");
			minute = savedInstanceState.getInt("minute_key");
			day1Checked = savedInstanceState.getBoolean("day1_key");
			day2Checked = savedInstanceState.getBoolean("day2_key");
			day3Checked = savedInstanceState.getBoolean("day3_key");
		}
		
		// init days
		LinearLayout dayHolder = (LinearLayout)v.findViewById(R.id.settings_day_holder);
		if (dayHolder != null) {
			FragmentActivity context = getActivity();
			// The late type's rows use the after label, every other type the before label.
			String dateSuffix = notificationType.equals("period_late_notif_key") ?
				getString(R.string.after_label) : getString(R.string.before_label);
			View dayRowView;
			TextView descriptionTv;
			SwitchCompat valueSwitch;

			// day one
			dayRowView = inflater.inflate(R.layout.notification_day_first_row, dayHolder, false);
			descriptionTv = (TextView)dayRowView.findViewById(R.id.decription);
			descriptionTv.setText(1 + " " + PeriodUtils.getDayLabel(context, 1) + " " + dateSuffix);
			valueSwitch = (SwitchCompat)dayRowView.findViewById(R.id.value);
			// The checked state is set before the listener is attached, so building the row does
			// not call back into the fields.
			valueSwitch.setChecked(day1Checked);
			valueSwitch.setTag(1);
			valueSwitch.setOnCheckedChangeListener(dayCheckedListener);
			
			dayRowView.findViewById(R.id.row).setOnClickListener(dayRowClickListener);
			// The row keeps its switch as its tag so the shared row listener can toggle it from a
			// tap anywhere on the row.
			dayRowView.findViewById(R.id.row).setTag(valueSwitch);
			dayHolder.addView(dayRowView);
			
			// day two
			dayRowView = inflater.inflate(R.layout.notification_day_row, dayHolder, false);
			descriptionTv = (TextView)dayRowView.findViewById(R.id.decription);
			descriptionTv.setText(2 + " " + PeriodUtils.getDayLabel(context, 2) + " " + dateSuffix);
			valueSwitch = (SwitchCompat)dayRowView.findViewById(R.id.value);
			// Rows two and three inflate the same layout, so their switches would otherwise share
			// an id and one saved-state slot; with the offsets the three switches hold the base
			// id, base plus 100000 and base plus 200000.
			valueSwitch.setId(valueSwitch.getId() + 100000); // give each row's switch its own id
			valueSwitch.setChecked(day2Checked);
			valueSwitch.setTag(2);
			valueSwitch.setOnCheckedChangeListener(dayCheckedListener);

			dayRowView.findViewById(R.id.row).setOnClickListener(dayRowClickListener);
			dayRowView.findViewById(R.id.row).setTag(valueSwitch);
			dayHolder.addView(dayRowView);

			// day three
			dayRowView = inflater.inflate(R.layout.notification_day_row, dayHolder, false);
			descriptionTv = (TextView)dayRowView.findViewById(R.id.decription);
			descriptionTv.setText(3 + " " + PeriodUtils.getDayLabel(context, 3) + " " + dateSuffix);
			valueSwitch = (SwitchCompat)dayRowView.findViewById(R.id.value);
			valueSwitch.setId(valueSwitch.getId() + 200000); // give each row's switch its own id
			valueSwitch.setChecked(day3Checked);
			valueSwitch.setTag(3);
			valueSwitch.setOnCheckedChangeListener(dayCheckedListener);

			dayRowView.findViewById(R.id.row).setOnClickListener(dayRowClickListener);
			dayRowView.findViewById(R.id.row).setTag(valueSwitch);
			dayHolder.addView(dayRowView);
		}
		
		// init time picker
		timePicker = (TimePicker)v.findViewById(R.id.reminder_time);
		// Fields are set directly, so updateText is needed to redraw. Later changes come back
		// through timeSetListener.
		if (timePicker != null) {
			timePicker.hour = hour;
			timePicker.minute = minute;
			timePicker.updateText();
			timePicker.setOnTimeSetListener(timeSetListener);
		}		

		// keep the keyboard hidden
		FragmentActivity activity = getActivity();		
		// The mode is set on the host activity's window, so it applies to the whole screen, not
		// just this card.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		
		// done
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("hour_key", hour);
		outState.putInt("minute_key", minute);
		outState.putBoolean("day1_key", day1Checked);
		outState.putBoolean("day2_key", day2Checked);
		outState.putBoolean("day3_key", day3Checked);		
	}

	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public String getCardTag() {
		return "NotificationSettingsFrg";
	}

	@Override
	public int[] getCardIndices() {
		return new int[]{2};
	}

	/**
	 * Writes the edited values into the loaded settings for the current type, then saves through
	 * the application context and returns whether that save succeeded. A missing text box clears
	 * the type's label.
	 */
	@Override
	public boolean saveInput() {
		String notification = null;
		if (notificationText != null) {
			notification = notificationText.getText().toString();
		}
		
		if (notificationType.equals("period_notif_key")) {
			settings.periodHour = hour;
			settings.periodMinute = minute;
			settings.fertileAlertEnabled = day1Checked;
			settings.fertileAlertSoundEnabled = day2Checked;
			settings.fertileAlertVibrateEnabled = day3Checked;
			// Derived after the three flags are written, so it reflects the edited values rather
			// than the loaded ones.
			settings.periodReminderEnabled = settings.hasFertileAlerts();
			
			if (notification != null) {
				// The trimmed text replaces the stored label only when it differs from what the
				// getter returns; for example text "Pill " trims to "Pill", and if the getter also
				// returns "Pill" the stored field stays as it was.
				String text = notification.trim();
				if (!text.equals(settings.getPeriodLabel())) {
					settings.periodLabel = text;
				}
			} else {
				settings.periodLabel = "";
			}
		} else if (notificationType.equals("period_late_notif_key")) {
			settings.fertileHour = hour;
			settings.fertileMinute = minute;
			settings.ovulationAlertEnabled = day1Checked;
			settings.ovulationAlertSoundEnabled = day2Checked;
			settings.ovulationAlertVibrateEnabled = day3Checked;
			settings.lateReminderEnabled = settings.hasOvulationAlerts();
			
			if (notification != null) {
				String text = notification.trim();
				if (!text.equals(settings.getLateLabel())) {
					settings.lateLabel = text;
				}
			} else {
				settings.lateLabel = "";
			}
		} else if (notificationType.equals("fertil_notif_key")) {
			settings.lateHour = hour;
			settings.lateMinute = minute;
			settings.periodAlertEnabled = day1Checked;
			settings.periodAlertSoundEnabled = day2Checked;
			settings.periodAlertVibrateEnabled = day3Checked;
			settings.fertileReminderEnabled = settings.hasPeriodAlerts();
			
			if (notification != null) {
				String text = notification.trim();
				if (!text.equals(settings.getFertileLabel())) {
					settings.fertileLabel = text;
				}
			} else {
				settings.fertileLabel = "";
			}
		} else if (notificationType.equals("ovulation_notif_key")) {
			settings.ovulationHour = hour;
			settings.reminderMinute = minute;
			settings.lateAlertEnabled = day1Checked;
			settings.lateAlertSoundEnabled = day2Checked;
			settings.lateAlertVibrateEnabled = day3Checked;
			settings.ovulationReminderEnabled = settings.hasLateAlerts();
			
			if (notification != null) {
				String text = notification.trim();
				if (!text.equals(settings.getOvulationLabel())) {
					settings.ovulationLabel = text;
				}
			} else {
				settings.ovulationLabel = "";
			}
		} 
		
		// Using the application instance rather than getActivity lets the save run even if the
		// fragment is no longer attached.
		return PeriodUtils.saveNotificationSettings(PeriodApp.instance, settings);
	}

	public final CompoundButton.OnCheckedChangeListener dayCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag set while building the rows picks the field; values other than 1 to 3 change
			// nothing.
			int day = (Integer)buttonView.getTag();
			switch (day) {
			case 1:
				day1Checked = isChecked;
				break;
			case 2:
				day2Checked = isChecked;
				break;
			case 3:
				day3Checked = isChecked;
				break;
			}
		}
	};
	
	public final DayRowClickListener dayRowClickListener = new DayRowClickListener();
	
	// toggles the switch stored in the row's tag
	static class DayRowClickListener implements View.OnClickListener {
		/**
		 * Flipping the switch with setChecked fires dayCheckedListener, so a row tap updates the
		 * day field the same way a switch tap does.
		 */
		@Override
		public void onClick(View v) {
			SwitchCompat valueSwitch = (SwitchCompat)v.getTag();
			
			boolean checked = !valueSwitch.isChecked(); 
			valueSwitch.setChecked(checked);
		}
		
	}

	/**
	 * Only updates the working time; nothing is stored until saveInput.
	 */
	public final TimeSetListener timeSetListener =  new TimeSetListener() {
			
		@Override
		public void onTimeSet(int newHour, int newMinute) {
			hour = newHour;
			minute = newMinute;
		}
	};
}
