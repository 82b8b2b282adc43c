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
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ResultListener or this cast throws.
		listener = (ResultListener) activity;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Tasks that finish after detach find the listener null and drop their result.
		listener = null;
	}
}
