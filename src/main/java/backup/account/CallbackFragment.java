package backup.account;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.os.Bundle;


/**
 * A fragment that passes the results of asynchronous tasks to its activity.
 * 
 */
public class CallbackFragment extends Fragment {

	public ResultListener listener;

	@Override
	public final void P(final Activity activity) {
		c0 = true;
		// The host activity must implement ResultListener or this cast throws.
		listener = (ResultListener) activity;
	}

	@Override
	public final void R(final Bundle savedInstanceState) {
		super.R(savedInstanceState);
		m0();
	}

	@Override
	public final void onDetach() {
		c0 = true;
		// Tasks that finish after detach find the listener null and drop their result.
		listener = null;
	}
}
