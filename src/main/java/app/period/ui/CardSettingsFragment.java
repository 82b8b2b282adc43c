/*
 * Shows the card settings layout and sends taps on its more-settings button to the shared click
 * handler field. An activity-result launcher is registered while the fragment is constructed, and
 * refresh requests are ignored.
 */
package app.period.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.listeners.ResultCallback;
import app.listeners.ViewClickHandler;
import com.zenrelix.period.R;

public class CardSettingsFragment extends Fragment implements Refreshable {

    public final ViewClickHandler moreSettingsClickListener = new ViewClickHandler(23, this);

    /**
     * Registered in a field initializer, so it runs during construction, before the fragment is
     * created, which is when AndroidX requires result launchers to be registered.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ResultCallback(21, this));

    public CardSettingsFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
        if (args != null) {
            args.getInt("load_order_key", 0);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.card_settings, container, false);
		
		Button settingsButton = (Button)v.findViewById(R.id.more_settings);
		
		// Layouts without this button skip the click wiring instead of failing.
		if (settingsButton != null) {
			settingsButton.setOnClickListener(moreSettingsClickListener);
		}
		
		return v;
	}

	@Override
	public void refresh(Intent intent) {
		// no op
		
	}
}
