/*
 * Grid adapter that shows each list entry as a drawable in a fixed 48dp square, reusing recycled
 * ImageViews; the entries must be Integer resource ids, since getView casts them.
 */
package mitevik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of the reminder icons (drawable ids), one square cell each.
 */
public class IconGridAdapter extends BaseAdapter {
    public final int kind;
    public final Context context;
    public final List icons;
    public LayoutInflater inflater;

    public IconGridAdapter(int kind, Context context, List icons) {
        this.kind = kind;
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView already has the square size and scale type, so only its image
        // changes.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // 48dp converted to pixels and truncated: density 2.0 gives 96 px, 2.625 gives 126 px.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            // CENTER_INSIDE shrinks a larger icon to fit without cropping; smaller ones keep their
            // size.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageResource((Integer) icons.get(position));
        return imageView;
    }
}
