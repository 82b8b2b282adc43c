package app.period.ui;

import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.community.ui.DialogClickHandler;

import com.zenrelix.period.R;

/**
 * Upgrade prompt with a single upgrade button.
 */
public class UpgradeDialogFragment extends DialogFragment {

    @Override
    public final Dialog r0(Bundle savedInstanceState) {
        // Missing keys read as 0, and 0 means the item is absent.
        int title = E.getInt("title");
        int message = E.getInt("message");
        int layout = E.getInt("layout");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A layout id above 0 replaces title and message. Those are used only when no layout is
        // given.
        if (layout > 0) {
            builder.setView(
                    inflater.inflate(layout, null));
        } else {
            if (title > 0) {
                builder.setTitle(title);
            }
            if (message > 0) {
                builder.setMessage(message);
            }
        }

        builder.setPositiveButton(R.string.upgrade_label, new DialogClickHandler(7, this));

        Dialog dlg = builder.create();
        // Cancelable both as a dialog and through s0.
        dlg.setCancelable(true);
        s0(true);
        return dlg;
    }
}
