/*
 * Composer screen for a new post or a reply in a community group. onCreate reads the group,
 * credentials and parent post id from the intent extras, builds the emoticon grid and bottom
 * toolbar, and routes the toolbar, close and send buttons through one shared
 * CreatePostClickListener. Picked images come back through onActivityResult; they are downsampled
 * there and passed to addImagePreview, which adds each one to both the preview strip and the
 * images list. The PostCallback method PostDone receives the send outcome and either hands the
 * created item back to the caller or shows the error banner.
 */
package com.zenrelix.community;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.Emoticon;
import com.zenrelix.common.HintAdapter;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;

import app.billing.PeriodUtils;

import app.community.ui.BitmapHolder;
import app.community.ui.PostCallback;
import app.community.ui.TextHolder;
import app.community.ui.CancelClickListener;
import app.community.ui.CloseComposerClickListener;
import app.community.ui.CreatePostClickListener;
import app.community.ui.MultiTargetImageCallback;



import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;



/**
 * Activity for new article creation
 */
public class CreatePostActivity extends FragmentActivity implements PostCallback {
    /**
     * Flag given to the main click listener; the second listener is built with 1 instead.
     */
    public static final int NO_FLAGS = 0;
    /**
     * Assigned outside this class; PostDone dismisses it only when it is non-null.
     */
    public ProgressDialogFragment progressDialog;

    public int appId;
    public String apiKey;
    public String apiSecret;
    /**
     * Zero or less means a top-level post with a title; a positive id makes this a reply and hides
     * the title field.
     */
    public int parentPostId;
    public int groupId;
    /**
     * Holds one BitmapHolder per attached image, in the order added; onActivityResult stops adding
     * once it holds five.
     */
    public ArrayList images;

    public RelativeLayout emoticonsHolder;
    public GridView emoticonsGrid;
    public ArrayList links;
    public LinearLayout linksScrollView;
    public LinearLayout imagesScrollView;
    public LinearLayout errorMessage;
    public TextView titleView;
    public TextView bodyView;
    public ImageButton sendButton;
    /**
     * Set only in onCreate, when parentPostId is not positive; PostDone uses it to decide whether
     * to record the forum-post flag and timestamp.
     */
    public boolean isTopLevelPost = false;
    public EditText titleEdit;
    public EditText bodyEdit;
    /**
     * One instance serves the photo, link, emoticon, close and send buttons and every image's
     * clear button.
     */
    public final CreatePostClickListener clickListener =
            new CreatePostClickListener(this, NO_FLAGS);
    public final CreatePostClickListener altClickListener =
            new CreatePostClickListener(this, 1);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when setContentView
        // inflates the layout.
        PeriodUtils.applyDialogTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_create_post_main);
        // Back navigation never closes the screen directly; it goes through the confirmation
        // dialog first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showCloseConfirmation();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no group to post to, so the screen closes; the return keeps the
        // rest of onCreate from running after finish().
        if(bundle==null)
        {
            finish();
            return;
        }

        String groupName = bundle.getString("groupname");
        apiKey = bundle.getString("apikey");
        apiSecret = bundle.getString("apisecret");
        appId = bundle.getInt("appid");
        groupId = bundle.getInt("groupid");
        // getInt yields 0 when the key is absent, which counts as a top-level post below.
        parentPostId = bundle.getInt("parentpost");
        // Resize mode shrinks the window when the keyboard opens, so the bottom bar stays above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Resources res = getResources();
        // Fills the group name into the localized R.string.in format for the category label.
        String categoryName = String.format(res.getString(R.string.in),groupName);


        LinearLayout bottomBarLayout = findViewById(R.id.bottom_bar);
        int primaryColor = AppPrefs.getInstance().getPrimaryColor();
        bottomBarLayout.setBackgroundColor(primaryColor);
        imagesScrollView = findViewById(R.id.images_scroll_view);
        linksScrollView = findViewById(R.id.links_scroll_view);
        errorMessage = findViewById(R.id.error_message);
        // Both lists are created fresh on every onCreate, so attachments are not kept when the
        // activity is recreated.
        links = new ArrayList<TextHolder>();
        images = new ArrayList<BitmapHolder>();
        String userPhoto = AppPrefs.getInstance().getUserPhoto();
        String userName = AppPrefs.getInstance().getUserName();
        titleView = findViewById(R.id.title);
        bodyView = findViewById(R.id.body);
        emoticonsHolder = findViewById(R.id.emoticons_template_holder);
        emoticonsGrid = findViewById(R.id.emoticons_template_list);
        // Each Emoticon pairs a drawable with its text code; the add order below is the order of
        // items the grid receives.
        final HintAdapter smileAdapter = new HintAdapter(this, 0);
        smileAdapter.inflater = LayoutInflater.from(this);
        smileAdapter.context = this;
        Emoticon smile = new Emoticon();
        smile.resId = R.drawable.smile1;
        smile.text = ":)";
        smileAdapter.add(smile);
        smile = new Emoticon();
        smile.resId = R.drawable.smile2;
        smile.text = ":D";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile3;
        smile.text = ":$";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile4;
        smile.text = ";)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile5;
        smile.text = ":*";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile6;
        smile.text = ";P";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile7;
        smile.text = " xP ";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile8;
        smile.text = ":P";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile9;
        smile.text = ":(";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile10;
        smile.text = "-.-";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile11;
        smile.text = "x(";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile12;
        smile.text = ":'(";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile13;
        smile.text = ":'D";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile14;
        smile.text = ":'O";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile15;
        smile.text = "X'(";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile16;
        smile.text = ":O";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile17;
        smile.text = ":@";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile18;
        smile.text = ":<";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile19;
        smile.text = ":S";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile20;
        smile.text = "xD";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile21;
        smile.text = "(back)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile22;
        smile.text = "3:)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile23;
        smile.text = "3:(";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile24;
        smile.text = ":I";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile25;
        smile.text = ":/";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile26;
        smile.text = "O:)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile27;
        smile.text = "(like)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile28;
        smile.text = "(dislike)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile29;
        smile.text = "<3";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile30;
        smile.text = "(in love)";
        smileAdapter.add(smile);

        smile = new Emoticon();
        smile.resId = R.drawable.smile31;
        smile.text = "(cat)";
        smileAdapter.add(smile);
        // The adapter is attached only after all 31 entries are added.
        emoticonsGrid.setAdapter(smileAdapter);
        // bodyEdit and titleEdit point at the same views as bodyView and titleView, looked up
        // again with the EditText type.
        bodyEdit = findViewById(R.id.body);
        titleEdit = findViewById(R.id.title);
        TextInputLayout  titleInputLayout =
                findViewById(R.id.input_layout_title);
        // A positive parent id means a reply: the title field is hidden and isTopLevelPost stays
        // false.
        if(parentPostId>0)
        {
            titleInputLayout.setVisibility(View.GONE);
        }
        else
        {
            isTopLevelPost = true;
            // The counter shows the typed length against 30; it displays the limit and does not
            // cut input by itself.
            titleInputLayout.setCounterEnabled(true);
            titleInputLayout.setCounterMaxLength(30);
        }
        TextInputLayout bodyInputLayout =
                findViewById(R.id.input_layout_body);
        bodyInputLayout.setCounterEnabled(true);
        // The body gets the same kind of counter, against 1000 characters, for both posts and
        // replies.
        bodyInputLayout.setCounterMaxLength(1000);
        TextView usernameView = findViewById(R.id.username);
        usernameView.setText(userName);
        TextView articleCategoryView = findViewById(R.id.article_category_name);
            articleCategoryView.setText(categoryName);

        int iconColor = AppPrefs.getInstance().getTextColor();
        // The photo, link and emoticon buttons are tinted with the text colour; the close button
        // below keeps its own colour.
        ImageButton imageButton = findViewById(R.id.add_photo);
        imageButton.setOnClickListener(clickListener);
        imageButton.setColorFilter(iconColor);

        imageButton= findViewById(R.id.add_link);
        imageButton.setOnClickListener(clickListener);
        imageButton.setColorFilter(iconColor);

        imageButton= findViewById(R.id.add_emoticon);
        imageButton.setOnClickListener(clickListener);
        imageButton.setColorFilter(iconColor);


        imageButton= findViewById(R.id.close_button);
        imageButton.setOnClickListener(clickListener);

        sendButton =findViewById(R.id.send_post);
        // The send button is a PostCallback path: PostDone re-enables it after each attempt.
        sendButton.setOnClickListener(clickListener);

        sendButton.setColorFilter(iconColor);
        FrameLayout frameLayout = findViewById(R.id.bottom_vertical_line);

        frameLayout.setBackgroundColor(iconColor);



        ImageView userImageView = findViewById(R.id.user_thumb);
        // Loads the stored user photo as a center-cropped bitmap, caching the fetched source data
        // on disk so later loads of the same photo can skip the download.
        RequestBuilder userPhotoRequest = Glide.with(this)
                .asBitmap()
                .load(userPhoto)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // The callback, not Glide itself, places the loaded bitmap; it gets the same thumbnail
        // view twice and mode 2.
        userPhotoRequest.into(new MultiTargetImageCallback(CreatePostActivity.this,
                        userImageView,userImageView, 2));

        SystemBarHelper.applyStatusBarColor(this);

        // Edge-to-edge and inset handling run last, once the app bar and container views exist.
        SystemBarHelper.applyEdgeToEdgeCompat(this,findViewById(R.id.app_bar_layout),
                findViewById(R.id.container));
        WindowInsetsHelper.applyWindowInsets(this, getWindow(), findViewById(R.id.container));

    }


    @Override
    public final void onPause() {
        super.onPause();
        // The shared jsonStore is optional; it is paused while this screen is in the background
        // and resumed with this activity when it returns.
        if(AppPrefs.getInstance().jsonStore!=null) {
            AppPrefs.getInstance().jsonStore.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(AppPrefs.getInstance().jsonStore!=null) {
            AppPrefs.getInstance().jsonStore.resume(this);
        }


    }



    public void showKeyboard(View view)
    {
        // SHOW_IMPLICIT asks for the keyboard without forcing it; any exception from the input
        // manager is printed and ignored.
        InputMethodManager mgr = (InputMethodManager)getSystemService(CreatePostActivity.INPUT_METHOD_SERVICE);

        try {
            mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The store is paused on every result, whatever the request code.
        if(AppPrefs.getInstance().jsonStore!=null) {
            AppPrefs.getInstance().jsonStore.pause();
        }

        // Only request code 2 is handled; it is expected to carry an image URI in data.getData().
        if (requestCode == 2) {

            // A cancelled pick or a result without a URI adds nothing.
            if (resultCode == RESULT_OK && data.getData()!=null) {
                InputStream imageStream = null;
                InputStream imageStream2 = null;
                try {
                        // At most five images: a sixth attempt shows a toast and returns before
                        // any stream is opened, and the finally block then runs with both streams
                        // still null.
                        if(images.size()>=5)
                        {
                            Context context = getApplicationContext();
                            Toast.makeText(context, R.string.max_images, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Two streams over the same URI are opened because the bounds-only decode
                        // reads through the first, and the pixel decode must start from the
                        // beginning of the data.
                        imageStream = getContentResolver().openInputStream(data.getData());
                        imageStream2 = getContentResolver().openInputStream(data.getData());

                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass only fills outWidth and outHeight, allocating no pixels.
                        options.inJustDecodeBounds = true;
                        Bitmap bOutline = BitmapFactory.decodeStream(imageStream, null, options);
                        // Integer division by 800 gives the downsample factor: a 3000x2000 photo
                        // yields 3 and 2, so inSampleSize is 3. An image under 800 pixels on both
                        // sides gives 0, which the decoder treats as no downsampling.
                        final int widthRatio = options.outWidth/800;
                        final int heightRatio = options.outHeight/800;
                        final int sampleRatio = Math.max(widthRatio, heightRatio);
                        options.inSampleSize = sampleRatio;
                        options.inJustDecodeBounds = false;
                        // If this decode fails it returns null, the next line throws, the catch
                        // prints the error, and no preview is added.
                        final Bitmap imagePic = BitmapFactory.decodeStream(imageStream2, null, options);
                        final int scaledHeight = imagePic.getHeight();
                        final int scaledWidth = imagePic.getWidth();
                        imageStream.close();
                        imageStream2.close();
                        // Only a successful decode reaches here, so images grows only for bitmaps
                        // that decoded.
                        addImagePreview(imagePic);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A failed decode skips the close calls above, so the streams are closed here.
                    try {
                        if (imageStream != null) imageStream.close();
                        if (imageStream2 != null) imageStream2.close();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Adds a removable preview row for one decoded bitmap and records it in images; the five-image
     * cap is enforced by onActivityResult before the call, not here.
     */
    public final void addImagePreview(Bitmap imagePic) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false gives the row the strip's layout params without adding
        // it; addView below attaches it exactly once.
        View imageItem = inflater.inflate(R.layout.image_send_item, imagesScrollView, false);
        ImageView imageView = imageItem.findViewById(R.id.image_item);
        imageView.setImageBitmap(imagePic);
        ImageButton button = imageItem.findViewById(R.id.clear_image_button);
        BitmapHolder holder = new BitmapHolder();
        holder.bitmap = imagePic;
        // The clear button carries both the row view and its BitmapHolder as tags, so the shared
        // click listener can reach both from the clicked view.
        button.setTag(R.string.card_view_tag,imageItem);
        button.setTag(R.string.object_list_tag,holder);
        button.setOnClickListener(clickListener);
        imagesScrollView.addView(imageItem);
        // The strip and the images list are appended together, so their orders match.
        images.add(holder);
        int imageCount = images.size();
    }



    @Override
    public final void PostDone(ItemData data, boolean success) {
        // The send button is re-enabled on both outcomes, so a failed post can be sent again.
        sendButton.setEnabled(true);
        if(progressDialog!=null)
        {

            progressDialog.dismiss();
        }

        if(success)
        {
            Intent intent = new Intent();

            String articleTitle = data.title;
            // The title is run through Uri.decode before it is handed back, e.g. "Hello%20world"
            // becomes "Hello world".
            String decodedTitle = Uri.decode(articleTitle);
            data.title= decodedTitle;

            intent.putExtra("itemdata" ,data);
            // The caller gets result code 1 and the item under the "itemdata" extra; a failed send
            // sets no result.
            setResult(1,intent);
            // Only top-level posts store FORUM_POST_CREATED and the creation time in milliseconds
            // in the default preferences; apply writes asynchronously, so finish() does not wait
            // for it.
            if(isTopLevelPost) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.getInstance().appContext);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean("FORUM_POST_CREATED", true);
                long timestamp = Calendar.getInstance().getTimeInMillis();
                prefsEditor.putLong("FORUM_POST_TIMESTAMP", timestamp);
                prefsEditor.apply();
            }
            finish();

        }
        else
        {
            // On failure the screen stays open with the error banner shown and the typed content
            // kept.
            errorMessage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks before closing the composer; OK goes to CloseComposerClickListener and Cancel to
     * CancelClickListener, both built with code 1.
     */
    public final void showCloseConfirmation()
    {

        final AlertDialog.Builder dh = new AlertDialog.Builder(CreatePostActivity.this);
        Resources res = getResources();
        String message=res.getString(R.string.close_confirmation);
        dh.setMessage(message);
        message=res.getString(android.R.string.ok);
        CloseComposerClickListener listener = new CloseComposerClickListener(1,this);
        dh.setPositiveButton(message, listener);
        message=res.getString(android.R.string.cancel);
        dh.setNegativeButton(message, new CancelClickListener(1));
        dh.create().show();
    }

}
