/*
 * Runs the first-launch setup wizard as five pages in a pager that the user moves only with the
 * prev, next, agree and done buttons or with back. Each click handler sets the iAgreeClicked,
 * prevClicked and nextClicked flags before calling updateNavigation, which reads them to choose
 * between animating the buttons and switching their visibility at once. Opening the login page
 * while a backup account is stored starts a restore. Its outcome arrives in onResult, which
 * records the login state, may load the start date into the date page, and saves wizardData.
 * doneClick fills in default values unless the data came from a backup, marks setup as done,
 * saves, and opens the home screen, while onPageScrolled feeds scroll offsets to parallax pages.
 */
package com.zenrelix.period;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.databinding.SetupBinding;
import com.zenrelix.period.view.NonSwipeableViewPager;


import app.period.ui.FragmentTabsAdapter;
import app.period.ui.SetupClickListener;
import app.period.ui.AnimationEndListener;
import app.period.ui.ProgressDialogFragment;


import backup.account.AccountStatus;
import backup.account.BackupManager2;
import backup.account.CallbackFragment;
import backup.account.ResultListener;
import backup.account.RestoreTask;

import app.loader.ScreenHelpers;

import java.lang.reflect.Field;

import analytics.AnalyticsLogger;
import analytics.AnalyticsEvent;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;



import scroll.PageScroller;

import parallax.ParallaxPage;

import wizard.BackupLoginFragment;
import wizard.DateFragment;
import wizard.CycleLengthFragment;
import wizard.PeriodLengthFragment;
import wizard.WelcomeFragment;

public class SetupActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, ResultListener {

    /**
     * Cycle settings shared across the wizard; loaded in onCreate and saved on state save, after a
     * restore result and in doneClick.
     */
    public CycleCalendar wizardData;
    /**
     * Set by onResult after a successful login or signup. Once true, nextClick skips the login
     * checks and onPageSelected no longer starts a restore; it is saved and restored across
     * recreation.
     */
    public boolean userLoggedIn = false;
    /**
     * True only when onResult loaded data from a backup, and it stops doneClick from overwriting
     * those values with defaults.
     */
    public boolean dataFromBackup = false;
    /**
     * These three click flags tell updateNavigation which button caused the page change, and each
     * of nextClick, prevClick and iAgreeClick sets exactly one of them to true. They are not
     * saved, so after recreation all are false and the buttons change without animation.
     */
    public boolean iAgreeClicked = false;
    public boolean prevClicked = false;
    public boolean nextClicked = false;

    public FragmentTabsAdapter pagerAdapter;

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * activity result API requires; iAgreeClick launches it and the outcome is only logged.
     */
    public final ActivityResultLauncher<String> resultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean granted) {
            Timber.d("notification permission granted: %s", granted);
        }
    });

    public SetupBinding binding;

    /**
     * With state true the view plays a 400 ms slide-out and is handed to AnimationEndListener;
     * with false it is set GONE at once. Callers pass a click flag so the animation plays only
     * after a user action.
     */
    public static void animateOutOrHide(View view, boolean state)
    {
        if(state) {
            YoYo.with(Techniques.SlideOutDown)
                    .duration(400)
                    .withListener(new AnimationEndListener(0, view))
                    .playOn(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard()
    {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public final void setNextButtonVisible(boolean visible)
    {
        if(visible) {
            ((ImageButton) binding.nextButton).setVisibility(View.VISIBLE);
        } else {
            ((ImageButton) binding.nextButton).setVisibility(View.GONE);
        }
    }

    /**
     * Sets button visibility for the current page. With the five pages from onCreate, page 0 shows
     * only the agree button, page 4 shows prev and done, and pages 1 to 3 show prev and next. The
     * date page (2) leaves next as it was and instead has DateFragment show the stored start date.
     */
    public final void updateNavigation() {

        int position = ((NonSwipeableViewPager) binding.pager).getCurrentItem();
        if(position == 0) {
            // Both arrows leave page 0. Passing prevClicked slides them out when the user came
            // back with prev, and hides them instantly otherwise, for example on first display.
            animateOutOrHide((ImageButton) binding.prevButton, prevClicked);
            animateOutOrHide((ImageButton) binding.nextButton, prevClicked);
            ((AppCompatButton) binding.iAgreeButton).setVisibility(View.VISIBLE);
            if(prevClicked) {
                YoYo.with(Techniques.SlideInUp)
                        .duration(400)
                        .playOn((AppCompatButton) binding.iAgreeButton);
            }
        } else {
            // Arriving from page 0 through the agree button slides that button out; any other
            // arrival hides it without animation.
            if(iAgreeClicked) {
                animateOutOrHide((AppCompatButton) binding.iAgreeButton, true);
            } else {
                ((AppCompatButton) binding.iAgreeButton).setVisibility(View.GONE);
            }
            ((ImageButton) binding.prevButton).setVisibility(View.VISIBLE);
            // On the last page (index 4 with five pages) done replaces next; it slides in only
            // after a next click.
            if(position == pagerAdapter.fragments.size()-1) {
                ((AppCompatButton) binding.doneButton).setVisibility(View.VISIBLE);
                if(nextClicked) {
                    YoYo.with(Techniques.SlideInUp)
                            .duration(400)
                            .playOn((AppCompatButton) binding.doneButton);
                    animateOutOrHide((ImageButton) binding.nextButton, true);
                } else {
                    ((ImageButton) binding.nextButton).setVisibility(View.GONE);
                }
            } else {
                // On the date page the next button's visibility is not changed here, and
                // DateFragment gets the saved start year, month and day through showDate.
                if (position == 2) {
                    // date
                    DateFragment df = (DateFragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, 2);
                    CycleCalendar wizard = wizardData;
                    df.showDate(wizard.startYear, wizard.startMonth, wizard.startDay);
                } else {
                    ((ImageButton) binding.nextButton).setVisibility(View.VISIBLE);
                }
                // Page 1 entered from the agree button had both arrows GONE, so they slide in.
                if(position == 1 && iAgreeClicked) {
                    YoYo.with(Techniques.SlideInUp)
                            .duration(400)
                            .playOn((ImageButton) binding.prevButton);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(400)
                            .playOn((ImageButton) binding.nextButton);
                }
                // On the second-to-last page (3 with five pages) reached with prev, done, which
                // was showing on the last page, slides out and next slides back in. Reached any
                // other way, done is simply hidden.
                if(position == pagerAdapter.fragments.size()-2) {
                    if(prevClicked) {
                        animateOutOrHide((AppCompatButton) binding.doneButton, true);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(400)
                                .playOn((ImageButton) binding.nextButton);
                    } else {
                        ((AppCompatButton) binding.doneButton).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Combines the page index and fraction into one position. Example: position 1 with offset
        // 0.3 gives 1.3, so positionPrev is 1 and positionOffsetNext is 0.3. The double modulo
        // keeps the fraction in [0, 1) even for a negative sum, so -0.2 becomes 0.8 with
        // positionPrev -1.
        float positionAdjusted = position + positionOffset;
        int positionPrev = (int) Math.floor(positionAdjusted);
        //noinspection UnnecessaryLocalVariable
        float positionOffsetNext = positionAdjusted;
        positionOffsetNext = ((positionOffsetNext % 1) + 1) % 1;

        // A position equal to the page count has no page to offset, so the method returns.
        if(positionPrev == pagerAdapter.fragments.size()) {
            return;
        }


        // Either fragment may be swapped for the instance returned by instantiateItem.
        Fragment currentFragment = pagerAdapter.getItem(positionPrev);
        if (currentFragment != null) {
            if (!currentFragment.isAdded()) {
                currentFragment = (Fragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, positionPrev);
            }
        }

        Fragment nextFragment = null;
        // Only pages before the last have a following page; on the last one nextFragment stays
        // null.
        if (positionPrev < pagerAdapter.fragments.size() - 1) {
            nextFragment = pagerAdapter.getItem(positionPrev + 1);
        }
        if (nextFragment != null) {
            if (!nextFragment.isAdded()) {
                nextFragment = (Fragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, positionPrev + 1);
            }
        }

        // The page leaving view gets a fraction from 0 to 1, and the page entering gets the same
        // fraction minus 1, so at 0.3 they get 0.3 and -0.7.
        if(currentFragment != null) {
            if(currentFragment instanceof ParallaxPage) {
                ParallaxPage as = (ParallaxPage)currentFragment;
                as.setOffset(positionOffsetNext);
            }
        }

        if(currentFragment != null) {
            if(nextFragment instanceof ParallaxPage) {
                ParallaxPage as = (ParallaxPage)nextFragment;
                as.setOffset(positionOffsetNext - 1);
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * The flags are set before moving so that updateNavigation, called last whatever happens,
     * picks the next-click animations.
     */
    public void nextClick(View view) {
        iAgreeClicked = false;
        prevClicked = false;
        nextClicked = true;

        try {
            if (((NonSwipeableViewPager) binding.pager).getCurrentItem() == 1) {
                // if already logged in or not in portrait mode, just skip the login validation
                BackupLoginFragment bf = (BackupLoginFragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, 1);
                if (userLoggedIn || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() + 1);
                } else {
                    // Step 1
                    // on smartphone in portrait mode, try to login automatically
                    View activityRootView = findViewById(R.id.setup_content);
                    boolean keyboardVisible = false;
                    if (activityRootView != null) {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);

                        // The part of the root view below the visible frame counts as covered.
                        // Example: a root height of 2000 and a visible bottom of 1200 give a
                        // difference of 800, which is above 15 % (300), so the keyboard is taken
                        // as shown.
                        int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                        if (heightDiff > activityRootView.getRootView().getHeight() * 0.15) {
                            // soft keyboard is visible - do automatic login
                            keyboardVisible = true;

                        }
                    }

                    // With both fields filled, submitLogin runs and the pager stays on page 1; a
                    // missing field or a hidden keyboard advances one page.
                    if (activityRootView != null && keyboardVisible) {
                        // do automatic login
                        String email = bf.emailField != null ? bf.emailField.getText().toString() : null;
                        if (!TextUtils.isEmpty(email)) {
                            // step 2
                            String password = bf.passwordField != null ? bf.passwordField.getText().toString() : null;
                            if (!TextUtils.isEmpty(password)) {
                                // step 3 success
                                bf.submitLogin();
                            } else {
                                // step 3 fail - screen next
                                ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() + 1);
                            }
                        } else {
                            // step 2 fail - screen next
                            ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() + 1);
                        }
                    } else {
                        // step 1 failed
                        // smartphone not visible keyboard - screen next
                        ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() + 1);
                    }

                }
            } else {
                ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() + 1);
            }
        } catch (IllegalStateException ise) {
        }
        // An IllegalStateException from setCurrentItem is swallowed, so the buttons are still
        // updated for whatever page the pager is on.
        updateNavigation();
    }

    /**
     * Called by the prev button and by the back handler with a null view, which is never read;
     * prevClicked makes updateNavigation animate the buttons for a backward move.
     */
    public void prevClick(View view) {
        iAgreeClicked = false;
        prevClicked = true;
        nextClicked = false;

        try {
            ((NonSwipeableViewPager) binding.pager).setCurrentItem(((NonSwipeableViewPager) binding.pager).getCurrentItem() - 1);
        } catch (IllegalStateException ise) {
        }
        updateNavigation();
    }

    /**
     * Jumps straight to page 1, whatever the current page.
     */
    public void iAgreeClick(View view) {
        iAgreeClicked = true;
        prevClicked = false;
        nextClicked = false;
        try {
            ((NonSwipeableViewPager) binding.pager).setCurrentItem(1);
        } catch (IllegalStateException ise) {
            Timber.e(ise, "iAgreeClick", new Object[]{});

        }

        updateNavigation();

        // On API 33 and above the notification permission request is posted to the main looper, so
        // it runs after this click handler and the navigation update have returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            });
        }
    }

    public void doneClick(View view) {

        try {
            // Without backup data the calculation fields get fixed defaults: luteal length 14 for
            // both value and input, reminder offset 0 and fertile offsets 5 and 1. The entered
            // cycle and period lengths are also copied into their input fields. Backup data is
            // kept as loaded.
            if (!dataFromBackup) {
                wizardData.lutealLength = 14;
                wizardData.reminderOffset = 0;
                wizardData.usesCustomLengths = false;
                wizardData.lutealLengthInput = 14;
                wizardData.cycleLengthInput = wizardData.cycleLength;
                wizardData.periodLengthInput = wizardData.periodLength;
                wizardData.fertileStartOffset = 5;
                wizardData.fertileEndOffset = 1;
            }
            // Once isPredicted (setup done) is saved as true, StartActivity no longer opens this wizard.
            wizardData.isPredicted = true;
            PeriodUtils.savePeriodMasterData(getApplicationContext(), wizardData);
        } catch (Exception e) {
            // A failed save is only logged; the home screen still opens and the wizard finishes.
            Timber.e(e, "Error saving wizard data", new Object[]{});
        }

        Bundle startData = null;
        // A null bundle adds no extras to the home intent.
        StartActivity.startHomeActivity(this, startData);

        // Finishing removes the wizard, so back from the home screen does not return to it.
        finish();
    }

    @Override
    public final void onResult(AccountStatus accountStatus, int resultCode) {
        // The login page fragment at index 1 is fetched through the adapter and used for toasts
        // and messages, and to reach the activity.
        BackupLoginFragment bf = (BackupLoginFragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, 1);
        // statuses are matched by their declaration order
        switch (accountStatus.ordinal()) {
            case 5:
                PeriodUtils.showLongToast(bf.getActivity(), R.string.network_error_warning);
                break;
            case 3:
                PeriodUtils.showLongToast(bf.getActivity(), R.string.auth_failed_warning);
                break;
            // After a signup with no backup, the user counts as logged in but dataFromBackup is
            // false, so doneClick still applies the defaults.
            case 4: {
                // no backup at the server
                String message = bf.getString(R.string.wizard_signup_success);
                bf.showSuccess(message);
                SetupActivity hs = (SetupActivity)bf.getActivity();
                hs.userLoggedIn = true;
                hs.dataFromBackup = false;
                // isPredicted (setup done) stays false, so the wizard shows again if the app is left before
                // doneClick.
                hs.wizardData.isPredicted = false;
                PeriodUtils.savePeriodMasterData(PeriodApp.instance, hs.wizardData);
                AnalyticsLogger.log(new AnalyticsEvent("backup", "nobackup", 0));
                break;
            }
            case 0:
                // Status 0 with resultCode 10001 only shows a toast and changes no login state.
                if(resultCode == 10001) { // password reset
                    PeriodUtils.showLongToast(bf.getActivity(), R.string.forgot_email_sent);
                } else {
                    String msg = bf.getString(R.string.wizard_backup_success);
                    bf.showSuccess(msg);
                    SetupActivity hs = (SetupActivity)bf.getActivity();
                    hs.userLoggedIn = true;
                    // Setting dataFromBackup to true keeps the restored values when doneClick
                    // runs.
                    hs.dataFromBackup = true;

                    // step 1
                    DateFragment df = (DateFragment) hs.pagerAdapter.instantiateItem((NonSwipeableViewPager) hs.binding.pager, 2);
                    // The notice view may be null if the page's view has not been created, so it
                    // is checked first.
                    if (df.backupNotice != null) {
                        df.backupNotice.setVisibility(View.VISIBLE);
                    }
                    SetupActivity ps2 = (SetupActivity)df.getActivity();
                    if (ps2 != null) {
                        df.setupData = ps2.wizardData;
                        df.setSelectedDate(
                                df.setupData.startYear,
                                df.setupData.startMonth,
                                df.setupData.startDay
                        );
                        // The year wheel is offset so the current year sits at index 1, and a
                        // start date one year back gives index 0. The month is used as the index
                        // directly, and day 1 is index 0.
                        df.yearWheel.setCurrentItem(df.selectedYear - df.todayYear + 1);
                        df.monthWheel.setCurrentItem(df.selectedMonth);
                        // updateDayWheel runs with the selected year and month before the day
                        // index is set.
                        df.updateDayWheel(
                                df.selectedYear,
                                df.selectedMonth,
                                df.selectedDay,
                                false,
                                false
                        );
                        df.dayWheel.setCurrentItem(df.selectedDay - 1);
                    }
                    // step 2
                    ((SetupActivity)bf.getActivity()).wizardData.isPredicted = false;
                    // isPredicted (setup done) is kept false until doneClick, even with backup data loaded.
                    PeriodUtils.savePeriodMasterData(PeriodApp.instance, ((SetupActivity)bf.getActivity()).wizardData);
                    AnalyticsLogger.log(new AnalyticsEvent("backup", "nobackup", 0));
                }
                break;
        }
        // Runs for every status, including ones no case matches, and closes the dialog that
        // onPageSelected opened under the same tag.
        FragmentManager fm = bf.getActivity().getSupportFragmentManager();
        Fragment prev = fm
                .findFragmentByTag("backup_progress_dialog");
        if (prev != null) {
            if(prev instanceof ProgressDialogFragment) {
                ProgressDialogFragment df = (ProgressDialogFragment) prev;
                df.dismiss();
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The keyboard stays open only on the login page.
        if(position != 1) {
            hideKeyboard();
        }

        // The pages next to the login page clear its field errors, but only when both layouts
        // exist.
        if(position == 0 || position == 2) {
            BackupLoginFragment fa = (BackupLoginFragment) pagerAdapter.instantiateItem((NonSwipeableViewPager) binding.pager, 1);
            if (fa.emailLayout != null) {
                if (fa.passwordLayout != null) {
                    fa.emailLayout.setErrorEnabled(false);
                    fa.passwordLayout.setErrorEnabled(false);
                }
            }
        }

        // Reaching the login page while not logged in, with a backup account stored, shows a
        // progress dialog and starts a RestoreTask with this activity as its listener; the result
        // arrives in onResult, which closes the dialog.
        if(position == 1 && !userLoggedIn) {
            if(BackupManager2.hasBackupAccount(this)) {
                // start background sync
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    ProgressDialogFragment.newInstance(R.string.please_wait).show(fm, "backup_progress_dialog");

                    // Find the retained fragment on activity restarts
                    CallbackFragment dataFragment = (CallbackFragment) fm.findFragmentByTag("BackupTaskFragment");
                    if (dataFragment == null) {
                        dataFragment = new CallbackFragment();
                        // The new fragment is passed to the task directly, so the task does not
                        // wait for the asynchronous commit.
                        fm.beginTransaction().add(dataFragment, "BackupTaskFragment").commit();
                    }

                    RestoreTask bt = new RestoreTask(
                            dataFragment,
                            SetupActivity.this,
                            true);
                    bt.execute();
                } catch (Exception e) {
                    // Any failure while starting is logged, and a dialog that was already shown is
                    // not closed here.
                    Timber.e(e, "startBackupSync", new Object[]{});
                }
            }
        }
    }

    public static final int startPage;

    static {
        startPage = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeriodUtils.applyHomeTheme(this);

        // Inflated without a parent, so its views can be checked before setContentView.
        View rootView = getLayoutInflater().inflate(R.layout.setup, null, false);
        // id holds the last looked-up view id, so after a break it names the missing view in the
        // exception.
        int id;
        // bind the layout's views, stopping at the first missing one
        findViews:
        {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break findViews;
            }
            id = R.id.done_button;
            AppCompatButton doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break findViews;
            }
            id = R.id.i_agree_button;
            AppCompatButton iAgreeButton = rootView.findViewById(id);
            if (iAgreeButton == null) {
                break findViews;
            }
            id = R.id.indicator;
            InkPageIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break findViews;
            }
            id = R.id.next_button;
            ImageButton nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break findViews;
            }
            id = R.id.pager;
            NonSwipeableViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break findViews;
            }
            id = R.id.prev_button;
            ImageButton prevButton = rootView.findViewById(id);
            if (prevButton == null) {
                break findViews;
            }
            LinearLayout root = (LinearLayout) rootView;
            binding = new SetupBinding(root, appBarLayout, doneButton, iAgreeButton, indicator, nextButton, pager, prevButton, root);
        }
        // binding is assigned only at the end of the block, so null here means a view was missing.
        if (binding == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(rootView);

        // Back on the first page leaves the wizard; on any other page it goes one page back.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.pager.getCurrentItem() == 0) {
                    finish();
                } else {
                    prevClick(null);
                }
            }
        });

        wizardData = CycleCalendar.getInstance(getApplicationContext());

        // The page order is fixed: 0 welcome, 1 backup login, 2 date, 3 cycle length, 4 period
        // length. updateNavigation, nextClick, onResult and onPageSelected rely on indexes 1 and 2
        // directly.
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new WelcomeFragment());
        pagerAdapter.fragments.add(new BackupLoginFragment());
        pagerAdapter.fragments.add(new DateFragment());
        pagerAdapter.fragments.add(new CycleLengthFragment());
        pagerAdapter.fragments.add(new PeriodLengthFragment());

        ((NonSwipeableViewPager) binding.pager).addOnPageChangeListener(this);
        ((NonSwipeableViewPager) binding.pager).setAdapter(pagerAdapter);
        ((InkPageIndicator) binding.indicator).setViewPager((NonSwipeableViewPager) binding.pager);

        // replace the pager's scroller to slow down page changes
        try {
            // Reflection on ViewPager's private mScroller swaps in a PageScroller with a 400 ms
            // duration, the same as the button animations. If the field is missing or
            // inaccessible, the error is logged and the default scroller stays.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            PageScroller scroller = new PageScroller(((NonSwipeableViewPager) binding.pager).getContext(), new DecelerateInterpolator());
            scroller.scrollDuration = 400;
            mScroller.set((NonSwipeableViewPager) binding.pager, scroller);
        } catch (NoSuchFieldException e) {
            Timber.e(e, "onCreate", new Object[]{});
        } catch (IllegalArgumentException e) {
            Timber.e(e, "onCreate", new Object[]{});
        } catch (IllegalAccessException e) {
            Timber.e(e, "onCreate", new Object[]{});
        }

        // Restores the login flags and the page. setCurrentItem comes after setAdapter so the
        // saved index maps to a page, and any failure is logged while the pager keeps page 0.
        if (savedInstanceState != null) {
            userLoggedIn = savedInstanceState.getBoolean("userLoggedIn", false);
            dataFromBackup = savedInstanceState.getBoolean("dataFromBackup", false);
            try {
                ((NonSwipeableViewPager) binding.pager).setCurrentItem(savedInstanceState.getInt("pageItem", 0));
            } catch (IllegalStateException ise) {
                Timber.e(ise, "onCreate", new Object[]{});

            } catch(RuntimeException re) {
                Timber.e(re, "onCreate", new Object[]{});
            } catch(Exception e) {
                Timber.e(e, "onCreate", new Object[]{});
            }
        }
        // Runs with all click flags false, so every button is shown or hidden without animation.
        updateNavigation();

        ((AppCompatButton) binding.iAgreeButton).setOnClickListener(new SetupClickListener(this, 0));
        ((AppCompatButton) binding.doneButton).setOnClickListener(new SetupClickListener(this, 1));
        ((ImageButton) binding.nextButton).setOnClickListener(new SetupClickListener(this, 2));
        ((ImageButton) binding.prevButton).setOnClickListener(new SetupClickListener(this, 3));

        SystemBarHelper.applyEdgeToEdge(this, (AppBarLayout) binding.appBarLayout, (LinearLayout) binding.root);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The page and login flags are saved for onCreate to restore, and wizardData is persisted
        // too, so the entered values survive the process being killed.
        super.onSaveInstanceState(outState);
        outState.putInt("pageItem", ((NonSwipeableViewPager) binding.pager).getCurrentItem());
        outState.putBoolean("userLoggedIn", userLoggedIn);
        outState.putBoolean("dataFromBackup", dataFromBackup);

        PeriodUtils.savePeriodMasterData(getApplicationContext(), wizardData);
    }
}
