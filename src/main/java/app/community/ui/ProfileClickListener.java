/*
 * Handles clicks on the user profile screen. Mode 0 dispatches on the clicked view's id to log
 * off, pick a new photo, start or finish username editing, report or block the user, or confirm
 * account deletion. Any other mode just finishes the activity. It reads and writes fields of the
 * UserProfileActivity it was built with, so those views and values must be set up before a click
 * arrives.
 */
package app.community.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;

import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.zenrelix.common.LoginActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.R;

import java.util.ArrayList;
import java.util.List;

public final class ProfileClickListener implements View.OnClickListener {

    public final int mode;
    public final UserProfileActivity activity;

    public ProfileClickListener(UserProfileActivity userProfileActivity, int kind) {
        this.mode = kind;
        this.activity = userProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (view.getId() == R.id.logoffbtn) {
                    LoginActivity.logout(activity.getApplicationContext());
                    activity.finish();
                    return;
                } else if (view.getId() == R.id.changephotobtn) {
                    String title = activity.getString(R.string.pick_image_intent_chooser_title);
                    List<Intent> otherImageCaptureIntents = new ArrayList();
                    PackageManager pm = activity.getPackageManager();
                    // Pickers for GET_CONTENT are tried first, and PICK is queried only when none
                    // are found.
                    List<Intent> otherImagePickerIntents = UserProfileActivity.getImagePickerIntents(pm, "android.intent.action.GET_CONTENT");
                    if (otherImagePickerIntents.size() == 0) {
                        otherImagePickerIntents = UserProfileActivity.getImagePickerIntents(pm, "android.intent.action.PICK");
                    }
                    otherImageCaptureIntents.addAll(otherImagePickerIntents);
                    Intent baseIntent;
                    // The last intent found becomes the chooser's main target and the rest are
                    // offered as initial intents; for example, pickers [a, b, c] give c as the
                    // target with a and b listed beside it. If none are found, an empty Intent is
                    // wrapped.
                    if (otherImageCaptureIntents.isEmpty()) {
                        baseIntent = new Intent();
                    } else {
                        baseIntent = otherImageCaptureIntents.get(otherImageCaptureIntents.size() - 1);
                        otherImageCaptureIntents.remove(otherImageCaptureIntents.size() - 1);
                    }
                    baseIntent = Intent.createChooser(baseIntent, title);
                    baseIntent.putExtra("android.intent.extra.INITIAL_INTENTS", otherImageCaptureIntents.toArray(new Parcelable[otherImageCaptureIntents.size()]));
                    // The result returns to the activity tagged with its requestCodePickImage.
                    activity.startActivityForResult(baseIntent, activity.requestCodePickImage);
                    return;
                } else if (view.getId() == R.id.username_ll) {
                    // Swaps the username label for an edit field prefilled with the current name,
                    // with the cursor placed after the last character.
                    activity.usernameText.setVisibility(View.GONE);
                    activity.editUsernameIcon.setVisibility(View.GONE);
                    activity.usernameEdit.setText(activity.username);
                    activity.usernameEdit.setVisibility(View.VISIBLE);
                    activity.usernameEdit.requestFocus();
                    activity.usernameEdit.setSelection(activity.usernameEdit.getText().length());
                    // The soft keyboard is requested only when the configuration orientation is 1;
                    // in any other orientation the field is focused without it.
                    if (activity.getResources().getConfiguration().orientation == 1) {
                        ((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.usernameEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                    activity.editUsernameDone.setVisibility(View.VISIBLE);
                    // editingUsername records that the edit field is now open.
                    activity.editingUsername = true;
                    return;
                } else if (view.getId() == R.id.edit_username_done) {
                    activity.updateUsername();
                    return;
                } else if (view.getId() == R.id.reportuserbtn) {
                    UserProfileActivity.showReportOrBlockDialog(activity, true);
                    return;
                } else if (view.getId() == R.id.blockuserbtn) {
                    // A user already in blockedUserIds is toggled at once with no dialog;
                    // otherwise the block first goes through the confirmation dialog.
                    if (activity.blockedUserIds.contains(activity.userId)) {
                        activity.toggleBlockUser();
                        return;
                    } else {
                        UserProfileActivity.showReportOrBlockDialog(activity, false);
                        return;
                    }
                } else if (view.getId() == R.id.deleteaccountbtn) {
                    // Confirm account deletion, optionally together with all posts
                    View layout = View.inflate(activity, R.layout.delete_account_checkbox, null);
                    CheckBox accountCheckBox = (CheckBox) layout.findViewById(R.id.delete_account_ch);
                    CheckBox postsCheckBox = (CheckBox) layout.findViewById(R.id.delete_all_posts_ch);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.delete_title);
                    builder.setMessage(R.string.delete_text_body_forum);
                    builder.setView(layout);
                    // The positive button's listener is given both checkboxes along with the
                    // activity.
                    builder.setPositiveButton(R.string.progress_delete_title, new ProfileSaveListener(activity, accountCheckBox, postsCheckBox));
                    builder.setNegativeButton(17039360, new DialogClickListener());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Each checkbox gets a listener holding the dialog and the other checkbox,
                    // with kinds 0 and 1, attached after show(); either checkbox may be missing
                    // from the layout, hence the null checks.
                    if (accountCheckBox != null) {
                        accountCheckBox.setOnCheckedChangeListener(new ToggleEnableListener(dialog, postsCheckBox, 0));
                    }
                    if (postsCheckBox != null) {
                        postsCheckBox.setOnCheckedChangeListener(new ToggleEnableListener(dialog, accountCheckBox, 1));
                        return;
                    }
                    return;
                }
                return;
            // Any mode other than 0 closes the activity whichever view was clicked.
            default:
                activity.finish();
                return;
        }
    }
}
