package adapters;

import android.content.Context;

/**
 * Part of the stand-in for the kankan wheel widget (not served by any registry): a wheel of the
 * given texts (the month names); item index i shows items[i].
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {
    public final Object[] items;

    public DateWheelAdapter(Context context, Object[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            Object item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }
}
