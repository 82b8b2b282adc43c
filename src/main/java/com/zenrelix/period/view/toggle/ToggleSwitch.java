/*
 * A segmented toggle switch built from two or three labels given as XML attributes. The
 * constructor reads labels, colors and sizes from the styled attributes and inflates the
 * container, then buildToggles adds one inflated item per label and selects the first.
 * setCheckedTogglePosition restyles every item as unselected, then the chosen one as selected, and
 * hides the separators that border it. When a listener is set and the middle position is chosen,
 * it opens the month pager of a CalendarFragment for the current month. Item views are looked up
 * again on each call rather than cached.
 */
package com.zenrelix.period.view.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.period.R;

import app.dispatch.DayItemModel;

import app.period.ui.CalendarFragment;
import app.period.ui.StyleableIds;

import java.util.ArrayList;
import java.util.Calendar;

import toggle.ToggleHolder;
import toggle.ToggleView;

public class ToggleSwitch extends ToggleView {

    /**
     * This holds the selected child index. It is written only by setCheckedTogglePosition, so it
     * is 0 after buildToggles.
     */
    public int checkedTogglePosition;

    @Override
    public final void buildToggles() {
        // New items are appended after any children already in the container.
        final ViewGroup layout = toggleSwitchesContainer;

        for (Object item : labels) {
            String label = (String) item;

            LinearLayout.LayoutParams params;

            // Inflating with a null parent discards the root's XML layout params, which is why
            // params are passed explicitly to addView.
            View toggleLayout = LayoutInflater.from(toggleContext).inflate(R.layout.item_widget_toggle_switch, null);

            /* Styling */
            TextView text = (TextView) toggleLayout.findViewById(R.id.text_view);
            View separatorView = toggleLayout.findViewById(R.id.separator);
            text.setText(label);
            // Sets text size in pixels
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Because itemWidth is in pixels, a value of 0 gives zero-width items whose weight of
            // 1 then splits the free space equally.
            params = new LinearLayout.LayoutParams((int) itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (itemWidth == 0) {
                params.weight = 1f;
            }

            text.setLayoutParams(params);
            separatorView.setBackgroundColor(separatorColor);

            // Only the text view receives clicks, and they go to this view as the click listener.
            text.setOnClickListener(this);

            /* Add to list */
            params = new LinearLayout.LayoutParams((int) itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            /** If item width is 0 the items share the whole space equally */
            if (itemWidth == 0) {
                params.weight = 1f;
            }
            layout.addView(toggleLayout, params);

            // Styling toggle

            final View toggle = layout.getChildAt(layout.getChildCount() - 1);

            ToggleHolder viewGroupWrapper = new ToggleHolder();
            viewGroupWrapper.item = toggle;
            viewGroupWrapper.text = (TextView) toggle.findViewById(R.id.text_view);
            viewGroupWrapper.separator = (View) toggle.findViewById(R.id.separator);

            // Every item starts unselected; the call after the loop then marks position 0.
            styleToggle(viewGroupWrapper, unselectedBackgroundColor, unselectedTextColor);
        }

        setCheckedTogglePosition(0);
    }

    public ToggleSwitch(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener stays null during construction, so the selection made by buildToggles does
        // not notify anyone.
        listener = null;

        if (attrs != null) {
            String firstItem;
            String middleItem;
            String lastItem;

            // The numeric indices read below are positions in StyleableIds.listAttrs, and the
            // array is recycled in finally even if a read throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.listAttrs, 0, 0);

            try {

                // Set global context
                toggleContext = context;

                /* Inflate */

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Attaching to this makes the inflated layout a child of the switch, so
                // findViewById below can find the container.
                inflater.inflate(R.layout.widget_toggle_switch, this, true);


                // Get containers
                toggleSwitchesContainer = (LinearLayout) findViewById(R.id.toggle_switches_container);


                // Fill labels from attributes

                middleItem = typedArray.getString(7);
                // First and last labels are required and the middle one is optional, so the switch
                // has two or three toggles, or none if either end is missing or empty.
                firstItem = typedArray.getString(8);
                lastItem = typedArray.getString(9);

                // Get colors
                selectedBackgroundColor = typedArray.getColor(1, context.getColor(R.color.blue));
                selectedTextColor = typedArray.getColor(2, context.getColor(android.R.color.white));

                unselectedBackgroundColor = typedArray.getColor(4, context.getColor(R.color.gray_light));
                unselectedTextColor = typedArray.getColor(5, context.getColor(R.color.gray));

                separatorColor = typedArray.getColor(6, context.getColor(R.color.gray_very_light));

                // Set text size in pixels and item width
                textSize = typedArray.getDimensionPixelSize(0, (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * 12f));
                // The defaults scale by densityDpi / 160. At 480 dpi that factor is 3, giving text
                // of 36 px, items 192 px wide and separators of 12 px.
                itemWidth = typedArray.getDimension(10, getContext().getResources().getDisplayMetrics().densityDpi / 160f * 64f);

                separatorWidth = typedArray.getDimensionPixelSize(3, (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * 4f));

                // Build list

                if (firstItem != null && !firstItem.isEmpty() && lastItem != null && !lastItem.isEmpty()) {
                    labels = new ArrayList<>();

                    labels.add(firstItem);
                    if (middleItem != null && !middleItem.isEmpty()) {
                        labels.add(middleItem);
                    }

                    labels.add(lastItem);

                    buildToggles();
                }

            } finally {
                typedArray.recycle();
            }

        }

    }

    public int getCheckedTogglePosition() {
        return this.checkedTogglePosition;
    }

    @Override
    public void setCheckedTogglePosition(final int position) {
        final ViewGroup layout = toggleSwitchesContainer;

        // Unselect all
        for (int i = 0; i < layout.getChildCount(); i++) {
            // This builds a throwaway holder just to pass the three views to styleToggle.
            View toggle = (View) layout.getChildAt(i);
            ToggleHolder viewGroupWrapper = new ToggleHolder();
            viewGroupWrapper.item = toggle;
            viewGroupWrapper.text = (TextView) toggle.findViewById(R.id.text_view);
            viewGroupWrapper.separator = (View) toggle.findViewById(R.id.separator);
            styleToggle(viewGroupWrapper, unselectedBackgroundColor, unselectedTextColor);
        }


        // Select this one
        final View toggle = layout.getChildAt(position);
        // position must be a valid child index: getChildAt returns null outside the range, and
        // findViewById on null throws NullPointerException.
        ToggleHolder viewGroupWrapper = new ToggleHolder();
        viewGroupWrapper.item = toggle;
        viewGroupWrapper.text = (TextView) toggle.findViewById(R.id.text_view);
        viewGroupWrapper.separator = (View) toggle.findViewById(R.id.separator);
        styleToggle(viewGroupWrapper, selectedBackgroundColor, selectedTextColor);

        setSeparatorVisibility(position);

        this.checkedTogglePosition = position;

        if (listener != null) {
            DayItemModel listener1 = (DayItemModel) this.listener;
            // Only position 1 notifies. Calendar.MONTH is zero-based, so in March the fragment
            // receives month 2 together with the current year.
            if (position == 1) {
                // month
                Calendar now = Calendar.getInstance();
                int futureYear = now.get(Calendar.YEAR);
                int futureMonth = now.get(Calendar.MONTH);
                CalendarFragment fragment = (CalendarFragment) listener1.target;
                fragment.openMonthPager(futureYear, futureMonth);
            }
        }

    }

    private void setSeparatorVisibility(int position) {
        // The last child's separator is never changed. Example with three items: position 1 hides
        // separators 0 and 1; position 0 hides 0 and shows 1; position 2 hides 1 and shows 0.
        for (int i = 0; i < getToggleSwitchesContainer().getChildCount() - 1; i++) {
            final View toggle = getToggleSwitchesContainer().getChildAt(i);
            TextView textView = (TextView) toggle.findViewById(R.id.text_view);
            View separatorView = toggle.findViewById(R.id.separator);

            if (i == position || i == position - 1) {
                separatorView.setVisibility(View.INVISIBLE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
