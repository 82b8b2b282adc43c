/*
 * Opens a small options popup on long-press. It inflates symptoms_popup, routes its two rows to
 * listeners held by the host fragment, wraps the view in a FavoritesStore anchored at the pressed
 * view, stores that store as host.loader, and shows it. The method returns true even when no popup
 * is built, so the long-press is consumed either way.
 */
package app.period.ui;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.billing.SoundLoadListener;
import com.zenrelix.period.R;
import popup.FavoritesStore;

public final class SymptomOptionsLongClickListener implements  View.OnLongClickListener {
    public final CycleActionsFragment host;

    public SymptomOptionsLongClickListener(CycleActionsFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View v) {
        LayoutInflater inflater = null;
        try {
            // A missing activity or a failed lookup lands in the catch. The error is logged,
            // inflater stays null, and no popup appears.
            inflater = (LayoutInflater) host.getActivity().getSystemService("layout_inflater");
        } catch (Exception ex) {
            Object[] args = new Object[0];
            Timber.Tree logger = Timber.Forest;
            logger.e(ex, "showSymptomOptions", args);
        }
        if (inflater != null) {
            View popupView = inflater.inflate(
                    R.layout.symptoms_popup,
                    null);
            // Either row may be absent from the layout; a missing row is left without a listener.
            if (popupView != null) {
                LinearLayout symptomsAction = (LinearLayout) popupView.findViewById(R.id.symptoms_action);
                if (symptomsAction != null) {
                    symptomsAction.setOnClickListener(host.firstUnusedListener);
                }

                LinearLayout moodsAction = (LinearLayout) popupView.findViewById(R.id.moods_action);
                if (moodsAction != null) {
                    moodsAction.setOnClickListener(host.secondUnusedListener);
                }

                // make sure the shared instance exists
                if (SoundLoadListener.instance == null) {
                    SoundLoadListener.instance = new SoundLoadListener();
                }

                // Each long-press replaces host.loader with a new store built around the pressed
                // view. The previous one is not dismissed here.
                host.loader = new FavoritesStore(v);
                host.loader.contentView = popupView;
                ((PopupWindow) host.loader.popup).setContentView(host.loader.contentView);

                // The popup is shown with zero x and y offsets.
                host.loader.show(0, 0);
            }
        }
        return true;
    }
}
