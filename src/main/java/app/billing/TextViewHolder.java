/*
 * Holds one TextView reference, null until a caller assigns it.
 */
package app.billing;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView;

    public TextViewHolder() {
    }
}
