/*
 * Loads one page of news articles off the main thread and appends them to an ItemDataList that
 * also carries paging state and result flags. onStartLoading decides whether to load and whether
 * to drop stale rows first. buildUrl turns requestType and the list's paging fields into a request
 * URL, and loadInBackground downloads and parses the JSON reply. After a load, selected and
 * visible on the list report the outcome, while author and flags hold the values the next page
 * request sends.
 */
package app.news;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import backup.BackupUtils;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.HttpResponse;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemMediaData;

import favorites.FavoritesStore;

import java.util.ArrayList;
import java.util.Locale;



import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsLoader extends AsyncTaskLoader
{
    /**
     * Each load appends to its children instead of replacing them; only a stale reset in
     * onStartLoading clears them.
     */
    public ItemDataList items;
    public NewsFragment fragment;
    public FavoritesStore favoriteIds;
    /**
     * 0 selects the articles path, 1 favorites, 2 search and 3 searchfavorites in buildUrl; 1 and
     * 3 also need favorite ids.
     */
    public int requestType;
    public Context context;
    public String apiKey;
    public String apiSecret;
    public String searchQuery;
    
    @Override
    public final void deliverResult(final Object o) {
        // The cast holds because loadInBackground returns the items list on every path.
        super.deliverResult((ItemDataList)o);
    }
    
    @Override
    public final Object loadInBackground() {
        final int rt = this.requestType;
        final Context c = this.context;
        final ItemDataList list = this.items;
        try {
            // Both flags are cleared first, so they reflect only this load. selected is set on a
            // null favorites URL, a 204 reply, an empty or short page, and every type 1 reply that
            // parses. visible is set on a 500 reply or any exception.
            list.visible = false;
            list.selected = false;
            final String url = buildUrl();
            // No favorites to request
            if (url == null && (rt == 1 || rt == 3)) {
                list.selected = true;
                return list;
            }
            final HttpResponse response = app.util.AppUtils.downloadJson(url);
            final int code = response.code;
            if (code == 204) {
                list.selected = true;
                return list;
            }
            if (code == 500) {
                list.visible = true;
                return list;
            }
            final JSONArray jsonArray = new JSONArray(response.body);
            final int length = jsonArray.length();
            // With count 20, a reply of 12 articles sets selected, while exactly 20 leaves it
            // clear.
            if (length < list.count || length == 0) {
                list.selected = true;
            }
            if (rt == 1) {
                list.selected = true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final ItemData parseArticleData = BackupUtils.parseArticle(jsonObject, c);
                try {
                    // Comments arrive as a JSON array encoded inside the commentstext string. A
                    // failure here is only printed, so the article is still added, without its
                    // comments.
                    final JSONArray jsonArray2 = new JSONArray(jsonObject.getString("commentstext"));
                    for (int index = 0; index < jsonArray2.length(); index++) {
                        final CommentItemData parseCommentDataWithUser = BackupUtils.parsePostComment(jsonArray2.getJSONObject(index), c);
                        if (parseArticleData.comments == null) {
                            parseArticleData.comments = new ArrayList<>();
                        }
                        parseArticleData.comments.add(parseCommentDataWithUser);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Media parsing has no local catch, so a bad media field ends the whole loop.
                // Articles already appended stay in the list, and the outer catch sets visible.
                final JSONArray mediaArray = new JSONArray(jsonObject.getString("media"));
                for (int index = 0; index < mediaArray.length(); index++) {
                    final ItemMediaData parseMediaData = BackupUtils.parseMediaData(mediaArray.getJSONObject(index));
                    if (parseArticleData.mediaList == null) {
                        parseArticleData.mediaList = new ArrayList<>();
                    }
                    parseArticleData.mediaList.add(parseMediaData);
                }
                list.children.add(parseArticleData);
                // author ends as the last article's publish date, which the next type 0 request
                // sends as validfrom. flags counts articles loaded, which types 1 to 3 send as
                // articleid or loadedsofar; after two pages of 20 it is 40.
                list.author = parseArticleData.publishDate;
                list.flags++;
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
            list.visible = true;
        }
        return list;
    }
    
    @Override
    public final void onReset() {
    }
    
    @Override
    public final void onStartLoading() {
        final ItemDataList items = this.items;
        // Nothing loads unless the fragment's mIsLoading is set, and in that case the timestamp is
        // left untouched too.
        if (!this.fragment.mIsLoading) {
            Log.d("", "onStartLoading() RETURN, list loading is false");
            return;
        }
        // Cached results older than five minutes are dropped
        if (System.currentTimeMillis() - items.timestamp >= 300000L) {
            // Zeroing flags, clearing author and children and clearing selected restarts paging
            // from the first page.
            items.flags = 0;
            items.author = "";
            items.children.clear();
            items.selected = false;
        }
        // The timestamp is renewed on every start, so the five-minute age counts from the last
        // start, not from the last successful load.
        items.timestamp = System.currentTimeMillis();
        this.forceLoad();
    }
    
    @Override
    public final void onStopLoading() {
        this.cancelLoad();
    }
    
    /**
     * Builds a path-style URL for requestType, with key and secret as path segments and sortOrder
     * under applicationid. Types 1 and 3 return null when there are no favorite ids. Any other
     * type returns an empty string, which loadInBackground still passes to downloadJson.
     */
    public final String buildUrl() {
        final String query = this.searchQuery;
        final FavoritesStore favoritesStore = this.favoriteIds;
        final String secret = this.apiSecret;
        final String key = this.apiKey;
        final ItemDataList items = this.items;
        final int reqType = this.requestType;
        if (reqType == 0) {
            if (items.author == null || items.author.length() == 0) {
                // An empty author becomes 0, so the validfrom segment of the first page request is
                // never empty.
                items.author = "0";
            }
            AppPrefs.getInstance();
            return new StringBuilder("https://feed.example/").append("articles").append("/").append(items.id).append("/").append("apikey").append("/").append(key).append("/").append("apisecret").append("/").append(secret).append("/").append("applicationid").append("/").append(items.sortOrder).append("/").append("validfrom").append("/").append(items.author).append("/").append("rownum").append("/").append(items.count).append("/").append("locale").append("/").append(Locale.getDefault().getLanguage()).toString();
        }
        if (reqType == 1) {
            String encodedIds = favoritesStore.getFavoriteIds(true);
            try {
                // If encoding throws, the raw id string is used unchanged.
                encodedIds = Uri.encode(encodedIds, "utf-back");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (encodedIds.length() != 0) {
                AppPrefs.getInstance();
                return new StringBuilder("https://feed.example/").append("favorites").append("/").append("apikey").append("/").append(key).append("/").append("apisecret").append("/").append(secret).append("/").append("applicationid").append("/").append(items.sortOrder).append("/").append("articleid").append("/").append(items.flags).append("/").append("rownum").append("/").append(items.count).append("/").append("ids").append("/").append(encodedIds).toString();
            }
            return null;
        }
        if (reqType == 2) {
            final String encodedQuery = Uri.encode(query, "utf-back");
            AppPrefs.getInstance();
            final String language = Locale.getDefault().getLanguage();
            final StringBuilder sb = new StringBuilder("https://feed.example/");
            sb.append("search");
            sb.append("/").append(items.id);
            sb.append("/").append("apikey");
            sb.append("/").append(key);
            sb.append("/").append("apisecret");
            sb.append("/").append(secret);
            sb.append("/").append("applicationid");
            sb.append("/").append(items.sortOrder);
            sb.append("/").append("loadedsofar");
            sb.append("/").append(items.flags);
            sb.append("/").append("searchquery");
            sb.append("/").append(encodedQuery);
            sb.append("/").append("rownum");
            sb.append("/").append(items.count);
            sb.append("/").append("locale");
            sb.append("/").append(language);
            return sb.toString();
        }
        if (reqType == 3) {
            final String encodedQuery = Uri.encode(query, "utf-back");
            String strIds = favoritesStore.getFavoriteIds(true);
            try {
                strIds = Uri.encode(strIds, "utf-back");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (strIds.length() != 0) {
                AppPrefs.getInstance();
                return new StringBuilder("https://feed.example/").append("searchfavorites").append("/").append("apikey").append("/").append(key).append("/").append("apisecret").append("/").append(secret).append("/").append("applicationid").append("/").append(items.sortOrder).append("/").append("loadedsofar").append("/").append(items.flags).append("/").append("searchquery").append("/").append(encodedQuery).append("/").append("rownum").append("/").append(items.count).append("/").append("ids").append("/").append(strIds).toString();
            }
            return null;
        }
        return "";
    }
    
    public NewsLoader(final Context context) {
        super(context);
    }
}
