/*
 * Parcelable holder for a list of groups, written as a presence byte followed by the list only
 * when it is non-null; reading is left to the shared creator factory.
 */
package com.zenrelix.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

import java.util.ArrayList;

public class Groups implements Parcelable {

    public ArrayList groups;


    public int describeContents() {
        // Nothing to do here
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The 0 or 1 marker lets the reader tell a null list from an empty one.
        if (groups == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(groups);
        }

    }

    public static final Creator<Groups> CREATOR = new ParcelCreatorFactory(15);
}
