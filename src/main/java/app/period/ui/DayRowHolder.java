/*
 * Binds one checkable row of a symptom list: a tap flips the row's check box and mirrors the new
 * state into a bit mask held by the adapter of the page that the presenter's data points to. The
 * row's position picks its bit from a shared table of flags.
 */
package app.period.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.period.R;

import app.billing.PeriodUtils;
import app.dispatch.DayItemModel;

public final class DayRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CheckBox checkBox;
    public final TextView description;
    public final SymptomAdapter presenter;

    public DayRowHolder(SymptomAdapter presenter, View itemView) {
        super(itemView);
        this.presenter = presenter;
        LinearLayout row = (LinearLayout) itemView.findViewById(R.id.row);
        this.description = (TextView) itemView.findViewById(R.id.row_description);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.image_check);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until the presenter holds data, and that data's target must be the page
        // whose adapter owns the mask.
        DayItemModel item = (DayItemModel)this.presenter.data;
        if (item != null) {
            // i is -1 while this holder is not bound to the adapter.
            int i = getBindingAdapterPosition();
            if (i == RecyclerView.NO_POSITION) {
                return;
            }
            checkBox.toggle();
            boolean checked = checkBox.isChecked();
            SymptomsFragment2 page = (SymptomsFragment2)item.target;
            SymptomAdapter adapter = page.adapter;
            long[] flags = PeriodUtils.symptomFlags;
            // Set or clear this row's bit in the selection mask
            if(checked) {
                // Example: with a mask of 0b0011 and a row bit of 0b0100, checking gives 0b0111
                // and unchecking returns 0b0011, leaving the other rows' bits as they were.
                adapter.flags |= flags[i];
            }
            else {
                adapter.flags &= ~flags[i];
            }
        }
    }
}
