/*
 * Handles clicks for a news screen, with the behaviour chosen by the integer passed to the
 * constructor, so one class serves the search bar, the search submit controls and the buttons on
 * each feed row. Every branch works through fields and static helpers of the owning NewsFragment.
 * The row buttons need the bound view to carry its ItemData and FeedViewHolder as tags under
 * R.id.prvi and R.id.drugi. Likes and favorites change the in-memory data first, then persist to
 * the default SharedPreferences with apply(), which writes asynchronously.
 */
package app.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ShareActivity;
import com.zenrelix.period.R;

import java.util.ArrayList;

import favorites.FavoritesStore;

public final class ButtonClickHandler implements View.OnClickListener {

    public final int type;
    public final NewsFragment fragment;

    public ButtonClickHandler(NewsFragment newsFragment, int t) {
        type = t;
        fragment = newsFragment;
    }

    @Override
    public void onClick(View v) {
        // The type groups the controls: 0 clears the search field or navigates back, 1 submits a
        // search and toggles the bar, 2 handles feed-row buttons, and any other value reloads data
        // whichever view was clicked.
        switch (type) {
            case 0:
                if (v.getId() == R.id.clear_text_button || v.getId() == R.id.clear_text_button_result) {
                    // Both clear buttons, on the bar and on the results screen, empty the same
                    // edit field.
                    fragment.mSearchEdit.setText("");
                } else if (v.getId() == R.id.back_button) {
                    NewsFragment.toggleSearchBar(fragment);
                } else if (v.getId() == R.id.back_button_result) {
                    // On the results screen, back finishes the whole hosting activity instead of
                    // only collapsing the bar.
                    fragment.getActivity().finish();
                }
                break;
            case 1:
                if (v.getId() == R.id.fabbutton || v.getId() == R.id.submit_button_result) {
                    String query = fragment.mSearchEdit.getText().toString();
                    // An empty query launches nothing and leaves the field as it is.
                    if (query.length() > 0) {
                        fragment.mSearchEdit.setText("");
                        NewsFragment.launchSearch(fragment, query);
                    }
                }
                // This is a separate if, not an else: the floating button both submits and toggles
                // the bar, while back_holder only toggles it.
                if (v.getId() == R.id.fabbutton || v.getId() == R.id.back_holder) {
                    NewsFragment.toggleSearchBar(fragment);
                }
                break;
            case 2:
                if (v.getId() == R.id.like_button) {
                    try {
                        fragment.playPlopSound();
                        // A missing or wrongly typed tag throws here, and the catch below swallows
                        // it, so the click is silently dropped.
                        ItemData itemData = (ItemData) v.getTag(R.id.prvi);
                        FeedViewHolder viewHolder = (FeedViewHolder) v.getTag(R.id.drugi);
                        boolean checked = itemData.checked;
                        // Liking stores a flag keyed by article id (id 42 gives
                        // "CHECKED_ARTICLE_ID42") and sends the request with mode 0.
                        if (!checked) {
                            itemData.checked = true;
                            // Remember the like locally
                            AppPrefs.getInstance();
                            int articleId = itemData.id;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                                    .edit();
                            editor.putBoolean("CHECKED_ARTICLE_ID" + articleId, true);
                            editor.apply();
                            NewsFragment.animateLikeButton(fragment, (ImageButton) v);
                            NewsFragment.sendArticleRequest(fragment, itemData, 0);
                        } else if (checked && itemData.likes > 0) {
                            itemData.checked = false;
                            AppPrefs.getInstance();
                            int articleId = itemData.id;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                                    .edit();
                            editor.remove("CHECKED_ARTICLE_ID" + articleId);
                            editor.apply();
                            NewsFragment.animateLikeButton(fragment, (ImageButton) v);
                            NewsFragment.sendArticleRequest(fragment, itemData, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v.getId() == R.id.comment_button) {
                    ItemData itemData = (ItemData) v.getTag(R.id.prvi);
                    // Passing true separates opening from the comment button from a plain row tap,
                    // which passes false.
                    fragment.openDetail(itemData, true);
                } else if (v.getId() == R.id.share_button) {
                    ItemData itemData = (ItemData) v.getTag(R.id.prvi);
                    // ShareActivity receives the article id and a fixed base address as extras.
                    Intent shareIntent = new Intent(fragment.getActivity(), ShareActivity.class);
                    shareIntent.putExtra("articleid", itemData.id);
                    shareIntent.putExtra("shareurl", "http://www.newsportal.example/static/articles/");
                    fragment.startActivity(shareIntent);
                } else if (v.getId() == R.id.favorites_button) {
                    ItemData itemData = (ItemData) v.getTag(R.id.prvi);
                    FeedViewHolder viewHolder = (FeedViewHolder) v.getTag(R.id.drugi);
                    // Adding and removing both rewrite the whole serialized list under store.prefKey.
                    if (!fragment.mFavorites.contains(itemData.id)) {
                        FavoritesStore store = fragment.mFavorites;
                        Integer articleId = itemData.id;
                        if (!store.contains(articleId)) {
                            // Add to the favorites list and persist it
                            ((ArrayList) store.ids).add(articleId);
                            String serialized = store.serialize(false);
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context) store.context)
                                    .edit();
                            editor.putString((String) store.prefKey, serialized);
                            editor.apply();
                        }
                        // The checked icon is set even when the id was already stored.
                        viewHolder.favoritesButton.setImageResource(R.drawable.favorite_checked);
                    } else {
                        FavoritesStore store = fragment.mFavorites;
                        // Boxing the id to Integer makes the following remove(Object) drop the
                        // matching value rather than the element at index id.
                        Integer articleId = itemData.id;
                        ((ArrayList) store.ids).remove(articleId);
                        String serialized = store.serialize(false);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context) store.context)
                                .edit();
                        editor.putString((String) store.prefKey, serialized);
                        editor.apply();
                        viewHolder.favoritesButton.setImageResource(R.drawable.favorite_drw);
                    }
                }
                break;
            default:
                fragment.refreshData();
                break;
        }


    }

}
