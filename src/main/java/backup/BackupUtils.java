/*
 * Syncs the app's period data with a backup server account and turns community and news JSON
 * objects into item models. syncBackup is the entry point. In restore mode it calls
 * downloadAndRestore, which fetches the user's backup and writes its preferences and tables inside
 * one database transaction, and it falls back to uploadBackup when the server holds nothing.
 * Otherwise it works through the pending-action queue held by BackupManager2 in order, posting
 * each action and removing it only once the server accepts it, then uploads the full local
 * snapshot and restores the server copy. The parse methods fill a model one field at a time and
 * return the partly filled object when a field fails.
 */
package backup;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CommentItemData;
import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.community.GroupData;
import com.zenrelix.community.PollData;
import com.zenrelix.period.SetupActivity;
import com.zenrelix.period.pill.MiteVikData;

import backup.account.AccountStatus;
import backup.account.BackupManager2;
import backup.account.BackupRecord;
import account.PendingAction;
import backupdata.BackupBuilder;
import backupdata.BackupRestorer;
import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.community.ui.FeedItem;
import util.HttpClient;
import util.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backup account's sync with the backup server (download and restore, queued changes,
 * upload), and the JSON parsers of the news and community responses.
 */
public abstract class BackupUtils {

    public BackupUtils() {
    }

    /**
     * Takes the key first and the object second, and returns null when the key is missing, when
     * getString throws, or when the value's text is exactly "null", so a JSON null and an absent
     * key look the same to callers.
     */
    public static String optStringOrNull(String str, JSONObject jSONObject) {
        String string;
        boolean isNullLiteral;
        try {
            string = jSONObject.getString(str);
            isNullLiteral = string.contentEquals("null");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (isNullLiteral) {
            return null;
        }
        return string;
    }

    /**
     * Status starts as NETWORK_ERROR, so a thrown exception or an unexpected code such as 500
     * leaves it there. Only SUCCESS goes on to parsing and writing, and the method returns SUCCESS
     * only when both the download and the whole restore complete.
     */
    public static AccountStatus downloadAndRestore(Context context) {
        AccountStatus status = AccountStatus.NETWORK_ERROR;
        BackupRecord record = BackupManager2.getCredentials(context);
        String response = null;
        // Without a backup account no request is made and the result is AUTH_FAILED.
        if (BackupManager2.hasBackupAccount(context)) {
            try {
                String userId = record.username;
                ArrayList<String> segments = new ArrayList<>();
                segments.add("period");
                segments.add("users");
                segments.add(userId);
                segments.add("backups");
                // The path is period/users/<username>/backups under the same base that
                // uploadBackup posts to.
                String url = HttpClient.buildUrl("https://sync.example/v2/apps", segments);
                HttpRequest request = new HttpRequest(url);
                // The stored password goes in a request header rather than as a parameter.
                request.headers.put("WWW-Authenticate", record.password);
                request.execute(HttpRequest.GET);
                int code = request.statusCode;
                // A 200 with an empty body counts as NO_BACKUP_DATA, the same as 204. A 401 gives
                // AUTH_FAILED, and any other code keeps NETWORK_ERROR.
                if (code == 200) {
                    response = request.body;
                    if (!TextUtils.isEmpty(response)) {
                        status = AccountStatus.SUCCESS;
                    } else {
                        status = AccountStatus.NO_BACKUP_DATA;
                    }
                } else if (code == 204) {
                    status = AccountStatus.NO_BACKUP_DATA;
                } else if (code == 401) {
                    status = AccountStatus.AUTH_FAILED;
                }
            } catch (Exception e) {
                Timber.e(e, "requestPasswordReset failed", new Object[0]);
            }
        } else {
            status = AccountStatus.AUTH_FAILED;
        }
        if (status != AccountStatus.SUCCESS) {
            return status;
        }
        BackupRestorer restorer = new BackupRestorer();
        try {
            // Expects {"backupData":{"preferences":{...},"database":{...}}}. A missing key or a
            // non-object value throws here, which returns DATABASE_ERROR before anything is
            // written.
            JSONObject backupData = (JSONObject) new JSONObject(response).get("backupData");
            restorer.preferences = (JSONObject) backupData.get("preferences");
            restorer.database = (JSONObject) backupData.get("database");
        } catch (Exception e) {
            Timber.e(e, "Cannot parse as JSON", new Object[0]);
            restorer.database = new JSONObject();
            restorer.preferences = new JSONObject();
            return AccountStatus.DATABASE_ERROR;
        }
        // A single database handle from the helper is used for every table, so all table writes
        // share one transaction.
        SQLiteDatabase database = PeriodDbHelper.getDatabase(new PeriodDbHelper(context));
        boolean restored = false;
        try {
            database.beginTransaction();
            // Each top-level key of preferences is handed to restorePreferences on its own, and
            // each key of database is treated as a table name for restoreTable.
            Iterator<String> preferenceKeys = restorer.preferences.keys();
            while (preferenceKeys.hasNext()) {
                restorer.restorePreferences(context, preferenceKeys.next());
            }
            Iterator<String> tableNames = restorer.database.keys();
            while (tableNames.hasNext()) {
                restorer.restoreTable(database, tableNames.next());
            }
            // The transaction is marked successful only after every key has been restored. If any
            // step throws, endTransaction in the finally block runs without that mark, the table
            // writes roll back and the result is DATABASE_ERROR.
            database.setTransactionSuccessful();
            restored = true;
        } catch (Exception e) {
            Timber.e(e, "restoreAll failed!", new Object[0]);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return restored ? status : AccountStatus.DATABASE_ERROR;
    }

    /**
     * With {@code restore} set, restores the server backup (uploading local data when the server has none).
     * Otherwise sends the queued actions, uploads the local data and re-applies the server copy.
     */
    public static AccountStatus syncBackup(Context context, boolean restore) {
        // Restore mode: download the server copy, and on success reload the shared calendar from
        // the restored data.
        if (restore) {
            AccountStatus status = downloadAndRestore(context);
            if (status == AccountStatus.SUCCESS) {
                PeriodDbHelper helper = new PeriodDbHelper(context);
                CycleCalendar calendar = CycleCalendar.getInstance(context);
                PeriodUtils.load(context, calendar);
                // PeriodUtils.load refills the shared calendar from the restored data, and it is
                // saved back with the averages of the restored periods when updateAverages succeeds.
                if (helper.updateAverages(calendar)) {
                    PeriodUtils.save(context, calendar);
                }
                return status;
            }
            // With nothing on the server, the local data is uploaded to seed it. When called from
            // SetupActivity the caller still gets NO_BACKUP_DATA unless the upload hit
            // AUTH_FAILED: an upload result of SUCCESS or NETWORK_ERROR both come back as
            // NO_BACKUP_DATA, while AUTH_FAILED passes through. From any other context the
            // upload's own status is returned.
            if (status == AccountStatus.NO_BACKUP_DATA) {
                AccountStatus uploadStatus = uploadBackup(context);
                if (context instanceof SetupActivity && uploadStatus != AccountStatus.AUTH_FAILED) {
                    return AccountStatus.NO_BACKUP_DATA;
                }
                return uploadStatus;
            }
            // AUTH_FAILED, NETWORK_ERROR and DATABASE_ERROR from the download all collapse into
            // NETWORK_ERROR here.
            Timber.e("restore backup failed", new Object[0]);
            return AccountStatus.NETWORK_ERROR;
        }
        // Drains the queue one head at a time. The head is peeked under the BackupManager2 class
        // lock, but the lock is released before the request. removeFirstAction runs only after a
        // 200, so an action that fails stays at the head for the next sync.
        while (true) {
            PendingAction action;
            synchronized (BackupManager2.class) {
                com.squareup.tape.FileObjectQueue<PendingAction> queue = BackupManager2.backupStore;
                // A queue that is null is treated the same as an empty one, which ends the loop at
                // once.
                if (queue != null) {
                    action = queue.peek();
                } else {
                    action = null;
                }
            }
            if (action == null) {
                break;
            }
            AccountStatus result;
            BackupRecord record = BackupManager2.getCredentials(context);
            // The account check and the credential lookup are repeated for every action, so an
            // account removed mid-drain stops the loop at the next action.
            if (!BackupManager2.hasBackupAccount(context)) {
                result = AccountStatus.AUTH_FAILED;
            } else {
                result = AccountStatus.NETWORK_ERROR;
                try {
                    String url = HttpClient.userUrl(record.username);
                    HttpRequest request = new HttpRequest(url);
                    // Type 1 sends a delete carrying the current value. Any other type sends an
                    // update, with the new value as period and the previous value as old.
                    if (action.type == 1) {
                        request.addParam("command", "delete");
                        request.addParam("period", action.currentValue);
                    } else {
                        request.addParam("command", "update");
                        request.addParam("period", action.updatedValue);
                        request.addParam("old", action.currentValue);
                    }
                    request.addParam("password", record.password);
                    String model = Build.MODEL;
                    if (!TextUtils.isEmpty(model)) {
                        request.addParam("device", model);
                    }
                    request.execute(HttpRequest.POST);
                    int code = request.statusCode;
                    // markSynced runs after each acknowledged action, not once at the end of the
                    // drain.
                    if (code == 200) {
                        result = AccountStatus.SUCCESS;
                        BackupManager2.markSynced(context);
                    } else if (code == 401) {
                        result = AccountStatus.AUTH_FAILED;
                    }
                } catch (Exception e) {
                    Timber.e(e, "sendDeleteToSever failed", new Object[0]);
                }
            }
            // The first failure, a 401 included, stops the loop and returns NETWORK_ERROR. The
            // remaining actions and the full upload are skipped.
            if (result != AccountStatus.SUCCESS) {
                Timber.e("actions backup failed", new Object[0]);
                return AccountStatus.NETWORK_ERROR;
            }
            BackupManager2.removeFirstAction();
        }
        // After the queue is empty, the full snapshot is uploaded and the server copy is
        // re-applied locally. The returned status is the upload's, even if the restore afterwards
        // fails.
        AccountStatus status = uploadBackup(context);
        if (status == AccountStatus.SUCCESS && downloadAndRestore(context) == AccountStatus.SUCCESS) {
            PeriodDbHelper helper = new PeriodDbHelper(context);
            CycleCalendar calendar = CycleCalendar.getInstance(context);
            PeriodUtils.load(context, calendar);
            if (helper.updateAverages(calendar)) {
                PeriodUtils.save(context, calendar);
            }
        }
        return status;
    }

    /**
     * getString throws on a missing key, which leaves every later field unset. The partly filled
     * item is still returned.
     */
    public static CommentItemData parseCommentItem(JSONObject jSONObject, Context context) {
        CommentItemData data = new CommentItemData();
        try {
            data.name = jSONObject.getString("name");
            data.thumbPath = jSONObject.getString("thumbpath");
            data.title = jSONObject.getString("title");
            data.text = jSONObject.getString("body");
            data.timestamp = jSONObject.getString("datecreated");
            // The timestamp must be epoch milliseconds written as decimal text. The minimum
            // resolution is one minute (60000 ms) and the transition resolution is one week
            // (604800000 ms = 7 × 24 × 3600 × 1000). A result such as "3 hours ago, 10:15 AM" is
            // cut at its first comma to give "3 hours ago".
            data.relativeDate = (String) DateUtils.getRelativeDateTimeString(context,
                    Long.parseLong(data.timestamp), 60000L, 604800000L, 0);
            int commaIndex = data.relativeDate.indexOf(",");
            // A comma at index 0, or no comma at all, leaves the string whole.
            if (commaIndex > 0) {
                data.relativeDate = data.relativeDate.substring(0, commaIndex);
                return data;
            }
            return data;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Same scheme as parseCommentItem but with the keys idusers, comment and timestamp, and with
     * no title.
     */
    public static CommentItemData parsePostComment(JSONObject jSONObject, Context context) {
        CommentItemData data = new CommentItemData();
        try {
            data.userId = jSONObject.getString("idusers");
            data.name = jSONObject.getString("name");
            data.text = jSONObject.getString("comment");
            data.thumbPath = jSONObject.getString("thumbpath");
            data.timestamp = jSONObject.getString("timestamp");
            data.relativeDate = (String) DateUtils.getRelativeDateTimeString(context,
                    Long.parseLong(data.timestamp), 60000L, 604800000L, 0);
            int commaIndex = data.relativeDate.indexOf(",");
            if (commaIndex > 0) {
                data.relativeDate = data.relativeDate.substring(0, commaIndex);
                return data;
            }
            return data;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Each integer is read in its own try, so one missing or non-numeric value falls back to 0
     * without stopping the others. groupname may come back null.
     */
    public static GroupData parseGroupData(JSONObject jSONObject) {
        GroupData data = new GroupData();
        try {
            // missing numeric values default to 0
            int position = 0;
            int groupId = 0;
            try {
                groupId = jSONObject.getInt("groupid");
            } catch (Exception e) {
            }
            data.groupId = groupId;
            data.groupName = optStringOrNull("groupname", jSONObject);
            int createdBy = 0;
            try {
                createdBy = jSONObject.getInt("createdby");
            } catch (Exception e) {
            }
            data.createdBy = createdBy;
            int type = 0;
            try {
                type = jSONObject.getInt("type");
            } catch (Exception e) {
            }
            data.type = type;
            try {
                position = jSONObject.getInt("position");
            } catch (Exception e) {
            }
            data.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * articleid is required. Without it nothing else is parsed, and the item keeps its defaults.
     */
    public static ItemData parseArticle(JSONObject jSONObject, Context context) {
        ItemData data = new ItemData();
        try {
            data.id = jSONObject.getInt("articleid");
            AppPrefs.getInstance();
            int id = data.id;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
            // The read state is a boolean in the default shared preferences under this key. For
            // example, article 42 reads CHECKED_ARTICLE_ID42 and defaults to false.
            String checkedKey = "CHECKED_ARTICLE_ID" + id;
            int comments = 0;
            data.checked = preferences.getBoolean(checkedKey, false);
            data.title = optStringOrNull("title", jSONObject);
            data.subtitle = optStringOrNull("subtitle", jSONObject);
            int pinned = 0;
            try {
                pinned = jSONObject.getInt("pinned");
            } catch (Exception e) {
            }
            data.pinned = pinned;
            data.body = optStringOrNull("body", jSONObject);
            data.categoryName = optStringOrNull("categoryname", jSONObject);
            data.dateCreated = optStringOrNull("datecreated", jSONObject);
            // validfrom, not datecreated, supplies publishDate and the relative date. A bad value
            // only leaves relativeDate unset, and the fields after it are still parsed.
            String validFrom = optStringOrNull("validfrom", jSONObject);
            data.publishDate = validFrom;
            if (validFrom != null && !validFrom.contentEquals("null")) {
                try {
                    data.relativeDate = (String) DateUtils.getRelativeDateTimeString(context,
                            Long.parseLong(data.publishDate), 60000L, 604800000L, 0);
                    int commaIndex = data.relativeDate.indexOf(",");
                    if (commaIndex > 0) {
                        data.relativeDate = data.relativeDate.substring(0, commaIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            data.categoryThumb = optStringOrNull("categorythumb", jSONObject);
            // Likes and comments each default to 0 when missing or not numeric.
            int likes = 0;
            try {
                likes = jSONObject.getInt("likes");
            } catch (Exception e) {
            }
            data.likes = likes;
            try {
                comments = jSONObject.getInt("comments");
            } catch (Exception e) {
            }
            data.commentCount = comments;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sizes are kept as strings exactly as sent. The first missing key stops parsing and leaves
     * the later fields unset.
     */
    public static ItemMediaData parseMediaData(JSONObject jSONObject) {
        ItemMediaData data = new ItemMediaData();
        try {
            data.mediaType = jSONObject.getInt("mediatype");
            data.thumbPath = jSONObject.getString("thumbpath");
            data.thumbWidth = jSONObject.getString("thumbwidth");
            data.thumbHeight = jSONObject.getString("thumbheight");
            data.fullPath = jSONObject.getString("fullpath");
            data.fullWidth = jSONObject.getString("fullwidth");
            data.fullHeight = jSONObject.getString("fullheight");
            data.microThumbPath = jSONObject.getString("microthumbpath");
            data.microThumbWidth = jSONObject.getString("microthumbwidth");
            data.microThumbHeight = jSONObject.getString("microthumbheight");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * groupname and groupid are read but not stored, yet a missing one still throws and leaves
     * title and summary unset. Unlike the other parsers, the summary keeps the full relative-date
     * text with no cut at a comma.
     */
    public static FeedItem parseNotification(JSONObject jSONObject, Context context) {
        // A notification row: rank holds the notification id, imageUrl the user's thumbnail,
        // subtitle the timestamp, title the user name and summary the relative date.
        FeedItem item = new FeedItem();
        try {
            item.rank = jSONObject.getInt("notificationid");
            item.imageUrl = jSONObject.getString("thumbpath");
            item.subtitle = jSONObject.getString("timestamp");
            jSONObject.getString("groupname");
            jSONObject.getInt("groupid");
            item.title = jSONObject.getString("username");
            item.summary = (String) DateUtils.getRelativeDateTimeString(context, Long.parseLong(item.subtitle),
                    60000L, 604800000L, 0);
            return item;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return item;
        }
    }

    /**
     * Stops at the first missing or mistyped field. Earlier fields stay set and later ones keep
     * their defaults.
     */
    public static PollData parsePollData(JSONObject jSONObject) {
        PollData pollData = new PollData();
        try {
            pollData.id = jSONObject.getInt("id");
            pollData.optionTitle = jSONObject.getString("option_title");
            pollData.optionImage = jSONObject.getString("option_image");
            pollData.votes = jSONObject.getInt("votes");
            pollData.postId = jSONObject.getInt("post_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pollData;
    }

    /**
     * Parses in two stages. The first needs posttype and post_id and returns early on failure,
     * leaving the author and counter fields unset. The second stage fills the author and counters,
     * with numeric defaults of 0.
     */
    public static ItemData parsePost(JSONObject jSONObject, Context context) {
        ItemData data = new ItemData();
        int childPosts = 0;
        try {
            data.postType = jSONObject.getInt("posttype");
            data.id = jSONObject.getInt("post_id");
            AppPrefs.getInstance();
            int id = data.id;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
            // Post read state uses its own key prefix. For example, post 7 reads CHECKED_POST_ID7.
            String checkedKey = "CHECKED_POST_ID" + id;
            data.checked = preferences.getBoolean(checkedKey, false);
            data.title = optStringOrNull("title", jSONObject);
            data.body = optStringOrNull("body", jSONObject);
            data.links = optStringOrNull("links", jSONObject);
            int applicationId = 0;
            try {
                applicationId = jSONObject.getInt("applicationid");
            } catch (Exception e) {
            }
            data.applicationId = applicationId;
            int explicit = 0;
            try {
                explicit = jSONObject.getInt("explicit");
            } catch (Exception e) {
            }
            data.explicit = explicit;
            int groupId = 0;
            try {
                groupId = jSONObject.getInt("groupid");
            } catch (Exception e) {
            }
            data.groupId = groupId;
            data.groupName = optStringOrNull("groupname", jSONObject);
            data.lastActivity = optStringOrNull("lastactivity", jSONObject);
            String dateCreated = optStringOrNull("datecreated", jSONObject);
            data.dateCreated = dateCreated;
            // datecreated fills both dateCreated and publishDate, and the relative date is
            // computed from it.
            data.publishDate = dateCreated;
            if (dateCreated != null && !dateCreated.contentEquals("null")) {
                try {
                    data.relativeDate = (String) DateUtils.getRelativeDateTimeString(context,
                            Long.parseLong(data.dateCreated), 60000L, 604800000L, 0);
                    int commaIndex = data.relativeDate.indexOf(",");
                    if (commaIndex > 0) {
                        data.relativeDate = data.relativeDate.substring(0, commaIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
        // This block runs only when the first stage finished without throwing.
        try {
            int postedBy = 0;
            try {
                postedBy = jSONObject.getInt("postedby");
            } catch (Exception e) {
            }
            data.postedBy = postedBy;
            data.thumbPath = optStringOrNull("thumbpath", jSONObject);
            data.authorName = optStringOrNull("name", jSONObject);
            int likes = 0;
            try {
                likes = jSONObject.getInt("likes");
            } catch (Exception e) {
            }
            data.likes = likes;
            try {
                childPosts = jSONObject.getInt("childposts");
            } catch (Exception e) {
            }
            // The childposts count is stored as the item's comment count.
            data.commentCount = childPosts;
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds a JSON snapshot of the local data and posts it. Any exception while building returns
     * DATABASE_ERROR before any network call.
     */
    public static AccountStatus uploadBackup(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            PeriodDbHelper helper = new PeriodDbHelper(context);
            BackupBuilder backup = new BackupBuilder(PeriodDbHelper.getDatabase(helper));
            JSONObject databaseJson = new JSONObject();
            backup.databaseJson = databaseJson;
            ((JSONObject) backup.root).put("database", databaseJson);
            backup.addTable("master_period_data", PeriodUtils.getMasterPeriodData(context));
            backup.addTable("notification_settings_data", PeriodUtils.getNotificationSettingsData(context));
            MiteVikData pillData = new MiteVikData();
            // birth_control_data is added only when a new MiteVikData instance reports active or
            // notificationsActive.
            if (pillData.active || pillData.notificationsActive) {
                backup.addTable("birth_control_data", MiteVikData.toJson());
            }
            // When hasData is false the payload stays an empty string, and the POST still goes out
            // with that empty backUpData.
            if (backup.hasData()) {
                // toString(1) indents each nesting level by one space.
                builder.append(((JSONObject) backup.root).toString(1));
            }
        } catch (Exception e) {
            Timber.e(e, "GetBackupData failed!", new Object[0]);
            return AccountStatus.DATABASE_ERROR;
        }
        String payload = builder.toString();
        AccountStatus status = AccountStatus.NETWORK_ERROR;
        BackupRecord record = BackupManager2.getCredentials(context);
        // Without a backup account no request is sent and the result is AUTH_FAILED.
        if (BackupManager2.hasBackupAccount(context)) {
            int code;
            try {
                String userId = record.username;
                ArrayList<String> segments = new ArrayList<>();
                segments.add("period");
                segments.add("users");
                segments.add(userId);
                segments.add("backups");
                String url = HttpClient.buildUrl("https://sync.example/v2/apps", segments);
                HttpRequest request = new HttpRequest(url);
                request.addParam("backUpData", payload);
                request.addParam("password", record.password);
                String model = Build.MODEL;
                if (!TextUtils.isEmpty(model)) {
                    request.addParam("device", model);
                }
                request.execute(HttpRequest.POST);
                code = request.statusCode;
                // A 200 marks the account synced and returns SUCCESS. A thrown exception returns
                // NETWORK_ERROR.
                if (code == 200) {
                    status = AccountStatus.SUCCESS;
                    BackupManager2.markSynced(context);
                    return status;
                }
            } catch (Exception e) {
                Timber.e(e, "uploadBackupToSever failed", new Object[0]);
                return status;
            }
            // Only a 401 falls through to AUTH_FAILED, and every other code returns NETWORK_ERROR.
            if (code != 401) {
                return status;
            }
        }
        return AccountStatus.AUTH_FAILED;
    }
}
