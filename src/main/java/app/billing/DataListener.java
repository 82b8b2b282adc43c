/*
 * Listener contract with two no-argument callbacks, for record changes and for cycle changes.
 */
package app.billing;

public interface DataListener {
    void onRecordsChanged();

    void onCycleChanged();
}
