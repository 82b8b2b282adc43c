/*
 * Handles clicks for the forum screen, with the constructor's action number choosing the
 * behaviour: 0 closes the activity from the back button, 1 retries a thread-list load, 2 expands a
 * post body, and any other number dispatches by view id over a post card's like, comment, share,
 * report and delete buttons. Each branch works directly on the owning ForumFragment's shared
 * state: its threadList, forumAdapter, loading flag and pending-action fields, and its loader,
 * which is restarted with the fragment itself as callbacks.
 */
package app.community.ui;

import androidx.loader.app.LoaderManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ShareActivity;
import com.zenrelix.period.R;



public final class FeedClickListener
        implements android.view.View.OnClickListener
{
    /**
     * Fixed at construction; every value other than 0, 1 and 2 falls through to the card-button
     * dispatch in default.
     */
    public final int action;
    public final ForumFragment fragment;

    public FeedClickListener(ForumFragment forumfragment, int i)
    {
        action = i;
        fragment = forumfragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
        case 0:
            // Only the back button reacts; clicks from any other view with this action are
            // ignored.
            if(view.getId() == R.id.back_button)
                fragment.getActivity().finish();
            return;

        case 1:
        {
            ForumFragment forumfragment = fragment;
            ItemDataList threadlist = forumfragment.threadList;
            // The list's priority picks the retry path; a priority other than 0, 1 or 2 makes the
            // click do nothing.
            int i = threadlist.priority;
            // Priority 0 is a full reload: the spinner is shown, the error button hidden with
            // GONE, the list emptied and reset, and the loader restarted under the list's type id.
            if(i == 0)
            {
                ProgressBar progressbar = (ProgressBar)forumfragment.rootView.findViewById(R.id.loadingprogress);
                // Both views are looked up in rootView and either may be absent, so each is
                // null-checked before use.
                if(progressbar != null)
                {
                    forumfragment.setLoadingVisible(true);
                    progressbar.setVisibility(0);
                }
                ImageButton errorbutton = (ImageButton)forumfragment.rootView.findViewById(R.id.loadingerror);
                if(errorbutton != null)
                    errorbutton.setVisibility(8);
                ItemDataList list = forumfragment.threadList;
                // Flags, priority and timestamp are zeroed together with the children, so the
                // restarted load begins from an empty list.
                list.flags = 0;
                list.priority = 0;
                list.timestamp = 0L;
                list.children.clear();
                forumfragment.isLoading = true;
                // isLoading is set before restartLoader, which hands the load back to the fragment
                // as its LoaderCallbacks.
                LoaderManager.getInstance(forumfragment).restartLoader(forumfragment.threadList.type, null, forumfragment);
            } else
            if(i == 1)
            {
                threadlist.flags = 0;
                threadlist.priority = 1;
                threadlist.timestamp = 0L;
                threadlist.children.clear();
                forumfragment.forumAdapter.removeLoadingError();
                forumfragment.forumAdapter.addLoadingDummy(true);
                forumfragment.isLoading = true;
                LoaderManager.getInstance(forumfragment).restartLoader(forumfragment.threadList.type, null, forumfragment);
            } else
            if(i == 2)
            {
                forumfragment.forumAdapter.removeLoadingError();
                forumfragment.forumAdapter.addLoadingDummy(false);
                forumfragment.threadList.priority = 2;
                forumfragment.isLoading = true;
                LoaderManager.getInstance(forumfragment).restartLoader(forumfragment.threadList.type, null, forumfragment);
            }
            return;
        }

        case 2:
            // The clicked view must be a TextView, or the cast throws.
            fragment.toggleBodyExpansion((TextView)view, true);
            return;

        default:
        {
            int id = view.getId();
            ForumFragment forumfragment = fragment;
            // Card buttons read their post from the R.id.prvi tag; like and share throw on a
            // missing tag, while delete checks it for null.
            if(id == R.id.like_button)
            {
                forumfragment.playPlopSound();
                ItemData item = (ItemData)view.getTag(R.id.prvi);
                PostViewHolder2 postviewholder2 = (PostViewHolder2)view.getTag(R.id.drugi);
                boolean liked = item.checked;
                // An unchecked post becomes checked and is saved in default shared preferences. A
                // checked post is unchecked only while its like count is above 0, so a checked
                // post showing 0 likes ignores the click.
                if(!liked)
                {
                    item.checked = true;
                    AppPrefs.getInstance();
                    int postid = item.id;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                    // Each liked post gets its own key; for example, post id 42 is stored as
                    // CHECKED_POST_ID42 = true, and apply() writes it asynchronously.
                    editor.putBoolean("CHECKED_POST_ID" + postid, true);
                    editor.apply();
                    forumfragment.animateLikeButton((ImageButton)view);
                    // The event is logged with 0 for a like and 1 for an unlike.
                    forumfragment.logFacebookEvent(item, 0);
                } else
                if(liked && item.likes > 0)
                {
                    item.checked = false;
                    AppPrefs.getInstance();
                    int postid = item.id;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                    // Unliking removes the key rather than storing false.
                    editor.remove("CHECKED_POST_ID" + postid);
                    editor.apply();
                    forumfragment.animateLikeButton((ImageButton)view);
                    forumfragment.logFacebookEvent(item, 1);
                }
            } else
            if(view.getId() == R.id.comment_button)
            {
                forumfragment.openThreadDetail((ItemData)view.getTag(R.id.prvi), true);
            } else
            if(view.getId() == R.id.share_button)
            {
                ItemData item = (ItemData)view.getTag(R.id.prvi);
                // The share screen receives the thread list's path, description and sortOrder, a
                // fixed share base URL, and the post's text, counts, like state and relative date;
                // commentclicked is always true here.
                Intent intent = new Intent(forumfragment.getActivity(), ShareActivity.class);
                intent.putExtra("apikey", forumfragment.threadList.path);
                intent.putExtra("apisecret", forumfragment.threadList.description);
                intent.putExtra("applicationid", forumfragment.threadList.sortOrder);
                intent.putExtra("articleid", item.id);
                intent.putExtra("shareurl", "https://community.example/posts/");
                intent.putExtra("title", item.title);
                intent.putExtra("subtitle", item.subtitle);
                intent.putExtra("body", item.body);
                intent.putExtra("category", item.category);
                intent.putExtra("likes", item.likes);
                intent.putExtra("comments", item.comments);
                intent.putExtra("likeclicked", item.checked);
                intent.putExtra("localizeddate", item.relativeDate);
                intent.putExtra("commentclicked", true);
                forumfragment.startActivity(intent);
            } else
            if(view.getId() == R.id.report_spam_button)
            {
                // A user id above 0 counts as signed in and reports at once; otherwise the report
                // is stored as pendingAction, with the button as anchorView, before the login
                // screen opens.
                if(AppPrefs.getUserId() > 0)
                {
                    forumfragment.onReportClick(view);
                } else
                {
                    forumfragment.pendingAction = forumfragment.actionReport;
                    forumfragment.anchorView = view;
                    forumfragment.openLoginActivity();
                }
            } else
            if(view.getId() == R.id.delete_post_button)
            {
                ((ImageButton)view).setColorFilter(forumfragment.getResources().getColor(R.color.delete_post_checked));
                // The tint above is applied before this lookup, so the button changes colour even
                // when no post is tagged, and finishOnSuccess is cleared either way.
                ItemData item = (ItemData)view.getTag(R.id.prvi);
                forumfragment.finishOnSuccess = false;
                if(item != null)
                {
                    forumfragment.showDeleteConfirm(item, false);
                    forumfragment.groupId = item.groupId;
                }
            }
            return;
        }
        }
    }
}
