package app.community.ui;

import android.view.View;

import i2.q0_2;

public final class ContentHolder extends q0_2 {
    /**
     * Not set by the constructor. Whoever creates the holder must assign it.
     */
    public View contentView;

    public ContentHolder(View itemView) {
        super(itemView);
    }
}
