package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a post or article, as the server's media objects describe it. Sizes are kept as
 * the strings the server sends.
 */
public class ItemMediaData implements Parcelable {
    public static final Parcelable.Creator<ItemMediaData> CREATOR = new ParcelCreatorFactory(19);
    public int mediaType;
    public String thumbPath;
    public String thumbWidth;
    public String thumbHeight;
    public String fullPath;
    public String fullWidth;
    public String fullHeight;
    public String microThumbPath;
    public String microThumbWidth;
    public String microThumbHeight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(19) reads the fields back in this order.
        dest.writeInt(mediaType);
        dest.writeString(thumbPath);
        dest.writeString(thumbWidth);
        dest.writeString(thumbHeight);
        dest.writeString(fullPath);
        dest.writeString(fullWidth);
        dest.writeString(fullHeight);
        dest.writeString(microThumbPath);
        dest.writeString(microThumbWidth);
        dest.writeString(microThumbHeight);
    }
}
