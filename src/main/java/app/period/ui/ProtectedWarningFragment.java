/*
 * Shows a dismissible warning whose text depends on the device maker reported by
 * Build.MANUFACTURER. The close button and the underlined settings link each get a
 * SettingsLinkClickListener bound to this fragment, with codes 0 and 1. manufacturerType records
 * which maker branch onCreateView took. dismissWarning stores SHOW_SETTINGS as false in the
 * default shared preferences and removes the fragment found under the tag ProtectedDeviceWarning.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ProtectedWarningFragment extends Fragment
{
	/**
	 * Maker codes stored in manufacturerType. Code 0 covers every device not matched in
	 * onCreateView.
	 */
	private static final int SAMSUNG_MANUFACTURER = 2;
	private static final int XIAOMI_MANUFACTURER = 3;
	private static final int HUAWEI_MANUFACTURER = 1;
	

	private static final int GENERIC_MANUFACTURER = 0;
	public final SettingsLinkClickListener closeListener = new SettingsLinkClickListener(this, 0);
	public final SettingsLinkClickListener settingsListener = new SettingsLinkClickListener(this, 1);
	public int manufacturerType = GENERIC_MANUFACTURER;
	public TextView warningText1;
	public TextView warningText2;
	public TextView settingsLink;

	public ProtectedWarningFragment() {}


	public static void dismissWarning(ProtectedWarningFragment fragment)
	{
		try
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PeriodApp.instance);
			android.content.SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("SHOW_SETTINGS", false);
			// The flag is written before the removal below, so it stays cleared even if the
			// removal fails.
			editor.apply();
			FragmentManager manager = fragment.getParentFragmentManager();
			FragmentTransaction transactions = manager.beginTransaction();
			// The fragment is looked up by tag rather than using the argument, so nothing is
			// removed unless the warning was added as ProtectedDeviceWarning.
			Fragment fragment1 = manager.findFragmentByTag("ProtectedDeviceWarning");
			if (fragment1 != null)
			{
				transactions.remove(fragment1);
				transactions.commitAllowingStateLoss();
				// Runs the queued removal now instead of on a later main-loop pass.
				manager.executePendingTransactions();
			}
		}
		catch (Exception exception)
		{
			Object aobj[] = new Object[0];
			Timber.e(exception, "closefragment", aobj);
			// Failures are logged and reported to Crashlytics, and the caller sees no exception.
			FirebaseCrashlytics.getInstance().recordException(exception);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		View view = layoutinflater.inflate(R.layout.protected_warning, viewgroup, false);
		warningText1 = (TextView) view.findViewById(R.id.warning1);
		warningText2 = (TextView) view.findViewById(R.id.warning2);
		settingsLink = (TextView) view.findViewById(R.id.settings_link);
		TextView textview2 = settingsLink;
		TextView textview = settingsLink;
		int i = textview.getPaintFlags();
		// Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the settings link is drawn underlined.
		textview2.setPaintFlags(8 | i);
		TextView textview1 = settingsLink;
		View.OnClickListener onclicklistener = (View.OnClickListener) settingsListener;
		textview1.setOnClickListener(onclicklistener);
		String s = Build.MANUFACTURER;
		// The maker check ignores case, so HUAWEI and Huawei both match.
		boolean flag = "huawei".equalsIgnoreCase(s);
		TextView textview3;
		if (flag)
		{
			manufacturerType = HUAWEI_MANUFACTURER;
			// Huawei gets its own text and hides the second line. Samsung, Xiaomi and other makers
			// all show device_warning plus warning_add and differ only in manufacturerType.
			warningText1.setText(R.string.huawei_warning);
			TextView textview5 = warningText2;
			int j = View.GONE;
			textview5.setVisibility(j);
		}
		else if ("samsung".equalsIgnoreCase(s))
		{
			manufacturerType = SAMSUNG_MANUFACTURER;
			warningText1.setText(R.string.device_warning);
			textview3 = warningText2;
			int k = R.string.warning_add;
			textview3.setText(k);
		}
		else if ("xiaomi".equalsIgnoreCase(s))
		{
			manufacturerType = XIAOMI_MANUFACTURER;
			warningText1.setText(R.string.device_warning);
			textview3 = warningText2;
			int l = R.string.warning_add;
			textview3.setText(l);
		}
		else
		{
			manufacturerType = 0;
			warningText1.setText(R.string.device_warning);
			TextView textview4 = warningText2;
			int i1 = R.string.warning_add;
			textview4.setText(i1);
		}
		ImageButton imagebutton = (ImageButton) view.findViewById(R.id.protected_close);
		View.OnClickListener onclicklistener1 = (View.OnClickListener) closeListener;
		imagebutton.setOnClickListener(onclicklistener1);
		return view;
	}
}
