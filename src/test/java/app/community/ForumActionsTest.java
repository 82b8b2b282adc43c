/*
 * Drives the forum's less common actions end to end under Robolectric, covering reports and mutes,
 * deletes, blocks, likes, images, shares, notification settings, polls with photos and log-out.
 * Each test starts the app and a server of its own in setUp, then acts only through the app's
 * screens. It checks the outcome in the server's ForumBackend records, in AppPrefs or in the
 * intent a screen started. The waiting, layout and row-finding helpers are imported statically
 * from ForumTest and AppSandbox, so their rules hold here as well.
 */
package app.community;

import static app.community.ForumTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import app.billing.PeriodUtils;
import app.community.ui.ComposerViews;
import app.community.ui.ForumFragment;
import app.community.ui.ImageViewFragment;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.ShareActivity;
import com.zenrelix.community.CreatePollActivity;
import com.zenrelix.community.EditPhotoActivity;
import com.zenrelix.community.ImageViewActivity;
import com.zenrelix.community.NotificationActivity;
import com.zenrelix.community.SingleThreadActivity;
import com.zenrelix.community.UserProfileActivity;
import com.zenrelix.period.ForumAlarmService;
import com.zenrelix.period.MainCommunityActivity;
import com.zenrelix.period.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.ForumBackend;
import server.LocalServer;

/** The forum's other actions on posts, authors, images and the account, through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumActionsTest {
    /**
     * The application context, the running server and the backend view of its data are all
     * replaced in setUp for each test.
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

    @After
    public void tearDown() {
        // The server is stopped after each test, so every test runs against the server that its
        // own setUp started.
        server.stop();
    }

    @Test
    public void aReportedPostReachesTheServerAndAMutedAuthorLeavesTheList() throws Exception {
        // The other user's id is kept so that the mute can be checked on the signed-in user's
        // record later.
        int anna = postAsOtherUser("Anna", 0, "Cheap pills here", "Buy them all at my shop");
        MainCommunityActivity main = openForum();
        signIn(main, R.id.new_post);
        ForumFragment list = page(main);
        // The list is reloaded after signing in, so the rows carry the signed-in user's options.
        list.reloadAfterResult(null);
        int me = AppPrefs.getUserId();
        ForumBackend.Post post = forum.post(report(list, "Cheap pills here", R.id.report_msg).id);
        // The report is sent in the background, so the test waits until the server's post lists
        // the signed-in user among its spam reports.
        idleUntil(() -> post.spamReports.contains(me));
        assertTrue(post.spamReports.contains(me));

        // The same row gets the mute reason this time. Once the server records the mute, a reload
        // must leave only the empty row.
        report(list, "Cheap pills here", R.id.mute_usr);
        idleUntil(() -> forum.user(me).muted.contains(anna));
        list.reloadAfterResult(null);
        assertEmpty(list);
    }

    @Test
    public void theThreadsAuthorDeletesAReply() throws Exception {
        MainCommunityActivity main = openForum();
        int postId = signInAndPost(main, "Night sweats", "Does anyone else get them?");
        postAsOtherUser("Anna", postId, "none", "Buy pills at my shop");
        row(page(main), "Night sweats").performClick();
        SingleThreadActivity thread = Robolectric.buildActivity(SingleThreadActivity.class, nextStarted(main)).setup().get();
        // The thread screen keeps its ForumFragment under the tag "blabla". The search and profile
        // screens in these tests are read the same way.
        ForumFragment detail = (ForumFragment) thread.getSupportFragmentManager().findFragmentByTag("blabla");

        // report returns the row's item, so this id belongs to the reply. As the thread's author,
        // the user is offered a delete reason in the reason dialog.
        int replyId = report(detail, "Buy pills at my shop", R.id.delete_comment).id;
        idleUntil(() -> forum.post(replyId) == null);
        assertNull(forum.post(replyId));
        // Only the reply is removed; the thread's own post must still be on the server.
        assertNotNull(forum.post(postId));
        assertEquals(ctx.getString(R.string.delete_comment_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAuthorIsBlockedAndUnblockedFromTheirProfile() throws Exception {
        int anna = postAsOtherUser("Anna", 0, "Hello", "Anna is new here");
        // The other user gets a photo that the server serves, so the row's avatar has an image to
        // load.
        forum.user(anna).thumbPath = servedPhoto();
        MainCommunityActivity main = openForum();
        signIn(main, R.id.new_post);
        ForumFragment list = page(main);
        list.reloadAfterResult(null);
        View avatar = row(list, "Hello").findViewById(R.id.article_category_thumb);
        // The avatar becomes clickable only some time after the row shows, so the test waits for a
        // click listener before tapping it.
        idleUntil(() -> avatar.hasOnClickListeners());
        avatar.performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, nextStarted(main)).setup().get();
        int me = AppPrefs.getUserId();
        profile.blockUserButton.performClick();
        idle();
        // Blocking asks for confirmation. The dialog shows once the looper has run, and confirm
        // taps its positive button.
        confirm(ShadowDialog.getLatestDialog());
        idleUntil(() -> forum.user(me).blocked.contains(anna));
        assertEquals(ctx.getString(R.string.unblock_user), profile.blockUserButton.getText().toString());

        // Unblocking has no confirm step here. The second click alone must clear the block on the
        // server and in AppPrefs and restore the button's label.
        profile.blockUserButton.performClick();
        idleUntil(() -> !forum.user(me).blocked.contains(anna));
        assertFalse(forum.user(me).blocked.contains(anna));
        assertFalse(AppPrefs.getBlockedUsers().contains(anna));
        assertEquals(ctx.getString(R.string.block_user), profile.blockUserButton.getText().toString());
    }

    @Test
    public void aSecondTapOnLikeTakesTheLikeBack() throws Exception {
        postAsOtherUser("Anna", 0, "Tea for cramps", "Ginger tea helps me a lot");
        ForumFragment list = page(openForum());
        View like = row(list, "Tea for cramps").findViewById(R.id.like_button);
        // The list holds only this post, so item 0 gives its id.
        int postId = ((ItemData) list.forumAdapter.items.get(0)).id;
        like.performClick();
        // Each click is followed by a wait on the server's count, so the second click goes out
        // only after the first is recorded: the count goes to 1, then back to 0.
        idleUntil(() -> forum.post(postId).likes == 1);
        like.performClick();
        idleUntil(() -> forum.post(postId).likes == 0);
        assertEquals(0, forum.post(postId).likes);
        // The row is looked up again because the list may rebind it. Its shown count must also
        // read "0".
        assertEquals("0", ((TextView) row(list, "Tea for cramps").findViewById(R.id.likes)).getText().toString());
    }

    @Test
    public void aPostsImageOpensInTheViewerAndIsSharedThroughTheFileProvider() throws Exception {
        postAsOtherUser("Anna", 0, "My tea corner", "This is where I rest on bad days");
        MainCommunityActivity main = openForum();
        ForumFragment list = page(main);
        row(list, "My tea corner");
        ForumBackend.Post post = forum.post(((ItemData) list.forumAdapter.items.get(0)).id);
        // The photo is attached on the server after the row has shown, together with its 40 × 30
        // size. The list is then reloaded so the item gets a media list.
        post.media.add(servedPhoto());
        post.mediaSizes.add(new int[] {40, 30});
        list.reloadAfterResult(null);
        idleUntil(() -> ((ItemData) list.forumAdapter.items.get(0)).mediaList != null);
        View image = row(list, "My tea corner").findViewById(R.id.image_item1_single);
        image.performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, nextStarted(main)).setup().get();
        // The viewer's first page loads its bitmap in the background, so sharing is tried only
        // once the bitmap is set.
        ImageViewFragment page = (ImageViewFragment) viewer.pagerAdapter.getFragment(viewer.viewPager, 0);
        idleUntil(() -> page.bitmap != null);

        viewer.findViewById(R.id.btn_share).performClick();
        Intent share = nextStarted(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI of the app's file provider, backed by a
        // non-empty fp.jpg in the cache directory.
        assertEquals("com.zenrelix.period.attach.fileprovider", stream.getAuthority());
        assertTrue(new File(ctx.getCacheDir(), "fp.jpg").length() > 0);
    }

    @Test
    public void theOtherShareCardSharesThePost() throws Exception {
        postAsOtherUser("Anna", 0, "Tea for cramps", "Ginger tea helps me a lot");
        MainCommunityActivity main = openForum();
        ForumFragment list = page(main);
        row(list, "Tea for cramps").findViewById(R.id.share_button).performClick();
        int postId = ((ItemData) list.forumAdapter.items.get(0)).id;
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, nextStarted(main)).setup().get();
        sheet.findViewById(R.id.ot_share).performClick();
        // The share card opens a chooser. The actual send intent is the chooser's EXTRA_INTENT,
        // and its text must begin with the post's address followed by its id.
        Intent chooser = nextStarted(sheet);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("https://community.example/posts/" + postId));
        // The sheet finishes itself once it has handed the share off.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void switchingForumNotificationsOffSilencesTheForumAlarm() throws Exception {
        MainCommunityActivity main = openForum();
        int postId = signInAndPost(main, "Night sweats", "Does anyone else get them?");
        main.findViewById(R.id.notification_button).performClick();
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class, nextStarted(main)).setup().get();
        // A single click turns the switch off. After that, a reply arrives and the alarm's work is
        // run directly, and no forum notification may be posted.
        settings.notificationSwitch.performClick();
        assertFalse(settings.notificationSwitch.isChecked());
        // an unread reply, which the alarm would announce
        postAsOtherUser("Anna", postId, "none", "Yes, every cycle");
        // onHandleWork is called on the test thread with an empty intent, so no scheduler is
        // involved.
        Robolectric.buildService(ForumAlarmService.class).create().get().onHandleWork(new Intent());
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(PeriodUtils.FORUM_NOTIFICATION_ID));
    }

    @Test
    public void aPollsPhotosAreCroppedRotatedAndUploadedWithItsChoices() throws Exception {
        MainCommunityActivity main = openForum();
        Intent composer = signIn(main, R.id.new_poll);
        // signIn returns the composer's intent, which is used both to build the poll screen and to
        // return its result later.
        CreatePollActivity poll = Robolectric.buildActivity(CreatePollActivity.class, composer).setup().get();
        poll.titleInput.setText("Which corner is cosier?");
        poll.choice1Title.setText("Mine");
        poll.choice2Title.setText("Yours");
        for (int i = 0; i < 2; i++) {
            poll.addPhotoLargeButton.performClick();
            // In each pass the large add-photo button opens the picker, and the picked photo then
            // goes through the crop screen.
            pickRotatedPhoto(poll);
        }
        // The picked photo is 40 × 30 and is rotated in the crop screen, so the second choice's
        // bitmap is 30 wide, the original height.
        assertEquals(30, ((ComposerViews) poll.choices.get(1)).bitmap.getWidth());
        poll.sendButton.performClick();
        idleUntilFinished(poll);
        // Handing the poll's result to the forum makes the forum show the new row.
        returnResult(main, composer, poll);

        View row = row(page(main), "Which corner is cosier?");
        ForumBackend.Post stored = forum.post(((ItemData) page(main).forumAdapter.items.get(0)).id);
        assertEquals(2, stored.choices.size());
        for (ForumBackend.Choice choice : stored.choices) {
            // Every choice image must point at the server's media host, which means each photo was
            // uploaded.
            assertTrue(choice.image, choice.image.startsWith(ForumBackend.MEDIA_HOST));
        }
        // the second choice's photo opens the viewer on its page
        row.findViewById(R.id.large_image_2).performClick();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, nextStarted(main)).setup().get();
        assertEquals(2, viewer.pagerAdapter.getCount());
        // Tapping the second choice's photo opens a viewer over both photos, placed on index 1.
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void aPollWithPhotosOnSomeChoicesOnlyIsNotSent() throws Exception {
        MainCommunityActivity main = openForum();
        CreatePollActivity poll = Robolectric.buildActivity(CreatePollActivity.class, signIn(main, R.id.new_poll)).setup().get();
        poll.titleInput.setText("Which tea?");
        // A third choice is added and all three get text, but only the middle one gets a photo.
        poll.findViewById(R.id.add_choices).performClick();
        for (int i = 0; i < 3; i++) {
            ((ComposerViews) poll.choices.get(i)).input.setText("Tea " + i);
        }
        ((ComposerViews) poll.choices.get(1)).leftButton.performClick();
        pickRotatedPhoto(poll);
        assertNotNull(((ComposerViews) poll.choices.get(1)).bitmap);
        poll.sendButton.performClick();
        // Sending must show the choice-photo error exactly once and leave the send button enabled,
        // so the poll can be sent after the choices are fixed.
        idle();
        ArrayList<View> shown = new ArrayList<>();
        poll.getWindow().getDecorView().findViewsWithText(shown, ctx.getString(R.string.enter_choice_photo), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertTrue(poll.sendButton.isEnabled());
    }

    @Test
    public void loggingOutFromTheProfileAsksForSignInAgain() throws Exception {
        MainCommunityActivity main = openForum();
        signIn(main, R.id.new_post);
        main.findViewById(R.id.profile_button).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, nextStarted(main)).setup().get();
        profile.findViewById(R.id.logoffbtn).performClick();
        // Logging off closes the profile and sets the stored user id to 0. The next tap on new
        // post must therefore open the login screen again.
        assertTrue(profile.isFinishing());
        assertEquals(0, AppPrefs.getUserId());
        main.findViewById(R.id.new_post).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** A photo the forum server keeps and serves; its address. */
    private String servedPhoto() throws Exception {
        // Reads the bytes of the file behind photo() and hands them to the server, which returns
        // the address it serves them at.
        return forum.serve(Files.readAllBytes(new File(photo().getPath()).toPath()));
    }

    /** Picks a photo in the picker the composer opened, and rotates and keeps it in the crop screen. */
    private static void pickRotatedPhoto(CreatePollActivity poll) throws Exception {
        // The composer started a picker, and its result carries the photo's URI. The composer then
        // starts the crop screen, whose own result goes back to the poll through returnResult.
        shadowOf(poll).receiveResult(nextStarted(poll), Activity.RESULT_OK, new Intent().setData(photo()));
        Intent editIntent = nextStarted(poll);
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, editIntent).setup().get();
        // The crop screen rotates the photo once and keeps it with OK.
        edit.findViewById(R.id.rotate).performClick();
        edit.findViewById(R.id.btn_ok).performClick();
        returnResult(poll, editIntent, edit);
    }
}
