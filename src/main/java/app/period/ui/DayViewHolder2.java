/*
 * Holds one checkbox row of a SymptomAdapter grid and turns a tap anywhere on the row into a
 * checkbox toggle. It also makes a matching change to the selection mask in the flags of the
 * MoodFragment's adapter. That fragment is reached through the adapter's data object, so a tap
 * does nothing while that object is null.
 */
package app.period.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.PeriodUtils;
import app.ui2.TargetHolder;
import com.zenrelix.period.R;

public final class DayViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SymptomAdapter adapter;
    public final TextView description;
    public final CheckBox checkBox;

    public DayViewHolder2(SymptomAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        LinearLayout row = (LinearLayout) itemView.findViewById(R.id.row);
        this.description = (TextView) itemView.findViewById(R.id.row_description);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.image_check);
        itemView.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        TargetHolder clickListener = (TargetHolder) this.adapter.data;
        if (clickListener != null) {
            // Adapter position of this holder, or -1 if it is not bound
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Toggling first means isChecked below reports the new state, which decides whether
            // this position's mask is OR-ed in or cleared. For example, flags 0b101 with mask
            // 0b010 become 0b111 when checked and go back to 0b101 when unchecked.
            this.checkBox.toggle();
            SymptomAdapter adapter2 = ((MoodFragment) clickListener.target).adapter;
            boolean isChecked = this.checkBox.isChecked();
            long[] jArr = PeriodUtils.bitFlags;
            if (isChecked) {
                adapter2.flags = jArr[pos] | adapter2.flags;
            } else {
                adapter2.flags = ~jArr[pos] & adapter2.flags;
            }
        }
    }
}
