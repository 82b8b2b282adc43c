/*
 * Callback that receives an int dataId when a date is chosen.
 */
package app.period.ui;

public interface DateSelectionListener {
    void onDateChosen(int dataId);
}
