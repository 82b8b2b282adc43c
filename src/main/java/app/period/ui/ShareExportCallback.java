/*
 * Lets CycleStreamActivity use one class for the floating menu's inset handling and for two kinds
 * of activity result. Insets re-place the menu below the status bar whatever the mode. For
 * results, mode 1 reloads the activity's loader on success, and any other mode treats the result
 * as the end of a PDF export. It dismisses the progress dialog, then on success shares the cached
 * PDF through a SEND intent whose subject, HTML body and plain-text body are built here, with a
 * chooser as fallback.
 */
package app.period.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.loader.app.LoaderManager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.content.FileProvider;

import app.billing.CycleData;
import app.billing.PeriodUtils;
import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.R;

import java.io.File;

/**
 * Serves two roles. onApplyWindowInsets adjusts the floating menu's top margin from window insets,
 * and onActivityResult handles an activity result that the mode field selects.
 */
public final class ShareExportCallback implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final CycleStreamActivity activity;
    public final int mode;

    public ShareExportCallback(CycleStreamActivity cycleStreamActivity, int i) {
        this.mode = i;
        this.activity = cycleStreamActivity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        CycleData cycleData = CycleStreamActivity.sharedCycleData;
        CycleStreamActivity cycleActivity = this.activity;
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) cycleActivity.floatingMenu.getLayoutParams();
        // The margin is recomputed from a fixed 16dp rather than added to the old value, so
        // repeated inset passes do not push the menu further down.
        int margin = mlp.topMargin;
        int statusHeight = windowInsets.getSystemWindowInsetTop();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 16dp in pixels plus the top inset.
        // At density 2.0 with a top inset of 48, the top margin is 32 + 48 = 80 px.
        int margin2 = Math.round(TypedValue.applyDimension(1, 16.0f, cycleActivity.getResources().getDisplayMetrics())) + statusHeight;
        mlp.setMargins(mlp.leftMargin, margin2, mlp.rightMargin, mlp.bottomMargin);
        cycleActivity.floatingMenu.setLayoutParams(mlp);
        // Returning the insets unchanged leaves them unconsumed for other views.
        return windowInsets;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.mode) {
            default:
                CycleData cycleData = CycleStreamActivity.sharedCycleData;
                CycleStreamActivity cycleActivity = this.activity;
                ActivityResult result = (ActivityResult) obj;
                // The dialog is null if it was never shown, for example when show() threw;
                // dismissal comes before the result code check, so a cancelled export also clears
                // it.
                ProgressDialogFragment progress = (ProgressDialogFragment) cycleActivity.getSupportFragmentManager().findFragmentByTag("export_progress_dialog");
                if (progress != null) {
                    progress.dismiss();
                }
                // -1 is Activity.RESULT_OK; on any other code nothing is shared.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    Intent intent2 = new Intent().setAction("android.intent.action.SEND");
                    // The calling package, and below the calling activity, are stored under both
                    // the androidx keys and the older support-library keys.
                    intent2.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", cycleActivity.getPackageName());
                    intent2.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", cycleActivity.getPackageName());
                    intent2.addFlags(524288);
                    // Walk the context wrappers to find the hosting activity
                    Activity callingActivity;
                    Context it = cycleActivity;
                    while (true) {
                        // cycleActivity is already an Activity, so the loop stops on its first
                        // pass; a context that is not a ContextWrapper ends it with null, and the
                        // calling-activity extras are then omitted.
                        if (it instanceof ContextWrapper) {
                            if (it instanceof Activity) {
                                callingActivity = (Activity) it;
                                break;
                            } else {
                                it = ((ContextWrapper) it).getBaseContext();
                            }
                        } else {
                            callingActivity = null;
                            break;
                        }
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent2.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent2.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }
                    intent2.setType("application/pdf");
                    String[] emailReceiver = {""};
                    String appName = cycleActivity.getString(R.string.app_name);
                    if (intent != null) {
                        // The result intent's exportMonth extra is appended to the app name after
                        // " - " to form the subject.
                        appName = appName + " - " + intent.getStringExtra("exportMonth");
                    }
                    intent2.putExtra("android.intent.extra.SUBJECT", appName);
                    SpannableStringBuilder body = new SpannableStringBuilder();
                    String signature = cycleActivity.getString(R.string.share_signature);
                    // The signature's first two characters are dropped, so share_signature must be
                    // at least two characters long or subSequence throws.
                    CharSequence modifiedSignature = signature.subSequence(2, signature.length());
                    body.append(modifiedSignature);
                    StringBuilder sb2 = new StringBuilder();
                    // The HTML body is wrapped in a minimal document for HTML_TEXT, and the plain
                    // TEXT extra is derived from the same HTML when no TEXT has been set.
                    sb2.append("<!DOCTYPE html><html><body><p>");
                    sb2.append(PeriodUtils.toHtmlCompat(body));
                    sb2.append("</p></body></html>");
                    String sb = sb2.toString();
                    intent2.putExtra("android.intent.extra.HTML_TEXT", sb);
                    if (!intent2.hasExtra("android.intent.extra.TEXT")) {
                        intent2.putExtra("android.intent.extra.TEXT", Html.fromHtml(sb));
                    }
                    intent2.putExtra("android.intent.extra.EMAIL", emailReceiver);
                    intent2.setAction("android.intent.action.SEND");
                    // The earlier stream, the clip data and the read-grant bit (flag value 1,
                    // cleared by & -2) are removed, so the attachment and its permission are each
                    // set once below.
                    intent2.removeExtra("android.intent.extra.STREAM");
                    intent2.setClipData(null);
                    intent2.setFlags(intent2.getFlags() & -2);
                    File fileToSend = new File(cycleActivity.getCacheDir().getAbsolutePath() + "/PeriodDiaryExport.pdf");
                    // getUriForFile needs this authority to match a FileProvider the app declares
                    // and the file to lie in a path that provider exposes, otherwise it throws
                    // IllegalArgumentException.
                    Uri fileUri = FileProvider.getUriForFile(cycleActivity, "com.zenrelix.period.attach.fileprovider", fileToSend);
                    intent2.putExtra("android.intent.extra.STREAM", fileUri);
                    // The receiver may read the attached file.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        cycleActivity.startActivity(intent2);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Intent chooser = Intent.createChooser(intent2, cycleActivity.getString(R.string.share));
                        chooser.addFlags(268435456);
                        cycleActivity.startActivity(chooser);
                        return;
                    }
                }
                return;
            case 1:
                ActivityResult result2 = (ActivityResult) obj;
                CycleData cycleData2 = CycleStreamActivity.sharedCycleData;
                if (result2.getResultCode() == -1) {
                    // Loader 105 is restarted with the activity as its callbacks so its data
                    // reloads; a result that is not OK changes nothing.
                    LoaderManager.getInstance(this.activity).restartLoader(105, null, this.activity);
                    return;
                }
                return;
        }
    }
}
