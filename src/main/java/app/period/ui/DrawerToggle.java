package app.period.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenrelix.common.AppPrefs;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;

/**
 * Keeps the arrow drawable in step with drawer movement and mirrors the drawer state into
 * HomeActivity. owner receives the state changes, and the second activity supplies the action
 * bar.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {

    public final HomeActivity activity;

    public final HomeActivity actionBarHost;

    public final DrawerLayout drawerLayout;

    public final int openDrawerRes;
    public final int closeDrawerRes;

    public final DrawerArrowDrawable drawerArrowDrawable;

    public boolean warnedNoIcon;

    public DrawerToggle(HomeActivity owner, HomeActivity activity, DrawerLayout drawerLayout) {
        this.activity = owner;
        this.warnedNoIcon = false;
        this.actionBarHost = activity;
        this.drawerLayout = drawerLayout;
        this.openDrawerRes = R.string.drawer_open;
        this.closeDrawerRes = R.string.drawer_close;
        ActionBar actionBar = activity.getSupportActionBar();
        this.drawerArrowDrawable =
                new DrawerArrowDrawable(actionBar != null ? actionBar.getThemedContext() : activity);
    }

    @Override
    public final void onDrawerOpened(View view) {
        activity.drawerOpen = true;

        final ImageView profileIcon = activity.findViewById(R.id.profile);
        // The placeholder icon replaces the photo frame only when no community user is signed in
        // and the icon is not already visible.
        if (AppPrefs.getUserId() > 0 || profileIcon.getVisibility() == View.VISIBLE) {
            // Leave as is
        } else {
            final ImageView profileImage = activity.findViewById(R.id.profile_photo);
            final LinearLayout profileLayout = activity.findViewById(R.id.profile_frame);
            profileLayout.setVisibility(View.GONE);

            profileImage.setVisibility(View.GONE);
            profileIcon.setVisibility(View.VISIBLE);
        }

        // The backup status in the drawer is refreshed, with a wiggle when backup is off.
        activity.toggleBackup(true);
        // Opening always unlocks. Closing relocks on any page other than 0, so the drawer cannot
        // be swiped open there.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public final void onDrawerClosed(View view) {
        activity.drawerOpen = false;

        if (activity.currentPage != 0) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
        // Slide offsets are clamped to 0..1, so only real ends reach the flip checks in
        // setPosition.
        setPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    /**
     * The mirror flag changes only at exactly 0 or 1, so intermediate positions keep the last
     * direction. The drawable redraws itself only when the flag actually changes.
     */
    public final void setPosition(float position) {
        if (position == 1.0f) {
            drawerArrowDrawable.setVerticalMirror(true);
        } else if (position == 0.0f) {
            drawerArrowDrawable.setVerticalMirror(false);
        }

        drawerArrowDrawable.setProgress(position);
    }

    public final void syncState() {
        // A missing start drawer is treated as the check failing, which gives position 0 and
        // openDrawerRes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            setPosition(1.0f);
        } else {
            setPosition(0.0f);
        }

        final int drawerRes =
                drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDrawerRes : openDrawerRes;

        // warnedNoIcon limits the warning to at most one log per toggle instance.
        if (!warnedNoIcon) {
            final ActionBar actionBar = actionBarHost.getSupportActionBar();

            if (!(actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                warnedNoIcon = true;
            }
        }

        final ActionBar actionBar = actionBarHost.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawerArrowDrawable);
            actionBar.setHomeActionContentDescription(drawerRes);
        }
    }
}
