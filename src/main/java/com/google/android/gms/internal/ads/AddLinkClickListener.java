package com.google.android.gms.internal.ads;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.community.ui.TextHolder;

import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.period.R;

/**
 * OK button of the post composer's add-link dialog (kind 1): a non-empty link is kept in the
 * activity's links and shown as a removable row in its links list, the same way images are.
 */
public final class AddLinkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CreatePostActivity activity;
    public final EditText linkEdit;

    public AddLinkClickListener(int kind, CreatePostActivity activity, EditText linkEdit) {
        this.kind = kind;
        this.activity = activity;
        this.linkEdit = linkEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String link = linkEdit.getText().toString().trim();
        if (link.length() == 0) {
            return;
        }
        TextHolder holder = new TextHolder();
        holder.text = link;
        View linkItem = LayoutInflater.from(activity).inflate(R.layout.link_send_item, activity.linksScrollView, false);
        ((TextView) linkItem.findViewById(R.id.link_text)).setText(link);
        ImageButton button = linkItem.findViewById(R.id.clear_link_button);
        // The row and its holder ride on the clear button's tags for the shared click listener.
        button.setTag(R.string.card_view_tag, linkItem);
        button.setTag(R.string.object_list_tag, holder);
        button.setOnClickListener(activity.clickListener);
        activity.linksScrollView.addView(linkItem);
        activity.links.add(holder);
    }
}
