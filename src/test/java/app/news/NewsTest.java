/*
 * Robolectric tests that drive the news reader from the home screen's news button through its
 * paged stream and favorites lists, detail, search and share screens. Each test first publishes
 * articles and comments on the local server, then clicks and types on real views. Afterwards it
 * checks either what the views show or what the server recorded. setUp starts the app and server
 * and tearDown stops it, so every test begins with no articles. The static helpers open screens,
 * turn pages, wait for rows, pull to refresh and type into search; other news tests can reuse
 * them.
 */
package app.news;

import static app.community.ForumTest.find;
import static app.community.ForumTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSandbox.*;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.community.ForumTest;
import app.util.AppUtils;

import com.facebook.FacebookActivity;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ShareActivity;
import com.zenrelix.news.DetailActivity;
import com.zenrelix.news.SearchActivity;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.NewsActivity;
import com.zenrelix.period.R;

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
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.ForumBackend;
import server.LocalServer;
import server.NewsBackend;

/** The news reader through its own screens, from home's news button, against the news stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Stream id handed to the backend on every publish, so all test articles land in the one
     * stream the news screen reads.
     */
    private static final int STREAM = 1;
    /**
     * Pager positions: openNews asserts the screen starts on position 1, and page() turns to 0
     * when a test needs the favorites list.
     */
    private static final int STREAM_PAGE = 1;
    private static final int FAVORITES_PAGE = 0;
    private Context ctx;
    private LocalServer server;
    private ForumBackend forum;
    private NewsBackend news;

    /**
     * Order matters: the app and server start first, then the forum backend binds to that server,
     * and the news backend binds to both.
     */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = ForumTest.startApp(ctx);
        forum = ForumBackend.on(server);
        news = NewsBackend.on(server, forum);
    }

    /**
     * Stopping the server here lets the next test's setUp start a fresh one with empty article and
     * comment stores.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStreamListsTheArticlesAndLoadsTheNextPageAtItsEnd() throws Exception {
        // Ages run from 99 minutes down to 84, so Article 16 is the newest and heads the list, and
        // Article 1 is the oldest.
        for (int i = 1; i <= 16; i++) {
            publish("Article " + i, 100 - i);
        }
        NewsFragment stream = page(openNews(), STREAM_PAGE);
        idleUntil(() -> stream.mAdapter != null);
        // The first page holds 15 of the 16 articles, Article 16 down to Article 2, and the
        // list-end flag is still false.
        assertEquals(15, stream.mAdapter.getCount());
        assertFalse(stream.mItemDataList.selected);
        row(stream, "Article 16");
        // scrolled to its last row, the list asks for the next page: the oldest article, and the list ends
        stream.mNewsList.setSelection(14);
        // Waits for both a fresh layout and the 16th child, since the next page arrives
        // asynchronously; index 15 must then be Article 1 with the flag set.
        idleUntil(() -> layOut(stream.mNewsList) != null && stream.mItemDataList.children.size() == 16);
        assertEquals("Article 1", ((ItemData) stream.mItemDataList.children.get(15)).title);
        assertTrue(stream.mItemDataList.selected);
    }

    @Test
    public void pullingTheStreamDownLoadsTheNewestArticles() throws Exception {
        publish("Morning news", 60);
        NewsFragment stream = page(openNews(), STREAM_PAGE);
        row(stream, "Morning news");
        // Published 1 minute ago, newer than the 60-minute article, so only a refresh from the top
        // can bring it in.
        publish("Breaking news", 1);
        pull(stream.mSwipeRefreshLayout, stream.mNewsList);
        row(stream, "Breaking news");
        // Exactly two children shows the refresh added the new article without duplicating the one
        // already shown.
        assertEquals(2, stream.mItemDataList.children.size());
    }

    @Test
    public void aCardsFavoriteButtonPutsTheArticleOnTheFavoritesPage() throws Exception {
        publish("Sleep and cramps", 30);
        publish("Running shoes", 20);
        NewsActivity screen = openNews();
        // Clicking the star on the stream card is the only action taken; the favorites page is
        // checked afterwards on the same screen.
        row(page(screen, STREAM_PAGE), "Sleep and cramps").findViewById(R.id.favorites_button).performClick();
        NewsFragment favorites = page(screen, FAVORITES_PAGE);
        row(favorites, "Sleep and cramps");
        // The unstarred article must be absent, so the favorites page filters rather than copying
        // the whole stream.
        assertFalse(find(favorites.mNewsList, "Running shoes", new ArrayList<>()));
    }

    @Test
    public void anArticleTappedOpensItsDetailWithPictureDateCategoryAndComments() throws Exception {
        NewsBackend.Article article = publish("Sleep and cramps", 90);
        article.categoryName = "Health";
        // Each picture is a separate upload with its own address, so the category thumb and the
        // two article images load independently.
        article.categoryThumb = picture();
        article.thumbPath = picture();
        article.fullPath = picture();
        article.body = "<p>Warm tea helps.</p>";
        comment("Anna", article, "So true for me");
        NewsActivity screen = openNews();
        NewsFragment stream = page(screen, STREAM_PAGE);
        View card = row(stream, "Sleep and cramps");
        // The click goes through the list's item listener, with the card's own adapter position,
        // exactly as a tap would.
        stream.mNewsList.performItemClick(card, stream.mNewsList.getPositionForView(card), 0);
        // The intent the news screen started is used to build the detail screen, so the detail
        // sees the same extras the tap produced.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, nextStarted(screen)).setup().get();
        View comment = row(detail, "So true for me");
        assertEquals("Anna", ((TextView) comment.findViewById(R.id.endusername)).getText().toString());

        View header = row(detail, "Sleep and cramps");
        // The date shown on the card is the reference, and the detail header must format the same
        // article time the same way.
        String date = ((TextView) card.findViewById(R.id.article_date)).getText().toString();
        assertFalse(date.isEmpty());
        assertEquals(date, ((TextView) header.findViewById(R.id.article_date)).getText().toString());
        assertEquals(ctx.getString(R.string.in, "Health"), ((TextView) header.findViewById(R.id.article_category_name)).getText().toString());
        ImageView picture = header.findViewById(R.id.article_image);
        ImageView categoryPicture = header.findViewById(R.id.article_category_thumb);
        // Images load asynchronously, so the test waits until both drawables are set before
        // asserting them.
        idleUntil(() -> picture.getDrawable() != null && categoryPicture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertNotNull(categoryPicture.getDrawable());
    }

    @Test
    public void aCommentWrittenInTheDetailShowsThereAndOnItsCard() throws Exception {
        NewsBackend.Article article = publish("Sleep and cramps", 30);
        NewsActivity screen = openNews();
        NewsFragment stream = page(screen, STREAM_PAGE);
        row(stream, "Sleep and cramps").findViewById(R.id.comment_button).performClick();
        // The intent is kept because returnResult later needs it to hand the detail's result back
        // to the news screen.
        Intent detailIntent = nextStarted(screen);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        // writing needs an account: the login screen comes first, then the comment box
        ForumTest.logIn(detail);
        assertEquals(View.VISIBLE, detail.commentHolder.getVisibility());

        // an empty comment is not sent, an over-long one is refused with a note
        detail.commentEdit.setText("   ");
        detail.commentButton.performClick();
        // Builds a 256-character string of 'a' by replacing the nulls of a fresh char array.
        detail.commentEdit.setText(new String(new char[256]).replace('\0', 'a'));
        detail.commentButton.performClick();
        assertEquals(ctx.getString(R.string.comment_text_long), ShadowToast.getTextOfLatestToast());
        // Both sends are checked together after idling: neither the blank nor the long comment may
        // have reached the server.
        idle();
        assertTrue(article.comments.isEmpty());

        detail.commentEdit.setText("Warm tea helps me");
        detail.commentButton.performClick();
        // The comment box hiding is the sign that the server accepted the post; only then are the
        // stored text and poster read.
        idleUntil(() -> detail.commentHolder.getVisibility() == View.GONE);
        assertEquals("Warm tea helps me", article.comments.get(0).text);
        assertEquals(AppPrefs.getUserId(), article.comments.get(0).userId);
        row(detail, "Warm tea helps me");

        // Returning the detail's result makes the stream update its card in place, which now shows
        // the new comment and a count of 1.
        returnResult(screen, detailIntent, detail);
        View card = row(stream, "Warm tea helps me");
        assertEquals("1", ((TextView) card.findViewById(R.id.comments)).getText().toString());
    }

    @Test
    public void anArticleLikeAndACommentsLikeAndSpamReportReachTheServer() throws Exception {
        NewsBackend.Article article = publish("Sleep and cramps", 30);
        comment("Anna", article, "So true for me");
        NewsActivity screen = openNews();
        NewsFragment stream = page(screen, STREAM_PAGE);
        View card = row(stream, "Sleep and cramps");
        card.findViewById(R.id.like_button).performClick();
        // The like travels to the server asynchronously, so the count is polled rather than read
        // at once.
        idleUntil(() -> article.likes == 1);
        assertEquals(1, article.likes);

        stream.mNewsList.performItemClick(card, stream.mNewsList.getPositionForView(card), 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, nextStarted(screen)).setup().get();
        View rate = row(detail, "So true for me").findViewById(R.id.ratecomment);
        NewsBackend.Comment comment = article.comments.get(0);
        // The first choice is expected to register a like and the second a spam report on the same
        // comment, each checked on the server's record.
        rateComment(rate, R.id.rba1);
        idleUntil(() -> comment.likes == 1);
        assertEquals(1, comment.likes);
        rateComment(rate, R.id.rba2);
        idleUntil(() -> !comment.spamReports.isEmpty());
        assertEquals(1, comment.spamReports.size());
    }

    @Test
    public void theSearchBarHintsOpenTheirArticleAndTheSearchListsOnlyMatches() throws Exception {
        publish("Tea for cramps", 30);
        publish("Running shoes", 20);
        // Two of the three titles contain "tea", ignoring case; Green tea is the newest, so it is
        // expected as the first hint.
        NewsBackend.Article green = publish("Green tea", 10);
        NewsActivity screen = openNews();
        NewsFragment stream = page(screen, STREAM_PAGE);
        row(stream, "Running shoes");
        type(stream, "tea");
        idleUntil(() -> stream.mHintAdapter.getCount() == 2);
        View hint = stream.mHintAdapter.getView(0, null, stream.mHintListView);
        assertEquals("Green tea", ((TextView) hint.findViewById(R.id.hint_title)).getText().toString());
        // A hint tap opens the detail straight away, carrying the article id in the "articleid"
        // extra and bypassing the results list.
        stream.mHintListView.performItemClick(hint, 0, 0);
        Intent opened = nextStarted(screen);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(green.id, opened.getIntExtra("articleid", 0));

        type(stream, "tea");
        // Enter in the search box opens the full results screen instead of the hint list, using
        // the same typed query.
        stream.mSearchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(screen)).setup().get();
        // The results screen hosts its list in a fragment with this tag, and the test reads the
        // rows from that fragment.
        NewsFragment results = (NewsFragment) search.getSupportFragmentManager().findFragmentByTag("MainNewsFragment");
        row(results, "Tea for cramps");
        row(results, "Green tea");
        assertFalse(find(results.mNewsList, "Running shoes", new ArrayList<>()));
    }

    @Test
    public void aSearchOnTheFavoritesPageWithNoFavoritesLeftClearsItsHints() throws Exception {
        publish("Tea for cramps", 30);
        NewsActivity screen = openNews();
        // The article is starred from the stream so the favorites page has exactly one entry to
        // search.
        row(page(screen, STREAM_PAGE), "Tea for cramps").findViewById(R.id.favorites_button).performClick();
        NewsFragment favorites = page(screen, FAVORITES_PAGE);
        View card = row(favorites, "Tea for cramps");
        type(favorites, "tea");
        idleUntil(() -> favorites.mHintAdapter.getCount() == 1);
        assertEquals(1, favorites.mHintAdapter.getCount());
        // the last favorite taken off, the same search asks nothing and shows no hint
        card.findViewById(R.id.favorites_button).performClick();
        // Setting the same text again still fires the change listener; pause lets the debounce
        // window pass before the hints are checked.
        favorites.mSearchEdit.setText("tea");
        pause(favorites.DEBOUNCE_DELAY);
        idleUntil(() -> favorites.mHintAdapter.getCount() == 0);
        assertEquals(0, favorites.mHintAdapter.getCount());
    }

    @Test
    public void shareOpensTheShareScreenWithTheArticlesLink() throws Exception {
        NewsBackend.Article article = publish("Sleep and cramps", 30);
        ShareActivity share = shareScreen("Sleep and cramps");
        share.findViewById(R.id.ot_share).performClick();
        // The share button's intent wraps the real send intent in EXTRA_INTENT, so the test
        // unwraps it before checking the action and text.
        Intent sent = nextStarted(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with the article's link followed by a space, so the id cannot be a
        // prefix of a longer number.
        assertTrue(text, text.startsWith("http://www.newsportal.example/static/articles/" + article.id + " "));
    }

    @Test
    public void facebookCardHandsTheArticlesLinkToFacebooksShareDialogAndCloses() throws Exception {
        NewsBackend.Article article = publish("Sleep and cramps", 30);
        ShareActivity share = shareScreen("Sleep and cramps");
        // declared in the manifest; Robolectric's host does not grant it by itself
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        share.findViewById(R.id.fb_share).performClick();
        Intent dialog = nextStarted(share);
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        String args = String.valueOf(dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS"));
        // The closing brace after the id marks it as the last value printed in the bundle, so a
        // longer id cannot match.
        assertTrue(args, args.contains("link=http://www.newsportal.example/static/articles/" + article.id + "}"));
        // The share screen finishes itself once it has handed the link over.
        assertTrue(share.isFinishing());
    }

    @Test
    public void homesNewsBadgeCountsTheArticlesNewerThanTheLastOneSeen() throws Exception {
        publish("Seen already", 60);
        // Viewing the stream is what records this article as the last one seen.
        row(page(openNews(), STREAM_PAGE), "Seen already");
        publish("New one", 30);
        publish("New two", 20);
        TextView badge = ForumTest.homeTabAfterCounts().findViewById(R.id.news_count_text);
        // Two articles are newer than the last one seen, so the badge should read 2.
        idleUntil(() -> "2".contentEquals(badge.getText()));
        assertEquals("2", badge.getText().toString());
    }

    /** The share screen that the stream card's share button opens. */
    private ShareActivity shareScreen(String title) throws Exception {
        // Opens the news screen afresh, stars nothing, and clicks share on the stream card whose
        // title matches.
        NewsActivity screen = openNews();
        row(page(screen, STREAM_PAGE), title).findViewById(R.id.share_button).performClick();
        return Robolectric.buildActivity(ShareActivity.class, nextStarted(screen)).setup().get();
    }

    /** An article of the stream, published minutesAgo. */
    private NewsBackend.Article publish(String title, int minutesAgo) {
        // The long literal makes the product a long, so 30 minutes becomes 1,800,000 ms before it
        // is subtracted from the current time.
        return news.publish(STREAM, title, System.currentTimeMillis() - minutesAgo * 60000L);
    }

    /** A picture the server keeps and serves (40 x 30); returns its address. */
    private String picture() throws Exception {
        // The photo file is read as raw bytes and handed to the forum's file server, which returns
        // the address it will serve them at.
        return forum.serve(Files.readAllBytes(new File(ForumTest.photo().getPath()).toPath()));
    }

    /** Another reader, signed in to the forum, comments on the article. */
    private void comment(String name, NewsBackend.Article article, String text) throws Exception {
        // The comment is posted over HTTP by a second user, as another reader's device would, and
        // must return status 200. Uri.encode keeps spaces in the text from breaking the path.
        assertEquals(200, AppUtils.downloadJson("https://news.backend.example/putcomment/apikey/k/apisecret/s/applicationid/4/userkey/"
                + article.id + "/userid/" + ForumTest.otherUser(name) + "/text/" + Uri.encode(text)).code);
    }

    /** Opens the page's search bar and types the query; waits out the pause before hints are asked. */
    static void type(NewsFragment page, String query) throws InterruptedException {
        // The floating button shows the search bar, and the bar must be visible before typing
        // means anything.
        page.mFabButton.performClick();
        assertEquals(View.VISIBLE, page.mSearchHolder.getVisibility());
        page.mSearchEdit.setText(query);
        pause(page.DEBOUNCE_DELAY);
    }

    /** Lets millis pass, on the clock and for the main looper. */
    static void pause(long millis) throws InterruptedException {
        // Real time passes first, then the main looper is advanced by the same amount, so work
        // posted with a delay inside that window runs.
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Pulls the list down a long way, as a finger does, and lets go. No frame is drawn here, so the
     * spinner's move to its place is ended as its last frame would end it.
     */
    static void pull(SwipeRefreshLayout layout, View list) throws ReflectiveOperationException {
        long start = SystemClock.uptimeMillis();
        // The finger goes down near the top, at y 10, on the same timeline the moves and release
        // will use.
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 30 moves in 50-pixel steps take the finger down to y 1500, far beyond the distance
        // needed to trigger a refresh.
        for (int y = 50; y <= 1500; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(start, start + 1600, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is not public, so it is reached by reflection.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The child that is not the list is the spinner; ending its animation lets the refresh
        // listener fire without frames being drawn.
        animationEnd.invoke(layout.getChildAt(layout.getChildAt(0) == list ? 1 : 0));
        idle();
    }

    /** The comment's rate button, the choice (like or spam) picked and confirmed. */
    static void rateComment(View rate, int choice) {
        rate.performClick();
        // The rate dialog is shown on the main looper, so idling first makes it the latest dialog.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        ForumTest.confirm(dialog);
    }

    /** Home's news button opens the news screen, on its stream. */
    static NewsActivity openNews() throws Exception {
        // A fresh home screen is built on every call, so each test enters the news screen through
        // the same button a user would press.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.news).performClick();
        Intent started = nextStarted(home);
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
        idle();
        // The screen must open on the stream page, not favorites.
        assertEquals(STREAM_PAGE, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        return screen;
    }

    /** The news screen's page (0 favorites, 1 the stream), turned to. */
    static NewsFragment page(NewsActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // The page is turned first and the looper idled, so the fragment at that position exists
        // and has been laid out.
        pager.setCurrentItem(position);
        idle();
        // The pager's adapter returns the fragment it holds for that position, which is the one
        // now on screen.
        return (NewsFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Waits for the page's list to show a row holding text; returns the row. */
    static View row(NewsFragment page, String text) throws InterruptedException {
        // Waiting and matching are left to the forum tests' shared row helper, here applied to the
        // page's news list.
        return ForumTest.row(page.mNewsList, text);
    }

    /**
     * Same search over the detail screen's list, which holds the article header followed by its
     * comments.
     */
    static View row(DetailActivity detail, String text) throws InterruptedException {
        return ForumTest.row(detail.listView, text);
    }
}
