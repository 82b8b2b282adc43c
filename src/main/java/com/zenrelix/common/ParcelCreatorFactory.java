/*
 * Rebuilds parcelled objects for the classes whose CREATOR is built with a kind number. The
 * constructor fixes the kind, createFromParcel reads one object of that kind field by field, and
 * newArray makes an array of the matching class. Kind is the only state, so one instance serves
 * one class. Kinds 15 to 21, 23 to 25 and 28 are handled; every other value throws in both
 * methods.
 */
package com.zenrelix.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrelix.community.GroupData;
import com.zenrelix.community.Groups;
import com.zenrelix.community.PollData;
import com.zenrelix.period.utils.CardDescription;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import app.billing.TrackerType;

/**
 * Parcelable.Creator shared by several classes, chosen by kind. Each kind reads the fields in the
 * order its class's writeToParcel writes them.
 */
public class ParcelCreatorFactory implements Parcelable.Creator {
    /**
     * Set once and switched on at every call; it must equal the number the class passes when
     * building its CREATOR, for example 19 for ItemMediaData.
     */
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Each case assigns public fields straight from the parcel, and reads consume it in
        // sequence, so one misplaced or mistyped read shifts every later field.
        switch (kind) {
            case 15: {
                Groups groups = new Groups();
                // A presence byte comes first: only 1 means a list follows, and any other byte
                // leaves groups as the no-argument Groups constructor sets it.
                if (in.readByte() == 1) {
                    groups.groups = in.readArrayList(GroupData.class.getClassLoader());
                }
                return groups;
            }
            case 16: {
                // One class loader serves every nested list and the parent post; readArrayList and
                // readParcelable use it to load the element classes named in the parcel.
                ClassLoader loader = ItemData.class.getClassLoader();
                ItemData data = new ItemData();
                data.id = in.readInt();
                data.postType = in.readInt();
                data.title = in.readString();
                data.body = in.readString();
                data.links = in.readString();
                data.applicationId = in.readInt();
                data.explicit = in.readInt();
                data.groupId = in.readInt();
                data.groupName = in.readString();
                // Dates stay strings; nothing is parsed or checked here.
                data.lastActivity = in.readString();
                data.dateCreated = in.readString();
                data.publishDate = in.readString();
                data.relativeDate = in.readString();
                data.postedBy = in.readInt();
                data.authorName = in.readString();
                data.thumbPath = in.readString();
                data.likes = in.readInt();
                data.commentCount = in.readInt();
                // Booleans travel as single bytes, and only 1 reads as true.
                data.checked = in.readByte() == 1;
                data.comments = in.readArrayList(loader);
                data.mediaList = in.readArrayList(loader);
                data.pollList = in.readArrayList(loader);
                data.parentPost = in.readParcelable(loader);
                data.categoryThumb = in.readString();
                data.subtitle = in.readString();
                data.pinned = in.readInt();
                data.categoryName = in.readString();
                data.category = in.readString();
                data.thumbUrl = in.readString();
                data.sessionKey = in.readString();
                // commented, changed, pollInitialized and detailMode are four flag bytes in a row,
                // so only their order tells them apart.
                data.commented = in.readByte() == 1;
                data.changed = in.readByte() == 1;
                data.pollInitialized = in.readByte() == 1;
                data.detailMode = in.readByte() == 1;
                data.state = in.readInt();
                data.level = in.readInt();
                data.status = in.readInt();
                data.userGroups = in.readArrayList(loader);
                data.imageThumb = in.readString();
                data.fromHistory = in.readByte() == 1;
                data.summary = in.readString();
                data.micro = in.readString();
                data.text = in.readString();
                // These five flags end the ItemData record; a new field must be appended at the
                // same position here and in the writer.
                data.loading = in.readByte() == 1;
                data.error = in.readByte() == 1;
                data.empty = in.readByte() == 1;
                data.ad = in.readByte() == 1;
                data.invite = in.readByte() == 1;
                return data;
            }
            case 17: {
                // Kind 17 uses the ItemDetails class loader for its four lists.
                ClassLoader loader = ItemDetails.class.getClassLoader();
                ItemDetails details = new ItemDetails();
                details.apiKey = in.readString();
                details.apiSecret = in.readString();
                details.applicationId = in.readInt();
                details.id = in.readInt();
                details.groupId = in.readInt();
                details.groupName = in.readString();
                details.title = in.readString();
                details.body = in.readString();
                details.links = in.readString();
                details.timestamp = in.readString();
                details.categoryThumb = in.readString();
                details.memberName = in.readString();
                details.userId = in.readInt();
                details.userThumb = in.readString();
                details.likeCount = in.readInt();
                details.commentCount = in.readInt();
                details.liked = in.readByte() == 1;
                details.isThread = in.readByte() == 1;
                details.expanded = in.readByte() == 1;
                details.images = in.readArrayList(loader);
                details.pollOptions = in.readArrayList(loader);
                details.comments = in.readArrayList(loader);
                details.date = in.readString();
                details.level = in.readInt();
                details.status = in.readInt();
                details.userGroups = in.readArrayList(loader);
                details.loadError = in.readByte() == 1;
                details.endOfList = in.readByte() == 1;
                details.listLoading = in.readByte() == 1;
                details.rowNum = in.readInt();
                // lastId and loadStartTime are longs; reading either with readInt would leave four
                // bytes behind and misalign every field after it, so types must match the writer
                // as well as order.
                details.lastId = in.readLong();
                details.loadStartTime = in.readLong();
                details.userKey = in.readString();
                details.categoryName = in.readString();
                details.category = in.readString();
                details.favorite = in.readByte() == 1;
                details.fullPath = in.readString();
                details.thumbPath = in.readString();
                details.localizedDate = in.readString();
                details.streamId = in.readInt();
                // subtitle is the last value of ItemDetails; nothing after it is read.
                details.subtitle = in.readString();
                return details;
            }
            case 18: {
                CommentItemData comment = new CommentItemData();
                comment.name = in.readString();
                comment.thumbPath = in.readString();
                comment.text = in.readString();
                comment.title = in.readString();
                comment.timestamp = in.readString();
                comment.relativeDate = in.readString();
                // userId is a string here, unlike the int userId of kind 17, so the writer must
                // use writeString for it.
                comment.userId = in.readString();
                comment.commentId = in.readInt();
                comment.likes = in.readInt();
                comment.loading = in.readByte() == 1;
                comment.error = in.readByte() == 1;
                comment.details = in.readByte() == 1;
                comment.isArticle = in.readByte() == 1;
                comment.imageUrl = in.readString();
                comment.hdImageUrl = in.readString();
                comment.categoryThumb = in.readString();
                comment.subtitle = in.readString();
                comment.content = in.readString();
                comment.category = in.readString();
                comment.fullPath = in.readString();
                return comment;
            }
            case 19: {
                ItemMediaData media = new ItemMediaData();
                // Matches ItemMediaData.writeToParcel: one int, then nine strings in the same
                // order.
                media.mediaType = in.readInt();
                media.thumbPath = in.readString();
                media.thumbWidth = in.readString();
                media.thumbHeight = in.readString();
                media.fullPath = in.readString();
                media.fullWidth = in.readString();
                media.fullHeight = in.readString();
                media.microThumbPath = in.readString();
                media.microThumbWidth = in.readString();
                media.microThumbHeight = in.readString();
                return media;
            }
            case 20: {
                PollData poll = new PollData();
                // Same order as PollData.writeToParcel: an int, two strings, then two ints.
                poll.id = in.readInt();
                poll.optionTitle = in.readString();
                poll.optionImage = in.readString();
                poll.votes = in.readInt();
                poll.postId = in.readInt();
                return poll;
            }
            case 21: {
                GroupData group = new GroupData();
                // Same order as GroupData.writeToParcel: an int, a string, then three ints.
                group.groupId = in.readInt();
                group.groupName = in.readString();
                group.createdBy = in.readInt();
                group.type = in.readInt();
                group.position = in.readInt();
                return group;
            }
            case 23: {
                CardDescription card = new CardDescription();
                // The tracker type travels as its int id and is mapped back through
                // TrackerType.fromId.
                card.trackerType = TrackerType.fromId(in.readInt());
                card.description = in.readInt();
                card.detailDescription = in.readInt();
                card.iconRes = in.readInt();
                // Unlike the byte flags of other kinds, these two flags are whole ints, and only 1
                // means true.
                card.selected = in.readInt() == 1;
                card.indented = in.readInt() == 1;
                return card;
            }
            case 25:
                // Java evaluates constructor arguments left to right, so the reads follow the
                // written order: thirteen ints, one string, then four ints, eighteen values passed
                // in the PeriodRecord constructor's parameter order.
                return new PeriodRecord(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                        in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                        in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                        in.readInt());
            case 24:
                // The same left-to-right evaluation gives three ints, a string, an int, two
                // doubles, a long, an int, a long and four ints, fourteen values in all.
                return new DayRecord(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readInt(),
                        in.readDouble(), in.readDouble(), in.readLong(), in.readInt(), in.readLong(),
                        in.readInt(), in.readInt(), in.readInt(), in.readInt());
            case 28: {
                // The int constructor skips the initial values: every field comes from the parcel.
                ItemDataList list = new ItemDataList(0);
                list.id = in.readInt();
                list.type = in.readInt();
                list.name = in.readString();
                list.width = in.readInt();
                list.height = in.readInt();
                list.path = in.readString();
                list.description = in.readString();
                list.sortOrder = in.readInt();
                list.flags = in.readInt();
                list.author = in.readString();
                list.link = in.readString();
                // timestamp is a long, the only eight-byte value in this record.
                list.timestamp = in.readLong();
                list.status = in.readInt();
                list.count = in.readInt();
                list.selected = in.readByte() == 1;
                list.enabled = in.readByte() == 1;
                list.visible = in.readByte() == 1;
                list.expanded = in.readByte() == 1;
                list.level = in.readInt();
                list.rank = in.readInt();
                list.category = in.readString();
                list.checked = in.readByte() == 1;
                list.priority = in.readInt();
                // children is read only after a presence byte of 1; otherwise it keeps what the
                // int constructor left, and loadedCount is the next value read.
                if (in.readByte() == 1) {
                    list.children = in.readArrayList(ItemData.class.getClassLoader());
                }
                list.loadedCount = in.readInt();
                return list;
            }
            default:
                // Kinds without a case, such as 22, throw instead of returning an object of the
                // wrong class.
                throw new IllegalArgumentException("No creator for kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Mirrors the cases of createFromParcel, so each kind yields an array of the class it
        // builds.
        switch (kind) {
            case 15:
                return new Groups[size];
            case 16:
                return new ItemData[size];
            case 17:
                return new ItemDetails[size];
            case 18:
                return new CommentItemData[size];
            case 19:
                return new ItemMediaData[size];
            case 20:
                return new PollData[size];
            case 21:
                return new GroupData[size];
            case 23:
                return new CardDescription[size];
            case 24:
                return new DayRecord[size];
            case 25:
                return new PeriodRecord[size];
            case 28:
                return new ItemDataList[size];
            default:
                throw new IllegalArgumentException("No creator for kind " + kind);
        }
    }
}
