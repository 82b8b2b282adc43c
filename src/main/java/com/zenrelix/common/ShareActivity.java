/*
 * Shows a share panel for an article whose id and URL arrive in the intent extras, with one card
 * per share target on a backdrop. onCreate colours each card present in the layout and gives it a
 * single shared ViewClickHandler and a single shared ShareCardTouchListener. The share_holder
 * layout gets only the click handler. onResume and onPause start and stop the lifecycle listener
 * held by AppPrefs, as LoginActivity does.
 */
package com.zenrelix.common;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ViewClickHandler;

import com.zenrelix.period.R;

import java.util.HashMap;

public class ShareActivity extends FragmentActivity {
    public static final int NO_ARTICLE = 0;
    /**
     * Stays NO_ARTICLE when the intent has no extras or lacks articleid.
     */
    public int articleId = NO_ARTICLE;
    /**
     * Null unless the intent carries shareurl.
     */
    public String shareUrl;
    /**
     * One handler serves all four cards and the share_holder backdrop.
     */
    public final ViewClickHandler shareClickListener = new ViewClickHandler(10, this);

    public static void trackShare(ShareActivity activity, String networkType) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("article-id", String.valueOf(activity.articleId));
            params.put("share-media", networkType);
        } catch (Exception ex) {
        }
    }

    /**
     * Shared by the four share cards; the backdrop gets no touch listener.
     */
    public final ShareCardTouchListener shareTouchListener = new ShareCardTouchListener(this);

    /**
     * With no extras the layout is still shown, but no card gets a colour or a listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.social_share);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.articleId = extras.getInt("articleid", NO_ARTICLE);
            this.shareUrl = extras.getString("shareurl");
            // Initialized only when extras exist, before any share card is wired.
            com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
            // Each card is null-checked, so a card missing from the layout is skipped while the
            // others are still set up.
            CardView fbShare = (CardView) findViewById(R.id.fb_share);
            if (fbShare != null) {
                fbShare.setCardBackgroundColor(AppPrefs.getInstance().getCardColor());
                fbShare.setOnClickListener(this.shareClickListener);
                fbShare.setOnTouchListener(this.shareTouchListener);
            }
            CardView twitterShare = (CardView) findViewById(R.id.tw_share);
            if (twitterShare != null) {
                twitterShare.setCardBackgroundColor(AppPrefs.getInstance().getCardColor());
                twitterShare.setOnClickListener(this.shareClickListener);
                twitterShare.setOnTouchListener(this.shareTouchListener);
            }
            CardView gplusShare = (CardView) findViewById(R.id.gp_share);
            if (gplusShare != null) {
                gplusShare.setCardBackgroundColor(AppPrefs.getInstance().getCardColor());
                gplusShare.setOnClickListener(this.shareClickListener);
                gplusShare.setOnTouchListener(this.shareTouchListener);
            }
            CardView otherShare = (CardView) findViewById(R.id.ot_share);
            if (otherShare != null) {
                otherShare.setCardBackgroundColor(AppPrefs.getInstance().getCardColor());
                otherShare.setOnClickListener(this.shareClickListener);
                otherShare.setOnTouchListener(this.shareTouchListener);
            }
            ((RelativeLayout) findViewById(R.id.share_holder)).setOnClickListener(this.shareClickListener);
            // The outer card takes the back colour, unlike the share cards, which use the card
            // colour.
            CardView viewCard = (CardView) findViewById(R.id.card_view_list);
            if (viewCard != null) {
                viewCard.setCardBackgroundColor(AppPrefs.getInstance().getBackColor());
            }

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the AppPrefs lifecycle listener, which onResume starts again with this activity.
        if (AppPrefs.getInstance().lifecycleListener != null) {
            AppPrefs.getInstance().lifecycleListener.onStop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppPrefs.getInstance().lifecycleListener != null) {
            AppPrefs.getInstance().lifecycleListener.onStart(this);
        }
    }
}
