package callbacks;

import app.period.ui.PeriodEditFragment;

/**
 * End-date picker of the period editor (kind 11): the picked day becomes the period's end, which
 * the editor keeps in the recorded* fields of its selection.
 */
public final class EndDateListener implements DateSetListener {
    public final int kind;
    public final PeriodEditFragment fragment;

    public EndDateListener(int kind, PeriodEditFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        fragment.selection.recordedYear = year;
        fragment.selection.recordedMonth = month;
        fragment.selection.recordedDay = day;
    }
}
