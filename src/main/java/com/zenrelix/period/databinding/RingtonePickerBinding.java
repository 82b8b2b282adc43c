/*
 * Holds the picker screen's app bar, ringtone list and two buttons inside their root layout; it
 * only stores the views it is given and looks nothing up itself.
 */
package com.zenrelix.period.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The views of R.layout.ringtone_picker that RingtonePickerActivity uses.
 */
public final class RingtonePickerBinding {
    public final AppBarLayout appBar;
    public final AppCompatButton cancelButton;
    public final LinearLayout root;
    public final AppCompatButton okButton;
    public final ListView ringtoneList;

    /**
     * cancelButton and okButton share a type, so swapped arguments still compile; callers must
     * keep this order.
     */
    public RingtonePickerBinding(AppBarLayout appBar, AppCompatButton cancelButton, LinearLayout root,
            AppCompatButton okButton, ListView ringtoneList) {
        this.appBar = appBar;
        this.cancelButton = cancelButton;
        this.root = root;
        this.okButton = okButton;
        this.ringtoneList = ringtoneList;
    }
}
