package app.community.ui;

import android.content.Context;

import app.community.tasks.CommunityTask;

import com.zenrelix.common.FacebookEventParams;

import java.io.Serializable;

/**
 * Host of the CommunityTask lookups (type 2): keeps the groups listener (version) and the context
 * (output) that the task reports to. The text-encoder role that R8 merged into this class (a
 * barcode library's encoder state, never called by the app) is left out.
 */
public final class MessageEncoder {

    public int position;
    public int mark;
    public int padding;
    public final Object output;
    public Serializable text;
    public Object mode;
    public Object version;

    public MessageEncoder(GroupsListener groupsListener, Context ctx) {
        this.position = 0;
        this.mark = 0;
        this.padding = 0;
        this.version = groupsListener;
        this.output = ctx;
    }

    public void submit(FacebookEventParams params) {
        new CommunityTask(2, MessageEncoder.this).execute(new FacebookEventParams[]{params, null});
    }

}
