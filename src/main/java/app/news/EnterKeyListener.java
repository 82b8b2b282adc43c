/*
 * Runs the typed search when Enter is pressed in the search field, then toggles the search bar.
 */
package app.news;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {

    public final NewsFragment fragment;

    public EnterKeyListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
            String query = fragment.mSearchEdit.getText().toString();
            // The field is cleared only at list levels 0 and 1. The query was read before
            // clearing, so the search still uses the typed text.
            if (fragment.mItemDataList.level == 0 || fragment.mItemDataList.level == 1){
                fragment.mSearchEdit.setText("");
            }
            NewsFragment.launchSearch(fragment,query);
            NewsFragment.toggleSearchBar(fragment);
            // Returning true consumes the Enter press; key-up events and other keys return false.
            return true;
        }
        return false;
    }
}
