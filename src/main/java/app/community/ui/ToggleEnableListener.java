/*
 * Enables a dialog's positive button while at least one of two checkboxes is checked: the box that
 * fired this listener or the other box passed in. A null other box always enables the button.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

public final class ToggleEnableListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final AlertDialog holder;
    public final CheckBox checkBox;


    public ToggleEnableListener(AlertDialog holder, CheckBox checkBox, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = this.mode;
        CheckBox checkBox = this.checkBox;
        AlertDialog holder = this.holder;
        switch (mode) {
            case 0:
                Button deleteButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                // For example, this box unchecked and the other checked enables the button, and
                // both unchecked disables it. Both modes apply the same rule.
                deleteButton.setEnabled(isChecked || (checkBox == null) || checkBox.isChecked());
                return;
            default:
                Button deleteDataButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                deleteDataButton.setEnabled(isChecked || (checkBox == null) || checkBox.isChecked());
        }
    }
}
