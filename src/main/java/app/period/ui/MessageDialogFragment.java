/*
 * Builds an OK/Cancel alert from resource ids kept in its arguments. Both buttons use a
 * DeleteDialogListener, with code 1 for OK and 0 for Cancel.
 */
package app.period.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import com.zenrelix.period.R;

public class MessageDialogFragment extends DialogFragment {
    public static MessageDialogFragment newInstance(int title, int message) {
        MessageDialogFragment frag = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        // newInstance always stores layout 0, so dialogs made here use the title and message
        // branch.
        args.putInt("layout", 0);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        int layoutResId = getArguments().getInt("layout");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A positive layout id replaces the title and message entirely. A title or message id of 0
        // is simply omitted.
        if (layoutResId > 0) {
            builder.setView(inflater.inflate(layoutResId, null));
        } else {
            if (title > 0) {
                builder.setTitle(title);
            }

            if (message > 0) {
                builder.setMessage(message);
            }
        }

        return builder.setPositiveButton(R.string.ok_button, new DeleteDialogListener(this, 1))
                .setNegativeButton(R.string.cancel_button, new DeleteDialogListener(this, 0)).create();
    }
}
