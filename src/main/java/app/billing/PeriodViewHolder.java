/*
 * Holds a list row's title, subtitle, date, detail and badge text views plus its row layout. The
 * constructor sets none of them, so whoever builds the holder must assign them.
 */
package app.billing;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class PeriodViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView detailView;
    public LinearLayout rowLayout;
    public TextView badgeView;

    public PeriodViewHolder(View itemView) {
        super(itemView);
    }
}
