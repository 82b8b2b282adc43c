package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.community.PollData;

import java.util.ArrayList;

/**
 * One row of the forum and news lists: a post, a poll or an article as the server sends it, plus
 * local state, search-hint rows and the marker rows (loading, error, empty, ad, invite). Travels
 * as the "nid" and "itemdata" extras.
 */
public class ItemData implements Parcelable {
    public static final Parcelable.Creator<ItemData> CREATOR = new ParcelCreatorFactory(16);
    public int id;
    // 0 post, 1 poll
    public int postType;
    public String title;
    public String body;
    // "!!!"-joined, "none" when empty
    public String links;
    public int applicationId;
    public int explicit;
    public int groupId;
    public String groupName;
    // paging cursor of the post lists
    public String lastActivity;
    public String dateCreated;
    public String publishDate;
    public String relativeDate;
    public int postedBy;
    public String authorName;
    public String thumbPath;
    public int likes;
    public int commentCount;
    // liked by this device
    public boolean checked;
    public ArrayList<CommentItemData> comments;
    public ArrayList<ItemMediaData> mediaList;
    public ArrayList<PollData> pollList;
    public ItemData parentPost;
    public String categoryThumb;
    // Article fields.
    public String subtitle;
    public int pinned;
    public String categoryName;
    public String category;
    public String thumbUrl;
    // Local state.
    public String sessionKey;
    public boolean commented;
    public boolean changed;
    public boolean pollInitialized;
    public boolean detailMode;
    public int state;
    public Object reportId;
    public int level;
    public int status;
    public ArrayList userGroups;
    public String imageThumb;
    // Search-hint rows.
    public boolean fromHistory;
    public String summary;
    public String micro;
    public String text;
    // Marker rows.
    public boolean loading;
    public boolean error;
    public boolean empty;
    public boolean ad;
    public boolean invite;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(16) reads the fields back in this order. reportId is not written.
        dest.writeInt(id);
        dest.writeInt(postType);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(links);
        dest.writeInt(applicationId);
        dest.writeInt(explicit);
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(lastActivity);
        dest.writeString(dateCreated);
        dest.writeString(publishDate);
        dest.writeString(relativeDate);
        dest.writeInt(postedBy);
        dest.writeString(authorName);
        dest.writeString(thumbPath);
        dest.writeInt(likes);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeList(comments);
        dest.writeList(mediaList);
        dest.writeList(pollList);
        dest.writeParcelable(parentPost, flags);
        dest.writeString(categoryThumb);
        dest.writeString(subtitle);
        dest.writeInt(pinned);
        dest.writeString(categoryName);
        dest.writeString(category);
        dest.writeString(thumbUrl);
        dest.writeString(sessionKey);
        dest.writeByte((byte) (commented ? 1 : 0));
        dest.writeByte((byte) (changed ? 1 : 0));
        dest.writeByte((byte) (pollInitialized ? 1 : 0));
        dest.writeByte((byte) (detailMode ? 1 : 0));
        dest.writeInt(state);
        dest.writeInt(level);
        dest.writeInt(status);
        dest.writeList(userGroups);
        dest.writeString(imageThumb);
        dest.writeByte((byte) (fromHistory ? 1 : 0));
        dest.writeString(summary);
        dest.writeString(micro);
        dest.writeString(text);
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeByte((byte) (ad ? 1 : 0));
        dest.writeByte((byte) (invite ? 1 : 0));
    }
}
