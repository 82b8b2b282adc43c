/*
 * Fragment base holding a public item list; its final onCreate retains the instance, so that list
 * survives configuration changes.
 */
package app.news;

import androidx.fragment.app.Fragment;

import android.os.Bundle;


import com.zenrelix.common.ItemDataList;

public class BaseListFragment extends Fragment
{
    public ItemDataList items;
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }
}
