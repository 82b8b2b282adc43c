/*
 * Fragment that keeps item details, an item and an item list, and marks itself retained in
 * onCreate so they survive activity recreation.
 */
package app.community.ui;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemDetails;

public class ItemFragment extends Fragment {
    public ItemDetails itemDetails;
    public ItemData item;
    public ItemDataList itemList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
