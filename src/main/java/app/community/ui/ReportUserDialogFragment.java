/*
 * Builds the confirmation dialog for reporting or blocking a user from the fragment arguments
 * "report_dialog" and "report_user". The flag picks the title, message and positive button. The
 * negative button only dismisses. The positive button passes mode 0 (report) or 1 (block) to
 * ReportBlockClickListener.
 */
package app.community.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenrelix.period.R;

public class ReportUserDialogFragment extends androidx.fragment.app.DialogFragment {

    public boolean isReportDialog;
    public String userName;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be given arguments before the dialog is created; without them
        // getArguments returns null and this line throws.
        isReportDialog = getArguments().getBoolean("report_dialog");
        userName = getArguments().getString("report_user");
        FragmentActivity context = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both branches below set the title again, so this text never appears.
        builder.setTitle("Test title");

        if (isReportDialog) {
            // The user name fills the format placeholder of the localized title string.
            builder.setTitle(String.format(getResources().getString(R.string.report_user_byname), userName));
            builder.setMessage(R.string.report_user_message);
        } else {
            builder.setTitle(String.format(getResources().getString(R.string.block_user_byname), userName));
            builder.setMessage(R.string.block_user_message);
        }

        builder.setNegativeButton(17039360, new DialogConfirmListener(this, 0));

        if (isReportDialog) {
            builder.setPositiveButton(R.string.report_user, new ReportBlockClickListener(this, context, 0));
        } else {
            builder.setPositiveButton(R.string.block_user, new ReportBlockClickListener(this, context, 1));
        }
        return builder.create();
    }

}
