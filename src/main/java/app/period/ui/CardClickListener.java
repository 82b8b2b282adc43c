/*
 * Handles taps on the temperature card, where the action code given at construction picks the
 * response and every branch works through the host TemperatureCardFragment. Action 0 shows a help
 * page in a placeholder and then scrolls to it. Actions 1 to 4 build intents for the settings or
 * details dialog activities, and any other code treats the tap as a day row and opens temperature
 * entry for that past date. Entry and month intents go through HomeActivity.startCardActivity, so
 * they do nothing once the fragment has no activity. The two temperature-detail intents are
 * started on the fragment itself.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelix.period.DetailsDialogActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.SettingsDialogActivity;

import java.util.Calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class CardClickListener
implements View.OnClickListener
{

	/**
	 * Selects the branch in onClick. Values 0 to 4 have their own cases, and any other value is
	 * handled as a day-row tap.
	 */
	public final int action;
	/**
	 * Supplies the activity, the views and currentTemperature that the branches read. The help
	 * transaction runs on its parent fragment's child manager.
	 */
	public final TemperatureCardFragment host;

	public CardClickListener(TemperatureCardFragment temperaturecardfragment, int i)
	{
		action = i;
		host = temperaturecardfragment;
	}

	@Override
	public final void onClick(View view)
	{
		TemperatureCardFragment temperaturecardfragment;
		int i;
		switch (action)
		{
			case 0: // '\0'
			{
				temperaturecardfragment = host;
				// The tag lookup and the transaction use the parent's child manager, not the
				// host's own, so getParentFragment() must be non-null here.
				FragmentManager fragmentmanager = ((Fragment) (temperaturecardfragment)).getParentFragment().getChildFragmentManager();
				Fragment fragment = fragmentmanager.findFragmentByTag("PeriodHelpFragment");
				int j;
				// When a HelpFragment under this tag already holds the temperature help page, the
				// click stops after fragmentmanager.popBackStack() and adds no new copy.
				if (fragment != null && (fragment instanceof HelpFragment) && fragment.isVisible())
				{
					// Popping first removes whatever help page is showing. If it held another
					// layout, the code goes on and shows the temperature page in its place.
					fragmentmanager.popBackStack();
					j = ((HelpFragment)fragment).layoutResId;
					i = R.layout.temperature_help_page;
					if (j == i)
						return;
				}
				FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
				int k = R.anim.push_down_in;
				// push_down_in serves as both the enter and the pop-enter animation, and the two
				// exits (0) are not animated.
				fragmenttransaction.setCustomAnimations(k, 0, k, 0);
				HelpFragment helpfragment = HelpFragment.newInstance(R.layout.temperature_help_page);
				int l = R.id.temperature_help_placeholder;
				fragmenttransaction.replace(l, helpfragment, "PeriodHelpFragment");
				// Because the page is on the back stack, the next tap or the Back key can pop it
				// again.
				fragmenttransaction.addToBackStack("help");
				// This commit does not throw after state has been saved, but the change may be
				// lost on restore.
				fragmenttransaction.commitAllowingStateLoss();
				try
				{
					View view1 = ((TemperatureCardFragment) (temperaturecardfragment)).getParentFragment().getView();
					View view2 = ((Fragment) (temperaturecardfragment)).getView();
					FrameLayout framelayout = (FrameLayout)view2.findViewById(R.id.temperature_help_placeholder);
					ScrollView scrollview = (ScrollView)view1.findViewById(R.id.card_scroll);
					// A scroll is only posted when both the help placeholder and the parent's
					// card_scroll are found.
					if (scrollview != null && framelayout != null)
					{
						Runnable runnable = (Runnable)new ScrollToViewRunnable(view1, view2, scrollview, 5);
						// The scroll is posted 410 ms later rather than run inline, so it runs
						// after the queued commit.
						scrollview.postDelayed(runnable, 410L);
					}
					return;
				}
				catch (Exception exception2)
				{
					// Any failure while finding views or posting, such as a null view from a
					// detached fragment, is logged and the tap ends quietly.
					Object aobj2[] = new Object[0];
					Timber.e(exception2, "smooth scrolling failed", aobj2);
					return;
				}
			}

			case 2: // '\002'
			{
				Fragment fragmentcompat3 = host;
				Calendar calendar5 = Calendar.getInstance();
				// Calendar fields 1 and 2 are YEAR and MONTH. MONTH is zero-based, so March is
				// sent as 2.
				int j1 = calendar5.get(1);
				int k1 = calendar5.get(2);
				TemperatureCardFragment temperaturecardfragment5 = (TemperatureCardFragment)fragmentcompat3;
				FragmentActivity fragmentactivitycompat3 = temperaturecardfragment5.getActivity();
				Intent intent5 = new Intent(fragmentactivitycompat3, DetailsDialogActivity.class);
				intent5.putExtra("details_fragment_key", "MonthPagerFragment");
				intent5.putExtra("year_pager_key", j1);
				intent5.putExtra("month_pager_key", k1);
				FragmentActivity fragmentactivitycompat4 = temperaturecardfragment5.getActivity();
				if (fragmentactivitycompat4 != null)
				{
					HomeActivity homeactivity2 = (HomeActivity)fragmentactivitycompat4;
					homeactivity2.startCardActivity(intent5);
				}
				return;
			}

			case 3: // '\003'
			{
				Fragment fragmentcompat2 = host;
				TemperatureCardFragment temperaturecardfragment4 = (TemperatureCardFragment)fragmentcompat2;
				FragmentActivity fragmentactivitycompat2 = temperaturecardfragment4.getActivity();
				Intent intent4 = new Intent(fragmentactivitycompat2, DetailsDialogActivity.class);
				intent4.putExtra("details_fragment_key", "TempDetailFragment");
				// Actions 3 and 4 differ only in chart_key. Both start the activity directly, not
				// through startCardActivity.
				intent4.putExtra("chart_key", true);
				temperaturecardfragment4.startActivity(intent4);
				return;
			}

			case 4: // '\004'
			{
				Fragment fragmentcompat1 = host;
				TemperatureCardFragment temperaturecardfragment3 = (TemperatureCardFragment)fragmentcompat1;
				FragmentActivity fragmentactivitycompat1 = temperaturecardfragment3.getActivity();
				Intent intent3 = new Intent(fragmentactivitycompat1, DetailsDialogActivity.class);
				intent3.putExtra("details_fragment_key", "TempDetailFragment");
				intent3.putExtra("chart_key", false);
				temperaturecardfragment3.startActivity(intent3);
				return;
			}

			case 1: // '\001'
			{
				Fragment fragmentcompat5 = host;
				Calendar calendar3 = Calendar.getInstance();
				int k = calendar3.get(1);
				int i2 = calendar3.get(2);
				// Field 5 is DAY_OF_MONTH, so today's date is sent in three parts together with
				// the card's current temperature.
				int j3 = calendar3.get(5);
				TemperatureCardFragment temperaturecardfragment1 = (TemperatureCardFragment)fragmentcompat5;
				FragmentActivity fragmentactivitycompat6 = temperaturecardfragment1.getActivity();
				Intent intent1 = new Intent(fragmentactivitycompat6, SettingsDialogActivity.class);
				intent1.putExtra("fragment_key", "EnterTempFragment");
				// This is the value read from the host at tap time, not parsed from any of the day
				// rows.
				double d3 = temperaturecardfragment1.currentTemperature;
				intent1.putExtra("temperature_value_key", d3);
				intent1.putExtra("temperature_day_key", j3);
				intent1.putExtra("temperature_month_key", i2);
				intent1.putExtra("temperature_year_key", k);
				FragmentActivity fragmentactivitycompat7 = temperaturecardfragment1.getActivity();
				if (fragmentactivitycompat7 != null)
				{
					HomeActivity homeactivity1 = (HomeActivity)fragmentactivitycompat7;
					homeactivity1.startCardActivity(intent1);
				}
				return;
			}

			default:
			{
				temperaturecardfragment = host;
				Calendar calendar = Calendar.getInstance();
				double d4;
				// Each day layout opens the entry for that many days back with its shown value
				switch (view.getId())
				{
					default:
						// A view that is not one of the four day rows keeps today's date and a
						// value of 0.0.
						d4 = 0.0;
						break;

					case R.id.day1_layout:
						int i5 = -4;
						// Calendar.add rolls the month and year over as needed. On the 2nd of a
						// month that follows a 30-day month, day1 becomes the 28th of that earlier
						// month.
						calendar.add(5, i5);
						TextView textview = ((TemperatureCardFragment) (temperaturecardfragment)).day1Temperature;
						if (textview == null)
						{
							d4 = 0.0;
						}
						else
						{
							try
							{
								TextView textview1 = ((TemperatureCardFragment) (temperaturecardfragment)).day1Temperature;
								TextView textview2 = textview1;
								CharSequence charsequence = ((TextView) (textview2)).getText();
								String s = charsequence.toString();
								// Text that does not parse as a double throws
								// NumberFormatException and is sent as 0.0.
								double d5 = Double.parseDouble(s);
								d4 = d5;
							}
							catch (NumberFormatException numberformatexception)
							{
								d4 = 0.0;
							}
						}
						break;

					case R.id.day2_layout:
						int k3 = -3;
						// The day rows run from oldest to newest: day2 is 3 days back, day3 is 2
						// and day4 is 1.
						calendar.add(5, k3);
						TextView textview3 = ((TemperatureCardFragment) (temperaturecardfragment)).day2Temperature;
						if (textview3 == null)
						{
							d4 = 0.0;
						}
						else
						{
							try
							{
								TextView textview4 = ((TemperatureCardFragment) (temperaturecardfragment)).day2Temperature;
								TextView textview5 = textview4;
								CharSequence charsequence1 = ((TextView) (textview5)).getText();
								String s1 = charsequence1.toString();
								double d6 = Double.parseDouble(s1);
								d4 = d6;
							}
							catch (NumberFormatException numberformatexception1)
							{
								d4 = 0.0;
							}
						}
						break;

					case R.id.day3_layout:
						calendar.add(5, -2);
						TextView textview6 = ((TemperatureCardFragment) (temperaturecardfragment)).day3Temperature;
						if (textview6 == null)
						{
							d4 = 0.0;
						}
						else
						{
							try
							{
								TextView textview7 = ((TemperatureCardFragment) (temperaturecardfragment)).day3Temperature;
								TextView textview8 = textview7;
								CharSequence charsequence2 = ((TextView) (textview8)).getText();
								String s2 = charsequence2.toString();
								double d7 = Double.parseDouble(s2);
								d4 = d7;
							}
							catch (NumberFormatException numberformatexception2)
							{
								d4 = 0.0;
							}
						}
						break;

					case R.id.day4_layout:
						calendar.add(5, -1);
						TextView textview9 = ((TemperatureCardFragment) (temperaturecardfragment)).day4Temperature;
						if (textview9 == null)
						{
							d4 = 0.0;
						}
						else
						{
							try
							{
								TextView textview10 = ((TemperatureCardFragment) (temperaturecardfragment)).day4Temperature;
								TextView textview11 = textview10;
								CharSequence charsequence3 = ((TextView) (textview11)).getText();
								String s3 = charsequence3.toString();
								double d8 = Double.parseDouble(s3);
								d4 = d8;
							}
							catch (NumberFormatException numberformatexception3)
							{
								d4 = 0.0;
							}
						}
						break;
				}
				TemperatureCardFragment temperaturecardfragment6 = temperaturecardfragment;
				Intent intent = new Intent(((Fragment) (temperaturecardfragment6)).getActivity(), SettingsDialogActivity.class);
				intent.putExtra("fragment_key", "EnterTempFragment");
				intent.putExtra("temperature_value_key", d4);
				// The date parts are read after the add, so they describe the tapped day and not
				// today.
				int i4 = calendar.get(5);
				intent.putExtra("temperature_day_key", i4);
				int j4 = calendar.get(2);
				intent.putExtra("temperature_month_key", j4);
				int k4 = calendar.get(1);
				intent.putExtra("temperature_year_key", k4);
				FragmentActivity fragmentactivitycompat11 = ((Fragment) (temperaturecardfragment6)).getActivity();
				if (fragmentactivitycompat11 != null)
				{
					HomeActivity homeactivity5 = (HomeActivity)fragmentactivitycompat11;
					homeactivity5.startCardActivity(intent);
				}
				return;
			}
		}
	}
}
