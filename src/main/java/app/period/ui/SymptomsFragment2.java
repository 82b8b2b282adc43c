/*
 * Shows a three-column grid of symptom items and keeps the chosen symptoms as a long bitmask in
 * the adapter's flags, with a DayItemModel as the adapter's data. The mask survives recreation
 * through the symptoms_key long written in onSaveInstanceState and read back in onCreate, with
 * fragment arguments used on first creation. matchesDay copies it into a DayRecord's symptoms.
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

import app.dispatch.DayItemModel;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

public class SymptomsFragment2 extends Fragment implements DayRecordFilter {
    public SymptomAdapter adapter;
    public final DayItemModel clickListener;
    public long symptomsKey;

    public SymptomsFragment2() {
        this.symptomsKey = 0L;
        this.clickListener = new DayItemModel(16, this);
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
            this.symptomsKey = savedInstanceState.getLong("symptoms_key", 0L);
        } else if (args != null) {
            this.symptomsKey = args.getLong("symptoms_key", 0L);
        }
    }

    @Override // Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.symptom_recycler_layout, container, false);
        FragmentActivity hostActivity = getActivity();
        // A fresh adapter is built on each view creation; if an earlier one exists, its flags
        // carry the current selection forward instead of the possibly older symptomsKey.
        long symptoms = this.adapter != null ? this.adapter.flags : this.symptomsKey;
        SymptomAdapter adapter = new SymptomAdapter(1);
        adapter.host = hostActivity;
        adapter.inflater = LayoutInflater.from(hostActivity);
        adapter.flags = symptoms;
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
        // value back to symptomsKey so both stay equal after saving.
        long j = this.adapter != null ? this.adapter.flags : this.symptomsKey;
        this.symptomsKey = j;
        outState.putLong("symptoms_key", j);
    }

    @Override // Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override // app.period.ui.DayRecordFilter
    public final boolean matchesDay(DayRecord dayRecord) {
        // Writes the selection into dayRecord.symptoms. It returns false and leaves the record
        // untouched when no view has been created yet.
        SymptomAdapter adapter = this.adapter;
        if (adapter != null) {
            dayRecord.symptoms = adapter.flags;
            return true;
        }
        return false;
    }
}
