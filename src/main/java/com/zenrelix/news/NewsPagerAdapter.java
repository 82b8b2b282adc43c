/*
 * Supplies the news screen's pages as NewsFragments built from the stream id, application id,
 * stream type and API credentials fixed at construction. The page count comes from the caller, and
 * pages differ only in their content type and title.
 */
package com.zenrelix.news;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.news.NewsFragment;

import com.zenrelix.period.R;

/**
 * The news screen's pages, one NewsFragment each over the same stream: the favorites (page 0,
 * content type 1) and the stream itself (page 1, content type 0).
 */
public final class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final int streamId;
    private final int applicationId;
    private final int tabCount;
    private final int streamType;
    private final String apiKey;
    private final String apiSecret;

    public NewsPagerAdapter(FragmentManager fragmentManager, Context context, int streamId, int applicationId,
                            int tabCount, int streamType, String apiKey, String apiSecret) {
        super(fragmentManager);
        this.context = context;
        this.streamId = streamId;
        this.applicationId = applicationId;
        this.tabCount = tabCount;
        this.streamType = streamType;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    @Override
    public int getCount() {
        // tabCount is not checked against the two kinds of page: with 1, only the favorites page
        // shows, and every position past 0 repeats the stream page.
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.news_favorites : R.string.news_stream);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a fresh fragment with all of its input in the arguments bundle, so it
        // can be rebuilt from that bundle after state loss.
        Fragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("streamid", streamId);
        args.putInt("applicationid", applicationId);
        args.putInt("streamtype", streamType);
        args.putInt("contenttype", position == 0 ? 1 : 0);
        args.putString("apikey", apiKey);
        args.putString("apisecret", apiSecret);
        fragment.setArguments(args);
        return fragment;
    }
}
