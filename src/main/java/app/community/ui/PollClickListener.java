/*
 * Handles every tap on the poll composer screen: kind chooses the action, and for the default kind
 * the clicked view's id picks one. All branches work on the activity's choices list of
 * ComposerViews, which the add button grows to at most four options. Two options are edited in the
 * large layout through choice1Title and choice2Title, while three or four use the small layout and
 * each option's own input; the add and remove branches copy texts between the two when the count
 * crosses two. Image branches open the system document picker, and the send branch validates the
 * form, builds a PollData2 and runs it on a CommunityTask behind a progress dialog.
 */
package app.community.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;

import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.period.R;

import app.community.tasks.CommunityTask;
import com.google.android.material.snackbar.Snackbar;
import com.zenrelix.common.AppPrefs;

public final class PollClickListener implements android.view.View.OnClickListener {

    public final CreatePollActivity activity;
    /**
     * Action selector fixed at construction: 0 to 4 each have a case, and any other value
     * dispatches on the clicked view's id.
     */
    public final int kind;

    public PollClickListener(CreatePollActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Image click listener for each poll option
                Intent intent = null;
                // The tapped choice button is kept on the activity before the picker starts, since
                // the picker's result arrives later and carries no reference to the view.
                activity.pendingChoiceButton = (ImageButton) view;

                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                try {
                    // Request code 801 marks a per-choice image pick, distinct from the 800 used
                    // by the add-image branch; if no app can handle the intent the exception is
                    // swallowed and the tap does nothing.
                    activity.startActivityForResult(intent, 801);
                } catch (Exception ignored) {
                }
                return;
            }

            case 1: {
                // Remove choice image button click event
                View base = (View) view.getTag(R.string.choice_viewholder_tag);
                ComposerViews data = (ComposerViews) view.getTag(R.string.poll_choice_data_tag);
                // The view carries its choice's ComposerViews as a tag; swapping the buttons back
                // restores the add-image state for that choice.
                data.rightButton.setVisibility(View.GONE);
                data.leftButton.setVisibility(View.VISIBLE);
                data.image.setImageDrawable(null);

                data.bitmap = null;

                // Show the large image holder again once no choice has a photo
                boolean deletedAll = true;
                // Example: with three choices where only this one had a photo, the loop finds no
                // bitmap, so the large holder is cleared and shown.
                for (int i = 0; i < activity.choices.size(); i++) {
                    ComposerViews p = (ComposerViews) activity.choices.get(i);
                    if (p.bitmap != null) {
                        deletedAll = false;
                        break;
                    }
                }
                if (deletedAll) {
                    activity.clearLargeImages();
                    activity.largeHolder.setVisibility(View.VISIBLE);
                }
                return;
            }

            case 2: {
                // Remove option button click event
                View choiceParent = (View) view.getTag(R.string.choice_viewholder_tag);
                ComposerViews data = (ComposerViews) view.getTag(R.string.poll_choice_data_tag);
                CreatePollActivity host = activity;

                // Once one option is removed the count is below four, so the add-more text and
                // button, which are hidden when a fourth option is added, are shown again.
                host.moreChoicesText.setVisibility(View.VISIBLE);
                host.addChoicesButton.setVisibility(View.VISIBLE);
                // Slides the removed row left by the full width of the small holder over 340 ms,
                // speeding up as it goes.
                ObjectAnimator animator = ObjectAnimator.ofFloat(choiceParent, "translationX", 0,
                        -host.smallChoicesHolder.getWidth());
                animator.setDuration(340);
                animator.setInterpolator(new AccelerateInterpolator());
                // Three options before removal means two will remain, the only case in which the
                // listener is also given the large and small holders.
                if (host.choices.size() == 3) {
                    animator.addListener(new AnimatorVisibilityListener(choiceParent,
                            host.smallChoicesHolder, true, host.largeChoicesHolder,
                            host.smallChoicesHolder, host));
                } else {
                    animator.addListener(new AnimatorVisibilityListener(choiceParent,
                            host.smallChoicesHolder, false, null, null, host));
                }
                // The choice leaves the list before the animation starts, so the count checks
                // below and updateChoiceHints already see the reduced list.
                host.choices.remove(data);

                host.updateChoiceHints();

                if (host.choices.size() == 2) {
                    // The two-option layout validates and sends choice1Title and choice2Title, so
                    // the remaining inputs' texts are copied there.
                    host.choice1Title.setText(((ComposerViews) host.choices.get(0)).input.getText());
                    host.choice2Title.setText(((ComposerViews) host.choices.get(1)).input.getText());
                }

                Log.d("", "Choice count:" + host.choices.size());

                animator.start();

                if (host.choices.size() == 2) {
                    CreatePollActivity.updateLargeImages(host);
                }
                return;
            }

            case 3: {
                // Add image button click event
                int id = CreatePollActivity.INITIAL_VALUE;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                try {
                    activity.startActivityForResult(intent, 800);
                } catch (Exception ignored) {
                }
                return;
            }

            case 4: {
                // Clear image button click event
                if (view.getId() == R.id.clear_front_image_button) {
                    // Clearing the front image hides the image and its holder and brings back the
                    // large add-photo button with the optional hint.
                    activity.frontImage.setVisibility(View.GONE);
                    activity.frontImageHolder.setVisibility(View.GONE);
                    activity.addPhotoText.setText(activity.getResources().getString(R.string.optional));
                    activity.addPhotoText.setVisibility(View.VISIBLE);
                    activity.addPhotoLargeButton.setVisibility(View.VISIBLE);
                    ((ComposerViews) activity.choices.get(0)).bitmap = null;
                } else if (view.getId() == R.id.clear_image1_button) {
                    // Clearing the first large image shifts the second photo, if any, into choice
                    // 0, so a single remaining photo sits in the first slot; with photos A and B,
                    // A is dropped, choice 0 gets B, choice 1 is emptied and the front view shows
                    // B.
                    if (((ComposerViews) activity.choices.get(1)).bitmap != null) {
                        ((ComposerViews) activity.choices.get(0)).bitmap = ((ComposerViews) activity.choices.get(1)).bitmap;
                        ((ComposerViews) activity.choices.get(1)).bitmap = null;
                        activity.frontImage.setImageBitmap(((ComposerViews) activity.choices.get(0)).bitmap);
                    } else {
                        ((ComposerViews) activity.choices.get(0)).bitmap = null;
                        activity.frontImage.setImageDrawable(null);
                    }
                    CreatePollActivity.updateLargeImages(activity);
                } else if (view.getId() == R.id.clear_image2_button) {
                    // Clearing the second image leaves choice 0 as it is and only redraws the
                    // front view from it.
                    if (((ComposerViews) activity.choices.get(0)).bitmap != null) {
                        activity.frontImage.setImageBitmap(((ComposerViews) activity.choices.get(0)).bitmap);
                    } else {
                        activity.frontImage.setImageDrawable(null);
                    }
                    ((ComposerViews) activity.choices.get(1)).bitmap = null;
                    CreatePollActivity.updateLargeImages(activity);
                }
                return;
            }

            default: {
                if (view.getId() == R.id.clear_image_button) {
                    // Clear image button click event
                    View clickedComposition = (View) view.getTag(R.string.card_view_tag);
                    BitmapHolder deleted = (BitmapHolder) view.getTag(R.string.object_list_tag);
                    throw null;
                }

                if (view.getId() == R.id.add_choices) {
                    // More choices button click event
                    if (activity.choices.size() == 2) {
                        activity.addChoiceView((ComposerViews) activity.choices.get(0));
                        activity.addChoiceView((ComposerViews) activity.choices.get(1));

                        ComposerViews third = new ComposerViews();
                        activity.choices.add(third);
                        activity.addChoiceView(third);

                        activity.largeChoicesHolder.setVisibility(View.GONE);
                        activity.smallChoicesHolder.setVisibility(View.VISIBLE);

                        activity.updateChoiceHints();

                        ((ComposerViews) activity.choices.get(0)).input.setText(activity.choice1Title.getText());
                        ((ComposerViews) activity.choices.get(1)).input.setText(activity.choice2Title.getText());
                    } else if (activity.choices.size() == 3) {
                        // At three, a fourth option is added and the add controls are hidden, so
                        // this button never grows the list past four; at any other count only the
                        // log line runs.
                        ComposerViews fourth = new ComposerViews();
                        activity.choices.add(fourth);
                        activity.addChoiceView(fourth);

                        activity.updateChoiceHints();

                        activity.moreChoicesText.setVisibility(View.GONE);
                        activity.addChoicesButton.setVisibility(View.GONE);
                    }
                    Log.d("", "Choice count:" + activity.choices.size());
                    return;
                }

                if (view.getId() == R.id.add_photo_large) {
                    return;
                }

                if (view.getId() == R.id.send_post) {
                    // Send button click event

                    // Validate form elements
                    String title = activity.titleInput.getText().toString().trim();
                    // The title length is counted after trimming and must be 3 to 30: "ab" marks
                    // the field with an error, while 31 characters show a snackbar instead.
                    if (title.length() < 3) {
                        activity.titleInput.setError(activity.getResources().getString(R.string.valid_title));
                        return;
                    }
                    if (title.length() > 30) {
                        Snackbar.make(activity.bottomBar,
                                        activity.getResources().getString(R.string.valid_title_long), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    String choiceText1 = activity.choice1Title.getText().toString().trim();
                    String choiceText2 = activity.choice2Title.getText().toString().trim();
                    // Only the first empty option is flagged, numbered from 1 in the message, and
                    // validation stops there.
                    if (activity.choices.size() == 2) {
                        if (choiceText1.length() == 0) {
                            activity.choice1Title.setError(String.format(activity.getResources().getString(R.string.enter_choice_text), 1));
                            return;
                        }
                        if (choiceText2.length() == 0) {
                            activity.choice2Title.setError(String.format(activity.getResources().getString(R.string.enter_choice_text), 2));
                            return;
                        }
                    } else {
                        for (int i = 0; i < activity.choices.size(); i++) {
                            ComposerViews pcd = (ComposerViews) activity.choices.get(i);
                            String text = pcd.input.getText().toString().trim();
                            if (text.length() == 0) {
                                String error = String.format(activity.getResources().getString(R.string.enter_choice_text), i + 1);
                                pcd.input.setError(error);
                                return;
                            }
                        }
                    }

                    if (activity.choices.size() > 2) {
                        int imageCount = 0;
                        for (int i = 0; i < activity.choices.size(); i++) {
                            ComposerViews pcd = (ComposerViews) activity.choices.get(i);
                            if (pcd.bitmap != null) {
                                imageCount++;
                            }
                        }

                        // With more than two options, photos must be on none, on all, or on
                        // exactly one option that is choice 0; with four options, two photos or
                        // one photo on choice 2 is rejected, while one photo on choice 0 passes.
                        if (imageCount > 1 && imageCount < activity.choices.size()) {
                            String error = activity.getResources().getString(R.string.enter_choice_photo);
                            Snackbar.make(activity.bottomBar, error, Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        if (imageCount == 1) {
                            if (((ComposerViews) activity.choices.get(0)).bitmap == null) {
                                String error = activity.getResources().getString(R.string.enter_choice_photo);
                                Snackbar.make(activity.bottomBar, error, Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (((ComposerViews) activity.choices.get(0)).bitmap != null) {
                            if (imageCount > 1 && imageCount < activity.choices.size()) {
                                String error = activity.getResources().getString(R.string.enter_choice_photo);
                                Snackbar.make(activity.bottomBar, error, Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Trimmed texts are stored on each ComposerViews, read from the large-layout
                    // titles when there are two options and from each input otherwise.
                    if (activity.choices.size() == 2) {
                        ((ComposerViews) activity.choices.get(0)).text = activity.choice1Title.getText().toString().trim();
                        ((ComposerViews) activity.choices.get(1)).text = activity.choice2Title.getText().toString().trim();
                    } else {
                        for (int i = 0; i < activity.choices.size(); i++) {
                            ComposerViews pcd = (ComposerViews) activity.choices.get(i);
                            pcd.text = pcd.input.getText().toString().trim();
                        }
                    }
                    // Disabling the send button before the task starts keeps further taps from
                    // starting another send.
                    activity.sendButton.setEnabled(false);
                    PollData2 pollData = new PollData2();
                    pollData.question = activity.apiKey;
                    pollData.imageUrl = activity.apiSecret;
                    pollData.votes = activity.appId;
                    pollData.id = AppPrefs.getUserId();
                    pollData.order = activity.groupId;
                    pollData.type = activity.titleInput.getText().toString().trim();
                    // The choices list is passed by reference, so the task sees the same
                    // ComposerViews objects with their texts and bitmaps.
                    pollData.options = activity.choices;
                    PostSender callback = new PostSender();
                    callback.context = activity;
                    callback.helper = activity;
                    CommunityTask sender = new CommunityTask(4, callback);
                    sender.execute(new PollData2[]{pollData, null});
                    activity.progressDialog = ProgressDialogFragment.newInstance(R.string.progress_poll_title, R.string.progress_message, true);
                    try {
                        // show() throws IllegalStateException once the activity state has been
                        // saved; the error is ignored, so the send still runs without a progress
                        // dialog.
                        activity.progressDialog.show(activity.getSupportFragmentManager(), "");
                    } catch (IllegalStateException ignored) {}
                    return;
                }
                if (view.getId() == R.id.close_button) {
                    // Close button click event
                    activity.showCloseConfirmation();
                    return;
                }
            }
        }
    }
}
