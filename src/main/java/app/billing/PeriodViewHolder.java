package app.billing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.RecyclerHolder;

public final class PeriodViewHolder extends RecyclerHolder {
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
