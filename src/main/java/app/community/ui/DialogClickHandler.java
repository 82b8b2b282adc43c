/*
 * Serves as one dialog click listener for many screens: the kind fixed at construction picks a
 * branch in onClick, and target is cast to the type that branch expects. A kind paired with the
 * wrong target therefore fails with a ClassCastException on the first click. Several branches
 * finish an activity, dismiss a dialog or pass a result code to a listener. Kind 9 also activates
 * pill data and schedules its alarm, and any kind outside 0 to 9 runs the default branch.
 */
package app.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;

import com.facebook.AccessToken;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;

import app.util.AppUtils;
import app.period.ui.AlertDialogFragment2;
import app.period.ui.DateSelectionListener;
import app.period.ui.UpgradeDialogFragment;
import backup.account.ActivateBackupDialog;
import mitevik.MiteVikDialog;
import report.ReportDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class DialogClickHandler implements android.content.DialogInterface.OnClickListener {

    /**
     * Final, so one instance always takes the same branch; a different action needs a new handler.
     */
    public final int kind;
    public final Object target;

    /**
     * Fixes kind to 4, the branch that parses a Uri and hands it with this context to f7.e0_2.t;
     * only the context is kept, as target.
     */
    public DialogClickHandler(f7.g owner, Context context) {
        this.kind = 4;
        this.target = context;
    }

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CreatePollActivity activity = (CreatePollActivity) target;
                activity.finish();
                return;
            }
            case 1: {
                CreatePostActivity activity = (CreatePostActivity) target;
                activity.finish();
                return;
            }
            case 2: {
                // Stores the selected item index
                AtomicInteger stored = (AtomicInteger) target;
                // For a list dialog, which is the tapped row's index; if this handler is set on a
                // button, which is one of the negative DialogInterface.BUTTON_ constants, and that
                // value is stored instead.
                stored.set(which);
                return;
            }
            case 3: {
                f7.e_2 dialog2 = (f7.e_2) target;
                dialog2.b();
                return;
            }
            case 4: {
                f7.e0_2 thiz = a7.o_2.C.c;
                f7.e0_2.t((Context) target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
            case 5: {
                ReportDialog activity = (ReportDialog) target;
                // The radio group returns -1 when nothing is checked, so any state other than rba1
                // checked, including no choice at all, submits type 1.
                if (activity.spamRadioGroup.getCheckedRadioButtonId() == R.id.rba1) {
                    activity.detailActivity.submitReport(activity.imageButton, 0);
                } else {
                    activity.detailActivity.submitReport(activity.imageButton, 1);
                }
                activity.dismiss();
                return;
            }
            case 6: {
                AlertDialogFragment2 dialog2 = (AlertDialogFragment2) target;
                dialog2.dismiss();
                return;
            }
            case 7: {
                UpgradeDialogFragment fragment = (UpgradeDialogFragment) target;
                // The hosting activity must implement DateSelectionListener; 1010 is the result
                // code it receives.
                DateSelectionListener listener = (DateSelectionListener) fragment.getActivity();
                listener.onDialogResult(1010);
                return;
            }
            case 8: {
                ActivateBackupDialog dialog2 = (ActivateBackupDialog) target;
                // With no listener the click does nothing; otherwise the listener receives 1011.
                if (dialog2.listener != null) {
                    dialog2.listener.onDialogResult(1011);
                }
                return;
            }
            case 9: {
                MiteVikDialog fragment = (MiteVikDialog) target;
                if (fragment.listener != null) {
                    MiteVikData wizardData = fragment.wizardData;
                    Calendar today = Calendar.getInstance();
                    // Today as year * 10000 + zero-based month * 100 + day
                    int month = today.get(Calendar.MONTH);
                    int day = today.get(Calendar.DATE);
                    int year = today.get(Calendar.YEAR);
                    // Month is at most 11 and day at most 31, so the low four digits stay below
                    // 10000 and later days give larger values; for example, zero-based month 2 and
                    // day 5 add 205 to year * 10000.
                    int dayStart = year * 10000 + month * 100 + day;
                    // The start date and active flag are written before the same object is passed
                    // to schedulePillAlarm and before the listener receives 1012.
                    wizardData.startDate = dayStart;
                    fragment.wizardData.setActive(true);
                    AppUtils.schedulePillAlarm(fragment.wizardData);
                    fragment.listener.onDialogResult(1012);
                }
                return;
            }
            default: {
                com.facebook.login.x_2 helper = (com.facebook.login.x_2) target;
                Date date = AccessToken.J;
                com.facebook.d_2.c().j(null, true);
                com.facebook.b0_2.q().z(null, true);
                SharedPreferences.Editor spe = helper.c.edit();
                spe.putBoolean("express_login_allowed", false);
                // apply() stores the flag asynchronously, so the click returns without waiting for
                // the disk write.
                spe.apply();
                return;
            }
        }
    }
}
