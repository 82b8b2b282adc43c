package app.period.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

/**
 * First page of the day editor: the intercourse, PMS and headache marks of one day. The buttons
 * edit dayRecord in place; matchesDay copies the marks into the record that is saved.
 */
public class SymptomsFragment extends Fragment implements DayRecordFilter {
    public DayRecord dayRecord;
    public ShineButton intercourseButton;
    public ShineButton intercourseProtectedButton;
    public ShineButton pmsButton;
    public ShineButton headacheButton;

    public final ToggleClickListener intercourseListener = new ToggleClickListener(this);
    public final DayRecordFlagClickListener pmsListener = new DayRecordFlagClickListener(this);
    public final HeadacheToggleListener headacheListener = new HeadacheToggleListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so marks changed before a recreation are kept.
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        if (source != null) {
            dayRecord = (DayRecord) source.getParcelable("day_record_key");
        }
        if (dayRecord == null) {
            dayRecord = new DayRecord();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.symptoms_page, container, false);

        intercourseButton = (ShineButton) view.findViewById(R.id.intercourse);
        intercourseProtectedButton = (ShineButton) view.findViewById(R.id.intercourse_p);
        pmsButton = (ShineButton) view.findViewById(R.id.pms);
        headacheButton = (ShineButton) view.findViewById(R.id.headache);

        intercourseButton.setOnClickListener(intercourseListener);
        intercourseProtectedButton.setOnClickListener(intercourseListener);
        pmsButton.setOnClickListener(pmsListener);
        headacheButton.setOnClickListener(headacheListener);

        updateIntercourseButtons(0, dayRecord.intercourse);
        pmsButton.setChecked(dayRecord.pms == 1);
        headacheButton.setChecked(dayRecord.headache == 1);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("day_record_key", dayRecord);
    }

    /**
     * Intercourse 2 (protected) shows the protected button, values below 2 the other one. Any
     * value above 0 checks both.
     */
    public final void updateIntercourseButtons(int oldMood, int newMood) {
        if (newMood == 2) {
            intercourseProtectedButton.setVisibility(View.VISIBLE);
            intercourseButton.setVisibility(View.INVISIBLE);
        } else {
            intercourseButton.setVisibility(View.VISIBLE);
            intercourseProtectedButton.setVisibility(View.INVISIBLE);
        }
        intercourseButton.setChecked(newMood > 0);
        intercourseProtectedButton.setChecked(newMood > 0);
    }

    /**
     * Copies this page's marks into record. False while there is nothing to copy.
     */
    @Override
    public final boolean matchesDay(DayRecord record) {
        if (dayRecord == null || record == null) {
            return false;
        }
        record.intercourse = dayRecord.intercourse;
        record.pms = dayRecord.pms;
        record.headache = dayRecord.headache;
        return true;
    }
}
