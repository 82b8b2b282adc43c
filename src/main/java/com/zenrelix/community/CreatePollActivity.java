/*
 * Runs a poll composer screen that collects a title, a list of choices starting with two, and
 * optional photos, then hands the created item back to its caller. onCreate fills choices with two
 * empty ComposerViews, looks up the views and reads the key, secret, app id and group from the
 * intent extras. A picked image (request 800 or 801) goes to EditPhotoActivity under request 802,
 * and pendingRequestCode records which picker started the edit. When the edit returns, that record
 * decides whether the bitmap lands in the large photo area or on the tapped small choice.
 * addChoiceView and the 801 path can hide the large area and show photos in the small rows, while
 * the shared jsonStore is paused and resumed with the activity's lifecycle.
 */
package com.zenrelix.community;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.fragment.app.FragmentActivity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;

import app.billing.PeriodUtils;

import app.community.ui.CardHost;
import app.community.ui.CancelClickListener;
import app.community.ui.ComposerViews;
import app.community.ui.CloseComposerClickListener;
import app.community.ui.MultiTargetImageCallback;
import app.community.ui.PollClickListener;
import app.community.ui.PollResultListener;



import java.util.ArrayList;
import java.util.Calendar;



public class CreatePollActivity extends FragmentActivity implements CardHost, PollResultListener {
    public String apiKey;
    public String apiSecret;
    public int appId;
    /**
     * Raw list of ComposerViews. onCreate always adds two entries, and updateLargeImages and the
     * 800 result path read indices 0 and 1 directly, so the list must never drop below two.
     */
    public ArrayList choices;
    public ImageButton addChoicesButton;
    public ImageButton sendButton;
    public ProgressDialogFragment progressDialog;
    public LinearLayout errorLayout;
    public LinearLayout bottomBar;
    /**
     * Set to true in onCreate; when true, finishWithResult records the post-created flag and
     * timestamp in shared preferences.
     */
    public boolean trackPostCreated = false;
    public EditText titleInput;
    public TextView addPhotoText;
    public ImageView frontImage;
    public EditText choice1Title;
    public EditText choice2Title;
    public ImageView image1;
    public ImageView image2;
    public ImageButton addPhotoLargeButton;
    public RelativeLayout frontImageHolder;
    public RelativeLayout image1Holder;
    public RelativeLayout image2Holder;
    public LinearLayout largeHolder;
    public LinearLayout largeChoicesHolder;
    public LinearLayout smallChoicesHolder;
    public int groupId;
    /**
     * Holds 800 or 801, whichever picker led to the current edit, so the 802 result knows where
     * the edited bitmap belongs.
     */
    public int pendingRequestCode;
    /**
     * The view whose poll_choice_data_tag names the choice that receives an edited photo in the
     * 801 path. When it is null, no choice gets the bitmap, but the small rows are still
     * refreshed.
     */
    public ImageButton pendingChoiceButton;
    public TextView moreChoicesText;
    /**
     * Six listeners share this activity and differ only by their integer mode, 0 to 5. One
     * instance can serve several buttons (clearPhotoListener is set on three), and addChoiceView
     * tags its buttons with their ComposerViews.
     */
    public final PollClickListener addSmallPhotoListener = new PollClickListener(this, 0);
    public final PollClickListener removeSmallPhotoListener = new PollClickListener(this, 1);
    public final PollClickListener removeChoiceListener = new PollClickListener(this, 2);
    public final PollClickListener addLargePhotoListener = new PollClickListener(this, 3);
    public final PollClickListener clearPhotoListener = new PollClickListener(this, 4);
    public final PollClickListener addChoicesListener = new PollClickListener(this, 5);

    public static final int INITIAL_VALUE = 0;

    public CreatePollActivity() {
    }

    // Shows the large photo area according to which of the first two choices have a photo.
    public static void updateLargeImages(CreatePollActivity activity) {
        // Three layouts follow. If both of the first two choices have photos, they show side by
        // side. If exactly one has a photo, it becomes the front image under a more-photos prompt.
        // If neither has one, the area resets with the optional text. Visibility 0 is View.VISIBLE
        // and 8 is View.GONE.
        activity.largeHolder.setVisibility(0);
        Bitmap firstBitmap = ((ComposerViews) activity.choices.get(0)).bitmap;
        Bitmap secondBitmap = ((ComposerViews) activity.choices.get(1)).bitmap;
        if (firstBitmap != null && secondBitmap != null) {
            activity.frontImageHolder.setVisibility(8);
            activity.image1.setImageBitmap(((ComposerViews) activity.choices.get(0)).bitmap);
            activity.image2.setImageBitmap(((ComposerViews) activity.choices.get(1)).bitmap);
            activity.image1.setVisibility(0);
            activity.image2.setVisibility(0);
            activity.addPhotoText.setVisibility(8);
            activity.addPhotoLargeButton.setVisibility(8);
            activity.image1Holder.setVisibility(0);
            activity.image2Holder.setVisibility(0);
            return;
        }
        // The both-present case has already returned, so this picks the single existing photo. For
        // example, choice 0 with a bitmap and choice 1 without gives choice 0's bitmap; two nulls
        // give null.
        Bitmap frontBitmap;
        if (((ComposerViews) activity.choices.get(0)).bitmap != null && ((ComposerViews) activity.choices.get(1)).bitmap == null) {
            frontBitmap = ((ComposerViews) activity.choices.get(0)).bitmap;
        } else if (((ComposerViews) activity.choices.get(0)).bitmap == null && ((ComposerViews) activity.choices.get(1)).bitmap != null) {
            frontBitmap = ((ComposerViews) activity.choices.get(1)).bitmap;
        } else {
            frontBitmap = null;
        }
        if (frontBitmap != null) {
            activity.frontImage.setImageBitmap(frontBitmap);
            activity.image1.setImageDrawable(null);
            activity.image2.setImageDrawable(null);
            activity.image1.setVisibility(8);
            activity.image2.setVisibility(8);
            activity.image2.setVisibility(8);
            activity.image1Holder.setVisibility(8);
            activity.image2Holder.setVisibility(8);
            activity.addPhotoText.setVisibility(0);
            activity.addPhotoText.setText(activity.getResources().getString(R.string.more_photos));
            activity.frontImageHolder.setVisibility(0);
            activity.frontImage.setVisibility(0);
            activity.addPhotoLargeButton.setVisibility(0);
            return;
        }
        // Neither of the first two choices has a photo, so the side images and the front holder
        // are hidden and the add button stays available.
        activity.image1.setImageDrawable(null);
        activity.image2.setImageDrawable(null);
        activity.image1.setVisibility(8);
        activity.image2.setVisibility(8);
        activity.image2.setVisibility(8);
        activity.image1Holder.setVisibility(8);
        activity.image2Holder.setVisibility(8);
        activity.addPhotoLargeButton.setVisibility(0);
        activity.addPhotoText.setVisibility(0);
        activity.addPhotoText.setText(activity.getResources().getString(R.string.optional));
        activity.frontImageHolder.setVisibility(8);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // under it.
        PeriodUtils.applyDialogTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.community_create_poll_main);
        // Back presses open the close confirmation instead of finishing at once. The callback is
        // enabled from the start and is bound to this activity's lifecycle by addCallback.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showCloseConfirmation();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Portrait orientation (1) is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(1);
        }

        // The two initial choices are created here, before any view lookup, so the fixed
        // large-area slots at indices 0 and 1 always exist.
        this.choices = new ArrayList();
        ComposerViews firstChoice = new ComposerViews();
        this.choices.add(firstChoice);
        ComposerViews secondChoice = new ComposerViews();
        this.choices.add(secondChoice);
        this.largeHolder = (LinearLayout) this.findViewById(R.id.poll_large_holder);
        RelativeLayout largeImageHolder = (RelativeLayout) this.findViewById(R.id.poll_large_image_holder);
        this.largeChoicesHolder = (LinearLayout) this.findViewById(R.id.large_choices_holder);
        this.smallChoicesHolder = (LinearLayout) this.findViewById(R.id.small_choices_holder);
        this.choice1Title = (EditText) this.findViewById(R.id.choice_1_large_title);
        this.choice2Title = (EditText) this.findViewById(R.id.choice_2_large_title);
        this.frontImage = (ImageView) this.findViewById(R.id.front_image);
        this.image1 = (ImageView) this.findViewById(R.id.large_image_1);
        this.image2 = (ImageView) this.findViewById(R.id.large_image_2);
        this.addPhotoLargeButton = (ImageButton) this.findViewById(R.id.add_photo_large);
        this.addPhotoLargeButton.setOnClickListener(this.addLargePhotoListener);
        ImageButton clearButton = (ImageButton) this.findViewById(R.id.clear_front_image_button);
        clearButton.setOnClickListener(this.clearPhotoListener);
        clearButton = (ImageButton) this.findViewById(R.id.clear_image1_button);
        clearButton.setOnClickListener(this.clearPhotoListener);
        clearButton = (ImageButton) this.findViewById(R.id.clear_image2_button);
        clearButton.setOnClickListener(this.clearPhotoListener);
        this.frontImageHolder = (RelativeLayout) this.findViewById(R.id.front_image_holder);
        this.image1Holder = (RelativeLayout) this.findViewById(R.id.large_image1_holder);
        this.image2Holder = (RelativeLayout) this.findViewById(R.id.large_image2_holder);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String groupName = "";
        // Without extras, groupName stays empty, the ids stay 0 and the key and secret stay null.
        if (extras != null) {
            groupName = extras.getString("groupname");
            this.apiKey = extras.getString("apikey");
            this.apiSecret = extras.getString("apisecret");
            this.appId = extras.getInt("appid");
            this.groupId = extras.getInt("groupid");
        }

        Window window = this.getWindow();
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens and the
        // bottom bar stays reachable.
        window.setSoftInputMode(16);
        Resources resources = this.getResources();
        // The category label is built by formatting R.string.in with the group name.
        String categoryText = String.format(resources.getString(R.string.in), groupName);
        this.bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar);
        int primaryColor = AppPrefs.getInstance().getPrimaryColor();
        this.bottomBar.setBackgroundColor(primaryColor);
        this.errorLayout = (LinearLayout) this.findViewById(R.id.error_message);
        String userPhoto = AppPrefs.getInstance().getUserPhoto();
        String userName = AppPrefs.getInstance().getUserName();
        this.titleInput = (EditText) this.findViewById(R.id.poll_title);
        this.addPhotoText = (TextView) this.findViewById(R.id.add_photo_text);
        TextInputLayout titleLayout = (TextInputLayout) this.findViewById(R.id.input_layout_title);
        this.trackPostCreated = true;
        titleLayout.setCounterEnabled(true);
        // The counter shows up to 30 characters. TextInputLayout's counter only displays the count
        // and does not cut off longer input.
        titleLayout.setCounterMaxLength(30);
        TextView userNameView = (TextView) this.findViewById(R.id.username);
        userNameView.setText(userName);
        TextView categoryView = (TextView) this.findViewById(R.id.article_category_name);
        categoryView.setText(categoryText);
        int textColor = AppPrefs.getInstance().getTextColor();
        this.addChoicesButton = (ImageButton) this.findViewById(R.id.add_choices);
        this.addChoicesButton.setOnClickListener(this.addChoicesListener);
        this.addChoicesButton.setColorFilter(textColor);
        this.moreChoicesText = (TextView) this.findViewById(R.id.more_choices_text);
        this.moreChoicesText.setTextColor(textColor);
        ImageButton closeButton = (ImageButton) this.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this.addChoicesListener);
        this.sendButton = (ImageButton) this.findViewById(R.id.send_post);
        this.sendButton.setOnClickListener(this.addChoicesListener);
        this.sendButton.setColorFilter(textColor);
        FrameLayout verticalLine = (FrameLayout) this.findViewById(R.id.bottom_vertical_line);
        verticalLine.setBackgroundColor(textColor);
        ImageView userThumb = (ImageView) this.findViewById(R.id.user_thumb);
        // Glide loads the user's photo as a bitmap, center-cropped, and caches the original source
        // data on disk. The result goes to a MultiTargetImageCallback that is given userThumb for
        // both of its view arguments, with mode 1.
        RequestBuilder thumbRequest = (RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().load(userPhoto).centerCrop()).diskCacheStrategy(DiskCacheStrategy.DATA);
        MultiTargetImageCallback thumbTarget = new MultiTargetImageCallback(this, userThumb, userThumb, 1);
        thumbRequest.into(thumbTarget);
        // Status bar color, edge-to-edge padding and window insets are applied last, after the
        // views they adjust exist.
        SystemBarHelper.applyStatusBarColor(this);
        AppBarLayout appBar = (AppBarLayout) this.findViewById(R.id.app_bar_layout);
        View mainContainer = this.findViewById(R.id.main_container);
        SystemBarHelper.applyEdgeToEdgeCompat(this, appBar, mainContainer);
        WindowInsetsHelper.applyWindowInsets(this, this.getWindow(), this.findViewById(R.id.main_container));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The shared store may be absent, hence the null checks. It is resumed here and paused in
        // onPause and onActivityResult.
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.resume(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.pause();
        }
    }

    public final void addChoiceView(ComposerViews choice) {
        // The row is inflated without attaching (false) so its buttons can be wired before
        // addView. This method does not add the choice to choices, so the size check below sees
        // the list as the caller left it.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
        View choiceView = inflater.inflate(R.layout.small_choice, this.smallChoicesHolder, false);
        choice.input = (EditText) choiceView.findViewById(R.id.choice_small_title);
        choice.image = (ImageView) choiceView.findViewById(R.id.choice_photo_small);
        choice.leftButton = (ImageButton) choiceView.findViewById(R.id.choice_add_photo_small);
        choice.leftButton.setOnClickListener(this.addSmallPhotoListener);
        // Each button carries its ComposerViews under poll_choice_data_tag so the shared listeners
        // can tell which choice was tapped. The remove button also carries the row view under
        // choice_viewholder_tag.
        choice.leftButton.setTag(R.string.poll_choice_data_tag, choice);
        choice.rightButton = (ImageButton) choiceView.findViewById(R.id.remove_choice_photo_small);
        choice.rightButton.setOnClickListener(this.removeSmallPhotoListener);
        choice.rightButton.setTag(R.string.poll_choice_data_tag, choice);
        ImageButton removeButton = (ImageButton) choiceView.findViewById(R.id.choice_remove);
        removeButton.setOnClickListener(this.removeChoiceListener);
        removeButton.setTag(R.string.choice_viewholder_tag, choiceView);
        removeButton.setTag(R.string.poll_choice_data_tag, choice);
        this.smallChoicesHolder.addView(choiceView);
        // A choice that already holds a photo shows it right away, with the remove-photo button in
        // place of the add button, but only when more than one choice has a photo.
        if (choice.bitmap != null && this.countChoicesWithPhoto() > 1) {
            choice.leftButton.setVisibility(8);
            choice.rightButton.setVisibility(0);
            choice.image.setImageBitmap(choice.bitmap);
        }

        // With three or more choices and at least two photos, the large area is cleared and
        // hidden, so photos appear only in the small rows.
        if (this.choices.size() >= 3 && this.countChoicesWithPhoto() > 1) {
            this.clearLargeImages();
            this.largeHolder.setVisibility(8);
        }

        // The row slides in from the right edge, starting one container width away and
        // decelerating to 0 over 540 ms. If the container has not been laid out yet, its width is
        // 0 and the row simply appears.
        float startX = (float) this.smallChoicesHolder.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(choiceView, "translationX", new float[]{startX, 0.0F});
        animator.setDuration(540L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public final int countChoicesWithPhoto() {
        // Counts choices with a non-null bitmap across the whole list. For example, photos on
        // choices 0 and 2 of three give 2.
        int count = 0;

        for (int i = 0; i < this.choices.size(); ++i) {
            if (((ComposerViews) this.choices.get(i)).bitmap != null) {
                ++count;
            }
        }

        return count;
    }

    public final void clearLargeImages() {
        // Only the views are reset. The bitmaps stay on their ComposerViews, and largeHolder's own
        // visibility is left to the caller.
        this.frontImage.setVisibility(8);
        this.frontImageHolder.setVisibility(8);
        this.frontImage.setImageDrawable(null);
        this.image1.setImageDrawable(null);
        this.image2.setImageDrawable(null);
        this.image1.setVisibility(8);
        this.image2.setVisibility(8);
        this.image2.setVisibility(8);
        this.addPhotoText.setVisibility(0);
        this.addPhotoText.setText(this.getResources().getString(R.string.optional));
        this.addPhotoLargeButton.setVisibility(0);
        this.image1Holder.setVisibility(8);
        this.image2Holder.setVisibility(8);
    }

    // 800: photo picked for the large area, 801: photo picked for a small choice, 802: edited photo returned.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared store is paused on every result, whatever the request code.
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.pause();
        }

        if (requestCode == 800) {
            // -1 is RESULT_OK. A cancelled pick leaves pendingRequestCode unchanged and starts no
            // edit.
            if (resultCode == -1) {
                this.pendingRequestCode = 800;
                this.startPhotoEdit(data);
            }
        } else if (requestCode == 801) {
            if (resultCode == -1) {
                this.pendingRequestCode = 801;
                this.startPhotoEdit(data);
            }
        } else if (requestCode == 802 && resultCode == -1) {
            // The edited image is read from the static EditPhotoActivity.sharedBitmap, not from
            // the result intent.
            Bitmap editedBitmap = EditPhotoActivity.sharedBitmap;
            int pendingCode = this.pendingRequestCode;
            if (pendingCode == 800) {
                // Large-area path. If choice 0 already has a photo, the new one goes to choice 1
                // and replaces any photo there, and both show side by side. Otherwise it becomes
                // choice 0's front image.
                if (((ComposerViews) this.choices.get(0)).bitmap != null) {
                    ((ComposerViews) this.choices.get(1)).bitmap = editedBitmap;
                    this.frontImage.setVisibility(8);
                    this.frontImageHolder.setVisibility(8);
                    this.image1.setImageBitmap(((ComposerViews) this.choices.get(0)).bitmap);
                    this.image1.setVisibility(0);
                    this.image2.setVisibility(0);
                    this.image2.setImageBitmap(editedBitmap);
                    this.addPhotoText.setVisibility(8);
                    this.addPhotoLargeButton.setVisibility(8);
                    this.image1Holder.setVisibility(0);
                    this.image2Holder.setVisibility(0);
                } else {
                    ((ComposerViews) this.choices.get(0)).bitmap = editedBitmap;
                    this.frontImage.setImageBitmap(editedBitmap);
                    this.addPhotoText.setText(this.getResources().getString(R.string.more_photos));
                    this.image1.setVisibility(8);
                    this.image2.setVisibility(8);
                    this.image1Holder.setVisibility(8);
                    this.image2Holder.setVisibility(8);
                    this.frontImageHolder.setVisibility(0);
                    this.frontImage.setVisibility(0);
                    // With more than two choices, the prompt and button for further large photos
                    // are hidden.
                    if (this.choices.size() > 2) {
                        this.addPhotoText.setVisibility(8);
                        this.addPhotoLargeButton.setVisibility(8);
                    }
                }
            } else if (pendingCode == 801) {
                // Small-row path. The tagged choice takes the edited bitmap, then the large area
                // is cleared and hidden.
                View choiceButton = this.pendingChoiceButton;
                if (choiceButton != null) {
                    ComposerViews tagged = (ComposerViews) choiceButton.getTag(R.string.poll_choice_data_tag);
                    if (tagged != null) {
                        tagged.bitmap = editedBitmap;
                    }
                }

                this.clearLargeImages();
                this.largeHolder.setVisibility(8);

                // Every choice that has a photo shows it in its row, with the remove button in
                // place of the add button. Choices without a photo are left as they are.
                for (int i = 0; i < this.choices.size(); ++i) {
                    ComposerViews choice = (ComposerViews) this.choices.get(i);
                    Bitmap bitmap = choice.bitmap;
                    if (bitmap != null) {
                        choice.image.setImageBitmap(bitmap);
                        choice.rightButton.setVisibility(0);
                        choice.leftButton.setVisibility(8);
                    }
                }
            }
        }

    }

    public final void finishWithResult(ItemData item, boolean success) {
        // The send button is re-enabled and any progress dialog is dismissed on both outcomes.
        this.sendButton.setEnabled(true);
        ProgressDialogFragment dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (success) {
            Intent result = new Intent();
            // On success the title is URL-decoded, state is set to 1, and the item goes back under
            // "itemdata" with result code 1, so item must not be null here.
            item.title = Uri.decode(item.title);
            item.state = 1;
            result.putExtra("itemdata", item);
            this.setResult(1, result);
            if (this.trackPostCreated) {
                // Stores the creation flag and the current time in milliseconds in the default
                // shared preferences. apply() writes asynchronously.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.getInstance().appContext).edit();
                editor.putBoolean("FORUM_POST_CREATED", true);
                editor.putLong("FORUM_POST_TIMESTAMP", Calendar.getInstance().getTimeInMillis());
                editor.apply();
            }

            this.finish();
        } else {
            // On failure the screen stays open and shows the error layout, so the user can retry.
            this.errorLayout.setVisibility(0);
        }

    }

    public final void updateChoiceHints() {
        // Only empty inputs get a hint, numbered from 1 by formatting R.string.choice; index 2
        // gets 3. Every choice must already have its input view.
        for (int i = 0; i < this.choices.size(); ++i) {
            EditText input = ((ComposerViews) this.choices.get(i)).input;
            if (input.getText().length() == 0) {
                input.setHint(String.format(this.getString(R.string.choice), Integer.valueOf(i + 1)));
                input.invalidate();
            }
        }

    }

    public final void startPhotoEdit(Intent data) {
        // A result without a content URI ends the flow silently, leaving nothing pending for
        // request 802.
        if (data.getData() == null) {
            return;
        }
        // The credentials and the image URI string go to the editor. Its result returns as request
        // 802 to onActivityResult.
        Intent editIntent = new Intent(this, EditPhotoActivity.class);
        editIntent.putExtra("apikey", this.apiKey);
        editIntent.putExtra("apisecret", this.apiSecret);
        editIntent.putExtra("appid", this.appId);
        editIntent.putExtra("imagedata", data.getData().toString());
        this.startActivityForResult(editIntent, 802);
    }

    public final void showCloseConfirmation() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        Resources resources = this.getResources();
        String message = resources.getString(R.string.close_confirmation);
        dialogBuilder.setMessage(message);
        String okText = resources.getString(android.R.string.ok);
        // OK is wired to CloseComposerClickListener with mode 0 and Cancel to CancelClickListener
        // with mode 0. A new dialog is built on each back press.
        CloseComposerClickListener okListener = new CloseComposerClickListener(0, this);
        dialogBuilder.setPositiveButton(okText, okListener);
        String cancelText = resources.getString(android.R.string.cancel);
        CancelClickListener cancelListener = new CancelClickListener(0);
        dialogBuilder.setNegativeButton(cancelText, cancelListener);
        dialogBuilder.create().show();
    }
}
