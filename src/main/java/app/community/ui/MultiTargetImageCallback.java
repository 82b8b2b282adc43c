package app.community.ui;

import timber.log.Timber;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;

import drawable.BitmapImageDrawable;

/**
 * One bitmap target for several screens, and kind decides how owner and target are cast. 0 takes
 * ForumAdapter and PostViewHolder2; 1 CreatePollActivity and ImageView; 2 CreatePostActivity and
 * ImageView; 3 ForumFragment and ImageView; 4 FeedAdapter and NotificationViewHolder; anything
 * else HomeActivity and ImageView.
 */
public final class MultiTargetImageCallback extends imageload.BitmapTarget
{

    public final int kind;
    public final Object owner;
    public final Object target;

    public MultiTargetImageCallback(Object obj, ImageView imageview, Object obj1, int i)
    {
        super(imageview, 0);
        kind = i;
        owner = obj;
        target = obj1;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap)
    {
        // Kinds 0 to 2 have no catch, so a mismatched cast or a drawable failure propagates to the
        // caller.
        switch(kind)
        {
        case 0:
        {
            Resources resources = ((ForumAdapter)owner).resources;
            BitmapImageDrawable drawable4 = new BitmapImageDrawable(resources, bitmap);
            drawable4.prepare();
            ((PostViewHolder2)target).userThumb.setImageDrawable(drawable4);
            return;
        }

        case 1:
        {
            Resources resources = ((CreatePollActivity)owner).getResources();
            BitmapImageDrawable drawable3 = new BitmapImageDrawable(resources, bitmap);
            drawable3.prepare();
            ((ImageView)target).setImageDrawable(drawable3);
            return;
        }

        case 2:
        {
            Resources resources = ((CreatePostActivity)owner).getResources();
            BitmapImageDrawable drawable2 = new BitmapImageDrawable(resources, bitmap);
            drawable2.prepare();
            ((ImageView)target).setImageDrawable(drawable2);
            return;
        }

        // For kind 3, failures go to CrashReporter and the image is skipped.
        case 3:
            try
            {
                Resources resources = ((ForumFragment)owner).A().getResources();
                BitmapImageDrawable drawable1 = new BitmapImageDrawable(resources, bitmap);
                drawable1.prepare();
                ((ImageView)target).setImageDrawable(drawable1);
            }
            catch (Exception e)
            {
                CrashReporter.recordException(e);
            }
            return;

        // For kind 4, failures are only printed.
        case 4:
            try
            {
                Resources resources = ((FeedAdapter)owner).fragmentManager.getResources();
                BitmapImageDrawable drawable = new BitmapImageDrawable(resources, bitmap);
                drawable.prepare();
                ((NotificationViewHolder)target).thumbView.setImageDrawable(drawable);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;

        default:
        {
            ImageView imageview = (ImageView)target;
            HomeActivity activity = (HomeActivity)owner;
            try
            {
                Resources resources = activity.getResources();
                BitmapImageDrawable drawable5 = new BitmapImageDrawable(resources, bitmap);
                drawable5.prepare();
                ((LinearLayout)activity.findViewById(R.id.profile_frame)).setVisibility(0);
                ((ImageView)activity.findViewById(R.id.profile)).setVisibility(8);
                imageview.setVisibility(0);
                imageview.setImageDrawable(drawable5);
                imageview.setOnClickListener(activity.profileClickListener);
                TextView textview = (TextView)activity.findViewById(R.id.profile_name);
                AppPrefs.getInstance();
                textview.setText(AppPrefs.getUserName());
            }
            catch (Exception e)
            {
                // On failure the frame may already be visible without the photo; the error is
                // logged with no format arguments.
                Object as[] = new Object[0];
                Timber.e(e, "setting profile photo", as);
            }
            return;
        }
        }
    }

    @Override
    public final void onResourceReady(Object obj)
    {
        // Every kind forwards identically, and the result must be a Bitmap.
        switch(kind)
        {
        case 0:
            onBitmapReady((Bitmap)obj);
            return;

        case 1:
            onBitmapReady((Bitmap)obj);
            return;

        case 2:
            onBitmapReady((Bitmap)obj);
            return;

        case 3:
            onBitmapReady((Bitmap)obj);
            return;

        case 4:
            onBitmapReady((Bitmap)obj);
            return;
        }
        onBitmapReady((Bitmap)obj);
    }
}
