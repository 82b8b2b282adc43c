package com.facebook.internal;

import android.content.Context;

import app.community.tasks.CommunityTask;

import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.ResultListener;

/**
 * Host of the social server calls (CommunityTask type 1: likes, comments, reports, votes, blocks,
 * sign-in, rename). It keeps the action being run (y), the results of sign-in (z user id, A name)
 * and rename (B status), the context (C) and the listener (D) told of the result.
 */
public final class z0_2 {
    public int y;
    public int z;
    public Object A;
    public Object B;
    public Object C;
    public Object D;

    public z0_2(ResultListener listener, Context context) {
        this.D = listener;
        this.C = context;
    }

    public final void m(FacebookEventParams params) {
        new CommunityTask(1, this).execute(new FacebookEventParams[]{params});
    }
}
