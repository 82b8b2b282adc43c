package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reply of a forum thread or one comment of a news article; also the marker rows of the
 * comment lists (loading, error, details = no comments) and the article row of the news detail.
 */
public class CommentItemData implements Parcelable {
    public static final Parcelable.Creator<CommentItemData> CREATOR = new ParcelCreatorFactory(18);
    public String name;
    public String thumbPath;
    public String text;
    public String title;
    public String timestamp;
    public String relativeDate;
    public String userId;
    public int commentId;
    public int likes;
    public boolean loading;
    public boolean error;
    public boolean details;
    public boolean isArticle;
    public String imageUrl;
    public String hdImageUrl;
    public String categoryThumb;
    public String subtitle;
    public String content;
    public String category;
    public String fullPath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(18) reads the fields back in this order.
        dest.writeString(name);
        dest.writeString(thumbPath);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(timestamp);
        dest.writeString(relativeDate);
        dest.writeString(userId);
        dest.writeInt(commentId);
        dest.writeInt(likes);
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeByte((byte) (error ? 1 : 0));
        dest.writeByte((byte) (details ? 1 : 0));
        dest.writeByte((byte) (isArticle ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(hdImageUrl);
        dest.writeString(categoryThumb);
        dest.writeString(subtitle);
        dest.writeString(content);
        dest.writeString(category);
        dest.writeString(fullPath);
    }
}
