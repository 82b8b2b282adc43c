/*
 * Drives the forum under Robolectric from the home screen, covering sign-in, posts, polls, photos,
 * replies, likes, deletion, blocking, search, the profile and notifications. Each test runs
 * against a LocalServer started in setUp and read through ForumBackend. The tests act only through
 * screens: each started activity is built from the intent the previous screen launched, views are
 * clicked, and results are handed back with returnResult. The static helpers below carry the rules
 * the tests share. They wait on the looper until a condition holds, lay lists out at 1080 pixels
 * wide so that rows exist, and find rows by their text.
 */
package app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import app.community.ui.ComposerViews;
import app.community.ui.ForumFragment;
import app.community.ui.NotificationsFragment;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.community.NotificationActivity;
import com.zenrelix.community.SearchActivity;
import com.zenrelix.community.SingleThreadActivity;
import com.zenrelix.community.UploadPhotoActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.ForumAlarmReceiver;
import com.zenrelix.period.ForumAlarmService;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fblogin.AccessTokenManager;
import fblogin.LocalFacebookLoginActivity;
import fblogin.LoginManager;
import fblogin.ProfileManager;

import server.ForumBackend;
import server.LocalServer;
import signin.LocalSignInActivity;
import signin.SignInClientHolder;

/** The forum through its own screens, against the forum stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The application context, the running server and its backend view are all replaced per test
     * by setUp.
     */
    private Context ctx;
    private LocalServer server;
    private ForumBackend forum;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = startApp(ctx);
        forum = ForumBackend.on(server);
    }

    /** The app set up (a period on record) and a new, empty server for its backends. */
    public static LocalServer startApp(Context ctx) throws Exception {
        newProcess(ctx);
        CycleCalendar cycle = CycleCalendar.getInstance(ctx);
        cycle.isPredicted = true;
        // The cycle is saved as predicted before the server starts. savePeriodMasterData returns
        // false on failure, which fails the setup.
        assertTrue(PeriodUtils.savePeriodMasterData(ctx, cycle));
        // Every call starts a new server, and tearDown stops it after each test.
        return LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInStoresTheForumUserAndOpensTheComposer() throws Exception {
        MainCommunityActivity main = openForum();
        // The forum opens with three group pages.
        assertEquals(3, main.pagerAdapter.getCount());
        Intent composer = signIn(main, R.id.new_post);
        assertEquals(CreatePostActivity.class.getName(), composer.getComponent().getClassName());
        int userId = AppPrefs.getUserId();
        // Signing in creates the forum user on the server under the sign-in screen's default name,
        // and the same name is kept in AppPrefs.
        assertEquals(SignInClientHolder.DEFAULT_NAME, forum.user(userId).name);
        assertEquals(SignInClientHolder.DEFAULT_NAME, AppPrefs.getUserName());
    }

    @Test
    public void facebookLoginSignsTheUserUpAndLogOutResetsFacebook() throws Exception {
        MainCommunityActivity main = openForum();
        main.findViewById(R.id.new_post).performClick();
        idle();
        Intent loginIntent = nextStarted(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // a cancelled Facebook login: still signed out, the login screen stays
        login.findViewById(R.id.login_button).performClick();
        // A cancelled result from the other login button must leave the user id at 0 and keep the
        // login screen open.
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(0, AppPrefs.getUserId());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_button).performClick();
        Intent facebook = nextStarted(login);
        // On the second try the login activity answers, and its result is handed back to the login
        // screen.
        returnResult(login, facebook, Robolectric.buildActivity(LocalFacebookLoginActivity.class, facebook).setup().get());
        idleUntilFinished(login);
        ForumBackend.User user = forum.user(AppPrefs.getUserId());
        assertEquals("Local Facebook User", user.name);
        assertEquals("local.facebook@example.com", user.email);
        assertEquals("Local Facebook User", AppPrefs.getUserName());
        // After this login the key LOGON_METHOD in the default shared preferences must read 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("LOGON_METHOD", 0));
        // The login manager's own preferences are read directly. express_login_allowed must be
        // true now and false after log-out.
        SharedPreferences facebookState = LoginManager.getInstance().sharedPreferences;
        assertTrue(facebookState.getBoolean("express_login_allowed", false));

        // Log out on the forum profile signs out of Facebook too
        returnResult(main, loginIntent, login);
        assertEquals(CreatePostActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.profile_button).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, nextStarted(main)).setup().get();
        profile.findViewById(R.id.logoffbtn).performClick();
        assertEquals(0, AppPrefs.getUserId());
        // Logging off must also clear the login manager's access token and profile.
        assertNull(AccessTokenManager.getInstance().currentAccessToken);
        assertNull(ProfileManager.getInstance().currentProfile);
        assertFalse(facebookState.getBoolean("express_login_allowed", true));
    }

    @Test
    public void aNewPostShowsInItsGroupList() throws Exception {
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_post);
        // A title this short is refused with a toast and the composer stays open. The same
        // composer intent is reused for the valid post.
        CreatePostActivity tooShort = writePost(composer, "Hi", "A body long enough");
        assertEquals(ctx.getString(R.string.valid_title), ShadowToast.getTextOfLatestToast());
        assertFalse(tooShort.isFinishing());

        CreatePostActivity sent = writePost(composer, "Cramps at night", "What helps you sleep with cramps?");
        assertTrue(sent.isFinishing());
        // The new row only shows once the result has reached the forum, and row waits for it.
        returnResult(main, composer, sent);
        row(page(main), "Cramps at night");
    }

    @Test
    public void aPostInTheSecondGroupShowsThatGroupAfterSending() throws Exception {
        MainCommunityActivity main = openForum();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        Intent composer = signIn(main, R.id.new_post);
        returnResult(main, composer, writePost(composer, "Cramps at night", "What helps you sleep with cramps?"));
        assertEquals(1, main.viewPager.getCurrentItem());
        row(page(main), "Cramps at night");
        ItemData sent = (ItemData) page(main).forumAdapter.items.get(0);
        // The post's group must equal the second entry of the server's group list for 4, the same
        // index as the selected tab.
        assertEquals((int) forum.groupIds(4).get(1), forum.post(sent.id).groupId);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // With 16 posts the first page holds only 15 of them.
        ForumFragment list = questionsInTheForum(16);
        assertEquals(15, list.threadList.children.size());
        // the oldest post comes with the next page, after which the list ends
        list.recyclerView.scrollToPosition(list.forumAdapter.getItemCount() - 1);
        idleUntil(() -> layOut(list.recyclerView) != null && list.threadList.children.size() == 16);
        // The list shows the newest post first, so index 15 holds question 1.
        assertEquals("Question number 1.", ((ItemData) list.threadList.children.get(15)).title);
        // After the last page has come, threadList.selected must be true.
        assertTrue(list.threadList.selected);
    }

    @Test
    public void postRowsAreAsHighAsTheirContentAndTheEmptyAdRowTakesNoRoom() throws Exception {
        ForumFragment list = questionsInTheForum(3);
        // on a 1920 px screen the first two posts show; further down, the ad row before the third takes no room
        RecyclerView rows = layOut(list.recyclerView, View.MeasureSpec.EXACTLY, 1920);
        assertEquals(2, rows.getChildCount());
        rows.scrollToPosition(2);
        layOut(rows, View.MeasureSpec.EXACTLY, 1920);
        assertTrue(((ItemData) list.forumAdapter.items.get(2)).ad);
        // The item at position 2 is an ad, and its row view must be laid out with height 0.
        assertEquals(0, rows.findViewHolderForAdapterPosition(2).itemView.getHeight());
    }

    @Test
    public void aPhotoInAPostIsUploadedAndServedBack() throws Exception {
        Uri photo = photo();
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_post);
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, composer).setup().get();
        post.findViewById(R.id.add_photo).performClick();
        // The photo URI returned as the picker's result must add exactly one image to the
        // composer.
        shadowOf(post).receiveResult(nextStarted(post), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, post.images.size());
        ((EditText) post.findViewById(R.id.title)).setText("My tea corner");
        ((EditText) post.findViewById(R.id.body)).setText("This is where I rest on bad days");
        post.findViewById(R.id.send_post).performClick();
        idleUntilFinished(post);
        returnResult(main, composer, post);

        View row = row(page(main), "My tea corner");
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_item1_single).getVisibility());
        ItemMediaData media = (ItemMediaData) ((ItemData) page(main).forumAdapter.items.get(0)).mediaList.get(0);
        // fullWidth is the string "40", the picked photo's width. The served file must decode to
        // the photo's height of 30.
        assertEquals("40", media.fullWidth);
        // The served address is opened directly, and try-with-resources closes the stream.
        try (InputStream served = new URL(media.fullPath).openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(served).getHeight());
        }
    }

    @Test
    public void aReplyShowsInTheThreadAndALikeCountsInTheList() throws Exception {
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_post);
        returnResult(main, composer, writePost(composer, "Cramps at night", "What helps you sleep with cramps?"));
        ForumFragment list = page(main);
        row(list, "Cramps at night").performClick();
        Intent threadIntent = nextStarted(main);
        SingleThreadActivity thread = Robolectric.buildActivity(SingleThreadActivity.class, threadIntent).setup().get();
        ForumFragment detail = (ForumFragment) thread.getSupportFragmentManager().findFragmentByTag("blabla");

        thread.findViewById(R.id.fabreply).performClick();
        Intent replyComposer = nextStarted(thread);
        // A reply goes through the same composer with an empty title.
        returnResult(thread, replyComposer, writePost(replyComposer, "", "Warm tea and a hot water bottle"));
        row(detail, "Warm tea and a hot water bottle");

        // fablike likes the thread's post. The list's count shows the like only after the thread's
        // result has come back to the forum.
        thread.findViewById(R.id.fablike).performClick();
        int postId = detail.threadItem.id;
        idleUntil(() -> forum.post(postId).likes == 1);
        assertEquals(1, forum.post(postId).likes);
        returnResult(main, threadIntent, thread);
        assertEquals("1", ((TextView) row(list, "Cramps at night").findViewById(R.id.likes)).getText().toString());
    }

    @Test
    public void aPollOfThreeChoicesTakesAVote() throws Exception {
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_poll);
        CreatePollActivity poll = Robolectric.buildActivity(CreatePollActivity.class, composer).setup().get();
        poll.titleInput.setText("Best tea for cramps?");
        poll.choice1Title.setText("Mint");
        poll.choice2Title.setText("Ginger");
        poll.findViewById(R.id.add_choices).performClick();
        // The first send happens with the third choice empty. It must put an error naming choice 3
        // on that input and send nothing.
        poll.sendButton.performClick();
        EditText third = ((ComposerViews) poll.choices.get(2)).input;
        assertEquals(ctx.getString(R.string.enter_choice_text, 3), String.valueOf(third.getError()));
        third.setText("Chamomile");
        poll.sendButton.performClick();
        idleUntilFinished(poll);
        returnResult(main, composer, poll);

        View row = row(page(main), "Best tea for cramps?");
        // option2_button votes for the second choice, which is index 1 on the server.
        row.findViewById(R.id.option2_button).performClick();
        ForumBackend.Post stored = forum.post(((ItemData) page(main).forumAdapter.items.get(0)).id);
        idleUntil(() -> stored.choices.get(1).votes == 1);
        assertEquals(1, stored.choices.get(1).votes);
        assertEquals("Ginger", stored.choices.get(1).title);
        assertEquals(3, stored.choices.size());
    }

    @Test
    public void deletingOwnPostInItsThreadTakesItOffTheList() throws Exception {
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_post);
        returnResult(main, composer, writePost(composer, "Old question", "Please delete this one later"));
        ForumFragment list = page(main);
        row(list, "Old question").performClick();
        Intent threadIntent = nextStarted(main);
        SingleThreadActivity thread = Robolectric.buildActivity(SingleThreadActivity.class, threadIntent).setup().get();
        int postId = ((ForumFragment) thread.getSupportFragmentManager().findFragmentByTag("blabla")).threadItem.id;

        thread.findViewById(R.id.fabdelete).performClick();
        // Deleting asks for confirmation. After confirming, the thread closes itself once the
        // server has removed the post.
        confirm(ShadowDialog.getLatestDialog());
        idleUntilFinished(thread);
        assertNull(forum.post(postId));
        returnResult(main, threadIntent, thread);
        // Back in the list, only the empty row may remain.
        assertEmpty(list);
    }

    @Test
    public void blockingAnAuthorHidesTheirPosts() throws Exception {
        int spammer = postAsOtherUser("Spammer", 0, "Cheap pills here", "Buy them all at my shop");
        MainCommunityActivity main = openForum();
        signIn(main, R.id.new_post);
        ForumFragment list = page(main);
        list.reloadAfterResult(null);
        // The block reason from the report dialog must be recorded on the server and in AppPrefs.
        report(list, "Cheap pills here", R.id.block_usr);
        idleUntil(() -> forum.user(AppPrefs.getUserId()).blocked.contains(spammer));
        assertTrue(AppPrefs.getBlockedUsers().contains(spammer));

        list.reloadAfterResult(null);
        assertEmpty(list);
    }

    @Test
    public void searchHintsThenResultsMatchTheQuery() throws Exception {
        postAsOtherUser("Anna", 0, "Tea for cramps", "Ginger tea helps me a lot");
        postAsOtherUser("Anna", 0, "Running shoes", "Which ones do you like?");
        MainCommunityActivity main = openForum();
        // submit_button opens the search field. Hints for the typed text arrive later, so the test
        // waits for exactly one.
        main.findViewById(R.id.submit_button).performClick();
        main.searchEdit.setText("tea");
        idleUntil(() -> main.hintAdapter.getCount() == 1);
        // getView builds the hint's row directly, outside any list layout.
        View hint = main.hintAdapter.getView(0, null, main.hintList);
        assertEquals("Tea for cramps", ((TextView) hint.findViewById(R.id.hint_title)).getText().toString());

        // The search action starts SearchActivity with the query and records the query in the
        // history.
        main.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searchIntent = nextStarted(main);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ForumFragment results = (ForumFragment) search.getSupportFragmentManager().findFragmentByTag("blabla");
        row(results, "Tea for cramps");
        // find must come back false, so the other post is not among the results.
        assertFalse(find(results.recyclerView, "Running shoes", new ArrayList<>()));
        // The history is reloaded from storage, and the newest query is at index 0.
        main.searchHistory.load();
        assertEquals("tea", main.searchHistory.list.get(0));
    }

    @Test
    public void aHintTappedOpensItsThreadAndAHistoryEntryTappedSearchesAgain() throws Exception {
        postAsOtherUser("Anna", 0, "Tea for cramps", "Ginger tea helps me a lot");
        MainCommunityActivity main = openForum();
        main.findViewById(R.id.submit_button).performClick();
        main.searchEdit.setText("tea");
        idleUntil(() -> main.hintAdapter.getCount() == 1);
        // Tapping the hint opens its thread, passing the post's details as the "detail" extra.
        main.hintAdapter.getView(0, null, main.hintList).findViewById(R.id.hint_holder).performClick();
        Intent thread = nextStarted(main);
        assertEquals(SingleThreadActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("Tea for cramps", ((ItemDetails) thread.getParcelableExtra("detail")).title);

        // the search run goes into the history, which the emptied field lists
        main.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        nextStarted(main);
        // After the search, opening the field again lists the history. Its first entry, "tea",
        // starts a new search with that query.
        main.findViewById(R.id.submit_button).performClick();
        main.hintAdapter.getView(0, null, main.hintList).findViewById(R.id.hint_holder).performClick();
        Intent again = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("tea", again.getStringExtra("query"));
    }

    @Test
    public void profileShowsOwnPostsAndRenamesAsTheServerAllows() throws Exception {
        postAsOtherUser("Anna", 0, "Hello", "Hello from Anna");
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_post);
        returnResult(main, composer, writePost(composer, "My first post", "Hello everybody out there"));
        main.findViewById(R.id.profile_button).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, nextStarted(main)).setup().get();
        String oneMessage = ctx.getString(R.string.message, 1);
        // The message count fills in the background, so the test waits for the text for one
        // message.
        idleUntil(() -> oneMessage.contentEquals(profile.messageCount.getText()));
        assertEquals(oneMessage, profile.messageCount.getText().toString());
        row((ForumFragment) profile.getSupportFragmentManager().findFragmentByTag("blabla"), "My first post");

        // rename returns the toast text. A name another user holds and a name the server refuses
        // each bring their own message, and a free name is then taken everywhere.
        assertEquals(ctx.getString(R.string.username_taken), rename(profile, "Anna"));
        assertEquals(ctx.getString(R.string.username_not_valid), rename(profile, "Admin Luna"));
        rename(profile, "Luna");
        assertEquals("Luna", profile.usernameText.getText().toString());
        assertEquals("Luna", AppPrefs.getUserName());
        assertEquals("Luna", forum.user(AppPrefs.getUserId()).name);
    }

    @Test
    public void aNewProfilePhotoIsUploadedAndStored() throws Exception {
        MainCommunityActivity main = openForum();
        signIn(main, R.id.new_post);
        main.findViewById(R.id.profile_button).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, nextStarted(main)).setup().get();
        // a picker that answers without an image is ignored
        profile.findViewById(R.id.changephotobtn).performClick();
        // A picker result without data must start no further screen.
        shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(profile).getNextStartedActivity());
        profile.findViewById(R.id.changephotobtn).performClick();
        shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK, new Intent().setData(photo()));
        // With a photo, the profile opens the upload screen, whose send button uploads it.
        Intent uploadIntent = nextStarted(profile);
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, uploadIntent).setup().get();
        upload.findViewById(R.id.send_photo).performClick();
        idleUntilFinished(upload);
        returnResult(profile, uploadIntent, upload);
        String stored = forum.user(AppPrefs.getUserId()).thumbPath;
        // The stored thumb address must be on the server's media host and match the one kept in
        // AppPrefs.
        assertTrue(stored, stored.startsWith(ForumBackend.MEDIA_HOST));
        assertEquals(stored, AppPrefs.getUserPhoto());

        // home's drawer shows the photo and the name; the photo opens the profile
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.profile_name);
        // Home's drawer fills in the name later, so the test waits for it. The profile view stays
        // gone while the name and photo show.
        idleUntil(() -> AppPrefs.getUserName().contentEquals(name.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.profile).getVisibility());
        home.findViewById(R.id.profile_photo).performClick();
        assertEquals(UserProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aReplyByAnotherUserNotifiesTheAuthor() throws Exception {
        MainCommunityActivity main = openForum();
        int postId = signInAndPost(main, "Night sweats", "Does anyone else get them?");
        postAsOtherUser("Anna", postId, "none", "Yes, every cycle");

        // the background check: alarm, then the queued job shows the forum notification
        new ForumAlarmReceiver().onReceive(ctx, new Intent(ctx, ForumAlarmReceiver.class));
        JobScheduler jobs = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ForumAlarmService.class.getName(), jobs.getPendingJob(2002).getService().getClassName());
        Robolectric.buildService(ForumAlarmService.class).create().get().onHandleWork(new Intent());
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(PeriodUtils.FORUM_NOTIFICATION_ID);
        // The notification must use channel_01 and carry the text for one reply.
        assertEquals("channel_01", shown.getChannelId());
        assertEquals(ctx.getString(R.string.forum_notification_text, 1), shown.extras.getString(Notification.EXTRA_TEXT));

        // the forum's badge counts it, and its button opens the notifications list
        MainCommunityActivity again = Robolectric.buildActivity(MainCommunityActivity.class).setup().get();
        TextView badge = again.findViewById(R.id.news_count_text);
        // A new forum screen's badge fills in later and must count the one unread reply.
        idleUntil(() -> "1".contentEquals(badge.getText()));
        assertEquals("1", badge.getText().toString());
        again.findViewById(R.id.notification_button).performClick();
        assertEquals(NotificationActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // a tap on the notification starts the app, which goes home and on to the same list; a row opens its thread
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the steps above started
        }
        // The empty loop above drains the application's started-activity queue, so the screens
        // started earlier are not taken for the ones started from the notification. The
        // notification's saved intent then builds StartActivity the way a tap would.
        com.zenrelix.period.StartActivity start = Robolectric.buildActivity(com.zenrelix.period.StartActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(start)).setup().get();
        idle();
        // home asks for the notification permission first (its backup question was asked at the first start)
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(home).getAction());
        MainCommunityActivity forum = Robolectric.buildActivity(MainCommunityActivity.class, nextStarted(home)).setup().get();
        idle();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, nextStarted(forum)).setup().get();
        NotificationsFragment fragment = (NotificationsFragment) list.getSupportFragmentManager().getFragments().get(0);
        // The notification row is found by the replier's name and must name the thread's title.
        View item = row(fragment.recyclerView, "Anna");
        assertEquals("Night sweats", ((TextView) item.findViewById(R.id.title)).getText().toString());
        item.performClick();
        Intent thread = nextStarted(list);
        // The thread intent must carry the id of the post that was replied to.
        assertEquals(postId, ((ItemDetails) thread.getParcelableExtra("detail")).id);
        Robolectric.buildActivity(SingleThreadActivity.class, thread).setup();
    }

    @Test
    public void homeShowsTheForumButtonWithTheCountOfPostsSinceTheLastVisit() throws Exception {
        View tab = homeTabAfterCounts();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.forum_holder).getVisibility());

        // a visit to the forum; while away, two posts are written, and the next start of home counts them
        tab.findViewById(R.id.forum).performClick();
        // Pausing the forum screen ends the visit. The two posts written after it are the ones the
        // next home start must count.
        Robolectric.buildActivity(MainCommunityActivity.class, nextStarted((Activity) tab.getContext())).setup().pause();
        postAsOtherUser("Anna", 0, "Tea for cramps", "Ginger tea helps me a lot");
        postAsOtherUser("Anna", 0, "Running shoes", "Which ones do you like?");
        TextView badge = homeTabAfterCounts().findViewById(R.id.forum_count_text);
        idleUntil(() -> "2".contentEquals(badge.getText()));
        assertEquals("2", badge.getText().toString());
    }

    /** Home's first tab once home has asked for its counts, 1350 ms after it shows, and the answer came. */
    public static View homeTabAfterCounts() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = home.pagerAdapter.getFragment(home.viewPager, 0).getView();
        // The looper is advanced by 1350 ms, the delay before home asks for its counts. The wait
        // then lasts until the forum button shows.
        ShadowLooper.idleMainLooper(1350, TimeUnit.MILLISECONDS);
        idleUntil(() -> tab.findViewById(R.id.forum_holder).getVisibility() == View.VISIBLE);
        return tab;
    }

    /** Another user asks count questions, numbered in order; returns the first group's list once the last shows. */
    static ForumFragment questionsInTheForum(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Questions are numbered from 1, so the last one written is the newest.
            postAsOtherUser("Anna", 0, "Question number " + i + ".", "A question worth asking");
        }
        ForumFragment list = page(openForum());
        // The list is returned only once the newest question shows, which means the first page has
        // loaded.
        row(list, "Question number " + count + ".");
        return list;
    }

    /** The home tab's forum button opens the forum, which shows the category's groups as tabs. */
    static MainCommunityActivity openForum() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's start-up work runs before the forum button is tapped, and again before its
        // started intent is read.
        idle();
        home.findViewById(R.id.forum).performClick();
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainCommunityActivity.class.getName(), started.getComponent().getClassName());
        MainCommunityActivity main = Robolectric.buildActivity(MainCommunityActivity.class, started).setup().get();
        // pagerAdapter is set only once the groups have arrived, so the test waits for it.
        idleUntil(() -> main.pagerAdapter != null);
        return main;
    }

    /**
     * Taps a forum button that needs an account (new post or poll) and signs in through the login
     * screen and its Google sign-in stand-in; returns the screen opened next.
     */
    static Intent signIn(MainCommunityActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        // The click's launch of the login screen has to run before logIn reads it.
        idle();
        logIn(main);
        // After the login result comes back, the forum starts the screen the button was for.
        return nextStarted(main);
    }

    /** Signs in through the login screen that the screen from started, and hands it the result. */
    public static void logIn(Activity from) throws Exception {
        Intent loginIntent = nextStarted(from);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // The sign-in button starts an account screen. Its result goes back to the login screen,
        // which finishes, and then the login screen's result goes back to from.
        login.findViewById(R.id.sign_in_button).performClick();
        Intent account = nextStarted(login);
        returnResult(login, account, Robolectric.buildActivity(LocalSignInActivity.class, account).setup().get());
        idleUntilFinished(login);
        returnResult(from, loginIntent, login);
    }

    /** Signs in from the new-post button and posts; returns the post's id once its row shows. */
    static int signInAndPost(MainCommunityActivity main, String title, String body) throws Exception {
        Intent composer = signIn(main, R.id.new_post);
        returnResult(main, composer, writePost(composer, title, body));
        row(page(main), title);
        // Item 0 is the newest post, the one just written.
        return ((ItemData) page(main).forumAdapter.items.get(0)).id;
    }

    /** The group page on show. */
    static ForumFragment page(MainCommunityActivity main) {
        // For the page on show, instantiateItem returns the fragment the pager already holds, so
        // the tests see the live list.
        return (ForumFragment) main.pagerAdapter.instantiateItem(main.viewPager, main.viewPager.getCurrentItem());
    }

    /** Waits for the list to show a row holding text; returns the row. */
    static View row(ForumFragment list, String text) throws InterruptedException {
        return row(list.recyclerView, text);
    }

    public static View row(ViewGroup list, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // idleUntil runs the looper until the text shows. find then runs once more, so found holds
        // the current matches even if the wait ended without any.
        idleUntil(() -> find(list, text, found));
        find(list, text, found);
        // Exactly one view must show the text, so a missing row and a duplicated one both fail
        // here.
        assertEquals("rows showing " + text, 1, found.size());
        View row = found.get(0);
        // Climbs from the matching text view up to the list's direct child, which is the row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static boolean find(ViewGroup list, String text, ArrayList<View> found) {
        found.clear();
        // A RecyclerView creates row views only during layout, so the list is laid out before the
        // search.
        layOut(list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Lays the list out on a tall screen, as a frame would (scroll listeners hear of it). */
    public static <T extends View> T layOut(T list) {
        // AT_MOST 5000 pixels is tall enough for many rows to be bound in one pass.
        return layOut(list, View.MeasureSpec.AT_MOST, 5000);
    }

    static <T extends View> T layOut(T list, int mode, int height) {
        // The width is always exactly 1080, and the height follows the given mode and size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, mode));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** Waits for the list to hold only its "nothing here" row. */
    static void assertEmpty(ForumFragment list) throws InterruptedException {
        // The list counts as empty when its adapter holds exactly one item and that item is
        // flagged empty.
        BooleanSupplier empty = () -> list.forumAdapter.items.size() == 1 && ((ItemData) list.forumAdapter.items.get(0)).empty;
        idleUntil(empty);
        assertTrue("list empty", empty.getAsBoolean());
    }

    /** Types into the composer and sends; returns the composer. */
    static CreatePostActivity writePost(Intent composer, String title, String body) throws InterruptedException {
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, composer).setup().get();
        ((EditText) post.findViewById(R.id.title)).setText(title);
        ((EditText) post.findViewById(R.id.body)).setText(body);
        post.findViewById(R.id.send_post).performClick();
        // idleUntilFinished must also return when the composer stays open, as it does for the
        // too-short title.
        idleUntilFinished(post);
        return post;
    }

    /** A small JPEG picked from the device. */
    public static Uri photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The 40 × 30 bitmap is written as a JPEG at quality 90. These are the sizes the tests
            // check on upload and crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }

    /** Edits the name on the own profile; returns the toast shown once the server answered. */
    static String rename(UserProfileActivity profile, String name) throws InterruptedException {
        // The toasts are reset so that a toast left by an earlier rename is not read as this one's
        // answer.
        ShadowToast.reset();
        profile.findViewById(R.id.username_ll).performClick();
        profile.usernameEdit.setText(name);
        profile.findViewById(R.id.edit_username_done).performClick();
        // The wait ends once editing has closed and either a toast arrived or the new name took,
        // so a successful rename may give no toast text.
        idleUntil(() -> !profile.editingUsername && profile.usernameEdit.getVisibility() == View.GONE
                && (ShadowToast.getLatestToast() != null || profile.username.equals(name)));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the row's report button, picks the reason and confirms; returns the row's item. */
    static ItemData report(ForumFragment list, String text, int reason) throws InterruptedException {
        View button = row(list, text).findViewById(R.id.report_spam_button);
        button.performClick();
        idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The chosen reason must be enabled, because the dialog offers different reasons depending
        // on who is viewing the post.
        assertTrue("reason offered", reasons.findViewById(reason).isEnabled());
        ((RadioButton) reasons.findViewById(reason)).setChecked(true);
        // The reason dialog is confirmed first, then the dialog that follows it.
        confirm(reasons);
        confirm(ShadowDialog.getLatestDialog());
        // The row's item is stored on the report button under the tag R.id.prvi.
        return (ItemData) button.getTag(R.id.prvi);
    }

    /** Taps the dialog's positive button (AndroidX or platform dialog). */
    public static void confirm(Dialog dialog) {
        // Handles both the AndroidX and the platform AlertDialog. Any other dialog type fails the
        // cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Running the looper lets the button's effects happen before the caller checks them.
        idle();
    }

    /**
     * Another user signs in and posts in the first group of the default category (a reply when
     * parent is a post id); returns the user's id.
     */
    static int postAsOtherUser(String name, int parent, String title, String body) throws Exception {
        // Calls the backend directly through AppUtils.downloadJson, bypassing the app's screens.
        // The format fills in the action name.
        String app = "https://comm.backend.example/%s/apikey/k/apisecret/s/applicationid/4";
        int user = otherUser(name);
        // The post goes to the first group in the groups answer.
        int group = new JSONArray(AppUtils.downloadJson(String.format(app, "groups")).body).getJSONObject(0).getInt("groupid");
        // The title and body are URI-encoded as path segments, and a parent of 0 makes a top-level
        // post. The server must answer with status 200.
        assertEquals(200, AppUtils.downloadJson(String.format(app, "sendpost") + "/userid/" + user + "/groupid/" + group
                + "/parentpost/" + parent + "/published/1/title/" + Uri.encode(title) + "/body/" + Uri.encode(body) + "/links/none").code);
        return user;
    }

    /** Another user signs in to the forum (by e-mail); returns the user's id. */
    public static int otherUser(String name) throws Exception {
        // The e-mail is the name followed by a URL-encoded at-sign and a fixed domain. The
        // returned JSON's userid is the new user's id.
        return new JSONObject(AppUtils.downloadJson("https://comm.backend.example/adduser2/apikey/k/apisecret/s/applicationid/4/name/"
                + name + "/email/" + name + "%40example.com/password/null").body).getInt("userid");
    }
}
