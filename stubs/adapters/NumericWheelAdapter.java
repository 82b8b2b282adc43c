package adapters;

import android.content.Context;

/**
 * Part of the stand-in for the kankan wheel widget (not served by any registry): the whole numbers
 * from minValue to maxValue; item index 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    public final int minValue;
    public final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }
}
