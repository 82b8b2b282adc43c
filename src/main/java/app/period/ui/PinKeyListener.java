/*
 * Handles a key press on the PIN entry dialog, with the behaviour chosen by kind. Kind 0 exits the
 * app, kind 1 deletes the last digit, and every other kind is a digit key. All state lives on the
 * dialog: the entered text, the four masked boxes, the locked flag, the saved PIN and the status
 * line. Once four digits are in, they are compared with savedPin. A match opens the home screen
 * and closes the dialog; a mismatch locks the keys.
 */
package app.period.ui;

import timber.log.Timber;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ads.AdManager;
import app.community.tasks.CommunityTask;
import com.zenrelix.period.PinEntryDialog;
import com.zenrelix.period.R;
import com.zenrelix.period.StartActivity;

public final class PinKeyListener implements View.OnClickListener {
    public final int kind;
    public final PinEntryDialog dialog;

    public PinKeyListener(PinEntryDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:{
                PinEntryDialog.exitApp(dialog);
                break;
            }
            case 1: {
                // While locked, both delete and digit keys are ignored. Nothing in this class
                // clears the flag.
                if (!dialog.locked) {
                    if (dialog.enteredPin.length() > 0) {
                        // After trimming, the new length equals the index of the removed digit.
                        // For example, "123" becomes "12" and box 2 is cleared.
                        dialog.enteredPin = dialog.enteredPin.substring(0, dialog.enteredPin.length() - 1);
                        dialog.pinBoxes[dialog.enteredPin.length()].setText("");
                    }
                }
                break;
            }

            default: {
                if (!dialog.locked) {
                    // Digit keys must be Buttons; any other view fails this cast.
                    TextView enteredButton = (Button) v;
                    if (dialog.enteredPin.length() < 4) {
                        // PIN input in progress. Add a key
                        dialog.enteredPin = dialog.enteredPin + enteredButton.getText();
                        String logMsg = "User entered digits=" + dialog.enteredPin.length();
                        Timber.Tree logger = Timber.Forest;
                        logger.d(logMsg);
                        // The box at length minus one is masked, so the first digit masks box 0.
                        dialog.pinBoxes[dialog.enteredPin.length() - 1].setText("*");
                        // check if all PIN digits have been entered
                        if (dialog.enteredPin.length() == 4) {
                            // we have entered all 4 digits
                            if (dialog.enteredPin.equals(dialog.savedPin)) {
                                // User has enetered the correct PIN!
                                dialog.statusMessage.setTextColor(dialog.getResources().getColor(R.color.holo_green_dark));
                                String statusText2 = dialog.getString(R.string.pin_correct);
                                dialog.statusMessage.setText(statusText2);
                                logger.d("Correct PIN");
                                // The ad manager is notified and the flag set before the home
                                // activity starts and the dialog finishes.
                                AdManager.getInstance().onPinUnlocked();
                                AdManager.pinUnlocked = true;
                                // The dialog's own intent extras are handed on to the home
                                // activity.
                                StartActivity.startHomeActivity(dialog, dialog.getIntent().getExtras());
                                dialog.finish();
                            } else {
                                // Wrong PIN. Lock the keys, and don't let the user continue
                                dialog.statusMessage.setTextColor(dialog.getResources().getColor(R.color.holo_red_dark));
                                String statusText2 = dialog.getString(R.string.pin_wrong);
                                dialog.statusMessage.setText(statusText2);
                                // Locking here leaves the four wrong digits in place until
                                // something outside this class unlocks the dialog.
                                dialog.locked = true;
                                logger.d("Wrong PIN");
                                // The task is created with code 8 and the dialog, and executed
                                // with one empty string.
                                new CommunityTask(8, dialog).execute(new String[]{""});
                            }
                        }
                    } else {
                        // we were done entering a pin. Clear all boxes
                        // and start anew
                        dialog.pinBoxes[0].setText("");
                        dialog.pinBoxes[1].setText("");
                        dialog.pinBoxes[2].setText("");
                        dialog.pinBoxes[3].setText("");
                        dialog.enteredPin = "";
                        dialog.statusMessage.setText("");
                        // now add this character to the new PIN
                        dialog.enteredPin = dialog.enteredPin + enteredButton.getText();
                        String logMsg = "User entered digits=" + dialog.enteredPin.length();
                        Timber.Tree logger = Timber.Forest;
                        logger.d(logMsg);
                        dialog.pinBoxes[dialog.enteredPin.length() - 1].setText("*");
                    }
                }
            }
        }
    }
}
