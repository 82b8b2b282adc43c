/*
 * Screen that shows one forum thread by hosting a ForumFragment in detail mode inside
 * thread_holder. The item details and data arrive as parcelables under detail and nid. They are
 * passed on to the fragment unchanged, with isdetail set to true. Resume and pause events go to
 * AppPrefs.jsonStore when it is set, and the home action closes the screen.
 */
package com.zenrelix.community;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.period.R;

import app.community.ui.ForumFragment;


import androidx.core.view.WindowCompat;

import insets.WindowInsetsHelper;

public class SingleThreadActivity extends AppCompatActivity
{
    public ItemDetails itemDetails;
    public ItemData itemData;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // From API 35 content is laid out behind the system bars, and the insets call at the end
        // of onCreate handles the spacing.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }

        setContentView(R.layout.community_single_thread_main);

        RelativeLayout threadHolder = findViewById(R.id.thread_holder);
        if(threadHolder != null)
        {
            threadHolder.setBackgroundColor(AppPrefs.getInstance().getBackColor());
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras the method returns before any fragment or insets setup.
        if (extras == null) {
            return;
        }

        // This runs only on first creation. After recreation the FragmentManager brings the
        // fragment back with its arguments, and itemDetails and itemData are not filled here.
        if (savedInstanceState == null) {
            itemDetails = new ItemDetails();
            itemDetails = extras.getParcelable("detail");
            itemData = extras.getParcelable("nid");

            FragmentManager fm = getSupportFragmentManager();
            Fragment frag = new ForumFragment();

            // The fragment gets the same keys as the intent, plus isdetail set to true.
            Bundle args = new Bundle();
            args.putParcelable("detail", itemDetails);
            args.putParcelable("nid", itemData);
            args.putBoolean("isdetail", true);

            frag.setArguments(args);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.thread_holder, frag, "blabla");
            transaction.commitAllowingStateLoss();
        }

        // Apply window insets for proper spacing
        WindowInsetsHelper.applySystemBarInsets(this, getWindow(),
            findViewById(R.id.status_bar_bg),
            findViewById(R.id.navigation_bar_bg),
            findViewById(R.id.left_navigation_bar_bg),
            findViewById(R.id.right_navigation_bar_bg)
        );
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Resume and pause are forwarded only when jsonStore exists.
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
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case android.R.id.home:
            // app icon in action bar clicked; go home
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
