package androidx.appcompat.widget;

import android.content.Context;

import app.community.tasks.CommunityTask;
import app.news.NativeAdListener;

import com.zenrelix.common.FacebookEventParams;

import favorites.FavoritesStore;

/**
 * Host of the article calls (CommunityTask type 7: article list, new-article counts, search
 * hints). It keeps the action being run (a), the loaded items (b), the context (c), the
 * favorites (d), the counts (e) and the listener told of the result (f).
 */
public final class x_2 {
    public int a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public x_2(NativeAdListener listener, Context context, FavoritesStore favorites) {
        this.f = listener;
        this.c = context;
        this.d = favorites;
    }

    public final void M(FacebookEventParams params) {
        new CommunityTask(7, this).execute(new FacebookEventParams[]{params});
    }
}
