package toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for the base class of the segmented toggle switch widget (not served by any
 * registry): holds the item views, labels and colours that the subclass sets, colours one item,
 * and turns a tap on an item's text into setCheckedTogglePosition(index).
 */
public abstract class ToggleView extends LinearLayout implements View.OnClickListener {
    public LinearLayout toggleSwitchesContainer;
    public ArrayList labels;
    public Context toggleContext;
    public int textSize;
    public float itemWidth;
    public int separatorWidth;
    public int separatorColor;
    public int selectedBackgroundColor;
    public int selectedTextColor;
    public int unselectedBackgroundColor;
    public int unselectedTextColor;
    /** Told about selection changes; the subclass decides what it is. */
    public Object listener;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void buildToggles();

    public abstract void setCheckedTogglePosition(int position);

    public LinearLayout getToggleSwitchesContainer() {
        return toggleSwitchesContainer;
    }

    public void setOnToggleSwitchChangeListener(Object listener) {
        this.listener = listener;
    }

    /** Gives the item its background and the item's text its colour. */
    public void styleToggle(ToggleHolder holder, int backgroundColor, int textColor) {
        holder.item.setBackgroundColor(backgroundColor);
        if (holder.text != null) {
            holder.text.setTextColor(textColor);
        }
    }

    @Override
    public void onClick(View view) {
        ViewGroup container = toggleSwitchesContainer;
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (item == view || item == view.getParent()) {
                setCheckedTogglePosition(i);
                return;
            }
        }
    }
}
