package app.period.ui;

import android.app.Activity;
import android.os.Bundle;

public class CallbackFragment extends androidx.fragment.app.a0_2 {
    public SaveResultListener host;

    @Override
    public final void P(Activity activity) {
        super.P(activity);
        // The activity must implement SaveResultListener, otherwise attaching throws
        // ClassCastException. The reference is cleared in V.
        host = (SaveResultListener) activity;
    }

    @Override
    public final void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
        m0();
    }

    @Override
    public final void V() {
        super.V();
        host = null;
    }
}
