package com.zenrelix.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

/** One forum group (a tab of a category), as the groups call returns it. */
public class GroupData implements Parcelable {
    public static final Parcelable.Creator<GroupData> CREATOR = new ParcelCreatorFactory(21);
    public int groupId;
    public String groupName;
    public int createdBy;
    public int type;
    public int position;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelCreatorFactory(21) reads the fields back in this order.
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeInt(createdBy);
        dest.writeInt(type);
        dest.writeInt(position);
    }
}
