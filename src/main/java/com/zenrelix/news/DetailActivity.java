/*
 * Shows one article and its comments in a ListView, built in onCreate from the launching Intent's
 * extras, with the article as the first row. A CommentAdapter renders the rows, and loader 1 (a
 * ContentLoader that reads itemDetails) fetches comments; onScroll restarts it when the last row
 * comes into view, and listLoading keeps two loads from overlapping. onSelected with selectedItem
 * 2 reports a send outcome: setSendState then inserts the new comment locally and returnResult
 * records counts for the caller. Comment likes are remembered per comment id in default
 * SharedPreferences. The comment box needs a user id above zero; otherwise LoginActivity is
 * started with request code 998, and its result reopens or closes the box.
 */
package com.zenrelix.news;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.listeners.ViewClickHandler;
import app.community.ui.CommentAdapter;
import app.community.ui.LikeAnimationListener;
import app.loader.ScreenHelpers;
import app.news.ArticleCounts;
import app.news.NativeAdListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.x_2;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.OnBackPressedCallback;

import com.facebook.internal.z0_2;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.ContentLoader;
import com.zenrelix.common.EmptyActionModeCallback;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.ItemViewHolder;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;




/**
 * Screen for one article and its comments. Index 0 of itemDetails.comments is always the
 * article itself, and comments follow it.
 */
public class DetailActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks,
        ResultListener, AbsListView.OnScrollListener, NativeAdListener {
    /**
     * Holds the request parameters and the loaded data; onLoadFinished replaces it with each
     * successful loader result.
     */
    public ItemDetails itemDetails;
    /**
     * Stays null unless onCreate finds Intent extras.
     */
    public CommentAdapter adapter = null;
    public ListView listView;
    /**
     * Created in onCreate and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout commentHolder;
    public EditText commentEdit;
    public ProgressBar commentProgress;
    public ImageButton commentButton;
    public boolean commentBoxVisible = false;
    /**
     * Filled with the trimmed text of the last comment posted (setSendState state 2) and sent back
     * by returnResult.
     */
    public String commentText;
    /**
     * The shortened relative date of the last posted comment, also sent back by returnResult.
     */
    public String commentDate;
    /**
     * Attached to commentButton in onCreate.
     */
    public final ViewClickHandler sendClickListener = new ViewClickHandler(18, this);

    /**
     * Repeat mode 2 (Animation.REVERSE) with repeat count 1 plays the pop forward and then back
     * once; the button is handed to the listener before startAnimation, so it is set when the
     * callbacks run.
     */
    public static void animateLike(DetailActivity activity, ImageButton btn)
    {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                com.zenrelix.period.R.anim.likepopup);
        animation.setRepeatMode(2);
        animation.setRepeatCount(1);
        LikeAnimationListener listener = new LikeAnimationListener(1, activity);
        animation.setAnimationListener(listener);
        listener.likeButton = btn;
        btn.startAnimation(animation);
    }

    /**
     * The button carries its comment data under tag id prvi and its row holder under drugi. Action
     * 0 likes the comment at most once per comment id, and action 1 sends action type 3; other
     * actions do nothing.
     */
    public final void handleCommentLike(ImageButton btn, int action)
    {
        CommentItemData data = (CommentItemData)btn.getTag(com.zenrelix.period.R.id.prvi);
        ItemViewHolder holder = (ItemViewHolder)btn.getTag(com.zenrelix.period.R.id.drugi);
        if (action == 0)
        {
            AppPrefs.getInstance().getClass();
            int commentId = data.commentId;
            boolean flag;
            // The key is the prefix plus the comment id, e.g. comment 42 gives
            // "CHECKED_COMMENT_ID42". The flag is true only while that key has not been stored, so
            // a repeated like falls through and, as action is 0, does nothing.
            if (!PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getBoolean((new StringBuilder()).append("CHECKED_COMMENT_ID").append(commentId).toString(), false))
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (flag)
            {
                // The count and its row text are updated at once, without waiting for the server.
                data.likes = 1 + data.likes;
                holder.countText.setText((new StringBuilder())
                        .append(data.likes)
                        .append("")
                        .toString());
                AppPrefs.getInstance().getClass();
                int editId = data.commentId;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                editor.putBoolean((new StringBuilder()).append("CHECKED_COMMENT_ID").append(editId).toString(), true);
                // apply() writes in the background, but the in-memory preferences already hold the
                // key, so a quick second tap is blocked.
                editor.apply();
                // A like carries no text, so an empty string is sent with action type 4.
                sendCommentAction("", 4, data.commentId);
                return;
            }
        }
        if (action == 1)
        {
            sendCommentAction("", 3, data.commentId);
            return;
        }
    }

    /**
     * Only records the result with code 1; the caller receives it when the activity finishes. In
     * this file it is called only after a successful post, so commentText and commentDate are set.
     */
    public final void returnResult()
    {
        Intent intent = new Intent();
        intent.putExtra("articleid", itemDetails.id);
        intent.putExtra("likes", itemDetails.likeCount);
        intent.putExtra("likeclicked", itemDetails.liked);
        intent.putExtra("comments", itemDetails.commentCount);
        intent.putExtra("commenttext", commentText);
        AppPrefs.getInstance().getClass();
        intent.putExtra("commentuser", AppPrefs.getUserName());
        AppPrefs.getInstance().getClass();
        intent.putExtra("userphoto", AppPrefs.getUserPhoto());
        intent.putExtra("date", commentDate);
        intent.putExtra("favorite", itemDetails.favorite);
        setResult(1, intent);
    }

    /**
     * State 1 shows the spinner (visibility 0 is VISIBLE) and hides the button (8 is GONE); state
     * 2 handles a successful post; state 3 shows the error icon on the button. Any other value
     * does nothing.
     */
    public final void setSendState(int state)
    {
        if (state == 1)
        {
            commentProgress.setVisibility(0);
            commentButton.setImageResource(com.zenrelix.period.R.drawable.ic_action_send_now);
            commentButton.setVisibility(8);
        } else
        {
            if (state == 2)
            {
                commentProgress.setVisibility(8);
                commentButton.setImageResource(com.zenrelix.period.R.drawable.ic_action_send_now);
                commentButton.setVisibility(0);
                // The text is read before the field is cleared, because the new row and the result
                // Intent both need it.
                commentText = commentEdit.getText().toString().trim();
                commentEdit.setText("");
                itemDetails.commentCount = 1 + itemDetails.commentCount;
                CommentItemData comment = new CommentItemData();
                comment.isArticle = false;
                AppPrefs.getInstance().getClass();
                comment.userId = (new StringBuilder()).append(AppPrefs.getUserId()).append("").toString();
                comment.text = commentText;
                AppPrefs.getInstance().getClass();
                comment.name = AppPrefs.getUserName();
                AppPrefs.getInstance().getClass();
                comment.thumbPath = AppPrefs.getUserPhoto();
                comment.timestamp = (new StringBuilder()).append(System.currentTimeMillis()).append("").toString();
                try
                {
                    // minResolution is one minute (60000 ms) and the transition resolution is one
                    // week (604800000 ms). The returned text can end with a comma and a time, so
                    // only the part before the first comma is kept, e.g. "5 minutes ago, 10:15"
                    // becomes "5 minutes ago". The state parameter is reused to hold the comma
                    // index.
                    comment.relativeDate = (String)DateUtils.getRelativeDateTimeString(this, System.currentTimeMillis(),
                            60000L,604800000L, 0);
                    state = comment.relativeDate.indexOf(",");
                    if (state > 0)
                        comment.relativeDate = comment.relativeDate.substring(0, state);
                    commentDate = comment.relativeDate;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                // Index 1 puts the new comment just after the article row at index 0, so it shows
                // first among the comments.
                itemDetails.comments.add(1, comment);
                adapter.bindDetails(itemDetails, true);
                adapter.notifyDataSetChanged();
                returnResult();
                return;
            }
            if (state == 3)
            {
                commentProgress.setVisibility(8);
                commentButton.setImageResource(com.zenrelix.period.R.drawable.error_comment_send);
                commentButton.setVisibility(0);
                return;
            }
        }
    }

    /**
     * Opening the box needs a user id above zero. It then shows the box, focuses the field and
     * toggles the soft keyboard with flag 2 (SHOW_FORCED). Otherwise LoginActivity is started with
     * the API credentials, and onActivityResult handles its result. Closing the box hides it and
     * the keyboard.
     */
    public final void toggleCommentBox(boolean enable)
    {
        if (enable)
        {
            if (AppPrefs.getUserId() > 0)
            {
                commentHolder.setVisibility(0);
                commentEdit.requestFocus();
                commentBoxVisible = true;
                getApplicationContext();
                ((InputMethodManager)getSystemService("input_method"))
                        .toggleSoftInput(2, 0);
            } else
            {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("apikey", itemDetails.apiKey);
                intent.putExtra("apisecret", itemDetails.apiSecret);
                intent.putExtra("applicationid", itemDetails.applicationId);
                startActivityForResult(intent, 998);
            }
        } else
        {
            commentHolder.setVisibility(8);
            commentBoxVisible = false;
            getApplicationContext();
            ((InputMethodManager)getSystemService("input_method"))
                    .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Packs the credentials, the article id as a string key, the stream id, the text and the
     * target comment id into one parameter object, then picks a sender by action type.
     */
    public final void sendCommentAction(String commentText, int actionType, int commentId)
    {
        FacebookEventParams args = new FacebookEventParams();
        args.apiKey = itemDetails.apiKey;
        args.apiSecret = itemDetails.apiSecret;
        args.appId = itemDetails.applicationId;
        args.key = (new StringBuilder()).append(itemDetails.id)
                .append("").toString();
        args.action = actionType;
        args.text = commentText;
        args.commentId = commentId;
        args.id = itemDetails.streamId;
        // Action types 5, 9 and 10 go to the second sender and every other type goes to the first;
        // the likes in this file use types 3 and 4, so they take the first path.
        if (actionType != 5 && actionType != 9 && actionType != 10) {
            new z0_2(this, getApplicationContext()).m(args);
            return;
        }
        new x_2(this, getApplicationContext(), null).M(args);
    }

    @Override
    public void onNativeAdLoaded(int resultId, ArticleCounts nativeAd, ArrayList adList) {
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /* Start Resultlistener */

    @Override
    public void onSelected(int selectedItem, int position, String data, boolean value) {
        // Only selectedItem 2 is handled. On success the new comment is added before the box
        // closes; on failure the box stays open, so the typed text is kept for a retry.
        switch (selectedItem)
        {
            case 2:
                if (value)
                {
                    setSendState(2);
                    toggleCommentBox(false);
                } else
                {
                    setSendState(3);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 matches the request code used by toggleCommentBox; result code 1 reopens the box and
        // any other code closes it.
        if (requestCode == 998)
        {
            if (resultCode == 1)
            {
                toggleCommentBox(true);
            } else
            {
                toggleCommentBox(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        setContentView(com.zenrelix.period.R.layout.detail_main);

        // Back only finishes the activity; any result already stored by returnResult is delivered
        // then.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // The background colour comes from AppPrefs and is applied only if the layout has this
        // view.
        RelativeLayout back = (RelativeLayout)findViewById(com.zenrelix.period.R.id.detail_holder);
        if (back != null)
        {
            AppPrefs.getInstance().getClass();
            int color = AppPrefs.getBackColor();
            back.setBackgroundColor(color);
        }
        listView = (ListView)findViewById(com.zenrelix.period.R.id.detail_list);
        commentHolder = (RelativeLayout)findViewById(com.zenrelix.period.R.id.add_comment_holder);
        commentEdit = (EditText)findViewById(com.zenrelix.period.R.id.add_comment_edit);

        EditText editText = commentEdit;
        // One shared callback is created lazily and kept in a static field of ScreenHelpers, so
        // later screens reuse it.
        if(ScreenHelpers.actionModeCallback == null) {
            ScreenHelpers.actionModeCallback = new EmptyActionModeCallback();
        }
        editText.setCustomSelectionActionModeCallback(ScreenHelpers.actionModeCallback);
        commentProgress = (ProgressBar)findViewById(com.zenrelix.period.R.id.add_comment_progress);
        commentButton = (ImageButton)findViewById(com.zenrelix.period.R.id.add_comment_button);
        commentButton.setOnClickListener(sendClickListener);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs, so the adapter stays null and no load starts.
        if (extras != null)
        {
            if (itemDetails == null)
                itemDetails = new ItemDetails();
            itemDetails.apiKey = extras.getString("apikey");
            itemDetails.apiSecret = extras.getString("apisecret");
            itemDetails.applicationId = extras.getInt("applicationid", 0);
            itemDetails.streamId = extras.getInt("streamid", 0);
            itemDetails.id = extras.getInt("articleid", 0);
            // The comments are asked for by article (userkey), a page of 15 at a time as the streams are.
            itemDetails.userKey = String.valueOf(itemDetails.id);
            itemDetails.rowNum = 15;
            itemDetails.likeCount = extras.getInt("likes", 0);
            itemDetails.commentCount = extras.getInt("comments", 0);
            itemDetails.liked = extras.getBoolean("likeclicked", false);
            boolean flag = extras.getBoolean("commentclicked", false);
            // Runs after the credentials are set, because the login Intent built by
            // toggleCommentBox reads them.
            toggleCommentBox(flag);
            itemDetails.title = extras.getString("title");
            itemDetails.subtitle = extras.getString("subtitle");
            itemDetails.body = extras.getString("body");
            itemDetails.thumbPath = extras.getString("thumbpath");
            itemDetails.fullPath = extras.getString("fullpath");
            itemDetails.category = extras.getString("category");
            itemDetails.categoryName = extras.getString("categoryname");
            itemDetails.localizedDate = extras.getString("localizeddate");
            itemDetails.date = itemDetails.localizedDate;
            itemDetails.categoryThumb = extras.getString("categorythumb");
            itemDetails.favorite = extras.getBoolean("favorite", false);
            // The article row is built from the same extras, marked isArticle, and added first so
            // it sits at index 0.
            CommentItemData commentItemData = new CommentItemData();
            commentItemData.isArticle = true;
            commentItemData.title = itemDetails.title;
            commentItemData.subtitle = itemDetails.subtitle;
            commentItemData.content = itemDetails.body;
            commentItemData.thumbPath = itemDetails.thumbPath;
            commentItemData.fullPath = itemDetails.fullPath;
            commentItemData.category = itemDetails.category;
            // The header shows the picture (the full one on high-density screens) and the category's picture.
            commentItemData.imageUrl = itemDetails.thumbPath;
            commentItemData.hdImageUrl = itemDetails.fullPath;
            commentItemData.categoryThumb = itemDetails.categoryThumb;
            if (itemDetails.comments == null)
                itemDetails.comments = new ArrayList();
            itemDetails.comments.add(commentItemData);
            CommentAdapter commentadapter = new CommentAdapter(getApplicationContext(), 0, 1);
            // host is set to null and then set again to getResources().
            commentadapter.host = null;
            commentadapter.clickListener = new ViewClickHandler(19, commentadapter);
            commentadapter.inflater = LayoutInflater.from(this);
            commentadapter.source = this;
            commentadapter.host = getResources();
            adapter = commentadapter;
            adapter.bindDetails(itemDetails, false);
            listView.setOnScrollListener(this);
            listView.setAdapter(adapter);
            // The loading row and listLoading are set before the first load, so onScroll cannot
            // start a second one; onLoadFinished removes that row.
            adapter.addLoadingItem();
            itemDetails.listLoading = true;
            LoaderManager.getInstance(this).initLoader(1, null, this);
            try
            {
                new HashMap().put("article-id", String.valueOf(itemDetails.id));
            }
            catch (Exception exception)
            {
                return;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // jsonStore may be absent, so pause and resume run only when it exists.
        if (AppPrefs.getInstance().jsonStore != null)
            AppPrefs.getInstance().jsonStore.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.getInstance().jsonStore != null)
            AppPrefs.getInstance().jsonStore.resume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after release keeps it from being used again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // This is one past the last visible row, e.g. first 10 plus 6 visible gives 16; if the
        // total is also 16, the list is at its bottom.
        int topIndex = firstVisibleItem + visibleItemCount;
        if (totalItemCount > 0 && itemDetails != null && !itemDetails.endOfList && !itemDetails.loadError && topIndex == totalItemCount && !itemDetails.listLoading)
        {
            adapter.addLoadingItem();
            itemDetails.listLoading = true;
            // restartLoader makes onCreateLoader build a new loader from the current itemDetails,
            // which the previous load replaced.
            LoaderManager.getInstance(this).restartLoader(1, null, this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /* Start Loader */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Context context = getApplicationContext();
        ItemDetails details = itemDetails;
        ContentLoader loader = new ContentLoader(context, 0);
        loader.data = details;
        loader.context = context;
        loader.apiKey = details.apiKey;
        loader.apiSecret = details.apiSecret;
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object outdata) {
        ItemDetails details = (ItemDetails) outdata;
        Log.i("", (new StringBuilder()).append("onLoadFinished CommentsDatalist:").append(details).toString());
        // Cleared first, so the next scroll to the bottom can start another load.
        itemDetails.listLoading = false;
        ArrayAdapter arrayadapter = adapter;

        if (arrayadapter != null) {
            try {
                int queueSize = arrayadapter.getCount();
                if (queueSize != 0) {
                    // Only a trailing row marked loading is removed; the try block also catches a
                    // failed cast or removal.
                    CommentItemData item = (CommentItemData) arrayadapter.getItem(queueSize - 1);
                    if (item != null && item.loading) {
                        arrayadapter.remove(item);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        CommentAdapter commentadapter = adapter;
        if (commentadapter != null)
            commentadapter.removeErrorItem();

        // A null result or one flagged loadError adds an error row and keeps the old itemDetails;
        // only success replaces and rebinds it.
        if (details == null) {
            adapter.addErrorItem();
        } else if (details.loadError) {
            adapter.addErrorItem();
        } else {
            itemDetails = details;
            adapter.bindDetails(details, true);
        }
    }

    /* End Loader */

}
