package popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Small popup menu anchored to the view that was tapped. The caller sets contentView and puts it
 * into popup, then calls show(x, y); the item listeners call dismiss().
 */
public class FavoritesStore {
    public final View anchor;
    public View contentView;
    public final PopupWindow popup;

    public FavoritesStore(View anchor) {
        this.anchor = anchor;
        popup = new PopupWindow(anchor.getContext());
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the popup below the anchor, moved by x and y pixels.
     */
    public void show(int x, int y) {
        if (contentView == null) {
            return;
        }
        popup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
