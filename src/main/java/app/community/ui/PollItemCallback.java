package app.community.ui;

import com.zenrelix.common.ItemData;

/** Takes a vote on a poll choice (1-based nextChoice) shown in holder. */
public interface PollItemCallback {
    void onChoiceVoted(int nextChoice, ItemData itemData, PostViewHolder2 holder);
}
