/*
 * Holds the fields of one list item and flattens them into a Parcel. writeToParcel writes ints,
 * strings and a long in a fixed sequence, booleans as single bytes, then a presence byte before
 * the children list, and loadedCount last. CREATOR must read them back in exactly that order. The
 * no-argument constructor sets explicit defaults and an empty children list, while the int
 * constructor leaves children null.
 */
package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemDataList implements Parcelable {
    /**
     * The creator's reads must follow the sequence written by writeToParcel, field for field.
     */
    public static final Parcelable.Creator<ItemDataList> CREATOR = new ParcelCreatorFactory(28);
    public int id;
    public int type;
    public String name;
    public int width;
    public int height;
    public String path;
    public String description;
    public int sortOrder;
    public int flags;
    public String author;
    public String link;
    public long timestamp;
    public int status;
    public boolean selected;
    public boolean enabled;
    public boolean visible;
    public boolean expanded;
    public int level;
    public int rank;
    public String category;
    public boolean checked;
    public int priority;
    /**
     * Raw list written with Parcel.writeList, so each element must be a type a Parcel can write.
     */
    public ArrayList children;
    public int count;
    // items loaded so far, the paging offset of the search and profile lists
    public int loadedCount;

    public ItemDataList() {
        this.flags = 0;
        this.timestamp = 0L;
        this.status = 0;
        this.selected = false;
        this.enabled = false;
        this.visible = false;
        this.expanded = false;
        this.level = 0;
        this.checked = false;
        this.priority = 0;
        this.children = new ArrayList<>();
    }

    /**
     * No file descriptors are written, so no content flag is reported.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.path);
        dest.writeString(this.description);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.flags);
        dest.writeString(this.author);
        dest.writeString(this.link);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.status);
        // count is written here, between status and the booleans rather than in declaration order,
        // and loadedCount comes last; any change to this order needs the same change in the
        // reader.
        dest.writeInt(this.count);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.expanded ? 1 : 0));
        dest.writeInt(this.level);
        dest.writeInt(this.rank);
        dest.writeString(this.category);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeInt(this.priority);
        // The presence byte lets a null list come back as null instead of empty.
        if (this.children == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.children);
        }
        dest.writeInt(this.loadedCount);
    }

    // Leaves every field at its default value, without the initial values set by the no-argument constructor.
    public ItemDataList(int i) {}
}
