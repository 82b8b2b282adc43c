/*
 * Button handler for ReportDialogFragment. Action 0 just closes the dialog; any other action runs
 * the stored report type on the parent ForumFragment and then closes it.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class ReportDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    public final int action;
    public final ReportDialogFragment dialog;

    public ReportDialogListener(ReportDialogFragment reportdialogfragment, int i)
    {
        action = i;
        dialog = reportdialogfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch(action)
        {
        case 0:
            dialog.dismiss();
            return;

        default:
        {
            ReportDialogFragment reportdialogfragment = dialog;
            try
            {
                // If the parent is missing or is not a ForumFragment, or performUserAction throws,
                // the error is only logged and the dialog still dismisses.
                ForumFragment f = (ForumFragment) reportdialogfragment.getParentFragment();
                f.performUserAction(reportdialogfragment.reportType, reportdialogfragment.postId, reportdialogfragment.userId);
            }
            catch(Exception e)
            {
                Log.e("ReportDialog", "", e);
            }
            reportdialogfragment.dismiss();
            return;
        }
        }
    }
}
