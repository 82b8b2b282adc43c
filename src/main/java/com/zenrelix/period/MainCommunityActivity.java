/*
 * Runs the community forum screen: it stores theme colors and a few app and ad settings in shared
 * preferences, builds the views, and wires the buttons, category bar, search bar and floating post
 * menu to listener objects that call back into its public methods. Server requests go out through
 * MessageEncoder tagged with an action number (11 for groups, 14 for the notification count, 9 for
 * search hints), and replies come back through onGroupsLoaded, which branches on that number.
 * selectCategory sets categoryId, which later requests and launched screens carry, then loads
 * groups from saved state or from the server. Loaded groups feed setupViewPager, whose page
 * listener keeps selectedGroupIndex for the post and poll screens. Search history is a
 * SearchHistory list persisted as one delimited string under a per-key preference.
 */
package com.zenrelix.period;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.community.GroupData;
import com.zenrelix.community.Groups;
import com.zenrelix.community.NotificationActivity;
import com.zenrelix.community.SearchActivity;
import com.zenrelix.community.SingleThreadActivity;
import com.zenrelix.community.UserProfileActivity;

import app.community.ui.ItemClickListener;
import app.community.ui.GroupsListener;
import app.community.ui.MessageEncoder;
import app.community.ui.EditorActionHandler;
import app.community.ui.GroupPagerAdapter;
import app.community.ui.CommentAdapter;


import app.period.ui.MainCommunityClickListener;
import app.period.ui.CommunityActivityCallbacks;
import app.period.ui.CommunityClickListener;
import app.period.ui.InvalidateTask;

import app.loader.ScreenHelpers;

import app.listeners.ViewClickHandler;

import strings.StringUtils;

import app.billing.BillingManager;
import app.billing.PeriodUtils;

import ads.AdManager;

import util.HttpClient;


import java.util.ArrayList;

/**
 * Serves as the click target for hint and post rows, the ViewPager page listener and the receiver
 * of server replies; its fields are public, and the listener and callback objects below each
 * receive this activity.
 */
public class MainCommunityActivity extends AppCompatActivity implements ItemClickListener, ViewPager.OnPageChangeListener, GroupsListener {

    public static final int DEFAULT_POSITION = 0;

    public ViewPager viewPager;
    public GroupPagerAdapter pagerAdapter;
    public Groups groups;
    public ProgressBar loadingProgress;
    public ImageButton loadingError;
    public RelativeLayout loadingBack;
    public LinearLayout toolbarHolder;
    public EditText searchEdit;
    public RelativeLayout searchHolder;
    /**
     * Set back to false after a search is submitted and when back closes the search bar.
     */
    public boolean isSearching;
    public ListView hintList;
    public CommentAdapter hintAdapter;
    /**
     * Created in onCreate; performSearch reloads it and rewrites its stored string.
     */
    public SearchHistory searchHistory;
    public RelativeLayout floatingMenuBackground;
    public FloatingActionMenu floatingMenu;

    public ImageView categoryIcon1;
    public ImageView categoryIcon2;
    public ImageView categoryIcon3;
    public ImageView categoryIcon4;
    public ImageView categoryIcon5;

    public TextView categoryLabel1;
    public TextView categoryLabel2;
    public TextView categoryLabel3;
    public TextView categoryLabel4;
    public TextView categoryLabel5;

    /**
     * Sent as the app id with every request and launched screen; selectCategory maps positions 1
     * to 5 onto 4 to 8, so the start value 4 matches position 1.
     */
    public int categoryId = 4;
    /**
     * Index into pagerAdapter.groups of the visible page, kept by onPageSelected and reset to 0
     * when groups are fetched anew.
     */
    public int selectedGroupIndex = 0;
    /**
     * All four colors are resolved once in onCreate; accentColor and unselectedColor style the
     * category labels in selectCategory.
     */
    public int primaryColor;
    public int accentColor;
    public int secondaryColor;
    public int unselectedColor;

    // Actions for login result to know what to do after login
    private static final int NO_ACTION = 0;
    private static final int ACTION_SHOW_NOTIFICATIONS = 3;
    /**
     * Set to ACTION_SHOW_NOTIFICATIONS just before openLogin when a notification intent arrives
     * without a logged-in user; it starts as NO_ACTION.
     */
    public int pendingAction = NO_ACTION;
    /**
     * Position 1 to 5 of the highlighted category; 0 means none yet, so the first selectCategory
     * call for any of those positions never returns early and dims no icon.
     */
    public int currentCategory = 0;

    /**
     * The launchers are registered as fields, during construction, because the AndroidX result API
     * requires registration before the activity is started; each hands its result to its own
     * CommunityActivityCallbacks built with a distinct number.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CommunityActivityCallbacks(this, 2));

    public final ActivityResultLauncher<Intent> createPostLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CommunityActivityCallbacks(this, 3));

    public final ActivityResultLauncher<Intent> createPollLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CommunityActivityCallbacks(this, 4));

    /**
     * Shared by the search, notification, profile and single thread screens, so their results all
     * reach the same callback.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CommunityActivityCallbacks(this, 5));
    /**
     * Minimum gap between two search hint requests; the search TextWatcher reads it together with
     * lastTimestamp and lastQuery.
     */
    public final long pollIntervalMs = 1000;
    public long lastTimestamp = 0;
    public String lastQuery = "";
    public final Handler handler = new Handler();
    public final InvalidateTask tabSelectListener = new InvalidateTask(1, this);
    public final MainCommunityClickListener profileClickListener = new MainCommunityClickListener(this, 3);
    public final MainCommunityClickListener notificationClickListener = new MainCommunityClickListener(this, 0);
    public final CommunityClickListener categoryClickListener = new CommunityClickListener(this, 0);
    public final CommunityClickListener retryClickListener = new CommunityClickListener(this, 1);
    public final CommunityClickListener searchClickListener = new CommunityClickListener(this, 2);
    public final CommunityClickListener newPostClickListener = new CommunityClickListener(this, 3);
    public final CommunityClickListener newPollClickListener = new CommunityClickListener(this, 4);

    /**
     * Faded alpha for an unselected category icon; selectCategory restores 1.0 on the chosen one.
     */
    public static void dimIcon(ImageView imageView) {
        imageView.setAlpha(0.4f);
    }

    /**
     * Requests the group list for the current categoryId with action 11; the reply reaches
     * onGroupsLoaded, which either builds the pager or shows the retry button.
     */
    public final void fetchGroups() {
        Timber.i("Fetching Groups...", new Object[0]);

        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = "YOUR_API_KEY";
        params.apiSecret = "YOUR_API_SECRET";
        params.appId = categoryId;
        params.action = 11;

        new MessageEncoder(this, this).submit(params);
    }

    /**
     * Returns quietly when no groups have loaded yet, since the target group is looked up through
     * the pager adapter.
     */
    public final void openCreatePoll() {
        if (pagerAdapter == null)
            return;

        try {
            // selectedGroupIndex follows the visible tab, so the poll is created in that group;
            // any failure while building or launching is printed and the screen stays as it is.
            GroupData data = (GroupData) pagerAdapter.groups.get(selectedGroupIndex);
            Intent intent = new Intent(MainCommunityActivity.this, CreatePollActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("groupid", data.groupId);
            bundle.putString("groupname", data.groupName);
            bundle.putString("apikey", "YOUR_API_KEY");
            bundle.putString("apisecret", "YOUR_API_SECRET");
            bundle.putInt("appid", categoryId);
            bundle.putInt("parentpost", 0);

            intent.putExtras(bundle);
            createPollLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the same extras as openCreatePoll but opens CreatePostActivity; if pagerAdapter is
     * still null the lookup throws, and the catch only logs it under createpost without launching
     * anything.
     */
    public final void openCreatePost() {
        try {
            GroupData data = (GroupData) pagerAdapter.groups.get(selectedGroupIndex);
            Intent intent = new Intent(MainCommunityActivity.this, CreatePostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("groupid", data.groupId);
            bundle.putString("groupname", data.groupName);
            bundle.putString("apikey", "YOUR_API_KEY");
            bundle.putString("apisecret", "YOUR_API_SECRET");
            bundle.putInt("appid", categoryId);
            bundle.putInt("parentpost", 0);

            intent.putExtras(bundle);
            createPostLauncher.launch(intent);
        } catch (Exception e) {
            Timber.e(e, "createpost", new Object[0]);
        }
    }

    /**
     * Hides the keyboard, then swaps the search bar back to the toolbar; it does not touch
     * isSearching, so callers reset that flag themselves.
     */
    public final void hideSearch() {
        HttpClient.hideKeyboard(this, searchEdit);
        toolbarHolder.setVisibility(View.VISIBLE);
        searchHolder.setVisibility(View.GONE);
    }

    /**
     * Highlights one of the five category buttons and reloads groups for it; position p maps to
     * categoryId p + 3, so position 3 gives 6. Choosing the current position does nothing, which
     * keeps a repeated tap from fetching groups again.
     */
    public final void selectCategory(int position, Bundle savedInstanceState) {
        if (currentCategory == position) {
            return;
        }

        // The previous choice is faded first; with currentCategory 0 no case matches and nothing
        // is dimmed.
        switch (currentCategory) {
            case 5:
                dimIcon(categoryIcon5);
                categoryLabel5.setTextColor(unselectedColor);
                break;
            case 4:
                dimIcon(categoryIcon4);
                categoryLabel4.setTextColor(unselectedColor);
                break;
            case 3:
                dimIcon(categoryIcon3);
                categoryLabel3.setTextColor(unselectedColor);
                break;
            case 2:
                dimIcon(categoryIcon2);
                categoryLabel2.setTextColor(unselectedColor);
                break;
            case 1:
                dimIcon(categoryIcon1);
                categoryLabel1.setTextColor(unselectedColor);
                break;
        }

        // A position outside 1 to 5 matches no case, so categoryId and the icons stay unchanged
        // while that position is still saved and groups reloaded.
        switch (position) {
            case 5:
                categoryId = 8;
                categoryIcon5.setAlpha(1.0f);
                categoryLabel5.setTextColor(accentColor);
                break;
            case 4:
                categoryId = 7;
                categoryIcon4.setAlpha(1.0f);
                categoryLabel4.setTextColor(accentColor);
                break;
            case 3:
                categoryId = 6;
                categoryIcon3.setAlpha(1.0f);
                categoryLabel3.setTextColor(accentColor);
                break;
            case 2:
                categoryId = 5;
                categoryIcon2.setAlpha(1.0f);
                categoryLabel2.setTextColor(accentColor);
                break;
            case 1:
                categoryId = 4;
                categoryIcon1.setAlpha(1.0f);
                categoryLabel1.setTextColor(accentColor);
                break;
        }
        // Remember last category
        AppPrefs.getInstance();
        // The position is stored so the next onCreate can restore it, with 1 as the default.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LAST_CATEGORY_POSITION", position);
        editor.apply();

        // Updated before groups load so the next call knows which icon to dim.
        currentCategory = position;
        restoreGroups(savedInstanceState);
    }

    /**
     * A null bundle means a fresh load: groups are fetched and the page index reset to 0.
     * Otherwise the groups saved by onSaveInstanceState are reused and the pager rebuilt without a
     * request, falling back to a fetch when the bundle holds none.
     */
    public final void restoreGroups(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fetchGroups();
            selectedGroupIndex = 0;
        } else {
            groups = savedInstanceState.getParcelable("groups");
            if (groups != null) {
                loadingProgress.setVisibility(View.GONE);
                loadingBack.setVisibility(View.GONE);
                setupViewPager();
            } else {
                fetchGroups();
            }
        }
    }

    /**
     * Opens the results screen for the query, closes the search bar, then records the query at the
     * front of the persisted history.
     */
    @SuppressWarnings("unchecked")
    public final void performSearch(String newText) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("apikey", "YOUR_API_KEY");
        intent.putExtra("apisecret", "YOUR_API_SECRET");
        intent.putExtra("appid", categoryId);
        intent.putExtra("query", newText);

        activityLauncher.launch(intent);

        hideSearch();
        // Clearing the field fires the TextWatcher with an empty string, which reloads the history
        // hints right away.
        searchEdit.setText("");
        isSearching = false;

        // Reloaded from preferences first, so the saved string is rebuilt from the latest stored
        // list.
        searchHistory.load();
        ArrayList<String> queryList = searchHistory.list;
        int itemIndex = queryList.indexOf(newText);
        // A query already in the list is neither moved to the front nor saved again.
        if (itemIndex >= 0) {
            // duplicate
        } else {
            // Newest first; only the first 100 entries are joined with ###, so for a list b, a and
            // the new query c the saved value is c###b###a, and with 101 entries the oldest is
            // left out of storage.
            queryList.add(0, newText);
            String hintListString = "";
            int hintListSize = queryList.size();
            if (hintListSize > 100) {
                hintListSize = 100;
            }

            for (int i = 0; i < hintListSize; i++) {
                hintListString = StringUtils.concat(hintListString, queryList.get(i));
                if (i < (hintListSize - 1)) {
                    hintListString = StringUtils.concat(hintListString, "###");
                }
            }

            // Written back under searchHistory.prefsKey, the key the history was created with in
            // onCreate.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(searchHistory.context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(searchHistory.prefsKey, hintListString);
            editor.apply();
        }
    }

    /**
     * Builds a fresh adapter on each call from the loaded groups and the current categoryId, binds
     * the tabs to the pager and makes this activity the page listener; both callers set groups
     * just before calling it.
     */
    public final void setupViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.pager);
        getApplicationContext();
        GroupPagerAdapter adapter = new GroupPagerAdapter(fm);
        adapter.applicationId = categoryId;
        adapter.apiKey = "YOUR_API_KEY";
        adapter.apiSecret = "YOUR_API_SECRET";
        // openCreatePost and openCreatePoll index into this list with selectedGroupIndex.
        adapter.groups = groups.groups;
        pagerAdapter = adapter;
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Order matters here: the preference writes use AppPrefs.appContext, so it is assigned before
     * any of them, and selectCategory near the end needs the views and colors set up above it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Enable edge-to-edge for Android 15+ (API 35+)
        if (Build.VERSION.SDK_INT >= 35) {
            // Runs before super.onCreate and setContentView; the matching inset handling for this
            // API level sits at the end of onCreate.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        
        super.onCreate(savedInstanceState);

        // Apply theme
        PeriodUtils.applyHomeTheme(this);

        // Set base values
        AppPrefs.appContext = getApplicationContext();

        // Each block below resolves one theme color or flag and writes it to the default shared
        // preferences under its own key; the attribute lookups resolve against whatever theme is
        // active after the call above.
        AppPrefs.getInstance();
        TypedValue cardValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorCardBg, cardValue, true);
        int cardColor = cardValue.data;
        SharedPreferences.Editor cardEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        cardEditor.putInt("CARD_COLOR", cardColor);
        cardEditor.apply();

        AppPrefs.getInstance();
        TypedValue backValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAppBg, backValue, true);
        int backColor = backValue.data;
        SharedPreferences.Editor backEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        backEditor.putInt("BACK_COLOR", backColor);
        backEditor.apply();

        AppPrefs.getInstance();
        int primaryThemeColor = PeriodUtils.resolvePrimaryColor(this);
        SharedPreferences.Editor primaryEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        primaryEditor.putInt("PRIMARY_COLOR", primaryThemeColor);
        primaryEditor.apply();

        AppPrefs.getInstance();
        TypedValue primaryDarkValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, primaryDarkValue, true);
        int primaryColorDark = primaryDarkValue.data;
        SharedPreferences.Editor primaryDarkEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        primaryDarkEditor.putInt("PRIMARY_COLOR_DARK", primaryColorDark);
        primaryDarkEditor.apply();

        AppPrefs.getInstance();
        int textColor = PeriodUtils.resolveHeaderTextColor(this);
        SharedPreferences.Editor textEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        textEditor.putInt("TEXT_COLOR", textColor);
        textEditor.apply();

        // Theme indices 6 and 7 take fixed alternative accent colors; every other index uses the
        // accent resolved from the theme.
        int selectedTheme = PeriodUtils.getAppThemeIndex();
        if (selectedTheme == 6) {
            int indigoAccent = getResources().getColor(R.color.indigoColorAccentAlt);
            AppPrefs.getInstance().setAccentColor(indigoAccent);
        } else if (selectedTheme == 7) {
            int blackAccent = getResources().getColor(R.color.blackColorAccentAlt);
            AppPrefs.getInstance().setAccentColor(blackAccent);
        } else {
            int accentColor = PeriodUtils.resolveAccentColor(this);
            AppPrefs.getInstance().setAccentColor(accentColor);
        }

        AppPrefs.getInstance();
        // Themes 5, 6 and 7 turn the light status bar appearance off; the flag is stored here and
        // reused for the window controller at the end of onCreate.
        boolean lightStatusBar = selectedTheme != 5 && selectedTheme != 6 && selectedTheme != 7;
        SharedPreferences.Editor statusBarEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        statusBarEditor.putBoolean("LIGHT_STATUS_BAR", lightStatusBar);
        statusBarEditor.apply();

        AppPrefs.getInstance();
        boolean isPremiumLilly = BillingManager.getInstance().active;
        SharedPreferences.Editor premiumEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        premiumEditor.putBoolean("PREF_IS_PREMIUM_LILLY", isPremiumLilly);
        premiumEditor.apply();

        // Both values come from the ad_settings preferences file, defaulting to 6 and 2 when
        // absent.
        AppPrefs.getInstance().itemLimit = getApplicationContext().getSharedPreferences("ad_settings", 0).getInt("native_step", 6);
        AppPrefs.getInstance().batchSize = getApplicationContext().getSharedPreferences("ad_settings", 0).getInt("native_first", 2);

        AppPrefs.getInstance();
        // Stored as the decimal text of the current epoch milliseconds; onPause writes the same
        // key again.
        String timestamp = System.currentTimeMillis() + "";
        SharedPreferences.Editor timestampEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        timestampEditor.putString("LAST_COMMUNITY_TIMESTAMP", timestamp);
        timestampEditor.apply();

        AppPrefs.getInstance();
        SharedPreferences.Editor placementEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        placementEditor.putString("COMMUNITY_PLACEMENT_KEY", "YOUR_AD_UNIT_ID");
        placementEditor.apply();

        AppPrefs.getInstance();
        SharedPreferences.Editor noMediationEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        noMediationEditor.putString("COMMUNITY_PLACEMENT_NO_MEDIATION_KEY", "");
        noMediationEditor.apply();

        // onPause and onResume forward the lifecycle to this same AdManager singleton.
        AppPrefs.getInstance().adManager = AdManager.getInstance();

        AppPrefs.getInstance();
        SharedPreferences.Editor authorityEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        authorityEditor.putString("FILE_PROVIDER_AUTHORITY", "com.zenrelix.period.attach.fileprovider");
        authorityEditor.apply();

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.forum_main);

        // Back closes an open post menu or the search bar first; otherwise it leaves the forum.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (floatingMenu != null && floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    floatingMenuBackground.setVisibility(View.GONE);
                } else if (searchHolder != null && searchHolder.getVisibility() == View.VISIBLE) {
                    hideSearch();
                    isSearching = false;
                } else {
                    finish();
                }
            }
        });

        try {
            // Resets a counter in a separate preferences file; any failure is logged and onCreate
            // carries on.
            SharedPreferences newsStartNotificationPref = PeriodApp.instance.getSharedPreferences("news_start_notification", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = newsStartNotificationPref.edit();
            prefsEditor.putInt("start_forum_count_key", 0);
            prefsEditor.apply();
        } catch (Exception e) {
            Timber.e(e, "resetForum()", new Object[0]);
        }

        // Alpha 153 of 255 gives the header color at about 60 percent opacity for inactive tabs
        // and labels.
        primaryColor = PeriodUtils.resolveHeaderTextColor(this);
        secondaryColor = ColorUtils.setAlphaComponent(primaryColor, 153);

        TypedValue footerTypedValue = new TypedValue();
        int accentTextColor;
        // A missing colorFooterText attribute and a resolved value of 0 are treated alike: the
        // accent falls back to the header color and unselected labels to secondaryColor.
        if (!getTheme().resolveAttribute(R.attr.colorFooterText, footerTypedValue, true)) {
            accentTextColor = 0;
        } else {
            accentTextColor = footerTypedValue.data;
        }
        accentColor = accentTextColor;
        if (accentTextColor == 0) {
            accentColor = primaryColor;
            unselectedColor = secondaryColor;
        } else {
            unselectedColor = ColorUtils.setAlphaComponent(accentTextColor, 153);
        }

        ColorUtils.setAlphaComponent(primaryColor, 96);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Tabs show secondaryColor when idle and primaryColor when selected.
        tabLayout.setTabTextColors(secondaryColor, primaryColor);
        TypedValue tabTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTab, tabTypedValue, true);

        tabLayout.setSelectedTabIndicatorColor(tabTypedValue.data);

        loadingBack = (RelativeLayout) findViewById(R.id.loadingback);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingprogress);
        loadingError = (ImageButton) findViewById(R.id.loadingerror);
        // Tapping the error icon goes to the retry listener, which shares its class with the
        // category, search and menu listeners.
        loadingError.setOnClickListener(retryClickListener);

        ImageButton searchButton = (ImageButton) findViewById(R.id.submit_button);
        searchButton.setOnClickListener(searchClickListener);
        ImageButton userButton = (ImageButton) findViewById(R.id.profile_button);
        userButton.setOnClickListener(profileClickListener);
        ImageButton notificationButton = (ImageButton) findViewById(R.id.notification_button);
        notificationButton.setOnClickListener(notificationClickListener);

        categoryIcon1 = findViewById(R.id.imgcat1);
        categoryIcon2 = findViewById(R.id.imgcat2);
        categoryIcon3 = findViewById(R.id.imgcat3);
        categoryIcon4 = findViewById(R.id.imgcat4);
        categoryIcon5 = findViewById(R.id.imgcat5);

        categoryLabel1 = (TextView) findViewById(R.id.txtcat1);
        categoryLabel2 = (TextView) findViewById(R.id.txtcat2);
        categoryLabel3 = (TextView) findViewById(R.id.txtcat3);
        categoryLabel4 = (TextView) findViewById(R.id.txtcat4);
        categoryLabel5 = (TextView) findViewById(R.id.txtcat5);

        // All five category buttons share one listener object; the icons and labels found above
        // are the ones selectCategory highlights.
        LinearLayout button1 = (LinearLayout) findViewById(R.id.btnlounge);
        button1.setOnClickListener(categoryClickListener);
        LinearLayout button2 = (LinearLayout) findViewById(R.id.btnlove);
        button2.setOnClickListener(categoryClickListener);
        LinearLayout button3 = (LinearLayout) findViewById(R.id.btnhealth);
        button3.setOnClickListener(categoryClickListener);
        LinearLayout button4 = (LinearLayout) findViewById(R.id.btnbeauty);
        button4.setOnClickListener(categoryClickListener);
        LinearLayout button5 = (LinearLayout) findViewById(R.id.btnfitness);
        button5.setOnClickListener(categoryClickListener);

        // The key is built from categoryId as it stands here, the field's start value 4, because
        // selectCategory only runs further down.
        SearchHistory history = new SearchHistory();
        history.prefsKey = StringUtils.concatNumber(categoryId, "hint_list_");
        history.context = this;
        history.load();
        searchHistory = history;

        // The hint adapter reads from the same SearchHistory instance, so loadHistory shows the
        // list loaded just above.
        CommentAdapter adapter = new CommentAdapter(this, 0, 0);
        adapter.clickListener = new ViewClickHandler(12, adapter);
        adapter.inflater = LayoutInflater.from(this);
        adapter.host = this;
        adapter.source = searchHistory;
        adapter.loadHistory();
        hintAdapter = adapter;
        hintList = (ListView) findViewById(R.id.hint_list);
        hintList.setAdapter(hintAdapter);
        // Scrolling the hints hides the keyboard.
        hintList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Drag and fling states both close the keyboard; only the idle state is ignored.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    HttpClient.hideKeyboard(MainCommunityActivity.this, searchEdit);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button_result);
        backButton.setOnClickListener(searchClickListener);
        ImageButton backButton2 = (ImageButton) findViewById(R.id.back_button);
        backButton2.setOnClickListener(searchClickListener);
        ImageButton clearSearchButton = (ImageButton) findViewById(R.id.clear_text_button_result);
        clearSearchButton.setOnClickListener(searchClickListener);

        // SRC_ATOP tints only the opaque pixels of the arrow with the header color.
        Drawable search = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        search.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        backButton2.setImageDrawable(search);

        ImageButton searchButton2 = (ImageButton) findViewById(R.id.submit_button);
        searchButton2.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        userButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        notificationButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        // Every icon starts tinted and faded; selectCategory then lifts the stored position to
        // full opacity.
        categoryIcon1.setColorFilter(accentColor);
        dimIcon(categoryIcon1);
        categoryIcon2.setColorFilter(accentColor);
        dimIcon(categoryIcon2);
        categoryIcon3.setColorFilter(accentColor);
        dimIcon(categoryIcon3);
        categoryIcon4.setColorFilter(accentColor);
        dimIcon(categoryIcon4);
        categoryIcon5.setColorFilter(accentColor);
        dimIcon(categoryIcon5);

        // Labels likewise start unselected until selectCategory colors one with accentColor.
        categoryLabel1.setTextColor(unselectedColor);
        categoryLabel2.setTextColor(unselectedColor);
        categoryLabel3.setTextColor(unselectedColor);
        categoryLabel4.setTextColor(unselectedColor);
        categoryLabel5.setTextColor(unselectedColor);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new EditorActionHandler(1, this));
        // Typing asks the server for matching posts (request 9), at most once per
        // pollIntervalMs and only for a changed query; an empty field shows the history again.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // An empty query skips the throttle entirely, so clearing the field always
                // restores the history at once.
                if (query.length() == 0) {
                    hintAdapter.loadHistory();
                    return;
                }
                long now = System.currentTimeMillis();
                // With pollIntervalMs at 1000, a change 400 ms after the last sent request is
                // dropped, not queued, and so is text equal to the last sent query.
                if (now - lastTimestamp < pollIntervalMs || query.equals(lastQuery)) {
                    return;
                }
                // Both values change only when a request is actually sent.
                lastTimestamp = now;
                lastQuery = query;
                FacebookEventParams hintParams = new FacebookEventParams();
                hintParams.apiKey = "YOUR_API_KEY";
                hintParams.apiSecret = "YOUR_API_SECRET";
                hintParams.appId = categoryId;
                hintParams.searchQuery = query;
                hintParams.action = 9;
                new MessageEncoder(MainCommunityActivity.this, MainCommunityActivity.this).submit(hintParams);
            }
        });

        toolbarHolder = (LinearLayout) findViewById(R.id.toolbar_holder);
        searchHolder = (RelativeLayout) findViewById(R.id.search_holder);
        AppPrefs.getInstance();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
        // Position 1 is used on first run; this call also starts the first group load.
        int lastPosition = sp.getInt("LAST_CATEGORY_POSITION", 1);
        selectCategory(lastPosition, savedInstanceState);

        // find new notifications
        Timber.i("Fetching notifications count...", new Object[0]);
        FacebookEventParams params = new FacebookEventParams();
        params.apiKey = "YOUR_API_KEY";
        params.apiSecret = "YOUR_API_SECRET";
        params.appId = categoryId;
        params.otherUserId = AppPrefs.getUserId();
        // Action 14 marks the notification-count request; onGroupsLoaded sends a successful count
        // to updateNotificationCount.
        params.action = 14;
        new MessageEncoder(this, this).submit(params);

        Intent intent = getIntent();
        // A launch flagged with forum_notifications clears the badge and opens notifications
        // directly, or goes through login first when the stored user id is not positive.
        if (intent != null && intent.getBooleanExtra("forum_notifications", false)) {
            // clear old notifications
            updateNotificationCount(0);

            if (AppPrefs.getInstance().getUserId() > 0) {
                openNotifications();
            } else {
                // User not logged in, set pending action and show login
                pendingAction = ACTION_SHOW_NOTIFICATIONS;
                openLogin();
            }
        }

        floatingMenuBackground = (RelativeLayout) findViewById(R.id.floating_menu_background);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.floating_menu);
        // Callbacks built with 0 and 1 handle window insets for the floating menu and the search
        // bar, apart from the numbered result callbacks.
        CommunityActivityCallbacks menuCallbacks = new CommunityActivityCallbacks(this, 0);
        ViewCompat.setOnApplyWindowInsetsListener(floatingMenu, menuCallbacks);
        ViewCompat.setOnApplyWindowInsetsListener(searchHolder, new CommunityActivityCallbacks(this, 1));
        floatingMenu.setOnMenuButtonClickListener(new MainCommunityClickListener(this, 1));
        FloatingActionButton menuCreatePost = (FloatingActionButton) findViewById(R.id.new_post);
        menuCreatePost.setOnClickListener(newPostClickListener);
        FloatingActionButton menuCreatePoll = (FloatingActionButton) findViewById(R.id.new_poll);
        menuCreatePoll.setOnClickListener(newPollClickListener);
        // Taps on the backdrop shown behind the open menu go to their own listener.
        floatingMenuBackground.setOnClickListener(new MainCommunityClickListener(this, 2));

        // Apply edge-to-edge for Android 15+ (API 35+)
        if (Build.VERSION.SDK_INT < 35) {
            // Below API 35 a helper fits the app bar and main container to the system bars.
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            View mainContainer = findViewById(R.id.main_container);
            SystemBarHelper.applyEdgeToEdge(this, appBarLayout, mainContainer);
        } else {
            Window window = getWindow();
            View rootContent = findViewById(android.R.id.content);
            if (Build.VERSION.SDK_INT >= 35 && rootContent != null) {
                // The content keeps clear of the system bars.
                ViewCompat.setOnApplyWindowInsetsListener(rootContent, new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // Padding equals the bar sizes, and the insets are returned as they came
                        // rather than consumed.
                        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                        return insets;
                    }
                });
                int themeIndex = PeriodUtils.getAppThemeIndex();
                // Themes 5 to 7 switch off the light appearance for the navigation bar, matching
                // lightStatusBar for the status bar.
                boolean fLightNavigationBar = (themeIndex != 5 && themeIndex != 6 && themeIndex != 7);
                View decorView = window.getDecorView();
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
                controller.setAppearanceLightNavigationBars(fLightNavigationBar);
                controller.setAppearanceLightStatusBars(lightStatusBar);
            }
        }
    }

    /**
     * A count of 0 hides the badge but keeps its space, since it uses INVISIBLE; negative counts
     * and counts of 1000 or more show a heart instead of a number, so 1500 shows the heart and 42
     * shows 42.
     */
    public final void updateNotificationCount(int count) {
        FrameLayout badge = (FrameLayout) findViewById(R.id.news_count_bagde);
        TextView text = (TextView) findViewById(R.id.news_count_text);
        if (count == 0) {
            badge.setVisibility(View.INVISIBLE);
        } else if (count < 0) {
            badge.setVisibility(View.VISIBLE);
            text.setText("♡");
        } else {
            badge.setVisibility(View.VISIBLE);
            if (count < 1000) {
                text.setText(count + "");
            } else {
                text.setText("♡");
            }
        }
    }

    /**
     * The login screen gets its app id under the extra name applicationid, while the other screens
     * launched here use appid.
     */
    public final void openLogin() {
        // Show login activity
        Intent signInIntent = new Intent(MainCommunityActivity.this, LoginActivity.class);
        signInIntent.putExtra("apikey", "YOUR_API_KEY");
        signInIntent.putExtra("apisecret", "YOUR_API_SECRET");
        signInIntent.putExtra("applicationid", categoryId);
        loginLauncher.launch(signInIntent);
    }

    /**
     * The result comes back through activityLauncher's shared callback.
     */
    public final void openNotifications() {
        Intent intent = new Intent(MainCommunityActivity.this, NotificationActivity.class);
        intent.putExtra("apikey", "YOUR_API_KEY");
        intent.putExtra("apisecret", "YOUR_API_SECRET");
        intent.putExtra("appid", categoryId);
        activityLauncher.launch(intent);
    }

    /**
     * Passes the stored user's id, name and photo together with the request credentials and app
     * id.
     */
    public final void openProfile() {
        Intent intent = new Intent(MainCommunityActivity.this, UserProfileActivity.class);
        intent.putExtra("apikey", "YOUR_API_KEY");
        intent.putExtra("apisecret", "YOUR_API_SECRET");
        intent.putExtra("appid", categoryId);
        intent.putExtra("userid", AppPrefs.getInstance().getUserId());
        intent.putExtra("username", AppPrefs.getInstance().getUserName());
        intent.putExtra("userthumb", AppPrefs.getInstance().getUserPhoto());
        activityLauncher.launch(intent);
    }

    /**
     * Schedules an alarm and pauses ads while the forum is hidden; onResume cancels the alarm and
     * resumes ads, so the two calls stay paired.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().onPause();

        // Saves the leave time under the same key onCreate writes; a failure is only logged.
        try {
            AppPrefs.getInstance();
            String timestamp = System.currentTimeMillis() + "";
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
            editor.putString("LAST_COMMUNITY_TIMESTAMP", timestamp);
            editor.apply();
        } catch (Exception e) {
            Timber.e(e, "setLastTime", new Object[0]);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
        AdManager.getInstance().onResume(this);
    }

    /**
     * Rows carry their ItemData in the view tag, and an untagged view is ignored; history rows
     * rerun the search, other rows open the single thread screen.
     */
    @Override
    public void OnItemclick(View view) {
        ItemData item = (ItemData) view.getTag();
        if (item != null) {
            if (item.fromHistory) {
                // Setting the text runs the TextWatcher, which may send a hint request before
                // performSearch clears the field again.
                searchEdit.setText(item.title);
                performSearch(item.title);
            } else {
                // Copies the row into an ItemDetails for the thread screen; the row itself is
                // passed along as nid.
                ItemDetails details = new ItemDetails();
                details.apiKey = "YOUR_API_KEY";
                details.apiSecret = "YOUR_API_SECRET";

                details.id = item.id;
                details.groupId = item.groupId;
                details.userId = item.postedBy;
                details.memberName = item.authorName;

                details.userThumb = item.thumbPath;

                details.title = item.title;

                details.body = item.body;

                details.timestamp = item.dateCreated;

                details.likeCount = item.likes;
                details.commentCount = item.commentCount;

                // Images are copied only when there are some, so a text post keeps the
                // ItemDetails default.
                if (item.mediaList != null && item.mediaList.size() > 0) {
                    details.images = item.mediaList;
                }

                details.liked = item.checked;
                // Poll options follow the same non-empty rule, and the liked flag above is taken
                // from the row's checked state.
                if (item.pollList != null && item.pollList.size() > 0) {
                    details.pollOptions = item.pollList;
                }

                final Intent intent = new Intent(this, SingleThreadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("detail", details);
                bundle.putParcelable("nid", item);
                intent.putExtras(bundle);

                activityLauncher.launch(intent);
            }
        }
    }

    /**
     * Receives each reply with its task number: 11 builds the pager or shows the retry button, 14
     * updates the badge only on success, and 9 fills the search hints.
     */
    @Override
    public final void onGroupsLoaded(int taskId, boolean result, int count, ArrayList messageList, Groups groups) {
        if (taskId == 11) {
            if (result) {
                this.groups = groups;
                loadingProgress.setVisibility(View.GONE);
                loadingBack.setVisibility(View.GONE);
                setupViewPager();
            } else {
                loadingProgress.setVisibility(View.GONE);
                loadingError.setVisibility(View.VISIBLE);
            }
        }

        if (taskId == 14) {
            if (result) {
                updateNotificationCount(count);
            }
        } else if (taskId == 9) {
            // Server suggestions are added when any came back; otherwise the current text filters
            // the local history, or the full history is shown for an empty field.
            if (messageList != null && messageList.size() > 0) {
                hintAdapter.addHistoryItems(messageList);
            } else {
                String query = searchEdit.getText().toString();
                if (query.length() > 0) {
                    hintAdapter.filterByPrefix(query);
                } else {
                    hintAdapter.loadHistory();
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps the index that openCreatePost and openCreatePoll use to pick the target group.
     */
    @Override
    public final void onPageSelected(int index) {
        selectedGroupIndex = index;
    }

    /**
     * Only the group list is saved; restoreGroups reads it back under the same key, and when it is
     * absent groups are fetched again.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (groups != null) {
            outState.putParcelable("groups", groups);
        }
    }
}
