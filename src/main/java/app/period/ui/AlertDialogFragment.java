/*
 * Builds an alert dialog from int resource ids stored in the fragment's arguments. It uses an
 * inflated layout when one is given, and otherwise a title and message. Both versions get OK and
 * Cancel buttons wired to DialogButtonListener for this fragment, with codes 1 and 0.
 */
package app.period.ui;

import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;


import com.zenrelix.period.R;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Holds -1 until onCreateDialog copies the "data" argument into it. A missing key then gives
     * 0, because Bundle.getInt defaults to 0.
     */
    public int dataId = -1;
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final int title = getArguments().getInt("title");
        final int message = getArguments().getInt("message");
        final int layoutId = getArguments().getInt("layout");
        dataId = getArguments().getInt("data");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layout;
        
        // A layout id above 0 wins, so title and message are ignored even when they are set; an
        // absent id reads as 0 and fails every check.
        if (layoutId > 0) {
            layout = inflater.inflate(layoutId, null);
            builder.setView(layout);
        } else {
            
            if (title > 0) {
                builder.setTitle(title);
            }
            if (message > 0) {
                builder.setMessage(message);
            }
        }
        
        builder.setPositiveButton(R.string.ok_button, new DialogButtonListener(this, 1));
        builder.setNegativeButton(R.string.cancel_button, new DialogButtonListener(this, 0));
        return builder.create();
    }
}
