package toggle;

import android.view.View;
import android.widget.TextView;

/**
 * Part of the stand-in for the segmented toggle switch widget (not served by any registry): one
 * item's root view, its text and its separator.
 */
public class ToggleHolder {
    public View item;
    public TextView text;
    public View separator;
}
