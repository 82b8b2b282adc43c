/*
 * Background loader that fetches one page over HTTP and parses the JSON into the state object held
 * in data. Kind 0 loads comments into an ItemDetails, and any other kind loads forum notifications
 * into a NotificationLoaderState. data, apiKey and apiSecret must be set to match kind before
 * loading starts. onStartLoading triggers loadInBackground, which builds the URL from that state,
 * appends the parsed rows and advances the paging cursor, then returns the same object for
 * deliverResult. Network and parsing errors are caught and kept as flags on the state.
 */
package com.zenrelix.common;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import app.community.ui.FeedItem;
import app.community.ui.NotificationLoaderState;
import app.util.AppUtils;

import com.zenrelix.community.PollData;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentLoader extends AsyncTaskLoader {

	/**
	 * 0 selects the comment path in every switch below; any other value selects the notification
	 * path.
	 */
	public final int kind;
	public Context context;
	public String apiKey, apiSecret;
	/**
	 * Shared across successive loads: each load appends to its list and moves its cursor forward,
	 * so the next URL asks for the following page.
	 */
	public Object data;

	public ContentLoader(Context context, int kind) {
		super(context);

		this.kind = kind;
	}

	@Override
	public final void deliverResult(Object paramDatat) {
		switch (kind) {
		default:
			super.deliverResult((NotificationLoaderState) paramDatat);
			break;
		case 0:
			super.deliverResult((ItemDetails) paramDatat);
		}
	}

	private final void releaseResources() {
	}

	private final void resetState() {
		switch (kind) {
		default:
			break;
		case 0:
			break;
		}
	}

	@Override
	public final Object loadInBackground() {
		switch (kind) {
		default:
			Context ctx = context;
			NotificationLoaderState listData = (NotificationLoaderState) data;

			try {
				// Both flags are cleared at the start of each load, so a failure or end of list
				// from an earlier page does not carry over.
				listData.failed = false;
				listData.allLoaded = false;

				String jsonUrl = buildNotificationsUrl();
				HttpResponse res = AppUtils.downloadJson(jsonUrl);
				// 204 marks the list complete without parsing, and 500 marks failure. Any other
				// code, including other error codes, is parsed as a JSON array.
				if (res.code == 204) {
					listData.allLoaded = true;
				}
				else if (res.code == 500) {
					listData.failed = true;
				}
				else {
					// Parse the JSON output.
					JSONArray itemArray = new JSONArray(res.body);
					int rownum = itemArray.length();

					// A page shorter than pageSize is treated as the last one. For example, with
					// pageSize 20 and 7 rows, allLoaded becomes true but the 7 rows are still
					// added.
					if (rownum < listData.pageSize || rownum == 0) {
						listData.allLoaded = true;
					}

					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject jobj = itemArray.getJSONObject(i);
						FeedItem dataItem = backup.BackupUtils.parseNotification(jobj, ctx);
						// parentpost is a string that holds a JSON array. The parent is attached
						// only when that array holds exactly one post, and then its media
						// (postType 0) or poll options (postType 1) are parsed from further
						// string-encoded arrays.
						String parentStr = jobj.getString("parentpost");
						JSONArray parentArray = new JSONArray(parentStr);
						if (parentArray.length() == 1) {
							JSONObject parentPost = parentArray.getJSONObject(0);
							dataItem.itemData  = backup.BackupUtils.parsePost(parentPost, ctx);
							switch (dataItem.itemData.postType) {
								case 0: {
									String mediaStr = parentPost.getString("media");
									JSONArray mediaArray = new JSONArray(mediaStr);
									for (int j = 0; j < mediaArray.length(); j++) {
										JSONObject mediaObj = mediaArray.getJSONObject(j);
										ItemMediaData mediaData = backup.BackupUtils.parseMediaData(mediaObj);
										if (dataItem.itemData.mediaList == null) {
											dataItem.itemData.mediaList = new ArrayList<>();
										}
										dataItem.itemData.mediaList.add(mediaData);
									}
									break;
								}
								case 1: {
									String pollStr = parentPost.getString("polldata");
									JSONArray pollArray = new JSONArray(pollStr);
									for (int j = 0; j < pollArray.length(); j++) {
										JSONObject pollObj = pollArray.getJSONObject(j);
										PollData mediaData = backup.BackupUtils.parsePollData(pollObj);
										if (dataItem.itemData.pollList == null) {
											dataItem.itemData.pollList = new ArrayList<>();
										}
										dataItem.itemData.pollList.add(mediaData);
									}
									break;
								}
							}
						}

						if (listData.items == null) {
							listData.items = new ArrayList<>();
						}
						listData.items.add(dataItem);
						// The rank of the last parsed item becomes offset, which
						// buildNotificationsUrl sends as lastid to request the next page.
						listData.offset = dataItem.rank;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Items added before the exception stay in the list, so a failed load can still
				// carry a partial page.
				listData.failed = true;
			}

			return listData;
		case 0:
			ItemDetails itemPostData = (ItemDetails) data;

			try {
				itemPostData.loadError = false;
				itemPostData.endOfList = false;

				String     jsonUrl = buildCommentUrl();
				HttpResponse res     = AppUtils.downloadJson(jsonUrl);
				if (res.code == 204) {
					itemPostData.endOfList = true;
				}
				else if (res.code == 200) {
					// Parse the JSON output.
					JSONArray itemArray = new JSONArray(res.body);
					int rownum = itemArray.length();

					if (rownum < itemPostData.rowNum || rownum == 0) {
						itemPostData.endOfList = true;
					}

					JSONArray array = new JSONArray(res.body);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						CommentItemData dataItem = new CommentItemData();
						dataItem.userId = jobj.getString("idusers");
						dataItem.commentId = jobj.getInt("idcomments");
						dataItem.name = jobj.getString("name");
						dataItem.text = jobj.getString("comment");
						dataItem.likes = jobj.getInt("likes");
						dataItem.thumbPath = jobj.getString("thumbpath");
						dataItem.timestamp = jobj.getString("timestamp");
						// A timestamp that is not a number leaves dateMillis at 0, so the date is
						// shown relative to the epoch instead of aborting the whole load.
						long dateMillis = 0;
						try {
							dateMillis = Long.parseLong(dataItem.timestamp);
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						dataItem.relativeDate = (String) DateUtils.getRelativeDateTimeString(context,
								dateMillis,
								DateUtils.MINUTE_IN_MILLIS,
								DateUtils.WEEK_IN_MILLIS,
								0);
						// The formatted text joins a relative span and a time of day with a comma;
						// only the part before the first comma is kept.
						int cutPosition = dataItem.relativeDate.indexOf(",");
						if (cutPosition > 0) {
							dataItem.relativeDate = dataItem.relativeDate.substring(0, cutPosition);
						}
						if (itemPostData.comments == null) {
							itemPostData.comments = new ArrayList<>();
						}
						itemPostData.comments.add(dataItem);
						// The id of the last comment becomes lastId, which buildCommentUrl places
						// first in the path for the next page.
						itemPostData.lastId = dataItem.commentId;
					}
				}
				else {
					itemPostData.loadError = true;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				itemPostData.loadError = true;
			}
			return itemPostData;
		}
	}

	@Override
	public final void onReset() {
		int switcher = kind;
	}

	@Override
	public final void onStartLoading() {
		switch (kind) {
		default:
			forceLoad();
			return;
		case 0:
			// A comment load starts only while listLoading is true; the start time is recorded
			// just before the load is forced.
			boolean loadState = ((ItemDetails) data).listLoading;
			if (!loadState) {
				Log.i("", "onStartLoading() RETURN, list loading is false");
				return;
			}

			((ItemDetails) data).loadStartTime = System.currentTimeMillis();
			forceLoad();

			return;
		}
	}

	@Override
	public final void onStopLoading() {
		switch (kind) {
			default: {
				cancelLoad();
				break;
			}
			case 0: {
				cancelLoad();
				break;
			}
		}
	}

	/**
	 * Builds the notifications path with forum id fixed at 1, the stored user id, the offset
	 * cursor, the page size and the device language code, such as "en".
	 */
	public String buildNotificationsUrl()
	{
		NotificationLoaderState state = (NotificationLoaderState) data;
		// The returned instance is not used here; the call only ensures the shared AppPrefs object
		// exists.
		AppPrefs.getInstance();
		int applicationId = state.appId;
		String idusers = String.valueOf(AppPrefs.getUserId());
		long lastid = state.offset;
		int rownum = state.pageSize;
		String language = Locale.getDefault().getLanguage();
		String urlString = "https://alerts.example/notificationsv11/apikey/" + apiKey +
				"/apisecret/" + apiSecret + "/applicationid/" + applicationId +
				"/forumid/1/userid/" + idusers + "/lastid/" + lastid + "/rownum/"  + rownum +
				"/locale/" + language;

		return urlString;
	}

	public String buildCommentUrl()
	{
		AppPrefs.getInstance();
		ItemDetails itemPostData = (ItemDetails) data;
		long lastid = itemPostData.lastId;
		// Despite its name, idusers holds the post state's applicationId, not a user id.
		String idusers = String.valueOf(itemPostData.applicationId);
		String userKey = itemPostData.userKey;
		int rownum = itemPostData.rowNum;
		String urlString = "https://comments.example/comments/" + lastid + "/apikey/" + apiKey +
				"/apisecret/" + apiSecret + "/applicationid/" + idusers +
				"/userkey/" + userKey + "/rownum/"  + rownum;
		return urlString;
	}
}
