/*
 * Dialog-style screen that previews a picked image before it is sent. onCreate wires the cancel,
 * send and rotate buttons to one ViewClickHandler and tints them with the theme text color. It
 * then reads the app id, key and secret from the extras and decodes the image named by the
 * imagedata URI into photoBitmap at reduced size. The decoded bitmap is shown in the preview. The
 * bitmap, the credentials and several widgets stay in public fields after onCreate.
 */
package com.zenrelix.community;

import app.listeners.ViewClickHandler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import app.billing.PeriodUtils;

import app.community.ui.PhotoUploader;

import java.io.InputStream;

import insets.WindowInsetsHelper;

public class UploadPhotoActivity extends FragmentActivity implements PhotoUploader
{
    /**
     * Stays null if decoding fails, and the preview is then left empty.
     */
    public Bitmap photoBitmap;
    public ImageView photoPreview;
    public int appId;
    public String apiKey;
    public String apiSecret;
    public ImageButton sendButton;
    public ProgressDialogFragment uploadHelper;
    public LinearLayout errorMessage;

    public final ViewClickHandler clickListener = new ViewClickHandler(16, this);

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Prepare window before super.onCreate()
        PeriodUtils.applyDialogTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_upload_profile_photo);

        int textColor = AppPrefs.getInstance().getTextColor();
        ImageButton cancelButton = findViewById(R.id.cancelsendphoto);
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setColorFilter(textColor);
        sendButton = findViewById(R.id.send_photo);
        sendButton.setOnClickListener(clickListener);
        sendButton.setColorFilter(textColor);
        errorMessage = findViewById(R.id.error_message);
        ImageButton rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(clickListener);
        rotate.setColorFilter(textColor);
        FrameLayout bottomVerticalLine = findViewById(R.id.bottom_vertical_line);
        bottomVerticalLine.setBackgroundColor(textColor);
        LinearLayout tabL = findViewById(R.id.bottom_bar);
        tabL.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());

        photoPreview = findViewById(R.id.photopreview);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras nothing is decoded, and the system bar and insets setup is skipped.
        if (extras == null) {
            return;
        }
        appId = extras.getInt("appid");
        apiKey = extras.getString("apikey");
        apiSecret = extras.getString("apisecret");
        String uriString = extras.getString("imagedata");
        Uri imageUri = Uri.parse(uriString);

        // Two streams are opened because the bounds pass consumes the first one.
        // try-with-resources closes both.
        try (InputStream is = getContentResolver().openInputStream(imageUri);
             InputStream is2 = getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // Samples the image down so its longer side lands near 800 px: 3200x2400 gives 4 and
            // an 800x600 bitmap. BitmapFactory treats values of 1 or less as 1 and rounds others
            // down to a power of two, so 3000x2000 gives 3 and decodes at half size.
            int scale = Math.max(options.outWidth, options.outHeight) / 800;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            // Decoded bitmap
            Bitmap bmp = BitmapFactory.decodeStream(is2, null, options);
            int imgHeight = bmp.getHeight();
            int imgWidth = bmp.getWidth();
            photoBitmap = bmp;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
        }

        photoPreview.setImageBitmap(photoBitmap);

        // Apply system bar colors
        SystemBarHelper.applyStatusBarColor(this);
        SystemBarHelper.applyEdgeToEdgeCompat(this,
            (AppBarLayout) findViewById(R.id.app_bar_layout),
            findViewById(R.id.container)
        );

        // Apply window insets for proper spacing
        WindowInsetsHelper.applyWindowInsets(this, getWindow(),
            findViewById(R.id.container));
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Lifecycle events reach jsonStore only when it is set.
        if(AppPrefs.getInstance().jsonStore != null)
        {
            AppPrefs.getInstance().jsonStore.onActivityResumed(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if(AppPrefs.getInstance().jsonStore != null)
        {
            AppPrefs.getInstance().jsonStore.onActivityPaused();
        }
    }

}
