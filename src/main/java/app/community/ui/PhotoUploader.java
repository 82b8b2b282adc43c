package app.community.ui;

/** Marks the profile photo upload screen (UploadPhotoActivity), which CommunityTask reports to. */
public interface PhotoUploader {
}
