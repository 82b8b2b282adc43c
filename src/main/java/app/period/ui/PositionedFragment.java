package app.period.ui;

import androidx.fragment.app.Fragment;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Change listener of the settings wheels; position tells which fragment owns the wheel. Kinds 0,
 * 1 and 4 turn the item index into the cycle (10..55), luteal (5..28) or period (1..10) length.
 * Kinds 2, 3 and 5 serve the three wheels of a date picker: the chosen month, year or day is
 * stored, the day wheel follows the month's length and the date label is redrawn. The year wheel
 * starts one year back for kinds 2 and 3 and five years back for kind 5.
 */
public final class PositionedFragment implements OnWheelChangedListener {
    public final int position;
    public final Fragment fragment;

    public PositionedFragment(int i, Fragment fragmentCompat) {
        position = i;
        fragment = fragmentCompat;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (position) {
            case 0:
                ((CycleLengthFragment) fragment).cycleLength = newValue + 10;
                return;
            case 1:
                ((LutealLengthFragment) fragment).lutealLength = newValue + 5;
                return;
            case 2: {
                OvulationDateFragment f = (OvulationDateFragment) fragment;
                if (wheel == f.monthWheel) {
                    f.selectedMonth = newValue;
                } else if (wheel == f.yearWheel) {
                    f.selectedYear = f.currentYear - 1 + newValue;
                } else if (wheel == f.dayWheel) {
                    f.selectedDay = newValue + 1;
                }
                if (wheel != f.dayWheel) {
                    f.updateDayWheel(f.selectedYear, f.selectedMonth, f.selectedDay, true);
                }
                f.updateDescription();
                return;
            }
            case 3: {
                PeriodStartedFragment f = (PeriodStartedFragment) fragment;
                if (wheel == f.monthWheel) {
                    f.selectedMonth = newValue;
                } else if (wheel == f.yearWheel) {
                    f.selectedYear = f.currentYear - 1 + newValue;
                } else if (wheel == f.dayWheel) {
                    f.selectedDay = newValue + 1;
                }
                if (wheel != f.dayWheel) {
                    f.updateDayWheel(f.selectedYear, f.selectedMonth, f.selectedDay, true);
                }
                f.updateDescription();
                return;
            }
            case 4:
                ((PeriodLengthFragment) fragment).periodLength = newValue + 1;
                return;
            default: {
                PeriodStartFragment f = (PeriodStartFragment) fragment;
                if (wheel == f.monthWheel) {
                    f.selectedMonth = newValue;
                } else if (wheel == f.yearWheel) {
                    f.selectedYear = f.currentYear - 5 + newValue;
                } else if (wheel == f.dayWheel) {
                    f.selectedDay = newValue + 1;
                }
                if (wheel != f.dayWheel) {
                    f.updateDayWheel(f.selectedYear, f.selectedMonth, f.selectedDay, true);
                }
                f.updateDateLabel();
                return;
            }
        }
    }
}
