/*
 * Glide bitmap target that places a loaded image into one of two hosts, chosen by mode. Modes 0
 * and 1 treat the target as UserProfileActivity and show the bitmap, cut to a circle, in its
 * profilePhoto; they never set the ImageView given to the constructor. Any other mode treats the
 * target as ImageViewFragment: it stores the bitmap, sets it on the view through the base class,
 * and then calls update on the fragment's zoomAttacher.
 */
package app.community.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenrelix.community.UserProfileActivity;

public final class ProfileImageTarget extends BitmapImageViewTarget {

    public final int mode;
    public final Object target;

    public ProfileImageTarget(Object target, ImageView imageView, int mode) {
        super(imageView);
        this.mode = mode;
        this.target = target;
    }

    @Override
    protected final void setResource(Bitmap bitmap) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                UserProfileActivity activity = (UserProfileActivity) target;
                // If building or setting the drawable fails, the error is printed and the old
                // image stays.
                try {
                    Resources resources = activity.getResources();
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                    drawable.setCircular(true);
                    activity.profilePhoto.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                UserProfileActivity activity2 = (UserProfileActivity) target;
                try {
                    Resources resources = activity2.getResources();
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                    drawable.setCircular(true);
                    activity2.profilePhoto.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ImageViewFragment fragment = (ImageViewFragment) target;
                fragment.bitmap = bitmap;
                super.setResource(bitmap);
                // update runs only after the bitmap is both stored in the fragment and set in the
                // view.
                fragment.zoomAttacher.update();
        }
    }
}
