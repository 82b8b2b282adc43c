/*
 * Callback that receives the result of a groups load: status and response codes, a completion
 * flag, the list and an admin group.
 */
package app.community.ui;

import com.zenrelix.community.Groups;

import java.util.ArrayList;

public interface GroupsListener {
    void onGroupsLoaded(int statusCode, boolean requestComplete, int responseCode, ArrayList groupList, Groups adminGroup);
}
