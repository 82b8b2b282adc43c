/*
 * Screen that shows forum search results for a query passed in the intent. The query is shown as
 * the toolbar title and handed to a ForumFragment placed in thread_holder. Toolbar, background,
 * title and back icon take their colors from AppPrefs. The title text and deletedPostGroupId are
 * kept in the saved state, so after recreation the title is restored and a stored group id is
 * reported again as a RESULT_OK result.
 */
package com.zenrelix.community;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import app.community.ui.BackClickListener;
import app.community.ui.ForumFragment;


import androidx.core.view.WindowCompat;

import insets.WindowInsetsHelper;

public class SearchActivity extends AppCompatActivity
{
    public static final int noResultCode = 0;

    public TextView searchQueryText;
    public final BackClickListener backListener = new BackClickListener(1, this);
    /**
     * -1 means there is no group to report. The saved value is read back near the end of onCreate.
     */
    public int deletedPostGroupId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }

        setContentView(R.layout.community_search_main_new);
        int textColor = AppPrefs.getInstance().getTextColor();
        RelativeLayout threadHolder = findViewById(R.id.thread_holder);
        LinearLayout toolbarHolder = findViewById(R.id.toolbar_holder);
        searchQueryText = findViewById(R.id.search_query_text);
        searchQueryText.setTextColor(textColor);

        ImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(backListener);

        if(toolbarHolder != null)
        {
            toolbarHolder.setBackgroundColor(AppPrefs.getInstance().getPrimaryColor());
        }

        if(threadHolder != null)
        {
            threadHolder.setBackgroundColor(AppPrefs.getInstance().getBackColor());
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras nothing below runs, so the back icon tint, the system bar setup and the
        // result are all skipped.
        if (extras == null) {
            return;
        }

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and only the title needs refilling.
        if (savedInstanceState == null) {
            int appId = extras.getInt("appid");
            String appKey = extras.getString("apikey");
            String appSecret = extras.getString("apisecret");
            String searchQuery = extras.getString("query");
            searchQueryText.setText(searchQuery);

            FragmentManager fm = getSupportFragmentManager();
            // The query string becomes both the visible title and the last argument of the
            // fragment factory.
            Fragment frag = ForumFragment.newInstance(0,
                    appId, appKey, appSecret, searchQuery);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.thread_holder, frag, "blabla");
            transaction.commitAllowingStateLoss();
        } else {
            // Falls back to the forum_name string when no title was saved.
            searchQueryText.setText(savedInstanceState.getString("queryText",
                    getString(R.string.forum_name)));
        }

        Resources res = getResources();
        Drawable ico = res.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        ico.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(ico);

        // Apply system bar colors
        SystemBarHelper.applyStatusBarColor(this);
        SystemBarHelper.applyEdgeToEdgeCompat(this,
            (AppBarLayout) findViewById(R.id.app_bar_layout),
            findViewById(R.id.container)
        );

        // Apply window insets for proper spacing
        WindowInsetsHelper.applySystemBarInsets(this, getWindow(),
            findViewById(R.id.status_bar_bg),
            findViewById(R.id.navigation_bar_bg),
            findViewById(R.id.left_navigation_bar_bg),
            findViewById(R.id.right_navigation_bar_bg)
        );

        // A fresh launch answers 0, the value of RESULT_CANCELED. A recreated one reports
        // RESULT_OK with groupid only if a saved id other than -1 is found.
        if (savedInstanceState == null) {
            setResult(noResultCode);
        } else {
            deletedPostGroupId = savedInstanceState.getInt("deletedPostGroupId", -1);
            if (deletedPostGroupId != -1) {
                Intent deletePostIntent = new Intent();
                deletePostIntent.putExtra("groupid", deletedPostGroupId);
                setResult(Activity.RESULT_OK, deletePostIntent);
            }
        }

    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if(AppPrefs.getInstance().jsonStore != null)
        {
            AppPrefs.getInstance().jsonStore.onActivityResumed(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if(AppPrefs.getInstance().jsonStore != null)
        {
            AppPrefs.getInstance().jsonStore.onActivityPaused();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("deletedPostGroupId", deletedPostGroupId);
        // The title is stored as plain text, so onCreate can restore it without rereading the
        // intent.
        outState.putString("queryText", searchQueryText.getText().toString());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The home action only finishes, leaving whatever result onCreate set.
        case android.R.id.home:
            // app icon in action bar clicked; go home
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
