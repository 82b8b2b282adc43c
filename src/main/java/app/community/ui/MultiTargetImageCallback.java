/*
 * Glide bitmap target shared by several screens. The kind number chosen at construction decides
 * how owner and target are cast and where the loaded bitmap, turned into a circular drawable, ends
 * up. Kinds 0 to 4 only set the drawable on a post avatar, a poll or post composer image, a forum
 * image or a notification thumbnail. Any other kind also reveals the home screen's profile area
 * and fills in the user name. Callers must pass owner and target types that match the kind, or the
 * casts throw.
 */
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

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class MultiTargetImageCallback extends BitmapImageViewTarget
{

    /**
     * Selects the branch in setResource; 0 to 4 are specific screens and any other value takes the
     * home-screen path.
     */
    public final int kind;
    /**
     * Supplies the Resources for the drawable and, on the home path, the views; its class must
     * match kind.
     */
    public final Object owner;
    /**
     * Receives the drawable: a PostViewHolder2, an ImageView or a NotificationViewHolder,
     * depending on kind.
     */
    public final Object target;

    public MultiTargetImageCallback(Object obj, ImageView imageview, Object obj1, int i)
    {
        super(imageview);
        kind = i;
        owner = obj;
        target = obj1;
    }

    @Override
    protected final void setResource(Bitmap bitmap)
    {
        switch(kind)
        {
        // Kinds 0 to 2 have no try, so a mismatched cast or other failure propagates out of
        // setResource.
        case 0:
        {
            Resources resources = ((ForumAdapter)owner).resources;
            RoundedBitmapDrawable drawable4 = RoundedBitmapDrawableFactory.create(resources, bitmap);
            drawable4.setCircular(true);
            ((PostViewHolder2)target).userThumb.setImageDrawable(drawable4);
            return;
        }

        case 1:
        {
            Resources resources = ((CreatePollActivity)owner).getResources();
            RoundedBitmapDrawable drawable3 = RoundedBitmapDrawableFactory.create(resources, bitmap);
            drawable3.setCircular(true);
            ((ImageView)target).setImageDrawable(drawable3);
            return;
        }

        case 2:
        {
            Resources resources = ((CreatePostActivity)owner).getResources();
            RoundedBitmapDrawable drawable2 = RoundedBitmapDrawableFactory.create(resources, bitmap);
            drawable2.setCircular(true);
            ((ImageView)target).setImageDrawable(drawable2);
            return;
        }

        case 3:
            try
            {
                // getActivity() returns null once the fragment is detached; the resulting
                // exception is caught and sent to CrashReporter rather than thrown.
                Resources resources = ((ForumFragment)owner).getActivity().getResources();
                RoundedBitmapDrawable drawable1 = RoundedBitmapDrawableFactory.create(resources, bitmap);
                drawable1.setCircular(true);
                ((ImageView)target).setImageDrawable(drawable1);
            }
            catch (Exception e)
            {
                CrashReporter.recordException(e);
            }
            return;

        case 4:
            try
            {
                Resources resources = ((FeedAdapter)owner).fragmentManager.getResources();
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                drawable.setCircular(true);
                ((NotificationViewHolder)target).thumbView.setImageDrawable(drawable);
            }
            catch (Exception e)
            {
                // Failures for notifications are only printed, not reported.
                e.printStackTrace();
            }
            return;

        default:
        {
            // These casts run before the try, so a wrong owner or target type throws out of
            // setResource instead of being logged.
            ImageView imageview = (ImageView)target;
            HomeActivity activity = (HomeActivity)owner;
            try
            {
                Resources resources = activity.getResources();
                RoundedBitmapDrawable drawable5 = RoundedBitmapDrawableFactory.create(resources, bitmap);
                drawable5.setCircular(true);
                ((LinearLayout)activity.findViewById(R.id.profile_frame)).setVisibility(0);
                ((ImageView)activity.findViewById(R.id.profile)).setVisibility(8);
                // With the profile frame shown and the plain profile view set to GONE above, the
                // target image takes their place and gets the activity's menuClickListener.
                imageview.setVisibility(0);
                imageview.setImageDrawable(drawable5);
                imageview.setOnClickListener(activity.menuClickListener);
                TextView textview = (TextView)activity.findViewById(R.id.profile_name);
                AppPrefs.getInstance();
                textview.setText(AppPrefs.getUserName());
            }
            catch (Exception e)
            {
                // Timber.e takes varargs, so an empty array is passed for a message with no format
                // arguments.
                Object as[] = new Object[0];
                Timber.e(e, "setting profile photo", as);
            }
            return;
        }
        }
    }
}
