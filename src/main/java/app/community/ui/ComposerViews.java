/*
 * Holds the widgets of a text-and-image composer together with its current text and bitmap, as
 * plain mutable fields.
 */
package app.community.ui;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

public final class ComposerViews {
    public EditText input;
    public String text;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public ImageView image;
    public Bitmap bitmap;
}
