/*
 * Focus-change listener that ignores every focus change and keeps no state.
 */
package app.community.ui;

import android.view.View;

public final class EmptyFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
