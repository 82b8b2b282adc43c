package app.period.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui2.ResultHandler;
import common.ActivityUtils;
import compat.ActivityDelegate;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;

/**
 * Keeps the arrow drawable in step with drawer movement and mirrors the drawer state into
 * HomeActivity. owner receives the state changes, and the second activity supplies the compat
 * delegate.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {

    public final HomeActivity activity;

    public final ResultHandler actionBarHolder;

    public final DrawerLayout drawerLayout;

    public final int openDrawerRes;
    public final int closeDrawerRes;

    public final DrawerArrowDrawable drawerArrowDrawable;

    public boolean warnedNoIcon;

    public DrawerToggle(HomeActivity owner, HomeActivity activity, DrawerLayout drawerLayout) {
        this.activity = owner;
        this.warnedNoIcon = false;
        ActivityDelegate delegate = (ActivityDelegate) activity.getCompatDelegate();
        this.actionBarHolder = new ResultHandler(16, delegate);
        this.drawerLayout = drawerLayout;
        this.openDrawerRes = R.string.drawer_open;
        this.closeDrawerRes = R.string.drawer_close;
        this.drawerArrowDrawable =
                new DrawerArrowDrawable(((ActivityDelegate) actionBarHolder.target).getThemedContext());

        this.actionBarHolder.getHomeIndicator();
    }

    @Override
    public final void onDrawerOpened(View view) {
        activity.drawerOpen = true;

        final ImageView profileIcon = activity.findViewById(R.ViewIds.profile);
        // The placeholder icon replaces the photo frame only when there are no photos and the icon
        // is not already visible.
        if (ActivityUtils.getPhotoCount() > 0 || profileIcon.getVisibility() == View.VISIBLE) {
            // Leave as is
        } else {
            final ImageView profileImage = activity.findViewById(R.ViewIds.profile_photo);
            final LinearLayout profileLayout = activity.findViewById(R.ViewIds.profile_frame);
            profileLayout.setVisibility(View.GONE);

            profileImage.setVisibility(View.GONE);
            profileIcon.setVisibility(View.VISIBLE);
        }

        activity.updateDrawerState(true);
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
    public final void onDrawerSlide(View view, float slideOffset) {
        // Slide offsets are clamped to 0..1, so only real ends reach the flip checks in
        // setPosition.
        setPosition(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    /**
     * flipped changes only at exactly 0 or 1, so intermediate positions keep the last direction.
     * invalidateSelf runs only when flipped actually changes.
     */
    public final void setPosition(float position) {
        if (position == 1.0f) {
            DrawerArrowDrawable arrowDrawable = drawerArrowDrawable;
            if (!arrowDrawable.flipped) {
                arrowDrawable.flipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (position == 0.0f) {
            DrawerArrowDrawable arrowDrawable = drawerArrowDrawable;
            if (arrowDrawable.flipped) {
                arrowDrawable.flipped = false;
                arrowDrawable.invalidateSelf();
            }
        }

        drawerArrowDrawable.setProgress(position);
    }

    public final void syncState() {
        View startDrawer = drawerLayout.e(GravityCompat.START);
        // A missing start drawer is treated as the check failing, which gives position 0 and
        // openDrawerRes.
        if (startDrawer != null ? DrawerLayout.m(startDrawer) : false) {
            setPosition(1.0f);
        } else {
            setPosition(0.0f);
        }

        View currentDrawer = drawerLayout.e(GravityCompat.START);
        final int drawerRes =
                (currentDrawer != null ? DrawerLayout.m(currentDrawer) : false) ? closeDrawerRes : openDrawerRes;

        // warnedNoIcon limits the warning to at most one log per toggle instance.
        if (!warnedNoIcon) {
            final ActivityDelegate actionBarAdapter = (ActivityDelegate) actionBarHolder.target;
            actionBarAdapter.initActionBar();

            final ActionBar actionBar = actionBarAdapter.actionBar;

            if (!(actionBar != null && (actionBar.n() & 4) != 0)) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                warnedNoIcon = true;
            }
        }

        final ActivityDelegate actionBarAdapter2 = (ActivityDelegate) actionBarHolder.target;
        actionBarAdapter2.initActionBar();

        final ActionBar actionBar = actionBarAdapter2.actionBar;

        if (actionBar != null) {
            actionBar.L(drawerArrowDrawable);
            actionBar.K(drawerRes);
        }
    }
}
