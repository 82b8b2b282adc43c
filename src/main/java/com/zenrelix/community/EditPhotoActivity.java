/*
 * Photo editing screen that decodes an image from the URI string in the "imagedata" extra,
 * downsampled by the larger of its width and height divided by 800, and shows it in a
 * CropImageView. The cancel, OK and rotate buttons share one ViewClickHandler built with code 13,
 * which receives this activity. The static sharedBitmap is cleared on each load; nothing in this
 * class assigns it a bitmap.
 */
package com.zenrelix.community;

import app.listeners.ViewClickHandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;

import app.billing.PeriodUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.InputStream;


public class EditPhotoActivity extends FragmentActivity
{
    public ImageButton okButton;
    public CropImageView cropView;
    /**
     * Static, so it outlives this activity instance and is reachable from other classes; onCreate
     * resets it to null before each decode.
     */
    public static Bitmap sharedBitmap = null;
    /**
     * The decoded image; stays null when opening or decoding fails.
     */
    public Bitmap bitmap;
    public final ViewClickHandler clickListener = new ViewClickHandler(13, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PeriodUtils.applyDialogTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_edit_photo);
        int iconColor = AppPrefs.getInstance().getTextColor();
        ImageButton imageButton = findViewById(R.id.cancelsendphoto);
        imageButton.setOnClickListener(clickListener);
        imageButton.setColorFilter(iconColor);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(clickListener);
        okButton.setColorFilter(iconColor);

        imageButton = findViewById(R.id.rotate);
        imageButton.setOnClickListener(clickListener);
        imageButton.setColorFilter(iconColor);

        FrameLayout frameLayout = findViewById(R.id.bottom_vertical_line);
        frameLayout.setBackgroundColor(iconColor);
        LinearLayout bottomBarLayout = findViewById(R.id.bottom_bar);
        int primaryColor = AppPrefs.getInstance().getPrimaryColor();
        bottomBarLayout.setBackgroundColor(primaryColor);


        cropView = findViewById(R.id.CropImageView);



        final Bundle b = this.getIntent().getExtras();

        // Without extras the screen stays open with an empty crop view, and the system bar and
        // inset setup at the end of onCreate is skipped.
        if(b==null)
        {

            return;
        }

        int appId = b.getInt("appid");
        String  apikey = b.getString("apikey");
        String  apisecret = b.getString("apisecret");


        String imageFilePath = b.getString("imagedata");
        sharedBitmap = null;
        Uri imageUri = Uri.parse(imageFilePath);




        // try-with-resources closes both streams whether or not decoding succeeds; two are opened
        // because the bounds pass consumes the first.
        try (final InputStream imageStream = getContentResolver().openInputStream(imageUri);
             final InputStream imageStreamC = getContentResolver().openInputStream(imageUri)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap b_Outline = BitmapFactory.decodeStream(imageStream, null, options);
            // A 1600x1200 image gives 2 and 1, so inSampleSize is 2; images under 800 pixels on
            // both sides give 0 and decode at full size.
            final int widthRatio = options.outWidth/800;
            final int heightRatio = options.outHeight/800;
            final int sampleRatio = Math.max(widthRatio, heightRatio);
            options.inSampleSize = sampleRatio;
            options.inJustDecodeBounds = false;

             bitmap = BitmapFactory.decodeStream(imageStreamC, null, options);

            cropView.setImageBitmap(bitmap);
        }
        catch (Exception e)
        {
            // A failed open or decode is only printed; the crop view is left without an image.
            e.printStackTrace();
        }


        SystemBarHelper.applyStatusBarColor(this);


        SystemBarHelper.applyEdgeToEdgeCompat(this,findViewById(R.id.app_bar_layout),
                findViewById(R.id.container));
        WindowInsetsHelper.applyWindowInsets(this, getWindow(), findViewById(R.id.container));

    }

    @Override
    public final void onPause() {
        super.onPause();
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
}
