/*
 * Handles taps on the post composer in CreatePostActivity, with one instance per mode. Mode 0
 * picks its action by the tapped view's id: it opens an image picker or a link dialog, shows or
 * hides the emoticon panel, removes an attached image or link, asks to close the screen, or checks
 * the title and body and hands them, with the attached images and links, to a CommunityTask. Any
 * other mode reads an Emoticon from the view's tag and appends it as an inline picture to
 * whichever text field has focus. Every piece of state read or changed here is a public field of
 * the activity.
 */
package app.community.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.internal.ads.AddLinkClickListener;
import com.zenrelix.common.Emoticon;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.period.R;

import app.community.tasks.CommunityTask;
import androidx.appcompat.app.AlertDialog;

import com.zenrelix.common.AppPrefs;

public final class CreatePostClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 for the composer buttons, any other value for an emoticon
     * cell.
     */
    public final int mode;
    public final CreatePostActivity activity;

    public CreatePostClickListener(CreatePostActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        CreatePostActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (v.getId() == R.id.add_photo) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // If the picker cannot start, for example because no app handles the intent,
                    // the error is swallowed and the tap does nothing.
                    try {
                        // request code 2: image picked for the post
                        activity.startActivityForResult(intent, 2);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                if (v.getId() == R.id.add_link) {
                    // A post holds at most five links. With 5 already attached, a tap only shows a
                    // toast and the dialog never opens.
                    if (activity.links.size() >= 5) {
                        Toast.makeText(activity.getApplicationContext(), R.string.max_links, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("Title");
                    EditText linkEdit = new EditText(activity);
                    linkEdit.setOnFocusChangeListener(new EmptyFocusListener());
                    linkEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    dialog.setView(linkEdit);
                    Resources resources = activity.getResources();
                    String message = resources.getString(R.string.enter_link);
                    // This second setTitle replaces the placeholder title set above, so the dialog
                    // shows the enter_link text.
                    dialog.setTitle(message);
                    String okText = resources.getString(android.R.string.ok);
                    // The OK handler gets the activity and this EditText. Nothing in this method
                    // reads the typed text.
                    AddLinkClickListener okListener = new AddLinkClickListener(1, activity, linkEdit);
                    dialog.setPositiveButton(okText, okListener);
                    String cancelText = resources.getString(android.R.string.cancel);
                    CancelClickListener cancelClickListener = new CancelClickListener(2);
                    dialog.setNegativeButton(cancelText, cancelClickListener);
                    dialog.create().show();
                }
                // Shows or hides the panel. Any state other than GONE, INVISIBLE included, becomes
                // GONE.
                if (v.getId() == R.id.add_emoticon) {
                    if (activity.emoticonsHolder.getVisibility() == View.GONE) {
                        activity.emoticonsHolder.setVisibility(View.VISIBLE);
                    } else {
                        activity.emoticonsHolder.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.clear_image_button) {
                    // Each remove button carries two tags: the card view to drop from the scroll
                    // container and the list entry to drop from the model. Using both keeps the
                    // screen and the list in step.
                    View relativeLayout = (View) v.getTag(R.string.card_view_tag);
                    BitmapHolder holder = (BitmapHolder) v.getTag(R.string.object_list_tag);
                    activity.images.remove(holder);
                    activity.images.size();
                    activity.imagesScrollView.removeView(relativeLayout);
                    activity.imagesScrollView.invalidate();
                } else if (v.getId() == R.id.clear_link_button) {
                    // Uses the same tag pair as for images, here for the link list. Removing an
                    // entry frees a slot under the five-link limit.
                    View relativeLayout = (View) v.getTag(R.string.card_view_tag);
                    TextHolder holder = (TextHolder) v.getTag(R.string.object_list_tag);
                    activity.links.remove(holder);
                    activity.links.size();
                    activity.linksScrollView.removeView(relativeLayout);
                    activity.linksScrollView.invalidate();
                } else if (v.getId() == R.id.send_post) {
                    // The title and body checks use trimmed text, so leading and trailing spaces
                    // never count.
                    String title = activity.titleView.getText().toString().trim();
                    // A title of at least 3 characters is required only for a top-level post
                    // (parentPostId 0). A reply may leave the title empty.
                    if ((activity.parentPostId == 0) && (title.length() < 3)) {
                        Toast.makeText(activity.getApplicationContext(), R.string.valid_title, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The 30-character cap also applies to replies, even though their title is not
                    // sent.
                    if (title.length() > 30) {
                        Toast.makeText(activity.getApplicationContext(), R.string.valid_title_long, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String body = activity.bodyView.getText().toString().trim();

                    // The body must be 10 to 1000 characters after trimming. For example, "  hello
                    // all " trims to 9 characters and is rejected as too short.
                    if (body.length() < 10) {
                        Toast.makeText(activity.getApplicationContext(), R.string.valid_body_short, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (body.length() > 1000) {
                        Toast.makeText(activity.getApplicationContext(), R.string.valid_body_long, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The button is disabled before the task starts, so a second tap cannot start
                    // another post. Nothing in this method turns it back on.
                    activity.sendButton.setEnabled(false);
                    PostParams params = new PostParams();
                    params.apiKey = activity.apiKey;
                    params.apiSecret = activity.apiSecret;
                    params.appId = activity.appId;
                    // The author id comes from the saved preferences, not from the activity.
                    int u_id = AppPrefs.getUserId();
                    params.userId = u_id;
                    params.groupId = activity.groupId;
                    params.parentPostId = activity.parentPostId;
                    // replies carry no title of their own
                    if (activity.parentPostId == 0) {
                        params.title = title;
                    } else {
                        params.title = "none";
                    }
                    params.body = body;
                    // The activity's own lists are passed as references, not copies, so later
                    // edits to them are visible to the task.
                    params.images = activity.images;
                    params.links = activity.links;

                    PostEndpoints endpoints = new PostEndpoints();
                    // The activity is both the callback for the task's result and its context.
                    endpoints.callback = activity;
                    endpoints.context = activity;
                    CommunityTask communityTask = new CommunityTask(5, endpoints);
                    // The task is started before the progress dialog is shown.
                    communityTask.execute(new PostParams[]{params, null});
                    activity.progressDialog = ProgressDialogFragment.newInstance(R.string.progress_title, R.string.progress_message, true);
                    try {
                        // show throws IllegalStateException once the activity's state has been
                        // saved. In that case the post is still sent, only without the dialog.
                        activity.progressDialog.show(activity.getSupportFragmentManager(), "");
                    } catch (IllegalStateException e) {
                    }
                } else if (v.getId() == R.id.close_button) {
                    activity.showCloseConfirmation();
                }
                return;
            default:
                // In the default mode, the tapped emoticon cell carries its Emoticon in the plain
                // view tag.
                Emoticon emoticon = (Emoticon) v.getTag();
                EditText textView;
                // The title gets the emoticon only while it has focus. Otherwise the emoticon goes
                // to the body.
                if (activity.titleEdit.hasFocus()) {
                    textView = activity.titleEdit;
                } else {
                    textView = activity.bodyEdit;
                }

                new SpannableString(textView.getText());

                SpannableString span = new SpannableString(emoticon.text);
                Drawable drawable = activity.getResources().getDrawable(emoticon.resId);
                // Bounds must be set before the drawable goes into an ImageSpan. With empty bounds
                // the picture would take no space.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                // The picture covers exactly the emoticon's text, so the field still contains that
                // text while showing the image.
                span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0,
                        emoticon.text.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Removes any transformation on the field, such as password masking, before the
                // span is added.
                textView.setTransformationMethod(null);
                // append adds to the end of the text, not at the cursor.
                textView.append(span);
        }
    }
}
