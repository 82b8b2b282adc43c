package com.zenrelix.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of the share cards of ShareActivity: a card is dimmed while it is touched. The
 * touch is not consumed, so the card's click listener still runs.
 */
public final class ShareCardTouchListener implements View.OnTouchListener {
    public final ShareActivity activity;

    public ShareCardTouchListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
