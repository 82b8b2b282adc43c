/*
 * Plain holder for one day row's title, value, description and action button views.
 */
package app.period.ui;

import android.widget.ImageButton;
import android.widget.TextView;

public final class DayViewHolder {
    public TextView titleView;
    public TextView valueView;
    public TextView descriptionView;
    public ImageButton actionButton;
}
