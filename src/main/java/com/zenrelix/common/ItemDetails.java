/*
 * Holds the screen state for one opened thread or article and flattens it into a Parcel so it can
 * travel between components. writeToParcel emits every field in declaration order, so adding,
 * removing or reordering a field needs the same change on the reading side, or every later field
 * is read misaligned.
 */
package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.community.PollData;

import java.util.ArrayList;

/**
 * State of one opened thread (header post or poll plus its replies) or one news article with its
 * comments, including the paging state of the comment loader. Travels as the "detail" extra.
 */
public class ItemDetails implements Parcelable {
    /**
     * The factory picks what to build by the number 17; the same factory class serves the other
     * parcelables here with 16 and 18.
     */
    public static final Parcelable.Creator<ItemDetails> CREATOR = new ParcelCreatorFactory(17);
    public String apiKey;
    public String apiSecret;
    public int applicationId;
    public int id;
    public int groupId;
    public String groupName;
    public String title;
    public String body;
    public String links;
    public String timestamp;
    public String categoryThumb;
    public String memberName;
    public int userId;
    public String userThumb;
    public int likeCount;
    public int commentCount;
    public boolean liked;
    public boolean isThread;
    public boolean expanded;
    public ArrayList<ItemMediaData> images;
    public ArrayList<PollData> pollOptions;
    public ArrayList<CommentItemData> comments;
    public String date;
    public int level;
    public int status;
    /**
     * Raw list: writeList writes each element with its own type tag, so the elements must be types
     * a Parcel can hold.
     */
    public ArrayList userGroups;
    // Paging state of the comment loader.
    public boolean loadError;
    public boolean endOfList;
    public boolean listLoading;
    public int rowNum;
    public long lastId;
    public long loadStartTime;
    public String userKey;
    // News article fields.
    public String categoryName;
    public String category;
    public boolean favorite;
    public String fullPath;
    public String thumbPath;
    public String localizedDate;
    public int streamId;
    public String subtitle;

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(17) reads the fields back in this order.
        dest.writeString(apiKey);
        // writeString accepts null, so unset string fields need no default.
        dest.writeString(apiSecret);
        dest.writeInt(applicationId);
        dest.writeInt(id);
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(links);
        dest.writeString(timestamp);
        dest.writeString(categoryThumb);
        dest.writeString(memberName);
        dest.writeInt(userId);
        dest.writeString(userThumb);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (isThread ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        // The typed lists hold ItemMediaData, PollData and CommentItemData elements; a null list
        // is written as length -1.
        dest.writeList(images);
        dest.writeList(pollOptions);
        dest.writeList(comments);
        dest.writeString(date);
        dest.writeInt(level);
        dest.writeInt(status);
        dest.writeList(userGroups);
        dest.writeByte((byte) (loadError ? 1 : 0));
        dest.writeByte((byte) (endOfList ? 1 : 0));
        dest.writeByte((byte) (listLoading ? 1 : 0));
        dest.writeInt(rowNum);
        // lastId and loadStartTime are written as 64-bit longs, unlike the int fields around them.
        dest.writeLong(lastId);
        dest.writeLong(loadStartTime);
        dest.writeString(userKey);
        dest.writeString(categoryName);
        dest.writeString(category);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeString(fullPath);
        dest.writeString(thumbPath);
        dest.writeString(localizedDate);
        dest.writeInt(streamId);
        dest.writeString(subtitle);
    }
}
