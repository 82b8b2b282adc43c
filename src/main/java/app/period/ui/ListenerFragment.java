package app.period.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Holds the host activity as its SaveResultListener from attach until onDetach().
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after onDetach().
        saveListener = null;
    }
}
