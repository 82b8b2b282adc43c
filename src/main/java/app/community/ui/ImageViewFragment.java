package app.community.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelix.period.R;

import loading.ImageOptions;
import photo.ImageZoomAttacher;

/**
 * Pager page that shows one image, loaded through Glide with zoom support.
 */
public class ImageViewFragment extends androidx.fragment.app.Fragment
{

    public Bitmap bitmap;
    public ImageView imageView;
    public String path;
    public ImageZoomAttacher zoomAttacher;

    public ImageViewFragment()
    {
        bitmap = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        R(bundle);
        View view = layoutinflater.inflate(R.layout.image_view_fragment, viewgroup, false);
        // The fragment must be created with a "path" argument, as MediaPagerAdapter does.
        path = E.getString("path");
        imageView = (ImageView)view.findViewById(R.id.iv_photo);
        zoomAttacher = new ImageZoomAttacher(imageView);
        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(A()).i().A(path).e(ImageOptions.DEFAULT);
        // The target gets the same ImageView the zoom attacher wraps.
        request.z(new ProfileImageTarget(this, imageView, 2), request);
        return view;
    }
}
