/*
 * Hosts a search screen: the Intent's stream parameters, credentials and (for a SEARCH action)
 * query are collected and passed as arguments to a NewsFragment, which replaces the contents of
 * main_fragment_holder. The activity pauses and resumes AppPrefs's jsonStore, when present, with
 * its own lifecycle.
 */
package com.zenrelix.news;

import app.news.NewsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrelix.common.AppPrefs;

public class SearchActivity extends FragmentActivity
{

    /**
     * Stays null unless the Intent action is android.intent.action.SEARCH.
     */
    public String query;
    public int streamId;
    public int appId;
    public int contentType;
    public int streamType;
    public String apiKey;
    public String apiSecret;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if ("android.intent.action.SEARCH".equals(intent.getAction()))
        {
            query = intent.getStringExtra("query");
            Log.d("SEARCH", (new StringBuilder()).append("Search Activity ,string:").append(query).toString());
        }
        // Missing integer extras default to 0, and missing strings give null.
        streamId = intent.getIntExtra("streamid", 0);
        appId = intent.getIntExtra("appid", 0);
        contentType = intent.getIntExtra("contenttype", 0);
        streamType = intent.getIntExtra("streamtype", 0);
        apiKey = intent.getStringExtra("apikey");
        apiSecret = intent.getStringExtra("apisecret");
        setContentView(com.zenrelix.period.R.layout.search_activity_main);
        LinearLayout linearlayout = (LinearLayout)findViewById(com.zenrelix.period.R.id.back_holder);
        if (linearlayout != null)
        {
            AppPrefs.getInstance().getClass();
            int i = AppPrefs.getBackColor();
            linearlayout.setBackgroundColor(i);
        }
        // contentType 1 maps to fragment content type 3, and every other value maps to 2.
        int argContentType = 2;
        if (contentType == 1)
            argContentType = 3;
        FragmentManager fragmentManager = getSupportFragmentManager();
        int argStreamId = streamId;
        int argAppId = appId;
        int argStreamType = streamType;
        String argApiKey = apiKey;
        String argApiSecret = apiSecret;
        String argQuery = query;

        Fragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("streamid", argStreamId);
        args.putInt("contenttype", argContentType);
        // The application id read from the "appid" extra is passed to the fragment under the key
        // "applicationid".
        args.putInt("applicationid", argAppId);
        args.putInt("streamtype", argStreamType);
        args.putString("apikey", argApiKey);
        args.putString("apisecret", argApiSecret);
        args.putString("query", argQuery);

        fragment.setArguments(args);
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace (not add) with the tag "MainNewsFragment" leaves a single fragment in the
        // holder, even when onCreate runs again.
        transaction.replace(com.zenrelix.period.R.id.main_fragment_holder, fragment, "MainNewsFragment");
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppPrefs.getInstance().jsonStore != null)
            AppPrefs.getInstance().jsonStore.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.getInstance().jsonStore != null)
            AppPrefs.getInstance().jsonStore.resume(this);
    }

}
