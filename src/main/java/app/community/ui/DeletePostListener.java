/*
 * Confirm handler for deleting a forum post. It resets the delete button's tint when keepPost is
 * false and starts a CommunityTask of type 3 whose TargetHolder of type 8 points at the fragment.
 * It then shows a progress dialog, which is kept in fragment.progressDialog.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.widget.ImageButton;

import app.ui2.TargetHolder;
import app.community.tasks.CommunityTask;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.period.R;


public final class DeletePostListener implements DialogInterface.OnClickListener {
    public final boolean keepPost;
    public final ForumFragment fragment;
    public final ItemData post;

    public DeletePostListener(ForumFragment fragment, boolean keepPost, ItemData post) {

        this.fragment = fragment;
        this.keepPost = keepPost;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!keepPost) {
            ImageButton deleteview = (ImageButton) fragment.rootView.findViewById(R.id.delete_post_button);
            if (deleteview != null) {
                deleteview.setColorFilter(fragment.getResources().getColor(R.color.delete_post));
            }
        }

        int deleteType = post.id;
        // The request carries the thread list's path, description and sortOrder, with the user id
        // in index and the post id in total.
        InfoRecord inf = new InfoRecord();
        inf.label = fragment.threadList.path;
        inf.subtitle = fragment.threadList.description;
        inf.count = fragment.threadList.sortOrder;
        inf.index = AppPrefs.getUserId();
        inf.total = deleteType;
        TargetHolder resultHandler = new TargetHolder(8);
        resultHandler.target = fragment;
        new CommunityTask(3, resultHandler).execute(new InfoRecord[]{inf});
        fragment.progressDialog = ProgressDialogFragment.newInstance(R.string.progress_delete_title, R.string.please_wait, true);
        try {
            // show() throws IllegalStateException once the fragment manager has saved its state.
            // The task has already started by then, so the error is ignored.
            fragment.progressDialog.show(fragment.getParentFragmentManager(), "");
        } catch (IllegalStateException ignored) {
        }
    }
}
