/*
 * Holds the six views of one card description row, so RowAdapter looks them up once and then
 * reuses them through the row's tag.
 */
package app.period.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class CardDescriptionViewHolder {
    public TextView description;
    public TextView detailDescription;
    public ImageView logoImage;
    public SwitchCompat activeSwitch;
    public ImageView checkedIcon;
    public LinearLayout dragHandle;
}
