/*
 * Holds one CheckedTextView reference for a list row; the field starts null.
 */
package app.billing;

import android.widget.CheckedTextView;

public final class CheckedTextHolder {
    public CheckedTextView checkedText;
}
