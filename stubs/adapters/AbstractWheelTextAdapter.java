package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Part of the stand-in for the kankan wheel widget (not served by any registry): makes one row
 * view per item, from itemResource (a layout) with the text put into its itemTextResource view,
 * or a plain centred TextView when no layout is set.
 */
public abstract class AbstractWheelTextAdapter {
    public final Context context;
    public int itemResource = 0;
    public int itemTextResource = 0;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public View getItem(int index, ViewGroup parent) {
        View view = newItemView(parent);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    public View getEmptyItem(ViewGroup parent) {
        View view = newItemView(parent);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText("");
        }
        return view;
    }

    public TextView findTextView(View view) {
        if (itemTextResource != 0) {
            View text = view.findViewById(itemTextResource);
            if (text instanceof TextView) {
                return (TextView) text;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    private View newItemView(ViewGroup parent) {
        if (itemResource != 0) {
            return LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        return text;
    }
}
