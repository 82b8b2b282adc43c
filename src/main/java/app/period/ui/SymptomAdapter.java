/*
 * Fills a fixed-size list of checkboxes with either moods (viewType 0) or symptoms (any other
 * value). Each position indexes parallel PeriodUtils tables for label, icon and bit mask. A box is
 * checked when every bit of its mask is set in flags. The caller must set host, inflater and flags
 * before the RecyclerView creates and binds rows, because the constructor only stores viewType.
 */
package app.period.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenrelix.period.R;

import androidx.fragment.app.FragmentActivity;
import app.billing.PeriodUtils;

public final class SymptomAdapter extends RecyclerView.Adapter
{

	public final int viewType;
	public FragmentActivity host;
	public Object data;
	/**
	 * Bit set for one day. Each box reflects one mask from the tables.
	 */
	public long flags;
	public LayoutInflater inflater;

	public SymptomAdapter(int i)
	{
		super();
		viewType = i;
	}

	@Override
	public final int getItemCount()
	{
		switch (viewType)
		{
			default:
				// These counts must not exceed the lengths of the tables read in onBindViewHolder:
				// 36 entries for moods and 24 for symptoms.
				return 24;

			case 0: // '\0'
				return 36;
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder recyclerviewholder, int i)
	{
		switch (viewType)
		{
			default:
			{
				DayRowHolder daylistrowviewholder = (DayRowHolder) recyclerviewholder;
				String s = host.getString(PeriodUtils.symptomLabels[i]);
				daylistrowviewholder.description.setText(s);
				CheckBox checkbox = ((DayRowHolder) (daylistrowviewholder)).checkBox;
				checkbox.setBackgroundResource(PeriodUtils.symptomIcons[i]);
				long l1 = PeriodUtils.symptomFlags[i];
				boolean flag;
				// All bits of the mask must be present. For mask 0b110, flags 0b010 leaves the box
				// unchecked and 0b111 checks it.
				if ((flags & l1) == l1)
					flag = true;
				else
					flag = false;
				checkbox.setChecked(flag);
				return;
			}

			case 0: // '\0'
			{
				DayViewHolder2 dayviewholder = (DayViewHolder2) recyclerviewholder;
				String s1 = host.getString(PeriodUtils.moodLabels[i]);
				dayviewholder.description.setText(s1);
				CheckBox checkbox1 = ((DayViewHolder2) (dayviewholder)).checkBox;
				checkbox1.setBackgroundResource(PeriodUtils.moodIcons[i]);
				long l = PeriodUtils.bitFlags[i];
				boolean flag1;
				if ((flags & l) == l)
					flag1 = true;
				else
					flag1 = false;
				checkbox1.setChecked(flag1);
				return;
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
	{
		switch (viewType)
		{
			default:
			{
				// Both branches inflate the same item layout and differ only in their holder
				// class.
				View view = inflater.inflate(R.layout.symptom_recyclerview_item, viewgroup, false);
				return new DayRowHolder(this, view);
			}

			case 0: // '\0'
			{
				View view1 = inflater.inflate(R.layout.symptom_recyclerview_item, viewgroup, false);
				return new DayViewHolder2(this, view1);
			}
		}
	}
}
