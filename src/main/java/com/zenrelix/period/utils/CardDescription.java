/*
 * Wraps one TrackerType as a selectable card, copying the type's title, help and icon resource ids
 * and its expandable flag, and adding a selected flag that starts true. Cards are equal when they
 * hold the same TrackerType instance, and the parcel form stores the type's id rather than the
 * type itself.
 */
package com.zenrelix.period.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.common.ParcelCreatorFactory;

import app.billing.TrackerType;

public class CardDescription implements Parcelable {
    public TrackerType trackerType;

    /** Title, help text and icon resources of the tracker type. */
    public int description;

    public int detailDescription;

    public int iconRes;

    public boolean selected;

    /** The tracker type's expandable flag. */
    public boolean indented;

    public CardDescription(TrackerType trackerType) {
        this.trackerType = trackerType;
        description = trackerType.titleRes;
        detailDescription = trackerType.helpRes;
        iconRes = trackerType.iconRes;
        selected = true;
        indented = trackerType.expandable;
    }
    /**
     * Only the tracker type is compared, by reference, so two cards that differ in selected or in
     * their resource ids are still equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof CardDescription) {
            CardDescription description = (CardDescription)other;
            return description.trackerType == trackerType;
        }

        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Produces the id and the selection as a pair: id 7 selected gives "7,1", and unselected
        // gives "7,0".
        return trackerType.id + "," + (selected ? "1" : "0");
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackerType.id);
        dest.writeInt(description);
        dest.writeInt(detailDescription);
        dest.writeInt(iconRes);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(indented ? 1 : 0);
    }

    public static final Parcelable.Creator<CardDescription> CREATOR = new ParcelCreatorFactory(23);

    public CardDescription() {}
}
