/*
 * Three endpoint URLs fixed once in a static initializer, plus per-instance fields that a sender
 * fills with the post, its Context and the PostCallback to notify.
 */
package app.community.ui;

import android.content.Context;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;

/**
 * Community post endpoint URLs and the state of a post being sent.
 */
public final class PostEndpoints {
    // @formatter:off
    public static final String SEND_POST_URL;
    public static final String FINISH_POST_URL;
    public static final String SEND_POST_IMAGE_URL;
    static {
        // AppPrefs.getInstance() is called at class initialization, before each URL is assigned.
        AppPrefs.getInstance();
        SEND_POST_URL = "https://community.example/sendpost/";
        AppPrefs.getInstance();
        FINISH_POST_URL = "https://community.example/finishpost/";
        AppPrefs.getInstance();
        SEND_POST_IMAGE_URL = "https://community.example/sendpostimage/";
    }
    // @formatter:on

    public ItemData item;
    public Context context;
    public PostCallback callback;

    public PostEndpoints() {
    }
}
