/*
 * Fetches one page of community posts in the background and appends them to a shared ItemDataList
 * that the fragment keeps across pages. buildUrl picks an endpoint from loadType and fills it with
 * the list's paging values, then loadInBackground downloads and parses the JSON array. Each parsed
 * post moves the list's cursor fields forward, so the next call asks for the following page.
 * Loading only starts while the fragment's isLoading flag is set, and all fields must be assigned
 * before the loader starts.
 */
package app.community.ui;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.HttpResponse;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDataList;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.community.PollData;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import favorites.FavoritesStore;

/**
 * Loads one page of posts for the kind chosen by loadType and appends them to list. After a run,
 * list.selected means no more data (empty favorites, HTTP 204, or a short page), and list.visible
 * means the server answered 500 or the response could not be read.
 */
public final class PostListLoader extends AsyncTaskLoader {
	/**
	 * Read only for load types 1 and 3, whose URLs list the stored favorite ids.
	 */
	public FavoritesStore favorites;
	public ForumFragment fragment;
	public String apiKey;
	public String apiSecret;
	public String searchText;
	/**
	 * The user whose activity is requested when loadType is 4.
	 */
	public int userId;
	/**
	 * 0 forum posts, 1 favorites, 2 community search, 3 search within favorites, 4 one user's
	 * activity; any other value gives an empty URL.
	 */
	public int loadType;
	public Context context;
	/**
	 * Serves as both the request's paging input and the output; every path of loadInBackground
	 * returns this same instance.
	 */
	public ItemDataList list;

	public PostListLoader(Context context) {
		super(context);
	}

	/**
	 * Builds the request URL for the current load type. Returns null when the
	 * favorites list is empty, and an empty string for an unknown load type.
	 */
	public final String buildUrl() {
		FavoritesStore favoritesManager = this.favorites;
		String str = "";
		// A list that has never loaded starts its lastActivity cursor at "0".
		if (this.list.link == null) {
			this.list.link = "0";
		}

		String searchQuery = null;
		int i = this.loadType;
		if (i == 0) {
			ItemDataList itemDataList;
			int type;
			int appId;
			// Logged-in users get the v12 endpoint, which also carries their user id; otherwise
			// v11 is used. Both send type, sortOrder as application id, width as parent post, link
			// as the lastActivity cursor and count as page size.
			if (AppPrefs.getUserId() > 0) {
				AppPrefs.getInstance().getClass();
				itemDataList = this.list;
				type = itemDataList.type;
				appId = itemDataList.sortOrder;
				int parentPost = itemDataList.width;
				AppPrefs.getInstance().getClass();
				return "https://comm.service.example/postsv12/" + type + "/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + appId + "/parentpost/" + parentPost + "/userid/" + AppPrefs.getUserId() + "/lastactivity/" + itemDataList.link + "/rownum/" + itemDataList.count + "/locale/" + Locale.getDefault().getLanguage();
			} else {
				AppPrefs.getInstance().getClass();
				itemDataList = this.list;
				type = itemDataList.type;
				appId = itemDataList.sortOrder;
				return "https://comm.service.example/postsv11/" + type + "/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + appId + "/parentpost/" + itemDataList.width + "/lastactivity/" + itemDataList.link + "/rownum/" + itemDataList.count + "/locale/" + Locale.getDefault().getLanguage();
			}
		} else if (i == 1) {
			String userPostList = favoritesManager.serialize(true);
			try {
				userPostList = Uri.encode(userPostList, "utf-back");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (userPostList.length() != 0) {
				AppPrefs.getInstance().getClass();
				ItemDataList element = this.list;
				// The favorites endpoint pages by flags, the id of the last post loaded, sent as
				// articleid.
				return "https://news.service.example/favorites/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + element.sortOrder + "/articleid/" + element.flags + "/rownum/" + element.count + "/ids/" + userPostList;
			}
			return null;
		} else if (i == 3) {
			searchQuery = Uri.encode(this.searchText, "utf-back");
			String favoriteIds = favoritesManager.serialize(true);
			try {
				favoriteIds = Uri.encode(favoriteIds, "utf-back");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (favoriteIds.length() != 0) {
				AppPrefs.getInstance().getClass();
				// Favorites search pages by loadedCount instead of a post id, and sends both the
				// encoded query and the favorite ids.
				return "https://comm.service.example/searchfavorites/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + this.list.sortOrder + "/loadedsofar/" + this.list.loadedCount + "/searchquery/" + searchQuery + "/rownum/" + this.list.count + "/ids/" + favoriteIds;
			}
			return null;
		} else if (i == 2) {
			searchQuery = Uri.encode(this.searchText, "utf-back");
			AppPrefs.getInstance().getClass();
			AppPrefs.getInstance().getClass();
			ItemDataList searchList = this.list;
			return "https://comm.service.example/searchcommunity/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + searchList.sortOrder + "/forumid/1/loadedsofar/" + searchList.loadedCount + "/searchquery/" + searchQuery + "/rownum/" + searchList.count + "/locale/" + Locale.getDefault().getLanguage();
		} else if (i == 4) {
			Uri.encode(this.searchText, "utf-back");
			AppPrefs.getInstance().getClass();
			AppPrefs.getInstance().getClass();
			ItemDataList activityList = this.list;
			// User activity pages by loadedCount and uses forum id 1, as community search does.
			return "https://comm.service.example/useractivityv11/apikey/" + this.apiKey + "/apisecret/" + this.apiSecret + "/applicationid/" + activityList.sortOrder + "/forumid/1/loadedsofar/" + activityList.loadedCount + "/userid/" + this.userId + "/rownum/" + activityList.count + "/locale/" + Locale.getDefault().getLanguage();
		} else {
			return str;
		}
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onStartLoading() {
		// Calls arriving while the fragment is not loading are ignored; otherwise the list is
		// stamped with the start time and a load is forced even if a result already exists.
		if (!this.fragment.isLoading) {
			Log.i("", "onStartLoading() RETURN, list loading is false");
			return;
		}
		this.list.timestamp = System.currentTimeMillis();
		forceLoad();
	}

	@Override
	public final void onStopLoading() {
		cancelLoad();
	}

	@Override
	public final Object loadInBackground() {
		Context context = this.context;
		ItemDataList list = this.list;
		try {
			list.visible = false;
			list.selected = false;
			String requestUrl = buildUrl();
			// A null URL comes only from an empty favorites list, so the load ends without a
			// request and marks the list as finished.
			if (requestUrl == null && (this.loadType == 1 || this.loadType == 3)) {
				// nothing stored in favorites
				list.selected = true;
				return list;
			} else {
				HttpResponse response = AppUtils.downloadJson(requestUrl);
				if (response.code == 204) {
					list.selected = true;
					return list;
				} else if (response.code == 500) {
					list.visible = true;
					return list;
				} else {
					JSONArray jsonArray = new JSONArray(response.body);
					int length = jsonArray.length();
					// A page shorter than count ends paging: with count 20, a reply of 13 posts
					// sets selected, while 20 posts leave it clear for another request.
					if (length < list.count || length == 0) {
						list.selected = true;
					}
					int index = 0;
					while (index < jsonArray.length()) {
						JSONObject postJson = jsonArray.getJSONObject(index);
						ItemData post = backup.BackupUtils.parsePost(postJson, context);
						// postType 0 reads a media array and 1 a poll array; other types carry
						// neither.
						if (post.postType == 0) {
							JSONArray mediaArray = new JSONArray(postJson.getString("media"));
							for (int m = 0; m < mediaArray.length(); m++) {
								ItemMediaData media = backup.BackupUtils.parseMediaData(mediaArray.getJSONObject(m));
								if (post.mediaList == null) {
									post.mediaList = new ArrayList<>();
								}
								post.mediaList.add(media);
							}
						} else if (post.postType == 1) {
							JSONArray pollArray = new JSONArray(postJson.getString("polldata"));
							for (int p = 0; p < pollArray.length(); p++) {
								PollData poll = backup.BackupUtils.parsePollData(pollArray.getJSONObject(p));
								if (post.pollList == null) {
									post.pollList = new ArrayList<>();
								}
								post.pollList.add(poll);
							}
						}
						// A parentpost array with exactly one entry means this post is a reply;
						// its parent is parsed the same way, media or poll included.
						JSONArray parentArray = new JSONArray(postJson.getString("parentpost"));
						if (parentArray.length() == 1) {
							JSONObject parentJson = parentArray.getJSONObject(0);
							post.parentPost = backup.BackupUtils.parsePost(parentJson, context);
							if (post.parentPost.postType == 0) {
								JSONArray parentMediaArray = new JSONArray(parentJson.getString("media"));
								for (int m = 0; m < parentMediaArray.length(); m++) {
									ItemMediaData parentMedia = backup.BackupUtils.parseMediaData(parentMediaArray.getJSONObject(m));
									if (post.parentPost.mediaList == null) {
										post.parentPost.mediaList = new ArrayList<>();
									}
									post.parentPost.mediaList.add(parentMedia);
								}
							} else if (post.parentPost.postType == 1) {
								JSONArray parentPollArray = new JSONArray(parentJson.getString("polldata"));
								for (int p = 0; p < parentPollArray.length(); p++) {
									PollData parentPoll = backup.BackupUtils.parsePollData(parentPollArray.getJSONObject(p));
									if (post.parentPost.pollList == null) {
										post.parentPost.pollList = new ArrayList<>();
									}
									post.parentPost.pollList.add(parentPoll);
								}
							}
						}
						// Every post must carry media or polldata for its type, plus parentpost
						// and poststext; a missing key throws, the catch marks the list visible,
						// and posts appended before the failure stay in children.
						JSONArray commentArray = new JSONArray(postJson.getString("poststext"));
						for (int c = 0; c < commentArray.length(); c++) {
							CommentItemData comment = backup.BackupUtils.parseCommentItem(commentArray.getJSONObject(c), context);
							if (post.comments == null) {
								post.comments = new ArrayList<>();
							}
							post.comments.add(comment);
						}
						if (list.children == null) {
							list.children = new ArrayList<>();
						}
						list.children.add(post);
						// After each post the cursors move to it: flags to its id, link to its
						// lastActivity, and loadedCount up by one, so the next URL continues after
						// the last post of this page.
						list.flags = post.id;
						list.link = post.lastActivity;
						list.loadedCount++;
						index++;
					}
					return list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list.visible = true;
			return list;
		}
	}

	@Override
	public final void deliverResult(Object obj) {
		// Casts back to ItemDataList before handing the result on to the loader's listener.
		ItemDataList itemDataList = (ItemDataList) obj;
		super.deliverResult(itemDataList);
	}
}
