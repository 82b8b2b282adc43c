/*
 * Feeds a view pager one forum page per group. The page count and titles come from the groups
 * list, and each page is a new ForumFragment whose arguments carry its group and the application
 * credentials. The public fields must be filled before the pager asks for pages, because getItem
 * reads them only at that moment.
 */
package app.community.ui;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenrelix.community.GroupData;

import java.util.ArrayList;

public final class GroupPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public int applicationId;
    public String apiKey;
    public String apiSecret;
    public ArrayList groups;

    public GroupPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        // groups must be set before the pager queries it; a null list throws here.
        return groups.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        GroupData group = (GroupData) groups.get(position);
        return group.groupName;
    }

    @Override
    public final Fragment getItem(int position) {
        GroupData group = (GroupData) groups.get(position);
        int groupId = group.groupId;
        String groupName = group.groupName;
        int applicationId = this.applicationId;
        String apiKey = this.apiKey;
        String apiSecret = this.apiSecret;
        Fragment fragment = new ForumFragment();
        Bundle bundle = new Bundle();
        // Every page gets parent post 0, a null query and isdetail false; only the group fields
        // and tabposition vary, so position 1 holding group id 9 gives groupid 9 and tabposition
        // 1.
        bundle.putInt("parentpost", 0);
        bundle.putInt("groupid", groupId);
        bundle.putString("groupname", groupName);
        bundle.putInt("applicationid", applicationId);
        bundle.putString("apikey", apiKey);
        bundle.putString("apisecret", apiSecret);
        bundle.putString("query", null);
        bundle.putBoolean("isdetail", false);
        bundle.putInt("tabposition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

}
