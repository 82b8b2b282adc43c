/*
 * Holds an uploader and a user response for a photo upload, plus the fixed upload endpoint that is
 * set when the class loads.
 */
package app.community.ui;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.HttpResponse;

public final class PhotoUploadConfig {
    public static final String UPLOAD_URL;
    public PhotoUploader uploader;
    public HttpResponse user;

    static {
        AppPrefs.getInstance();
        UPLOAD_URL = "https://forum.appvendor.example/uploadphoto/";
    }
}
