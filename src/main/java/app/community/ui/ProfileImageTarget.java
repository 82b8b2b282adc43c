package app.community.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenrelix.community.UserProfileActivity;

public final class ProfileImageTarget extends f5.a_2 {

    public final int mode;
    public final Object target;

    public ProfileImageTarget(Object target, ImageView imageView, int mode) {
        super(imageView, 0);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void j(Object o) {
        switch (mode) {
            case 0:
                i((Bitmap) o);
                return;
            case 1:
                i((Bitmap) o);
                return;
            default:
                i((Bitmap) o);
        }
    }

    @Override
    public final void i(Bitmap bitmap) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                UserProfileActivity activity = (UserProfileActivity) target;
                try {
                    Resources resources = activity.getResources();
                    n0.a_2 drawable = new n0.a_2(resources, bitmap);
                    drawable.a();
                    activity.profilePhoto.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                UserProfileActivity activity2 = (UserProfileActivity) target;
                try {
                    Resources resources = activity2.getResources();
                    n0.a_2 drawable = new n0.a_2(resources, bitmap);
                    drawable.a();
                    activity2.profilePhoto.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ImageViewFragment fragment = (ImageViewFragment) target;
                fragment.bitmap = bitmap;
                super.i(bitmap);
                fragment.zoomAttacher.k();
        }
    }
}
