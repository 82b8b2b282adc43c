/*
 * Dispatches clicks on the community screen by action code: 0 maps five category buttons to
 * categories 1 to 5, 1 retries loading the groups, 2 handles the search bar and back buttons, 3
 * starts a post and any other code starts a poll. All work is done by calling into the activity
 * and changing its public views and flags, with the view id telling buttons apart inside groups 0
 * and 2.
 */
package app.period.ui;

import android.view.View;

import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.R;

import com.zenrelix.common.AppPrefs;

import util.HttpClient;

/**
 * Click handler for the community screen. The action selects which group of
 * controls it serves.
 */
public final class CommunityClickListener implements View.OnClickListener {

    /**
     * The activity.
     */
    public final MainCommunityActivity activity;
    /**
     * Chooses the branch in onClick; every value above 3 falls to the poll branch.
     */
    public final int action;

    /**
     * Instantiates a new community click listener.
     *
     * @param activity the community activity
     * @param action   the kind of click to handle
     */
    public CommunityClickListener(final MainCommunityActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                // Ids matching none of the five buttons are ignored.
                if (view.getId() == R.id.btnlounge) {
                    activity.selectCategory(1, null);
                } else if (view.getId() == R.id.btnlove) {
                    activity.selectCategory(2, null);
                } else if (view.getId() == R.id.btnhealth) {
                    activity.selectCategory(3, null);
                } else if (view.getId() == R.id.btnbeauty) {
                    activity.selectCategory(4, null);
                } else if (view.getId() == R.id.btnfitness) {
                    activity.selectCategory(5, null);
                }
                break;
            case 1:
                // After the fetch is started, the progress view is shown and the error view
                // hidden.
                activity.fetchGroups();
                activity.loadingProgress.setVisibility(View.VISIBLE);
                activity.loadingError.setVisibility(View.GONE);
                break;
            case 2:
                if (view.getId() == R.id.back_button_result) {
                    // Closing results clears isSearching, which is set true when the search holder
                    // opens below.
                    activity.hideSearch();
                    activity.isSearching = false;
                } else if (view.getId() == R.id.submit_button) {
                    // The toolbar and search holder swap visibility, then the edit field is made
                    // focusable and focused before the keyboard is shown for it.
                    activity.toolbarHolder.setVisibility(View.GONE);
                    activity.searchHolder.setVisibility(View.VISIBLE);
                    activity.searchEdit.setFocusable(true);
                    activity.searchEdit.requestFocus();
                    HttpClient.showKeyboard(activity, activity.searchEdit);
                    // The search history is reloaded and the adapter notified each time the
                    // search holder opens.
                    activity.hintAdapter.loadHistory();
                    activity.hintAdapter.notifyDataSetChanged();
                    activity.isSearching = true;
                } else if (view.getId() == R.id.back_button) {
                    activity.finish();
                } else if (view.getId() == R.id.clear_text_button_result) {
                    // Clearing only empties the text; the search holder stays open and isSearching
                    // is unchanged.
                    activity.searchEdit.setText("");
                }
                break;
            case 3:
                // A positive stored user id counts as signed in; otherwise pendingAction records
                // the request (1 for a post, 4 for a poll) before the login screen opens.
                if (AppPrefs.getUserId() > 0) {
                    activity.openCreatePost();
                } else {
                    activity.pendingAction = 1;
                    activity.openLogin();
                }
                // The floating menu and its background view close on both paths.
                activity.floatingMenu.close(true);
                activity.floatingMenuBackground.setVisibility(View.GONE);
                break;
            default:
                if (AppPrefs.getUserId() > 0) {
                    activity.openCreatePoll();
                } else {
                    activity.pendingAction = 4;
                    activity.openLogin();
                }
                activity.floatingMenu.close(true);
                activity.floatingMenuBackground.setVisibility(View.GONE);
                break;
        }
    }

}
