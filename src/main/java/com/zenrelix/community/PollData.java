package com.zenrelix.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

/** One choice of a poll: its id, text, optional image ("null" for none), vote count and poll id. */
public class PollData implements Parcelable {
    public static final Parcelable.Creator<PollData> CREATOR = new ParcelCreatorFactory(20);
    public int id;
    public String optionTitle;
    public String optionImage;
    public int votes;
    public int postId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(20) reads the fields back in this order.
        dest.writeInt(id);
        dest.writeString(optionTitle);
        dest.writeString(optionImage);
        dest.writeInt(votes);
        dest.writeInt(postId);
    }
}
