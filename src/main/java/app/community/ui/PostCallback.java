package app.community.ui;

import com.zenrelix.common.ItemData;

/**
 * The post composer, told by CommunityTask (type 5) how sending ended: the sent post, or null on
 * failure.
 */
public interface PostCallback {
    void PostDone(ItemData data, boolean success);
}
