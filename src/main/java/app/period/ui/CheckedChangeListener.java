/*
 * Routes switch and checkbox changes to one of several settings screens or wizard pages. kind
 * picks the branch, and each branch casts target to the type it expects, so a mismatched pair
 * throws ClassCastException on the first change. Branches 1, 3 and 4 only write a log line while
 * the target's refreshing flag is set. In those branches, turning a switch on resets it to off and
 * opens a dialog activity, while turning it off writes the change to storage at once. The
 * remaining branches only update fields on the target.
 */
package app.period.ui;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.zenrelix.period.CardSettingsActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.SettingsDialogActivity;
import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.utils.CardDescription;

import androidx.fragment.app.FragmentActivity;
import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.billing.TrackerType;
import app.util.AppUtils;
import settings.AdManager;
import mitevik.MiteVikPage2Fragment;
import mitevik.MiteVikPage3Fragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Values 0 to 5 have their own cases, and anything else is handled as the third wizard page.
	 */
	public final int kind;
	/**
	 * Cast differently in each branch, so its type must match kind.
	 */
	public final Object target;

	public CheckedChangeListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked)
	{
		switch (kind)
		{
		case 0: // '\0'
		{
			CardSettingsActivity activity1 = (CardSettingsActivity) target;
			activity1.dirty = true;
			// The row's tag must hold its Integer index into cardList. A missing or non-Integer
			// tag throws.
			int pos = ((Integer) view.getTag()).intValue();
			CardDescription description = (CardDescription) activity1.cardList.get(pos);
			description.selected = checked;
			// Toggling the pill card also stores notificationsActive in a new MiteVikData and
			// reschedules its alarm, before the list is saved.
			if (description.trackerType == TrackerType.PILL)
			{
				MiteVikData pillSettings = new MiteVikData();
				pillSettings.notificationsActive = checked;
				pillSettings.saveToPreferences(true);
				AppUtils.schedulePillAlarm(pillSettings);
			}
			PeriodUtils.saveCardList(activity1.cardList);
			return;
		}
		case 1: // '\001'
		{
			DataSettingsFragment dataSettingsFragment = (DataSettingsFragment) target;
			if (dataSettingsFragment.refreshing)
			{
				Object objs1[] = new Object[0];
				Timber.d("switch toggle - data refreshing", objs1);
			}
			else
			{
				Object objs2[] = new Object[0];
				Timber.d("switch toggle", objs2);
				if (checked)
				{
					try
					{
						view.setChecked(false);
						Intent intent = new Intent(dataSettingsFragment.getActivity(), SettingsDialogActivity.class);
						intent.putExtra("fragment_key", "PasswordDialogFragment");
						dataSettingsFragment.openHome(intent);
					}
					catch (Exception exception1)
					{
						Object objs4[] = new Object[0];
						Timber.e(exception1, "Failed to start settings dialog", objs4);
					}
				}
				else
				{
					// Turning the switch off disables the password directly, without any dialog.
					AdManager.disablePassword(PeriodApp.instance);
				}
			}
			return;
		}
		case 2: // '\002'
		{
			NotificationSettingsFragment notificationFragment = (NotificationSettingsFragment) target;
			Object objs[] = new Object[0];
			Timber.d("days switch toggle", objs);
			// The tag names the day box, 1 to 3. Any other tag changes nothing, and a missing tag
			// throws when it is unboxed.
			switch ((Integer) view.getTag())
			{
			default:
				break;
			case 1: // '\001'
				notificationFragment.day1Checked = checked;
				break;
			case 2: // '\002'
				notificationFragment.day2Checked = checked;
				break;
			case 3: // '\003'
				notificationFragment.day3Checked = checked;
				break;
			}
			return;
		}
		case 3: // '\003'
		{
			NotificationSettingsFragment2 settings = (NotificationSettingsFragment2) target;
			if (settings.refreshing)
			{
				Object objs3[] = new Object[0];
				Timber.d("switch toggle - data refreshing", objs3);
			}
			else
			{
				Object objs5[] = new Object[0];
				Timber.d("switch toggle", objs5);
				// The tag is the reminder type, 1 to 4, and it is mapped below to a notification
				// key. Any other value leaves key null.
				int type = ((Integer) view.getTag()).intValue();
				if (checked)
				{
					try
					{
						String key = null;
						view.setChecked(false);
						Intent intent1 = new Intent(settings.getActivity(), SettingsDialogActivity.class);
						intent1.putExtra("fragment_key", "NotificationDialogSetFr");
						if (type == 1)
							key = "period_notif_key";
						else
						if (type == 2)
							key = "period_late_notif_key";
						else
						if (type == 3)
							key = "fertil_notif_key";
						else
						if (type == 4)
							key = "ovulation_notif_key";
						intent1.putExtra("notif_type_key", key);
						// The dialog receives the type key and a flag showing that it was opened
						// to turn the reminder on.
						intent1.putExtra("notif_activate_key", true);
						FragmentActivity fragmentactivity = settings.getActivity();
						if (fragmentactivity != null)
						{
							HomeActivity homeactivity = (HomeActivity) fragmentactivity;
							homeactivity.startCardActivity(intent1);
						}
					}
					catch (Exception exception)
					{
						Object objs7[] = new Object[0];
						Timber.e(exception, "Failed to start settings dialog", objs7);
					}
				}
				else
				{
					// The matching flag is cleared and the whole settings object is saved. An
					// unknown type saves the settings unchanged.
					if (type == 1)
						settings.settings.periodReminderEnabled = checked;
					else
					if (type == 2)
						settings.settings.lateReminderEnabled = checked;
					else
					if (type == 3)
						settings.settings.fertileReminderEnabled = checked;
					else
					if (type == 4)
						settings.settings.ovulationReminderEnabled = checked;
					PeriodUtils.saveNotificationSettings(settings.getActivity(), settings.settings);
				}
			}
			return;
		}
		case 4: // '\004'
		{
			CycleSettingsFragment cycleFragment = (CycleSettingsFragment) target;
			if (cycleFragment.refreshing)
			{
				Object objs2[] = new Object[0];
				Timber.d("switch toggle - data refreshing", objs2);
			}
			else
			{
				Object objs6[] = new Object[0];
				Timber.d("switch toggle", objs6);
				if (checked)
				{
					try
					{
						view.setChecked(false);
						Intent intent = new Intent(cycleFragment.getActivity(), SettingsDialogActivity.class);
						intent.putExtra("fragment_key", "AveragesDialogSettingsFragment");
						FragmentActivity fragmentactivity = cycleFragment.getActivity();
						if (fragmentactivity != null)
						{
							HomeActivity homeactivity = (HomeActivity) fragmentactivity;
							homeactivity.startCardActivity(intent);
						}
					}
					catch (Exception exception)
					{
						Object objs8[] = new Object[0];
						Timber.e(exception, "Failed to start settings dialog", objs8);
					}
				}
				else
				{
					Context context1 = PeriodApp.instance;
					CycleCalendar cycleCalendar2 = CycleCalendar.getInstance(context1);
					// Switching custom lengths off updates the shared CycleCalendar instance and
					// saves it through PeriodUtils.
					cycleCalendar2.usesCustomLengths = false;
					PeriodUtils.savePeriodMasterData(context1, cycleCalendar2);
				}
			}
			return;
		}
		case 5: // '\005'
		{
			MiteVikPage2Fragment pageFragment = (MiteVikPage2Fragment) target;
			// The wizard branches only update the wizard data, and nothing is saved here.
			pageFragment.wizardData.takePlacebo = checked;
			return;
		}
		default:
		{
			MiteVikPage3Fragment pageFragment3 = (MiteVikPage3Fragment) target;
			pageFragment3.wizardData.notificationsActive = checked;
			// The mask is visible while notifications are off, and the title and subtitle edits
			// are enabled only while they are on.
			pageFragment3.maskView.setVisibility(checked? View.INVISIBLE : View.VISIBLE);
			pageFragment3.titleEdit.setEnabled(checked);
			pageFragment3.subtitleEdit.setEnabled(checked);
			return;
		}
		}
	}
}
