package export;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.period.ui.ExportListener;

/**
 * Retained, view-less fragment that outlives a configuration change while a month export runs.
 * listener is the host activity from attach until detach; the export task reports to it.
 */
public class ExportFragment extends Fragment {
    public ExportListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ExportListener, or this cast throws.
        listener = (ExportListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
