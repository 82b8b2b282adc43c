package app.community.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ToggleEnableListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final i.e_2 holder;
    public final CheckBox checkBox;


    public ToggleEnableListener(i.e_2 holder, CheckBox checkBox, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = this.mode;
        CheckBox checkBox = this.checkBox;
        i.e_2 holder = this.holder;
        switch (mode) {
            case 0:
                Button deleteButton = holder.E.i;
                deleteButton.setEnabled(isChecked || (checkBox == null) || checkBox.isChecked());
                return;
            default:
                Button deleteDataButton = holder.E.i;
                deleteDataButton.setEnabled(isChecked || (checkBox == null) || checkBox.isChecked());
        }
    }
}
