/*
 * Screen for forum notifications: it hosts a NotificationsFragment in thread_holder and puts an
 * on/off switch for notifications in the toolbar. The switch starts from the
 * FORUM_NOTIFICATIONS_ENABLED default shared preference, and NotificationToggleListener handles
 * its changes. Toolbar, background, title and back icon take their colors from AppPrefs.
 * deletedPostGroupId goes through the saved instance state, so after recreation a stored group id
 * is reported to the caller again as a RESULT_OK result.
 */
package com.zenrelix.community;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import app.community.ui.BackClickListener;
import app.community.ui.NotificationToggleListener;
import app.community.ui.NotificationsFragment;


import androidx.core.view.WindowCompat;

import insets.WindowInsetsHelper;

public class NotificationActivity extends AppCompatActivity
{
    /**
     * Result code set on a first launch. It is 0, the value of Activity.RESULT_CANCELED, so the
     * caller sees a plain cancel unless a deleted group is reported.
     */
    public static final int noResultCode = 0;

    public SwitchCompat notificationSwitch;
    public final BackClickListener backListener = new BackClickListener(0, this);
    /**
     * -1 means there is no deleted post group to report. The value is written to and read back
     * from the saved state, so the OK result survives recreation.
     */
    public int deletedPostGroupId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // From API 35 the window is laid out edge to edge, so content draws behind the system
        // bars. The insets calls at the end of onCreate supply the spacing.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }

        setContentView(R.layout.community_notification_main_new);
        int textColor = AppPrefs.getInstance().getTextColor();
        RelativeLayout threadHolder = findViewById(R.id.thread_holder);
        LinearLayout toolbarHolder = findViewById(R.id.toolbar_holder);
        TextView titleText = findViewById(R.id.search_query_text);
        TextView onOffText = findViewById(R.id.on_off_text);
        titleText.setTextColor(textColor);
        onOffText.setTextColor(textColor);
        notificationSwitch = findViewById(R.id.on_off_check);

        int[][] states = new int[2][];
        int[] thumbColors = new int[2];
        int[] trackColors = new int[2];
        Resources res = getResources();
        // A negative attribute means the state must be absent, so index 0 matches unchecked and
        // index 1 matches checked. The thumb goes from grey to green, while the track stays
        // grey_600 in both states.
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        thumbColors[0] = res.getColor(R.color.grey_300);
        thumbColors[1] = res.getColor(R.color.green_btn);
        trackColors[0] = res.getColor(R.color.grey_600);
        trackColors[1] = res.getColor(R.color.grey_600);

        ColorStateList thumbStateList = new ColorStateList(states, thumbColors);
        ColorStateList trackStateList = new ColorStateList(states, trackColors);
        notificationSwitch.getThumbDrawable().setTintList(thumbStateList);
        notificationSwitch.getTrackDrawable().setTintList(trackStateList);
        // The stored preference is applied before the listener is attached, so restoring it does
        // not fire NotificationToggleListener. A missing key counts as enabled.
        notificationSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(
                AppPrefs.getInstance().appContext).getBoolean("FORUM_NOTIFICATIONS_ENABLED", true));
        notificationSwitch.setOnCheckedChangeListener(new NotificationToggleListener());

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

        // Without extras the method returns here, before the fragment, the back icon tint, the
        // system bar colors and the insets are set up.
        if (extras == null) {
            return;
        }

        // This runs only on first creation. After recreation the FragmentManager restores the
        // fragment itself, and adding it again would stack a second copy in thread_holder.
        if (savedInstanceState == null) {
            int appId = extras.getInt("appid");
            String appKey = extras.getString("apikey");
            String appSecret = extras.getString("apisecret");

            FragmentManager fm = getSupportFragmentManager();
            Fragment frag = new NotificationsFragment();

            Bundle args = new Bundle();
            // The fragment reads the application id under applicationid, not under the appid key
            // used by the intent.
            args.putInt("applicationid", appId);
            args.putString("apikey", appKey);
            args.putString("apisecret", appSecret);

            frag.setArguments(args);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.thread_holder, frag, "blabla");
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            transaction.commitAllowingStateLoss();

            setResult(noResultCode);
        } else {
            // On recreation a saved group id other than -1 is turned back into a RESULT_OK result
            // with a groupid extra. A value of -1 leaves the result untouched.
            deletedPostGroupId = savedInstanceState.getInt("deletedPostGroupId", -1);
            if (deletedPostGroupId != -1) {
                Intent deletePostIntent = new Intent();
                deletePostIntent.putExtra("groupid", deletedPostGroupId);
                setResult(Activity.RESULT_OK, deletePostIntent);
            }
        }

        Drawable ico = res.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP keeps the icon's alpha shape and paints it in the theme text color.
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
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // jsonStore may be unset, so lifecycle events are forwarded only when it exists. onPause
        // does the same.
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
    }

}
