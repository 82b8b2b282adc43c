package app.community.ui;

import android.os.Bundle;

import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemDetails;

public class ItemFragment extends androidx.fragment.app.a0_2 {
    public ItemDetails itemDetails;
    public ItemData item;
    public ItemDataList itemList;

    @Override
    public final void R(Bundle savedInstanceState) {
        // The superclass step runs first, then m0, on every call.
        super.R(savedInstanceState);
        m0();
    }
}
