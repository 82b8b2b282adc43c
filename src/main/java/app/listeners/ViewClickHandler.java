/*
 * Routes clicks from many screens through one listener. The constructor stores an integer kind and
 * a target object. onClick switches on kind, casts target to the type that case expects, and often
 * branches again on the clicked view's id or reads the view's tags. The cases cover closing a web
 * dialog, starting sign-in, sharing an article or an image through send intents, rotating,
 * cropping and uploading photos, liking, commenting and sharing from an article screen, reloading
 * lists, backup-account recovery, and moving between help, year and calendar fragments. The cases
 * share nothing beyond the two final fields, and a target of the wrong type throws
 * ClassCastException at its cast unless that case wraps the cast in a catch.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import timber.log.Timber;

import com.facebook.internal.WebDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.ShareActivity;

import com.zenrelix.community.EditPhotoActivity;
import com.zenrelix.community.ImageViewActivity;
import com.zenrelix.community.PollData;
import com.zenrelix.community.UploadPhotoActivity;
import com.zenrelix.news.DetailActivity;
import com.zenrelix.period.BackupAccountDialog;
import com.zenrelix.period.CardSettingsActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.R;

import app.community.ui.CommentAdapter;
import app.community.ui.ImageData;
import app.community.ui.ImageViewFragment;
import app.community.ui.ItemClickListener;
import app.community.ui.PhotoUploadConfig;
import app.community.ui.PollBinder;
import app.community.ui.PostViewHolder2;

import app.community.tasks.CommunityTask;

import app.news.NewsAdapter;
import app.news.SpamLikeDialog;

import app.period.ui.BackupLoginFragment;
import app.period.ui.CalendarFragment;
import app.period.ui.CardSettingsFragment;
import app.period.ui.FragmentHost;
import app.period.ui.HelpFragment;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.YearFragment;

import app.billing.PeriodUtils;

import com.facebook.BackupAccountTask;
import backup.account.CallbackFragment;
import backup.account.InfoDialogFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Click listener that runs one of several handlers, chosen by {@link #kind}.
 */
public final class ViewClickHandler implements View.OnClickListener {

    /**
     * Selects the case that runs; a value with no case does nothing.
     */
    public final int kind;

    /**
     * Object the handler acts on, fixed at construction. Each case casts it to its own expected
     * type, for example a share activity for kind 10 or a BackupLoginFragment for kind 22, so kind
     * and target must be chosen together.
     */
    public final Object target;

    /**
     * kind is not checked here. A value with no case is accepted, and its clicks do nothing.
     */
    public ViewClickHandler(int kind, Object target) {
        this.kind   = kind;
        this.target = target;
    }

    /**
     * Runs on the UI thread for each click. Kinds 6, 14, 19, 20, 21, 22, 23 and 24 ignore v
     * entirely, while the other cases use its id or its tags.
     */
    @Override
    public final void onClick(View v) {
        // Cases exist for kinds 6, 9, 10, 12 through 16 and 18 through 25.
        switch (kind) {

            case 6: {
                WebDialog webDialog = (WebDialog) target;
                // Cancels the dialog on any click, whatever the id of the clicked view.
                webDialog.cancel();
                break;
            }

            case 9: {
                LoginActivity la = (LoginActivity) target;
                // Only the sign-in button reacts, and clicks on other ids in this case are
                // ignored.
                if (v.getId() == R.id.sign_in_button) {
                    // start the asynchronous sign in flow
                    int noResult = LoginActivity.NO_RESULT;
                    // The sign-in client picks the intent for the Play services on the device.
                    Intent signInIntent = la.googleClient.getSignInIntent();
                    // The sign-in result returns to the activity's onActivityResult with request
                    // code 0.
                    la.startActivityForResult(signInIntent, 0);
                }
                break;
            }

            case 10: {
                ShareActivity sa2 = (ShareActivity) target;
                // Every share button builds the article link by plain concatenation, so a base
                // ending in "/articles/" and id "42" gives ".../articles/42".
                if (v.getId() == R.id.fb_share) {
                    int noArticle = ShareActivity.NO_ARTICLE;
                    String url = sa2.shareUrl + sa2.articleId;
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    // The dialog picks the native app, the web dialog or the feed, in that order.
                    ShareDialog shareDialog = new ShareDialog(sa2);
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                    // The share is tracked as soon as the dialog is shown, not when the user
                    // completes it, and the activity is then finished.
                    ShareActivity.trackShare(sa2, "facebook");
                    sa2.finish();
                } else if (v.getId() == R.id.tw_share) {
                    int noArticle = ShareActivity.NO_ARTICLE;
                    try {
                        // Builds the send intent the way a share-intent builder does, putting the
                        // caller's package and activity under both the androidx and the older
                        // support keys so that receivers reading either key find them.
                        Intent sendIntent = new Intent().setAction("android.intent.action.SEND");
                        sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", sa2.getPackageName());
                        sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", sa2.getPackageName());
                        sendIntent.addFlags(524288);

                        Context context = sa2;
                        Activity callingActivity;
                        // Unwraps the context chain until an Activity turns up. A context that is
                        // not a ContextWrapper ends the search with null, and then no
                        // calling-activity extras are added.
                        while (true) {
                            if (!(context instanceof ContextWrapper)) {
                                callingActivity = null;
                                break;
                            }
                            if (context instanceof Activity) {
                                callingActivity = (Activity) context;
                                break;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                        }

                        if (callingActivity != null) {
                            ComponentName activityName = callingActivity.getComponentName();
                            sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", activityName);
                            sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", activityName);
                        }

                        // The text is the article link immediately followed by the signature
                        // string, with no separator between them.
                        sendIntent.putExtra("android.intent.extra.TEXT", (CharSequence) (sa2.shareUrl + sa2.articleId + sa2.getResources().getString(R.string.share_signature_post)));
                        sendIntent.setType("text/plain");
                        sendIntent.setAction("android.intent.action.SEND");
                        // Removing STREAM and the clip data and clearing the lowest flag bit
                        // leaves a text-only share with nothing attached.
                        sendIntent.removeExtra("android.intent.extra.STREAM");
                        sendIntent.setClipData(null);
                        sendIntent.setFlags(sendIntent.getFlags() & -2);
                        // Limiting the intent to one fixed package means that a device without
                        // that app throws here, and the catch turns the failure into the
                        // share_error toast.
                        sendIntent.setPackage("com.twitter.android");
                        sa2.startActivity(sendIntent);
                    } catch (Exception shareErr) {
                        Toast.makeText(sa2, R.string.share_error, Toast.LENGTH_SHORT).show();
                    }

                    // Tracking and finishing happen after the try, so they run even when starting
                    // the share failed.
                    ShareActivity.trackShare(sa2, "twitter");
                    sa2.finish();
                } else if (v.getId() == R.id.gp_share) {
                    int noArticle = ShareActivity.NO_ARTICLE;
                    try {
                        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
                        // Zero is the success code. Any other result skips the share and goes to
                        // the error-dialog branch.
                        int availability = playServices.isGooglePlayServicesAvailable(sa2, 12451000);
                        if (availability == 0) {
                            Intent sendIntent = new Intent().setAction("android.intent.action.SEND");
                            sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", sa2.getPackageName());
                            sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", sa2.getPackageName());
                            sendIntent.addFlags(524288);

                            Context context = sa2;
                            Activity callingActivity;
                            while (true) {
                                if (!(context instanceof ContextWrapper)) {
                                    callingActivity = null;
                                    break;
                                }
                                if (context instanceof Activity) {
                                    callingActivity = (Activity) context;
                                    break;
                                }
                                context = ((ContextWrapper) context).getBaseContext();
                            }

                            if (callingActivity != null) {
                                ComponentName activityName = callingActivity.getComponentName();
                                sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", activityName);
                                sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", activityName);
                            }

                            sendIntent.putExtra("android.intent.extra.TEXT", (CharSequence) (sa2.shareUrl + sa2.articleId + sa2.getResources().getString(R.string.share_signature_post)));
                            sendIntent.setType("text/plain");
                            sendIntent.setAction("android.intent.action.SEND");
                            sendIntent.removeExtra("android.intent.extra.STREAM");
                            sendIntent.setClipData(null);
                            sendIntent.setFlags(sendIntent.getFlags() & -2);
                            // As with the previous button, a missing target package throws, and
                            // the catch below shows the toast.
                            sendIntent.setPackage("com.google.android.apps.plus");
                            sa2.startActivity(sendIntent);
                        } else {
                            // The dialog offers to install or update Play services; a code that
                            // it cannot help with gives no dialog.
                            Dialog errorDialog = playServices.getErrorDialog(sa2, availability, 0);
                            if (errorDialog != null) {
                                errorDialog.show();
                            }
                        }
                    } catch (Exception shareErr) {
                        Toast.makeText(sa2, R.string.share_error, Toast.LENGTH_SHORT).show();
                    }

                    // Like the other buttons, this one tracks the share and finishes the activity
                    // whether the share started, failed, or only showed the error dialog.
                    ShareActivity.trackShare(sa2, "google+");
                    sa2.finish();
                } else if (v.getId() == R.id.ot_share) {
                    int noArticle = ShareActivity.NO_ARTICLE;
                    // The generic option sets no package, so the chooser lists every app that
                    // handles a plain-text send. This branch has no catch, so a failure to start
                    // propagates out of onClick.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", sa2.getResources().getString(R.string.share_title));
                    sendIntent.putExtra("android.intent.extra.TEXT", sa2.shareUrl + sa2.articleId + sa2.getResources().getString(R.string.share_signature_post));
                    Intent intent = Intent.createChooser(sendIntent, sa2.getResources().getString(R.string.share));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sa2.startActivity(intent);

                    ShareActivity.trackShare(sa2, "generic");
                    sa2.finish();
                } else if (v.getId() == R.id.share_holder) {
                    // A click on the surrounding holder closes the screen without sharing or
                    // tracking.
                    sa2.finish();
                }
                break;
            }

            case 12: {
                try {
                    // The adapter's host is cast to MainCommunityActivity. A different
                    // type throws, and the error is only printed.
                    ItemClickListener ecml = (MainCommunityActivity) ((CommentAdapter) target).host;
                    if (ecml != null) {
                        // Only a non-null host receives the click, and it gets the clicked view
                        // unchanged.
                        ecml.OnItemclick(v);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }

            case 13: {
                EditPhotoActivity epa = (EditPhotoActivity) target;
                if (v.getId() == R.id.cancelsendphoto) {
                    // Result 0 is the cancelled result. It leaves sharedBitmap untouched, so it
                    // still holds whatever an earlier crop stored.
                    epa.setResult(0);
                    epa.finish();
                } else if (v.getId() == R.id.btn_ok) {
                    // The cropped image is handed over through the static sharedBitmap field, and
                    // setResult(-1) (OK) carries no data intent.
                    EditPhotoActivity.sharedBitmap = epa.cropView.getCroppedImage();
                    epa.setResult(-1);
                    epa.finish();
                } else if (v.getId() == R.id.rotate) {
                    Bitmap bmp = epa.bitmap;
                    if (bmp != null) {
                        Matrix matrix = new Matrix();
                        // Each press rotates the current bitmap another 90 degrees clockwise, so
                        // four presses return to the start. A 400x300 image becomes 300x400.
                        matrix.postRotate(90F);

                        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp , 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        // The rotated bitmap replaces the field so that the next rotation and the
                        // final crop both start from it.
                        epa.bitmap         = rotatedBitmap;
                        epa.cropView.setImageBitmap(rotatedBitmap);
                    }
                }

                break;
            }

            case 14: {
                ImageViewActivity ava = (ImageViewActivity) target;
                // The bitmap comes from the fragment at currentPosition. If that fragment has no
                // bitmap loaded yet, the click does nothing.
                ImageViewFragment frag = (ImageViewFragment) ava.pagerAdapter.getFragment(ava.viewPager, ava.currentPosition);
                Bitmap bitmap          = frag.bitmap;
                if (bitmap != null) {
                    Context ctx = ava.getApplicationContext();
                    String text  = ctx.getString(R.string.share_signature_post);
                    String title = ctx.getString(R.string.share_title);
                    Context context = ava.getApplicationContext();
                    File file;
                    try {
                        File cacheDir = context.getCacheDir();
                        // The image goes to a fixed file name in the cache directory, so each
                        // share overwrites the previous file. JPEG quality 100 keeps the most
                        // detail at the largest size.
                        file          = new File(cacheDir.getAbsolutePath() + "/fp.jpg");
                        FileOutputStream fOut = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress or flush
                            // throws. That exception still reaches the outer catch.
                            fOut.close();
                        }
                    } catch (Exception cacheErr) {
                        Log.e("ShareUtils", "create cache bitmap file", cacheErr);
                        // On any write failure, file becomes null and the share is skipped, apart
                        // from the log entry.
                        file = null;
                    }

                    if (file != null) {
                        Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
                        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", ava.getPackageName());
                        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", ava.getPackageName());
                        shareIntent.addFlags(524288);

                        Context baseContext = ava;
                        Activity callingActivity;
                        while (true) {
                            if (!(baseContext instanceof ContextWrapper)) {
                                callingActivity = null;
                                break;
                            }

                            if (baseContext instanceof Activity) {
                                callingActivity = (Activity) baseContext;
                                break;
                            }

                            baseContext = ((ContextWrapper) baseContext).getBaseContext();
                        }

                        if (callingActivity != null) {
                            ComponentName name = callingActivity.getComponentName();
                            shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", name);
                            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", name);
                        }

                        // The signature gets two HTML line breaks in front. The HTML extra keeps
                        // the markup, and TEXT gets the rendered form. TEXT is set only if absent,
                        // which holds on this fresh intent.
                        text = "<br><br>" + text;
                        shareIntent.putExtra("android.intent.extra.HTML_TEXT", text);
                        if (!shareIntent.hasExtra("android.intent.extra.TEXT")) {
                            shareIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(text));
                        }

                        shareIntent.putExtra("android.intent.extra.SUBJECT", title);
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.removeExtra("android.intent.extra.STREAM");
                        shareIntent.setClipData(null);
                        // The lowest flag bit is cleared here and then set again by addFlags(1),
                        // so it ends up set for this image share.
                        shareIntent.setFlags(shareIntent.getFlags() & -2);
                        shareIntent.addFlags(1);
                        shareIntent.setType("image/jpeg");
                        AppPrefs.getInstance();
                        // The FileProvider authority is read from the default shared preferences.
                        // Without it no content URI can be built, so nothing is started and an
                        // exception is recorded instead.
                        String authority = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                                .getString("FILE_PROVIDER_AUTHORITY", null);
                        if (authority != null) {
                            Context appContext = ava.getApplicationContext();
                            AppPrefs.getInstance();
                            // The preference is read a second time for this call, using the same
                            // key as the null check above.
                            Uri uri = FileProvider.getUriForFile(
                                    appContext,
                                    PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                                            .getString("FILE_PROVIDER_AUTHORITY", null),
                                    file);
                            shareIntent.putExtra("android.intent.extra.STREAM", uri);

                            // The intent goes straight to startActivity first. Only when no
                            // activity matches does the chooser try again, and a failure there
                            // propagates.
                            try {
                                ava.startActivity(shareIntent);
                            } catch (ActivityNotFoundException notFound) {
                                Intent chooserIntent =
                                        Intent.createChooser(shareIntent, ava.getString(R.string.share));
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ava.startActivity(chooserIntent);
                            }
                        } else {
                            CrashReporter.recordException(new NullPointerException("FileProvider authority is null!"));
                        }
                    }
                }

                break;
            }

            case 15: {
                // The poll choice state is carried in the view's tags
                try {
                    // The view carries four tags set when the choice was bound. A missing or
                    // mistyped tag throws inside the try, and a null voted-option tag fails when
                    // it is unboxed to int. In each case the error is printed and recorded, and no
                    // vote is sent.
                    PostViewHolder2 holder = (PostViewHolder2) v.getTag(R.string.choice_viewholder_tag);
                    PollData pollData = (PollData) v.getTag(R.string.poll_choice_data_tag);
                    ItemData parentItemData = (ItemData) v.getTag(R.string.poll_choice_parent_item_tag);
                    int optionVotedFor = (Integer) v.getTag(R.string.poll_choice_option_voted_tag);

                    PollBinder binder = (PollBinder) target;
                    binder.onChoiceVoted(
                            optionVotedFor,
                            parentItemData,
                            holder
                    );
                } catch (Exception e1) {
                    e1.printStackTrace();
                    CrashReporter.recordException(e1);
                }
                break;
            }

            case 16: {
                UploadPhotoActivity upa = (UploadPhotoActivity) target;
                if (v.getId() == R.id.cancelsendphoto) {
                    upa.finish();
                } else if (v.getId() == R.id.send_photo) {
                    // The send button is disabled before the upload starts, so a second press
                    // cannot start another upload. This handler never enables it again.
                    upa.sendButton.setEnabled(false);

                    // The upload task reads the api key from caption, the secret from url, the app
                    // id from width and the user id from height.
                    ImageData apiData = new ImageData();
                    apiData.caption = upa.apiKey;
                    apiData.url = upa.apiSecret;
                    apiData.width = upa.appId;
                    apiData.height = AppPrefs.getUserId();
                    apiData.thumbnail = upa.photoBitmap;

                    PhotoUploadConfig uploadConfig = new PhotoUploadConfig();
                    uploadConfig.uploader = upa;
                    // The task is built with 6 and a config whose uploader is this activity, then
                    // run with apiData and a null second element.
                    CommunityTask uploadTask = new CommunityTask(6, uploadConfig);
                    uploadTask.execute(new ImageData[]{apiData, null});

                    // The progress dialog is stored in upa.uploadHelper as well as shown. Showing
                    // after state is saved throws IllegalStateException, which is ignored, and the
                    // upload keeps running without a visible dialog.
                    com.zenrelix.common.ProgressDialogFragment uploadDialog = upa.uploadHelper =
                            com.zenrelix.common.ProgressDialogFragment.newInstance(R.string.change_photo, R.string.progress_message, true);

                    try {
                        uploadDialog.show(upa.getSupportFragmentManager(), "");
                    } catch (IllegalStateException ignore) {
                    }
                } else if (v.getId() == R.id.rotate) {
                    Bitmap sbitmap         = upa.photoBitmap;
                    if (sbitmap != null) {
                        Matrix matrix2 = new Matrix();
                        matrix2.postRotate(90F);

                        // The rotation works as in case 13: 90 degrees clockwise per press, and
                        // the result replaces photoBitmap, which is what the upload sends.
                        Bitmap rotatedBitmap2 = Bitmap.createBitmap(sbitmap, 0, 0, sbitmap.getWidth(), sbitmap.getHeight(), matrix2, true);
                        upa.photoBitmap    = rotatedBitmap2;
                        upa.photoPreview.setImageBitmap(rotatedBitmap2);
                    }
                }
                break;
            }

            case 18: {
                DetailActivity da = (DetailActivity) target;
                if (v.getId() == R.id.like_button) {
                    try {
                        // Plays a short raw sound on each like press. The player is stopped if
                        // playing, reset, given the resource's offset and length, prepared
                        // synchronously and started. Any failure is only logged, and the like
                        // logic below still runs.
                        AssetFileDescriptor afd = da.getResources().openRawResourceFd(R.raw.plop);
                        if (da.mediaPlayer.isPlaying()) {
                            da.mediaPlayer.stop();
                        }

                        da.mediaPlayer.reset();
                        da.mediaPlayer.setVolume(0.1F, 0.1F);
                        da.mediaPlayer.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(),
                                afd.getLength());
                        afd.close();
                        da.mediaPlayer.prepare();
                        da.mediaPlayer.seekTo(0);
                        da.mediaPlayer.start();
                    } catch (Exception playerErr) {
                        Log.e("", "Media Player Error", playerErr);
                    }

                    // The article details come from the view's commentdata tag, and a missing tag
                    // makes details null and throws on the next line.
                    ItemDetails details = (ItemDetails) v.getTag(R.id.commentdata);
                    boolean liked = details.liked;
                    // If not yet liked: mark it liked, store CHECKED_ARTICLE_ID plus the id (for
                    // example CHECKED_ARTICLE_ID42) as true, animate, and send action 0. If liked
                    // with a positive likeCount: undo it, remove the key, and send action 1. If
                    // liked with a count of 0: do nothing.
                    if (!liked) {
                        details.liked = true;
                        AppPrefs.getInstance();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                        editor.putBoolean("CHECKED_ARTICLE_ID" + details.id, true);
                        editor.apply();
                        DetailActivity.animateLike(da, (ImageButton) v);
                        da.sendCommentAction(null, 0, 0);
                    } else if (liked && details.likeCount > 0) {
                        details.liked = false;
                        AppPrefs.getInstance();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                        editor.remove("CHECKED_ARTICLE_ID" + details.id);
                        editor.apply();
                        DetailActivity.animateLike(da, (ImageButton) v);
                        da.sendCommentAction(null, 1, 0);
                    }
                } else if (v.getId() != R.id.comment_button && v.getId() != R.id.no_comment_button) {
                    if (v.getId() == R.id.add_comment_button) {
                        String commentStr = da.commentEdit.getText().toString();
                        if (commentStr != null) {
                            commentStr = commentStr.trim();
                            // Trimmed text must be 1 to 255 characters. Empty text does nothing,
                            // and more than 255 shows a toast. Otherwise action 2 is sent and the
                            // send state is set to 1.
                            if (commentStr.length() > 0) {
                                if (commentStr.length() > 255) {
                                    Toast.makeText(da.getApplicationContext(), R.string.comment_text_long, Toast.LENGTH_SHORT).show();
                                } else {
                                    da.sendCommentAction(commentStr, 2, 0);
                                    da.setSendState(1);
                                }
                            }
                        }
                    } else if (v.getId() == R.id.ratecomment) {
                        ImageButton imageButton = (ImageButton) v;
                        SpamLikeDialog spamDialog = new SpamLikeDialog();
                        spamDialog.detailActivity = da;
                        spamDialog.imageButton    = imageButton;
                        FragmentManager manager = da.getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(spamDialog, "");
                        // The dialog is added with an empty tag, and the commit allows state loss,
                        // unlike the commit in case 22.
                        transaction.commitAllowingStateLoss();
                    } else if (v.getId() != R.id.btn_close && v.getId() != R.id.article_category_thumb) {
                        if (v.getId() == R.id.share_button) {
                            // The share button reads its details from the view's plain getTag, not
                            // from the commentdata tag that the like button uses.
                            ItemDetails item = (ItemDetails) v.getTag();
                            Intent intent = new Intent(da, ShareActivity.class);
                            intent.putExtra("shareurl", "http://www.sharehost.example/static/articles/");
                            intent.putExtra("articleid", item.id);
                            da.startActivity(intent);
                        } else if (v.getId() == R.id.favorites_button) {
                            ImageView btnFav = (ImageButton) v;
                            ItemDetails itemDetails = da.itemDetails;
                            // Flips the favorite flag on the activity's itemDetails and swaps the
                            // icon to match. returnResult runs after every toggle, in both
                            // directions.
                            if (!itemDetails.favorite) {
                                itemDetails.favorite = true;
                                btnFav.setImageResource(R.drawable.favorite_checked);
                            } else {
                                itemDetails.favorite = false;
                                btnFav.setImageResource(R.drawable.favorite_drw);
                            }

                            da.returnResult();
                        }
                    } else {
                        da.finish();
                    }
                } else {
                    da.toggleCommentBox(true);
                }

                break;
            }

            case 19: {
                CommentAdapter ca = (CommentAdapter) target;
                // The adapter's source must be a DetailActivity. Its list is cleared down to a
                // single loading item, and loader 1 is restarted with the activity as callbacks,
                // so the list reloads from scratch.
                DetailActivity dav = ((DetailActivity) ca.source);
                dav.adapter.clear();
                dav.adapter.addLoadingItem();
                dav.itemDetails.listLoading = true;
                LoaderManager manager = LoaderManager.getInstance(dav);
                manager.restartLoader(1, null, dav);
                break;
            }

            case 20: {
                NewsAdapter adapter2 = (NewsAdapter) target;
                // Each click asks the adapter's fragment to refresh its data.
                adapter2.fragment.refreshData();
                break;
            }

            case 21: {
                // A new info dialog is shown under the tag BackupInfo on every click. Nothing
                // checks whether one is already showing.
                InfoDialogFragment ifrag = InfoDialogFragment.newInstance();
                FragmentManager manager = ((BackupAccountDialog) target).getSupportFragmentManager();
                ifrag.show(manager, "BackupInfo");
                break;
            }

            case 22: {
                BackupLoginFragment blf = (BackupLoginFragment) target;
                // The password error is cleared first, because only the email field is checked in
                // this handler.
                blf.passwordWrapper.setErrorEnabled(false);

                Context context = blf.getActivity();
                String email    = blf.emailField.getText().toString();

                // An empty or null email focuses the field, sets its error and shows a toast. Any
                // non-empty text proceeds, whether or not it is a valid address.
                if (TextUtils.isEmpty(email)) {
                    blf.emailField.requestFocus();
                    blf.emailWrapper.setError(context.getString(R.string.enter_valid_email_address));
                    PeriodUtils.showShortToast(context, R.string.enter_valid_email_address);
                } else {
                    blf.emailWrapper.setErrorEnabled(false);
                    FragmentManager manager = blf.getActivity().getSupportFragmentManager();
                    try {
                        // Showing the progress dialog throws IllegalStateException once state is
                        // saved. That is ignored, and the request still goes ahead.
                        ProgressDialogFragment.newInstance(R.string.sending_forgot_email).show(manager, "backup_progress_dialog");
                    } catch (IllegalStateException ignore) {
                    }

                    // The callback fragment is looked up by tag and reused when found. Only when
                    // none exists is a new one added with a plain commit, which throws if state
                    // has already been saved.
                    CallbackFragment callbackFragment = (CallbackFragment) manager.findFragmentByTag("BackupTaskFragment");
                    if (callbackFragment == null) {
                        callbackFragment = new CallbackFragment();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(callbackFragment, "BackupTaskFragment");
                        transaction.commit();
                    }

                    BackupAccountTask backupAccountTask = new BackupAccountTask(callbackFragment, context, email);
                    // The task gets the callback fragment, the context and the email, and runs on
                    // the shared thread pool rather than the serial default executor.
                    backupAccountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                break;
            }

            case 23: {
                CardSettingsFragment fragment = (CardSettingsFragment) target;
                // The settings screen is started through the fragment's launcher field rather than
                // through startActivity.
                Intent homeIntent = new Intent(fragment.getActivity(), CardSettingsActivity.class);
                fragment.launcher.launch(homeIntent);
                break;
            }

            case 24: {
                FragmentManager mgr = ((HelpFragment) target).getParentFragmentManager();
                Fragment yf = mgr.findFragmentByTag("PeriodHelpFragment");
                // Pops the back stack only when the fragment tagged PeriodHelpFragment is a
                // visible HelpFragment. popBackStackImmediate throws if state is saved or a
                // transaction is running, and that is ignored.
                if (yf != null && yf instanceof HelpFragment && yf.isVisible()) {
                    try {
                        mgr.popBackStackImmediate();
                    } catch (IllegalStateException ignore) {
                    }
                }
                break;
            }

            case 25: {
                YearFragment yf = (YearFragment) target;
                // Acts only while the year fragment has a host. The month comes from the clicked
                // cell's tag, and the host must be a HomeActivity or the cast throws.
                if (yf.host != null) {
                    Integer month = (Integer) v.getTag();
                    FragmentHost host = yf.host;
                    int year  = yf.year;
                    int monthValue = month;
                    HomeActivity ha = (HomeActivity) host;
                    // Page 1 of the home pager must hold the CalendarFragment, otherwise the
                    // selection is dropped. The debug line logs the click time before the calendar
                    // opens at the chosen year and month.
                    Fragment cf = ha.pagerAdapter.getFragment(ha.viewPager, 1);
                    if (cf instanceof CalendarFragment) {
                        String message = "monthSelected: " + System.currentTimeMillis();
                        Object[] args = new Object[0];
                        Timber.d(message, args);
                        ((CalendarFragment) cf).openMonthPager(year, monthValue);
                    }
                }

                break;
            }

        }
    }

}
