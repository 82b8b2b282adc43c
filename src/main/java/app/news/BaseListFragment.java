package app.news;

import android.os.Bundle;

import androidx.fragment.app.a0_2;

import com.zenrelix.common.ItemDataList;

public class BaseListFragment extends a0_2
{
    public ItemDataList items;
    
    @Override
    public final void R(Bundle bundle) {
        super.R(bundle);
        m0();
    }
}
