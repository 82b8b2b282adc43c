/*
 * Holds the attached activity as a SaveResultListener from onAttach until onDetach, in a fragment
 * retained across configuration changes.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.os.Bundle;

public class CallbackFragment extends Fragment {
    public SaveResultListener host;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement SaveResultListener.
        host = (SaveResultListener) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }
}
