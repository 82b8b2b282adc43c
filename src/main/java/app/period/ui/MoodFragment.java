/*
 * Shows a three-column grid of mood items and keeps the chosen moods as a long bitmask in the
 * adapter's flags. DayViewHolder2 updates that mask through the TargetHolder passed as the
 * adapter's data. The mask survives recreation through the mood_key long written in
 * onSaveInstanceState and read back in onCreate, with fragment arguments used on first creation;
 * matchesDay copies it into a DayRecord.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.TargetHolder;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

public class MoodFragment extends Fragment implements DayRecordFilter {
    public SymptomAdapter adapter;
    public final TargetHolder clickListener;
    public long moodKey;

    public MoodFragment() {
        this.moodKey = 0L;
        // DayViewHolder2 takes this fragment back from the holder's target and casts it to
        // MoodFragment to reach the live adapter's flags.
        this.clickListener = new TargetHolder(14, this);
    }

    @Override // Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override // Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Saved state takes priority over the arguments, so a restored selection is not replaced
        // by the initial one; a missing key gives 0, meaning no bits set.
        if (savedInstanceState != null) {
            this.moodKey = savedInstanceState.getLong("mood_key", 0L);
        } else if (args != null) {
            this.moodKey = args.getLong("mood_key", 0L);
        }
    }

    @Override // Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.symptom_recycler_layout, container, false);
        FragmentActivity hostActivity = getActivity();
        // A fresh adapter is built on each view creation; if an earlier one exists, its flags
        // carry the current selection forward instead of the possibly older moodKey.
        long mood = this.adapter != null ? this.adapter.flags : this.moodKey;
        SymptomAdapter adapter = new SymptomAdapter(0);
        adapter.host = hostActivity;
        adapter.inflater = LayoutInflater.from(hostActivity);
        adapter.flags = mood;
        this.adapter = adapter;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        this.adapter.data = this.clickListener;
        recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    @Override // Fragment
    public final void onDetach() {
        super.onDetach();
    }

    @Override // Fragment
    public final void onSaveInstanceState(Bundle outState) {
        // Reads the live flags once a view exists, otherwise keeps the stored key, and writes the
        // value back to moodKey so both agree.
        long j = this.adapter != null ? this.adapter.flags : this.moodKey;
        this.moodKey = j;
        outState.putLong("mood_key", j);
    }

    @Override // Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override // app.period.ui.DayRecordFilter
    public final boolean matchesDay(DayRecord dayRecord) {
        // Writes the selection into dayRecord.moods. It returns false and leaves the record
        // untouched when no view has been created yet.
        SymptomAdapter adapter = this.adapter;
        if (adapter != null) {
            dayRecord.moods = adapter.flags;
            return true;
        }
        return false;
    }
}
