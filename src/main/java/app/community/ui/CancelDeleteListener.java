/*
 * Dialog button handler that closes a delete-post prompt without deleting anything. When keepPost
 * is false, it first resets the delete button's tint to the delete_post colour on the fragment's
 * root view.
 */
package app.community.ui;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.zenrelix.period.R;

public final class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final boolean keepPost;
    public final ForumFragment fragment;

    public CancelDeleteListener(ForumFragment fragment, boolean keepPost) {
        this.fragment = fragment;
        this.keepPost = keepPost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!keepPost) {
            // The button is looked up on each click, and a missing one is skipped rather than
            // causing a failure.
            ImageButton deleteview = (ImageButton) fragment.rootView.findViewById(R.id.delete_post_button);
            if (deleteview != null) {
                deleteview.setColorFilter(fragment.getResources().getColor(R.color.delete_post));
            }
        }

        dialog.cancel();
    }
}
