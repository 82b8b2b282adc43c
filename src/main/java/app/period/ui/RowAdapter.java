/*
 * Renders one of two row kinds, chosen once by viewType. Type 0 gives card description rows with a
 * switch or a check icon, and any other value gives period history rows showing a start date and
 * two lengths. Each new row inflates its layout once and stores a holder in its tag, so recycled
 * rows skip the findViewById lookups. The single listener field is cast per row kind: it must be a
 * CheckedChangeListener for type 0 and a PeriodsClickListener otherwise.
 */
package app.period.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.PeriodUtils;
import app.billing.TrackerType;

import com.zenrelix.period.R;
import com.zenrelix.period.utils.CardDescription;
import com.zenrelix.period.utils.PeriodRecord;

import java.util.Calendar;

public final class RowAdapter extends ArrayAdapter {
    /**
     * Fixed for the adapter's lifetime, so a recycled convertView always carries the holder type
     * that the cast in that branch expects.
     */
    public final int viewType;
    public Object listener;

    /**
     * id goes to ArrayAdapter as its resource, and vId picks the row kind used by getView.
     */
    public RowAdapter(Context context, int id, int vId) {
        super(context, id);
        this.viewType = vId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        switch (viewType) {
            default:
                DayViewHolder holder;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.period_row, parent, false);

                    holder = new DayViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.decription);
                    holder.valueView = (TextView) convertView.findViewById(R.id.cycle);
                    holder.descriptionView = (TextView) convertView.findViewById(R.id.period);
                    holder.actionButton = (ImageButton) convertView.findViewById(R.id.delete);
                    convertView.setTag(holder);
                } else {
                    holder = (DayViewHolder) convertView.getTag();
                }

                // Items must be PeriodRecord in this branch, or the cast throws
                // ClassCastException.
                PeriodRecord period = (PeriodRecord) getItem(position);

                Calendar cal = Calendar.getInstance();

                // Calendar months are zero-based, so startMonth has to use that base. The time of
                // day stays at the current time, which the date-only format ignores.
                cal.set(period.startYear, period.startMonth, period.startDay);
                holder.titleView.setText(DateUtils.formatDateTime(getContext(), cal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
                // A negative length stands for unknown and shows ": / ". For example, 28 shows ":
                // 28", 0 shows ": 0", and -1 shows ": / ".
                if (period.cycleLength >= 0) {
                    holder.valueView.setText(": " + period.cycleLength);
                } else {
                    holder.valueView.setText(": / ");
                }
                if (period.periodLength >= 0) {
                    holder.descriptionView.setText(": " + period.periodLength);
                } else {
                    holder.descriptionView.setText(": / ");
                }
                // The position is set again on every bind because rows are recycled, so the shared
                // listener can tell which row's button was pressed.
                holder.actionButton.setTag(position);
                holder.actionButton.setOnClickListener((PeriodsClickListener) listener);

                break;
            case 0:
                CardDescriptionViewHolder holder2;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.card_description_row, parent, false);

                    holder2 = new CardDescriptionViewHolder();
                    holder2.description = (TextView) convertView.findViewById(R.id.decription);
                    holder2.detailDescription = (TextView) convertView.findViewById(R.id.detail_description);
                    holder2.logoImage = (ImageView) convertView.findViewById(R.id.logo_image);
                    holder2.activeSwitch = (SwitchCompat) convertView.findViewById(R.id.active);
                    holder2.checkedIcon = (ImageView) convertView.findViewById(R.id.checked);
                    holder2.dragHandle = (LinearLayout) convertView.findViewById(R.id.drag_handle);

                    convertView.setTag(holder2);
                } else {
                    holder2 = (CardDescriptionViewHolder) convertView.getTag();
                }

                // Detaching the listener before setChecked keeps the programmatic state change of
                // a recycled row from reporting a toggle for the wrong item.
                holder2.activeSwitch.setOnCheckedChangeListener(null);

                CardDescription item = (CardDescription) getItem(position);

                holder2.description.setText(item.description);
                holder2.detailDescription.setText(item.detailDescription);
                holder2.logoImage.setImageResource(item.iconRes);
                holder2.activeSwitch.setChecked(item.selected);
                // The boxed position lets the shared change listener find which item was switched.
                holder2.activeSwitch.setTag(Integer.valueOf(position));

                // PERIOD items show a check icon instead of the switch and get no change listener,
                // so they cannot be switched off. INVISIBLE keeps the layout width the same for
                // both cases.
                if (item.trackerType != TrackerType.PERIOD) {
                    holder2.checkedIcon.setVisibility(View.INVISIBLE);
                    holder2.activeSwitch.setVisibility(View.VISIBLE);
                    holder2.activeSwitch.setOnCheckedChangeListener((CheckedChangeListener) listener);
                } else {
                    holder2.checkedIcon.setVisibility(View.VISIBLE);
                    holder2.activeSwitch.setVisibility(View.INVISIBLE);
                }

                // Fresh params are built on each bind, so a recycled row never keeps the margins
                // of its previous item.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                if (item.indented) {
                    // 4 dp is converted to pixels and truncated to int. The same value is used for
                    // the left and right margins of indented items.
                    final int sp = (int) PeriodUtils.dpToPx(getContext().getResources(), 4);
                    params.setMargins(sp, 0, sp, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                holder2.dragHandle.setLayoutParams(params);
                break;
        }
        return convertView;
    }
}
