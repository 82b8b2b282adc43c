/*
 * Opens the detail view for the tapped adapter item; type 0 also toggles the fragment's search bar
 * afterwards, while any other type only opens the item.
 */
package app.news;

import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.common.ItemData;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final int type;
    public final NewsFragment fragment;

    public ItemClickListener(NewsFragment newsFragment, int t) {
        type = t;
        fragment = newsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (type) {
            case 0:
                ItemData itemData = (ItemData) adapterView.getItemAtPosition(i);
                // A position with no item is ignored, and in that case the search bar is not
                // toggled either.
                if (itemData != null) {
                    fragment.openDetail(itemData, false);
                    NewsFragment.toggleSearchBar(fragment);
                }
                break;
            default:
                ItemData itemData2 = (ItemData) adapterView.getItemAtPosition(i);
                if (itemData2 != null) {
                    fragment.openDetail(itemData2, false);
                }
                break;
        }
    }

}
