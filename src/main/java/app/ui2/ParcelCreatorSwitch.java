package app.ui2;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import backup.account.BackupManager2;

import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.RegisterRequest;
import com.google.android.gms.cloudmessaging.zzd;

public final class ParcelCreatorSwitch implements Parcelable.Creator {
    public final int type;

    public ParcelCreatorSwitch(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new ShareStoryContent(parcel);
            case 1:
                return new ShareVideo(parcel);
            case 2:
                return new ShareVideoContent(parcel);
            case 3: {
                int end = BackupManager2.readHeader(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0001') {
                        BackupManager2.skipField(parcel, header);
                    } else {
                        intent = (Intent) BackupManager2.readParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                BackupManager2.ensureAtEnd(parcel, end);
                return new CloudMessage(intent);
            }
            case 4: {
                IBinder binder = parcel.readStrongBinder();
                return new zzd(binder);
            }
            default: {
                int end = BackupManager2.readHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                String fourth = null;
                String fifth = null;
                String seventh = null;
                int sixth = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    switch (fieldId) {
                        case 1: {
                            first = BackupManager2.readString(parcel, header);
                            break;
                        }
                        case 2: {
                            second = BackupManager2.readString(parcel, header);
                            break;
                        }
                        case 3: {
                            third = BackupManager2.readString(parcel, header);
                            break;
                        }
                        case 4: {
                            fourth = BackupManager2.readString(parcel, header);
                            break;
                        }
                        case 5: {
                            fifth = BackupManager2.readString(parcel, header);
                            break;
                        }
                        case 6: {
                            sixth = BackupManager2.readInt(parcel, header);
                            break;
                        }
                        case 7: {
                            seventh = BackupManager2.readString(parcel, header);
                            break;
                        }
                        default: {
                            BackupManager2.skipField(parcel, header);
                        }
                    }
                }
                BackupManager2.ensureAtEnd(parcel, end);
                return new RegisterRequest(first, second, third, fourth, fifth, sixth, seventh);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0: {
                ShareStoryContent[] storyContents = new ShareStoryContent[size];
                return storyContents;
            }
            case 1: {
                ShareVideo[] videos = new ShareVideo[size];
                return videos;
            }
            case 2: {
                ShareVideoContent[] videoContents = new ShareVideoContent[size];
                return videoContents;
            }
            case 3: {
                CloudMessage[] messages = new CloudMessage[size];
                return messages;
            }
            case 4: {
                zzd[] binders = new zzd[size];
                return binders;
            }
            default: {
                RegisterRequest[] requests = new RegisterRequest[size];
                return requests;
            }
        }
    }
}
