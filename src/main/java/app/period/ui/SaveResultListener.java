/*
 * Receives a save's outcome as a Boolean plus two int codes.
 */
package app.period.ui;

public interface SaveResultListener {
    void onSaveResult(Boolean result, int won, int cause);
}
