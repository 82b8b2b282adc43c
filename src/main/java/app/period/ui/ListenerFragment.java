package app.period.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Holds the host activity as its SaveResultListener from attach until V().
 */
public class ListenerFragment extends Fragment {

    public boolean restored = false;
    public SaveResultListener saveListener;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SaveResultListener, or this cast throws
        // ClassCastException.
        this.saveListener = (SaveResultListener) activity;
    }

    @Override
    public void R(@Nullable Bundle savedInstanceState) {
        super.R(savedInstanceState);

        m0();
    }

    @Override
    public void onDetach() {
        super.V();
        // Cleared so the fragment keeps no reference to the activity after V().
        saveListener = null;
    }
}
