/*
 * Holds references to one list row's root view, icon, four text views and action button, with no
 * behavior of its own.
 */
package com.zenrelix.common;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public View rootView;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView dateText;
    public ImageButton actionButton;
    public TextView countText;
}
