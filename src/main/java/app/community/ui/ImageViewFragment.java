/*
 * Shows one image page. It reads an image path from its arguments and attaches an
 * ImageZoomAttacher to the photo view. It then has Glide load the bitmap from that path into a
 * ProfileImageTarget of kind 2.
 */
package app.community.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelix.period.R;

import photo.ImageZoomAttacher;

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
        onCreate(bundle);
        View view = layoutinflater.inflate(R.layout.image_view_fragment, viewgroup, false);
        // Arguments must be set with a path string; without them getArguments() returns null and
        // this line throws.
        path = getArguments().getString("path");
        imageView = (ImageView)view.findViewById(R.id.iv_photo);
        zoomAttacher = new ImageZoomAttacher(imageView);
        // DiskCacheStrategy.DATA keeps the fetched source data on disk rather than the decoded,
        // resized result.
        RequestBuilder request = (RequestBuilder)Glide.with(getActivity()).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.DATA);
        request.into(new ProfileImageTarget(this, imageView, 2));
        return view;
    }
}
