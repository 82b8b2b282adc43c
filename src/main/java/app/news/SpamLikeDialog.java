/*
 * Dialog that inflates spam_like_dialog, keeps its radio group in a public field, and adds cancel
 * and OK buttons whose listeners receive this fragment, so they can read the selection. Only
 * spamRadioGroup is assigned here, and only once onCreateDialog has run; imageButton and
 * detailActivity get no value in this class.
 */
package app.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import app.community.ui.ReportReasonClickListener;
import app.community.ui.DialogConfirmListener;

import com.zenrelix.news.DetailActivity;
import com.zenrelix.period.R;

public class SpamLikeDialog extends DialogFragment {
    public RadioGroup spamRadioGroup;
    public ImageButton imageButton;
    public DetailActivity detailActivity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with a null parent is the usual pattern for AlertDialog content, since the
        // dialog supplies its own container.
        View view = inflater.inflate(R.layout.spam_like_dialog, null);
        spamRadioGroup = view.findViewById(R.id.rg_spam_like);
        builder.setView(view);
        // Add action buttons
        builder.setNegativeButton(android.R.string.cancel, new DialogConfirmListener(this, 1));
        builder.setPositiveButton(android.R.string.ok, new ReportReasonClickListener(this));
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

}
