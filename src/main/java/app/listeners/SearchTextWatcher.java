package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.news.NewsFragment;

/**
 * The search fields' text watcher (the code named it androidx.appcompat.widget.n2_2). kind says
 * which screen target is. Kind 1, the news search field: each change keeps the text and its time
 * and schedules the hint search, which runs only once typing has paused (see SearchRunnable).
 */
public final class SearchTextWatcher implements TextWatcher {

    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 1: {
                NewsFragment fragment = (NewsFragment) target;
                fragment.lastSearchQuery = s.toString();
                fragment.lastRefreshTime = System.currentTimeMillis();
                fragment.handler.postDelayed(fragment.searchRunnable, fragment.DEBOUNCE_DELAY);
                break;
            }
        }
    }
}
