/*
 * Holds three fixed endpoint URLs used for polls, poll options and finishing a post, plus the
 * context, card host and post item a send works with.
 */
package app.community.ui;

import android.content.Context;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;

public final class PostSender
{

    public static final String POLL_URL;
    public static final String FINISH_POST_URL;
    public static final String POLL_OPTION_URL;
    public Context context;
    public CardHost helper;
    public ItemData item;

    public PostSender()
    {
    }

    static 
    {
        AppPrefs.getInstance();
        POLL_URL = "https://comm.community.example/sendpoll/";
        AppPrefs.getInstance();
        FINISH_POST_URL = "https://comm.community.example/finishpost/";
        AppPrefs.getInstance();
        POLL_OPTION_URL = "https://comm.community.example/sendpolloption2/";
    }
}
