/*
 * Static helpers for one app, in groups that share a few entry points. syncBackup drives account
 * backup: it sends any queued pending actions, then calls uploadBackup to post local data and
 * downloadAndRestore to fetch the server copy and write it into preferences and the database. The
 * community parsers turn server JSON into CommentItemData, ItemData, GroupData, ItemMediaData,
 * NotificationItem and PollData, mostly leaving a field at its default when its key is absent.
 * readEntries and readIndex read schema details from SQLite statements, and selectMatchingPoints
 * pairs shape features using shapeDistance. The remaining methods handle drawables, outlines, log
 * tags, continuations, hex and byte escaping, and range checks, and the abstract methods are left
 * for subclasses.
 */
package backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.appcompat.widget.x_2;

import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.internal.ads.we1;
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
import builders.MutableListBuilder;
import checks.Checks;
import checks.TypeChecks;
import collections.CollectionHelpers;
import collections.IterableHelpers;
import collections.ListHelpers;
import comparators.KeyComparator;
import continuations.AbstractContinuation;
import continuations.BaseContinuation;
import coroutines.EmptyExecutionContext;
import coroutines.ExecutionContext;
import coroutines.InterceptorElement;
import coroutines.InterceptorKey;
import coroutines.SuspendContinuation;
import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import dispatch.TaskDispatcher;
import dispatched.DispatchingContinuation;
import format.HtmlFormatter;
import functions.SuspendBlock;
import futures.ListenerNode;
import futures.SettableFutureBase;
import futures.WaitNode;
import app.loader.AppHelpers;
import holder.ValueHolder;
import intrinsics.ContextStartContinuation;
import intrinsics.EmptyContextStartContinuation;
import logging.Logger2;
import net.HttpClient;
import notifications.NotificationItem;
import outline.OutlineApi30;
import outline.OutlineCompat;
import ranges.IntStepIterator;
import ranges.IntStepRange;
import schema.ForeignKeyEntry;
import schema.IndexInfo;
import shapes.CornerFeature;
import shapes.CubicCurve;
import shapes.MeasuredFeature;
import shapes.ShapeFeature;
import share.ShareValidator;
import sqlite.SqlConnection;
import sqlite.SqlStatement;
import strings.StringUtils;
import text.HexDigits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract only so that subclasses can supply the seven abstract operations on futures at the
 * bottom; every other method is static and needs no instance.
 */
public abstract class AppUtils {
    public static ValueHolder secondaryHolder;
    public static ValueHolder primaryHolder;
    public static ShareValidator shareValidator;

    public AppUtils() {
    }

    /** Acquires and releases the app events lock. */
    public static void syncLock() {
        // Entering and leaving the monitor makes the caller wait until any thread inside a block
        // on the same lock has finished, such as the first-time initialization in
        // getAnonymousAppDeviceGUID.
        synchronized (com.facebook.appevents.n_2.d) {
            return;
        }
    }

    /**
     * The key comes first and the object second. A missing key, a conversion failure or a value
     * whose text is exactly "null" all yield null, and only a failed read prints a stack trace.
     * For example, {"title": null} gives null for "title", and {"title": "Hi"} gives "Hi".
     */
    public static String optStringOrNull(String str, JSONObject jSONObject) {
        String string;
        boolean isNullLiteral;
        try {
            string = jSONObject.getString(str);
            // A JSON null reads back as the text "null", so it is treated the same as an absent
            // key.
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
     * Below API 26 the tag is cut to 23 characters, the limit that older Log versions enforce. The
     * prefix takes 9 characters, so a 15-character name gives 24 characters and loses its last
     * one.
     */
    public static String makeLogTag(String str) {
        if (Build.VERSION.SDK_INT < 26) {
            String str2 = "TRuntime.".concat(str);
            return str2.length() > 23 ? str2.substring(0, 23) : str2;
        }
        return "TRuntime.".concat(str);
    }

    /**
     * The wrapped continuation is cached on the base's intercepted field, so the interceptor
     * lookup runs only the first time for each BaseContinuation. With no interceptor in the
     * context, the base itself is cached and returned. Any other continuation is returned
     * unchanged.
     */
    public static SuspendContinuation interceptedContinuation(SuspendContinuation continuation) {
        Checks.checkParameter(continuation, "<this>");
        BaseContinuation base = continuation instanceof BaseContinuation ? (BaseContinuation) continuation : null;
        if (base != null) {
            continuation = base.intercepted;
            if (continuation == null) {
                InterceptorElement interceptor = (InterceptorElement) base.getContext().getElement(InterceptorKey.INSTANCE);
                SuspendContinuation intercepted;
                if (interceptor != null) {
                    intercepted = new DispatchingContinuation((TaskDispatcher) interceptor, base);
                } else {
                    intercepted = base;
                }
                base.intercepted = intercepted;
                return intercepted;
            }
        }
        return continuation;
    }

    /**
     * The first string must be as long as the second or exactly one character longer, otherwise it
     * throws. Characters alternate starting with the first string: "ace" and "bd" give "abcde",
     * and "ab" and "cd" give "acbd".
     */
    public static String interleave(String str, String str2) {
        int length = str.length() - str2.length();
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb2 = new StringBuilder(str.length() + str2.length());
        for (int i = 0; i < str.length(); i++) {
            sb2.append(str.charAt(i));
            if (str2.length() > i) {
                sb2.append(str2.charAt(i));
            }
        }
        return sb2.toString();
    }

    /**
     * Steps through every remaining row of the statement and leaves closing it to the caller. The
     * columns are looked up by name once, before the loop. The result is sorted using the
     * ForeignKeyEntry natural ordering, so the output does not depend on the order in which rows
     * arrive.
     */
    public static final List readEntries(SqlStatement statement) {
        int idColumn = HtmlFormatter.columnIndex(statement, "id");
        int seqColumn = HtmlFormatter.columnIndex(statement, "seq");
        int fromColumn = HtmlFormatter.columnIndex(statement, "from");
        int toColumn = HtmlFormatter.columnIndex(statement, "to");
        MutableListBuilder entries = HtmlFormatter.newListBuilder();
        while (statement.step()) {
            entries.add(new ForeignKeyEntry((int) statement.getLong(idColumn), (int) statement.getLong(seqColumn),
                    statement.getText(fromColumn), statement.getText(toColumn)));
        }
        return CollectionHelpers.sorted(HtmlFormatter.buildList(entries));
    }

    public static final IndexInfo readIndex(SqlConnection connection, String name, boolean unique) {
        SqlStatement statement = connection.prepare("PRAGMA index_xinfo(`" + name + "`)");
        IndexInfo index;
        try {
            int seqnoColumn = HtmlFormatter.columnIndex(statement, "seqno");
            int cidColumn = HtmlFormatter.columnIndex(statement, "cid");
            int nameColumn = HtmlFormatter.columnIndex(statement, "name");
            int descColumn = HtmlFormatter.columnIndex(statement, "desc");
            if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                index = null;
            } else {
                // Keyed by seqno, so a repeated seqno keeps only its last name and direction. The
                // two maps share their keys, which keeps the lists built from them aligned.
                LinkedHashMap<Integer, String> columnsBySeq = new LinkedHashMap<>();
                LinkedHashMap<Integer, String> ordersBySeq = new LinkedHashMap<>();
                while (statement.step()) {
                    // negative cid marks the row id, which is not a real column
                    if ((int) statement.getLong(cidColumn) < 0) {
                        continue;
                    }
                    int seqno = (int) statement.getLong(seqnoColumn);
                    String columnName = statement.getText(nameColumn);
                    // Any positive desc value marks a descending column, and zero marks an
                    // ascending one.
                    String order = statement.getLong(descColumn) > 0L ? "DESC" : "ASC";
                    columnsBySeq.put(seqno, columnName);
                    ordersBySeq.put(seqno, order);
                }
                // Both maps are sorted with KeyComparator and their values copied out in that
                // order. This produces the column names and their directions as two parallel
                // lists.
                Iterable sortedColumns = CollectionHelpers.sortedWith(columnsBySeq.entrySet(), new KeyComparator(7));
                ArrayList<String> columnList = new ArrayList<>(IterableHelpers.collectionSizeOrDefault(sortedColumns, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedColumns) {
                    columnList.add((String) entry.getValue());
                }
                List columns = CollectionHelpers.toList(columnList);
                Iterable sortedOrders = CollectionHelpers.sortedWith(ordersBySeq.entrySet(), new KeyComparator(8));
                ArrayList<String> orderList = new ArrayList<>(IterableHelpers.collectionSizeOrDefault(sortedOrders, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedOrders) {
                    orderList.add((String) entry.getValue());
                }
                List orders = CollectionHelpers.toList(orderList);
                // Element i of orders gives the direction of element i of columns.
                index = new IndexInfo(name, unique, columns, orders);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AppHelpers.closeQuietly(statement, e);
            }
        }
        AppHelpers.closeQuietly(statement, null);
        return index;
    }

    /**
     * The status starts as NETWORK_ERROR, so any HTTP code other than 200, 204 or 401, or any
     * exception, keeps that value. An account that is not set up returns AUTH_FAILED with no
     * request made. Only SUCCESS goes on to parse the body and restore it. A parse failure or a
     * failed restore both return DATABASE_ERROR.
     */
    public static AccountStatus downloadAndRestore(Context context) {
        AccountStatus status = AccountStatus.NETWORK_ERROR;
        BackupRecord record = BackupManager2.getCredentials(context);
        String response = null;
        if (record.hasAccount) {
            try {
                String userId = record.userId;
                // The path segments are appended in this order below the base address, with the
                // user id as the third segment.
                ArrayList<String> segments = new ArrayList<>();
                segments.add("period");
                segments.add("users");
                segments.add(userId);
                segments.add("backups");
                String url = HttpClient.buildUrl("https://sync.example/v2/apps", segments);
                x_2 request = new x_2(url);
                ((HashMap) request.d).put("WWW-Authenticate", record.password);
                request.b(1);
                int code = request.a;
                // A 200 reply with an empty or null body counts as no backup, the same as 204.
                if (code == 200) {
                    response = (String) request.f;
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
                Logger2.logger.logException(e, "requestPasswordReset failed", new Object[0]);
            }
        } else {
            status = AccountStatus.AUTH_FAILED;
        }
        if (status != AccountStatus.SUCCESS) {
            return status;
        }
        // The parsed preferences and database objects are stored on this restorer before the keys
        // are walked below.
        we1 restorer = new we1(16, false);
        try {
            // A reply that lacks backupData, preferences or database, or holds a non-object in one
            // of them, throws from get or from the cast. It then ends in the catch below.
            JSONObject backupData = (JSONObject) new JSONObject(response).get("backupData");
            restorer.A = (JSONObject) backupData.get("preferences");
            restorer.z = (JSONObject) backupData.get("database");
        } catch (Exception e) {
            Logger2.logger.logException(e, "Cannot parse as JSON", new Object[0]);
            // Both fields are reset to empty objects before the method returns DATABASE_ERROR.
            restorer.z = new JSONObject();
            restorer.A = new JSONObject();
            return AccountStatus.DATABASE_ERROR;
        }
        SQLiteDatabase database = PeriodDbHelper.openWritable(new PeriodDbHelper(context));
        boolean restored = false;
        try {
            // Each preference key is passed to H first, then each table name to I, all inside one
            // transaction. setTransactionSuccessful is reached only after both loops finish, so an
            // exception from any key leaves the transaction unmarked, and endTransaction then
            // rolls back the database writes.
            database.beginTransaction();
            Iterator<String> preferenceKeys = ((JSONObject) restorer.A).keys();
            while (preferenceKeys.hasNext()) {
                restorer.H(context, preferenceKeys.next());
            }
            Iterator<String> tableNames = ((JSONObject) restorer.z).keys();
            while (tableNames.hasNext()) {
                restorer.I(database, tableNames.next());
            }
            database.setTransactionSuccessful();
            restored = true;
        } catch (Exception e) {
            Logger2.logger.logException(e, "restoreAll failed!", new Object[0]);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        // restored stays false whenever the catch ran, which turns an otherwise successful
        // download into DATABASE_ERROR.
        return restored ? status : AccountStatus.DATABASE_ERROR;
    }

    /**
     * On API 30 and above any path is passed through. On API 29 an IllegalArgumentException from
     * the call is swallowed and the outline is left as it was. Below 29 only a convex path is
     * passed on, and any other path leaves the outline unchanged.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 30) {
            OutlineApi30.setPath(outline, path);
            return;
        }
        if (sdk >= 29) {
            try {
                OutlineCompat.setPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
            return;
        }
        if (path.isConvex()) {
            OutlineCompat.setPath(outline, path);
        }
    }

    /**
     * With {@code restore} set, restores the server backup (uploading local data when the server has none).
     * Otherwise sends the queued actions, uploads the local data and re-applies the server copy.
     */
    public static AccountStatus syncBackup(Context context, boolean restore) {
        if (restore) {
            // Restore mode: fetch the server copy first and upload only when the server reports
            // that it holds no backup.
            AccountStatus status = downloadAndRestore(context);
            if (status == AccountStatus.SUCCESS) {
                PeriodDbHelper helper = new PeriodDbHelper(context);
                // After a successful restore the calendar is rebuilt from the restored data. It is
                // saved back only when the helper reports that an update is needed.
                CycleCalendar calendar = CycleCalendar.create(context);
                PeriodUtils.load(context, calendar);
                if (helper.needsUpdate(calendar)) {
                    PeriodUtils.save(context, calendar);
                }
                return status;
            }
            if (status == AccountStatus.NO_BACKUP_DATA) {
                AccountStatus uploadStatus = uploadBackup(context);
                // During SetupActivity, an upload that ends in SUCCESS or NETWORK_ERROR is still
                // reported as NO_BACKUP_DATA, so the caller learns that no backup existed. Only
                // AUTH_FAILED passes through there. Elsewhere the upload status is returned as is.
                if (context instanceof SetupActivity && uploadStatus != AccountStatus.AUTH_FAILED) {
                    return AccountStatus.NO_BACKUP_DATA;
                }
                return uploadStatus;
            }
            // Every other restore status, including AUTH_FAILED and DATABASE_ERROR, is reported as
            // NETWORK_ERROR.
            Logger2.logger.logMessage("restore backup failed", new Object[0]);
            return AccountStatus.NETWORK_ERROR;
        }
        while (true) {
            PendingAction action;
            // The queue is read under the BackupManager2 class lock. A null queue or a null action
            // ends the loop and moves on to the upload.
            synchronized (BackupManager2.class) {
                com.facebook.internal.n_2 queue = BackupManager2.pendingActions;
                if (queue != null) {
                    action = (PendingAction) queue.q();
                } else {
                    action = null;
                }
            }
            if (action == null) {
                break;
            }
            AccountStatus result;
            // Credentials are fetched again for each action, so an account removed mid-sync turns
            // the next action into AUTH_FAILED.
            BackupRecord record = BackupManager2.getCredentials(context);
            if (!record.hasAccount) {
                result = AccountStatus.AUTH_FAILED;
            } else {
                result = AccountStatus.NETWORK_ERROR;
                try {
                    String url = HttpClient.userUrl(record.userId);
                    x_2 request = new x_2(url);
                    // Type 1 sends a delete with only the current value. Every other type sends an
                    // update carrying the new value and the old one.
                    if (action.type == 1) {
                        request.a("command", "delete");
                        request.a("period", action.currentValue);
                    } else {
                        request.a("command", "update");
                        request.a("period", action.updatedValue);
                        request.a("old", action.currentValue);
                    }
                    request.a("password", record.password);
                    String model = Build.MODEL;
                    if (!TextUtils.isEmpty(model)) {
                        request.a("device", model);
                    }
                    request.b(2);
                    int code = request.a;
                    if (code == 200) {
                        result = AccountStatus.SUCCESS;
                        // Only a 200 reply marks the account as synced. A 401 reply becomes
                        // AUTH_FAILED, and any other code stays NETWORK_ERROR.
                        BackupManager2.markSynced(context);
                    } else if (code == 401) {
                        result = AccountStatus.AUTH_FAILED;
                    }
                } catch (Exception e) {
                    Logger2.logger.logException(e, "sendDeleteToSever failed", new Object[0]);
                }
            }
            // The first action that fails stops the whole sync with NETWORK_ERROR, even when it
            // failed on authentication. removeFirstAction below is then skipped, and neither the
            // upload nor the download runs.
            if (result != AccountStatus.SUCCESS) {
                Logger2.logger.logMessage("actions backup failed", new Object[0]);
                return AccountStatus.NETWORK_ERROR;
            }
            BackupManager2.removeFirstAction();
        }
        // Once the queue is empty, local data is uploaded and the server copy applied. The
        // returned status is the upload's, and the download result only decides whether the
        // calendar is refreshed.
        AccountStatus status = uploadBackup(context);
        if (status == AccountStatus.SUCCESS && downloadAndRestore(context) == AccountStatus.SUCCESS) {
            PeriodDbHelper helper = new PeriodDbHelper(context);
            CycleCalendar calendar = CycleCalendar.create(context);
            PeriodUtils.load(context, calendar);
            if (helper.needsUpdate(calendar)) {
                PeriodUtils.save(context, calendar);
            }
        }
        return status;
    }

    /**
     * Zero is handled first because the leading-zero loop would otherwise skip all eight digits
     * and leave an empty string.
     */
    public static final String toHexString(int value) {
        if (value == 0) {
            return "0";
        }
        char[] digits = HexDigits.digits;
        char[] chars = new char[8];
        // Each shift takes one 4-bit nibble, from the most significant to the least. The & 0xf
        // mask discards the sign bits that >> copies in, so a negative value still yields all
        // eight digits: -1 gives eight digits with start 0.
        chars[0] = digits[value >> 28 & 0xf];
        chars[1] = digits[value >> 24 & 0xf];
        chars[2] = digits[value >> 20 & 0xf];
        chars[3] = digits[value >> 16 & 0xf];
        chars[4] = digits[value >> 12 & 0xf];
        chars[5] = digits[value >> 8 & 0xf];
        chars[6] = digits[value >> 4 & 0xf];
        chars[7] = digits[value & 0xf];
        // skip leading zeros
        int start = 0;
        // start stops at the first character that is not '0'. For 255, six leading '0' characters
        // are skipped, leaving the two-digit tail.
        for (; start < 8 && chars[start] == '0'; start++) {
        }
        if (start < 0) {
            throw new IndexOutOfBoundsException(StringUtils.concat("startIndex: ", start, ", endIndex: 8, size: 8"));
        }
        if (start > 8) {
            throw new IllegalArgumentException(StringUtils.concat("startIndex: ", start, " > endIndex: 8"));
        }
        return new String(chars, start, 8 - start);
    }

    /**
     * Only a non-null image URI is checked. When the check on it fails, the share is refused by
     * throwing with the message below.
     */
    public static void validateImageUrl(ShareLinkContent shareLinkContent, ShareValidator validator) {
        Uri uri = shareLinkContent.G;
        if (uri != null && !com.facebook.internal.j0_2.E(uri)) {
            throw new com.facebook.i_2("Image Url must be an http:// or https:// url");
        }
    }

    /**
     * The completion is wrapped in a start continuation, chosen by whether its context is the
     * empty one. The block is checked to take two arguments, the receiver and the continuation,
     * and is then invoked directly. Its return value is passed back unchanged.
     */
    public static Object runSuspend(SuspendBlock block, Object receiver, SuspendContinuation completion) {
        Checks.checkParameter(block, "<this>");
        ExecutionContext context = completion.getContext();
        AbstractContinuation continuation = context == EmptyExecutionContext.INSTANCE
                ? new EmptyContextStartContinuation(completion)
                : new ContextStartContinuation(completion, context);
        TypeChecks.checkFunctionArity(2, block);
        return block.invoke(receiver, continuation);
    }

    /**
     * Keys are read in order, and the first missing one throws. The object is then returned with
     * only the earlier fields set. The timestamp must be a decimal millisecond string, since a
     * NumberFormatException is caught the same way.
     */
    public static CommentItemData parseCommentItem(JSONObject jSONObject, Context context) {
        CommentItemData data = new CommentItemData();
        try {
            data.name = jSONObject.getString("name");
            data.thumbPath = jSONObject.getString("thumbpath");
            data.title = jSONObject.getString("title");
            data.text = jSONObject.getString("body");
            data.timestamp = jSONObject.getString("datecreated");
            // The relative text uses minute resolution and switches to an absolute date after one
            // week. The part after the first comma, such as the time in "2 hours ago, 10:05", is
            // then dropped. A comma at index 0 is left in place.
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
     * Same order-dependent reading as parseCommentItem, with the comment keys. A missing key
     * leaves later fields unset, and relativeDate is formatted and cut at the first comma in the
     * same way.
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
     * Each integer is read on its own and stays 0 when missing or not numeric. Only groupname goes
     * through optStringOrNull, so it can be null.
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
     * A missing or non-integer articleid throws straight to the outer catch and leaves every other
     * field at its default. All later integer fields are read separately, each falling back to 0.
     */
    public static ItemData parseArticle(JSONObject jSONObject, Context context) {
        ItemData data = new ItemData();
        try {
            data.id = jSONObject.getInt("articleid");
            AppPrefs.getInstance();
            int id = data.id;
            // The checked flag is stored per article in the default shared preferences, under the
            // key prefix followed by the id. An article that was never checked reads as false.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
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
            // publishDate comes from validfrom, not datecreated. relativeDate is set only when
            // that value parses as milliseconds. A parse failure is printed, and parsing continues
            // with likes and comments.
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
     * Dimensions are kept as strings rather than numbers. The first missing key stops parsing, so
     * later paths and sizes stay unset.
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

    public static NotificationItem parseNotification(JSONObject jSONObject, Context context) {
        NotificationItem item = new NotificationItem();
        try {
            item.id = jSONObject.getInt("notificationid");
            item.thumbPath = jSONObject.getString("thumbpath");
            item.timestamp = jSONObject.getString("timestamp");
            // The group name and group id are read but not stored. A missing one still throws,
            // though, and leaves username and relativeDate unset.
            jSONObject.getString("groupname");
            jSONObject.getInt("groupid");
            item.username = jSONObject.getString("username");
            // Unlike the other parsers, the relative text is kept whole, including any part after
            // a comma.
            item.relativeDate = (String) DateUtils.getRelativeDateTimeString(context, Long.parseLong(item.timestamp),
                    60000L, 604800000L, 0);
            return item;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return item;
        }
    }

    /**
     * Fields are read in order, and the first missing or wrong-typed key leaves the rest at their
     * defaults. The failure is printed and not rethrown.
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
     * Parsing runs in two phases. A failure in the first phase, where posttype and post_id are
     * required, returns early with the author and counter fields unset. The second phase reads
     * optional author and count fields that each default on their own. commentCount is taken from
     * childposts.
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
            // publishDate and dateCreated hold the same value here, while parseArticle sets
            // publishDate from validfrom.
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
            data.commentCount = childPosts;
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Compares byteCount bytes starting at each offset. It returns false at the first difference
     * and true when byteCount is zero or negative. The offsets are not checked, so an out-of-range
     * index throws ArrayIndexOutOfBoundsException from the array access.
     */
    public static final boolean regionMatches(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        Checks.checkParameter(a, "a");
        Checks.checkParameter(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The payload is built before any network call, and a failure while building it returns
     * DATABASE_ERROR. If the builder reports no data, the payload is an empty string and is still
     * sent. Without an account the method returns AUTH_FAILED. Otherwise a 200 reply gives SUCCESS
     * and marks the account synced, 401 gives AUTH_FAILED, and any other code or exception gives
     * NETWORK_ERROR.
     */
    public static AccountStatus uploadBackup(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            PeriodDbHelper helper = new PeriodDbHelper(context);
            BackupBuilder backup = new BackupBuilder(PeriodDbHelper.openWritable(helper));
            JSONObject databaseJson = new JSONObject();
            // The database object is attached both to the builder and under the root's "database"
            // key, so each addTable call below lands inside the serialized root.
            backup.databaseJson = databaseJson;
            ((JSONObject) backup.root).put("database", databaseJson);
            backup.addTable("master_period_data", PeriodUtils.getMasterPeriodData(context));
            backup.addTable("notification_settings_data", PeriodUtils.getNotificationSettingsData(context));
            MiteVikData pillData = new MiteVikData();
            // The birth-control table is included only while the pill or its wizard is active.
            if (pillData.pillActive || pillData.wizardActive) {
                backup.addTable("birth_control_data", MiteVikData.getBackupData());
            }
            if (backup.hasData()) {
                // toString(1) pretty-prints the root with a one-space indent.
                builder.append(((JSONObject) backup.root).toString(1));
            }
        } catch (Exception e) {
            Logger2.logger.logException(e, "GetBackupData failed!", new Object[0]);
            return AccountStatus.DATABASE_ERROR;
        }
        String payload = builder.toString();
        AccountStatus status = AccountStatus.NETWORK_ERROR;
        BackupRecord record = BackupManager2.getCredentials(context);
        if (record.hasAccount) {
            int code;
            try {
                String userId = record.userId;
                ArrayList<String> segments = new ArrayList<>();
                segments.add("period");
                segments.add("users");
                segments.add(userId);
                segments.add("backups");
                String url = HttpClient.buildUrl("https://sync.example/v2/apps", segments);
                x_2 request = new x_2(url);
                request.a("backUpData", payload);
                request.a("password", record.password);
                String model = Build.MODEL;
                if (!TextUtils.isEmpty(model)) {
                    request.a("device", model);
                }
                request.b(2);
                code = request.a;
                if (code == 200) {
                    status = AccountStatus.SUCCESS;
                    BackupManager2.markSynced(context);
                    return status;
                }
            } catch (Exception e) {
                Logger2.logger.logException(e, "uploadBackupToSever failed", new Object[0]);
                return status;
            }
            if (code != 401) {
                return status;
            }
        }
        return AccountStatus.AUTH_FAILED;
    }

    /**
     * The OR of the two values is negative whenever either one is, so one test covers both signs.
     * Comparing size - offset with byteCount avoids the overflow that offset + byteCount could
     * hit. For example, size 10, offset 4 and byteCount 7 throw, because 6 < 7.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * If either drawable is null, the other is returned unchanged. A width or height of -1 is
     * taken from the overlay's intrinsic size, then from the base's if that is also -1. The
     * overlay is layer 1, centred over the base (gravity 17 is Gravity.CENTER).
     */
    public static Drawable combineDrawables(Drawable drawable, Drawable drawable2, int width, int height) {
        if (drawable == null) {
            return drawable2;
        }
        if (drawable2 == null) {
            return drawable;
        }
        if (width == -1) {
            width = drawable2.getIntrinsicWidth();
            if (width == -1) {
                width = drawable.getIntrinsicWidth();
            }
        }
        if (height == -1) {
            height = drawable2.getIntrinsicHeight();
            if (height == -1) {
                height = drawable.getIntrinsicHeight();
            }
        }
        // shrink the overlay to fit inside the base drawable, keeping its aspect ratio
        if (width > drawable.getIntrinsicWidth() || height > drawable.getIntrinsicHeight()) {
            // The overlay keeps its aspect ratio and is fitted to whichever side of the base
            // limits it. With a 100x50 base and an 80x80 overlay, the ratio 1.0 is below 2.0, so
            // the height becomes 50 and the width 50.
            float ratio = (float) width / height;
            if (ratio >= (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) {
                width = drawable.getIntrinsicWidth();
                height = (int) (width / ratio);
            } else {
                height = drawable.getIntrinsicHeight();
                width = (int) (ratio * height);
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, drawable2});
        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, 17);
        return layerDrawable;
    }

    /**
     * mutate lets the tint apply to this drawable alone, not to others that share its constant
     * state. A null color list returns the drawable untouched, and a null mode keeps its current
     * tint mode.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            drawable = drawable.mutate();
            drawable.setTintList(colorStateList);
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        return drawable;
    }

    /**
     * Level 3 is Log.DEBUG. The message is formatted only when that level is enabled for the tag,
     * so a disabled tag costs no formatting.
     */
    public static void logDebug(String str, String str2, Object obj) {
        String logTag = makeLogTag(str);
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, String.format(str2, obj));
        }
    }

    /** Picks, for each feature of {@code f1}, the closest feature of {@code f2}, keeping their cyclic order. */
    public static final ArrayList selectMatchingPoints(MutableListBuilder f1, MutableListBuilder f2) {
        Checks.checkParameter(f1, "f1");
        Checks.checkParameter(f2, "f2");
        // First pass: the f2 index nearest to f1's first feature, searched over all of f2. An
        // empty f2 throws NoSuchElementException. On ties the earlier index is kept, because only
        // a strictly smaller distance replaces the best.
        IntStepIterator iterator = (IntStepIterator) ListHelpers.indices(f2).iterator();
        if (!iterator.hasNextValue) {
            throw new NoSuchElementException();
        }
        int bestIndex = iterator.nextInt();
        if (iterator.hasNextValue) {
            float bestDistance = shapeDistance(((MeasuredFeature) f1.get(0)).feature,
                    ((MeasuredFeature) f2.get(bestIndex)).feature);
            do {
                int candidate = iterator.nextInt();
                float distance = shapeDistance(((MeasuredFeature) f1.get(0)).feature,
                        ((MeasuredFeature) f2.get(candidate)).feature);
                if (Float.compare(bestDistance, distance) > 0) {
                    bestIndex = candidate;
                    bestDistance = distance;
                }
            } while (iterator.hasNextValue);
        }
        int size1 = f1.getSize();
        int size2 = f2.getSize();
        ArrayList result = ListHelpers.arrayListOf(new MeasuredFeature[]{(MeasuredFeature) f2.get(bestIndex)});
        int previous = bestIndex;
        for (int i = 1; i < size1; i++) {
            // Each later feature searches forward from the last match. The bound is set so that
            // the features still to be placed can each find a slot before the search wraps back to
            // bestIndex. When end would fall behind the last match, it moves up by one full turn
            // of f2. Example with sizes 3 and 5 and bestIndex 2: for i=1, end is 0, which becomes
            // 5, and candidates start at 3.
            int end = bestIndex - (size1 - i);
            if (end <= previous) {
                end += size2;
            }
            IntStepIterator rangeIterator = (IntStepIterator) new IntStepRange(++previous, end, 1).iterator();
            if (!rangeIterator.hasNextValue) {
                throw new NoSuchElementException();
            }
            previous = rangeIterator.nextInt();
            if (rangeIterator.hasNextValue) {
                float bestDistance = shapeDistance(((MeasuredFeature) f1.get(i)).feature,
                        ((MeasuredFeature) f2.get(previous % size2)).feature);
                do {
                    int candidate = rangeIterator.nextInt();
                    float distance = shapeDistance(((MeasuredFeature) f1.get(i)).feature,
                            ((MeasuredFeature) f2.get(candidate % size2)).feature);
                    if (Float.compare(bestDistance, distance) > 0) {
                        previous = candidate;
                        bestDistance = distance;
                    }
                } while (rangeIterator.hasNextValue);
            }
            // One f2 feature is added for each f1 feature, so the result has the same size as f1.
            result.add(f2.get(previous % size2));
        }
        return result;
    }

    /**
     * Level 6 is Log.ERROR, so the exception is logged only when error logging is enabled for the
     * derived tag.
     */
    public static void logError(String str, String str2, Exception exc) {
        String logTag = makeLogTag(str);
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, str2, exc);
        }
    }

    /** Escapes bytes as in a C string literal; other non-printable bytes become octal escapes. */
    public static String escapeBytes(androidx.datastore.preferences.protobuf.g bytes) {
        StringBuilder sb2 = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b10 = bytes.b(i);
            // The double quote (34), apostrophe (39) and backslash (92) get backslash escapes
            // first. The named control codes 7 to 13 are handled next, and printable ASCII 32 to
            // 126 is copied as is.
            if (b10 != 34) {
                if (b10 != 39) {
                    if (b10 != 92) {
                        switch (b10) {
                            case 7:
                                sb2.append("\\a");
                                break;
                            case 8:
                                sb2.append("\\b");
                                break;
                            case 9:
                                sb2.append("\\t");
                                break;
                            case 10:
                                sb2.append("\\n");
                                break;
                            case 11:
                                sb2.append("\\v");
                                break;
                            case 12:
                                sb2.append("\\f");
                                break;
                            case 13:
                                sb2.append("\\r");
                                break;
                            default:
                                // Bytes are signed, so every byte from 128 to 255 is negative and
                                // lands here along with the other control codes. The masks 3, 7
                                // and 7 take three octal digits from the low eight bits. For
                                // example, 0xE9 (-23) becomes \351, because 3·64 + 5·8 + 1 = 233.
                                if (b10 < 32 || b10 > 126) {
                                    sb2.append('\\');
                                    sb2.append((char) (((b10 >>> 6) & 3) + 48));
                                    sb2.append((char) (((b10 >>> 3) & 7) + 48));
                                    sb2.append((char) ((b10 & 7) + 48));
                                } else {
                                    sb2.append((char) b10);
                                }
                                break;
                        }
                    } else {
                        sb2.append("\\\\");
                    }
                } else {
                    sb2.append("\\'");
                }
            } else {
                sb2.append("\\\"");
            }
        }
        return sb2.toString();
    }

    /** Squared distance between the centers of two features. */
    public static final float shapeDistance(ShapeFeature f1, ShapeFeature f2) {
        Checks.checkParameter(f1, "f1");
        List cubics1 = f1.cubics;
        Checks.checkParameter(f2, "f2");
        List cubics2 = f2.cubics;
        // Two corners of opposite convexity are given the largest float, so selectMatchingPoints
        // never pairs them while any other candidate exists.
        if (f1 instanceof CornerFeature && f2 instanceof CornerFeature
                && ((CornerFeature) f1).convex != ((CornerFeature) f2).convex) {
            return Float.MAX_VALUE;
        }
        float startX1 = ((CubicCurve) CollectionHelpers.first(cubics1)).points[0];
        // A feature's center is the midpoint between the start of its first cubic and anchor1 of
        // its last cubic. With centers (1,2) and (4,6), dx is -3 and dy is -4, so the result is
        // 25.
        float centerX1 = (((CubicCurve) CollectionHelpers.last(cubics1)).getAnchor1X() + startX1) / 2.0F;
        float startY1 = ((CubicCurve) CollectionHelpers.first(cubics1)).points[1];
        float centerY1 = (((CubicCurve) CollectionHelpers.last(cubics1)).getAnchor1Y() + startY1) / 2.0F;
        float startX2 = ((CubicCurve) CollectionHelpers.first(cubics2)).points[0];
        float centerX2 = (((CubicCurve) CollectionHelpers.last(cubics2)).getAnchor1X() + startX2) / 2.0F;
        float startY2 = ((CubicCurve) CollectionHelpers.first(cubics2)).points[1];
        float centerY2 = (((CubicCurve) CollectionHelpers.last(cubics2)).getAnchor1Y() + startY2) / 2.0F;
        float dx = centerX1 - centerX2;
        float dy = centerY1 - centerY2;
        return dy * dy + dx * dx;
    }

    public static String getAnonymousAppDeviceGUID(Context context) {
        // Double-checked initialization of the cached value in n_2.e. The unlocked read skips the
        // lock once a value is cached, and the second read inside the lock stops two threads from
        // both loading or generating it.
        if (com.facebook.appevents.n_2.e == null) {
            synchronized (com.facebook.appevents.n_2.d) {
                if (com.facebook.appevents.n_2.e == null) {
                    com.facebook.appevents.n_2.e = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                            .getString("anonymousAppDeviceGUID", null);
                    // With no saved value, a random UUID with the "XZ" prefix is created and
                    // stored. apply writes it to disk in the background, while the cached field
                    // already holds it for this process.
                    if (com.facebook.appevents.n_2.e == null) {
                        com.facebook.appevents.n_2.e = "XZ" + UUID.randomUUID().toString();
                        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                                .putString("anonymousAppDeviceGUID", com.facebook.appevents.n_2.e).apply();
                    }
                }
            }
        }
        return com.facebook.appevents.n_2.e;
    }

    /** Adds the checked state, reusing a free (0) slot when there is one. */
    public static int[] withCheckedState(int[] iArr) {
        // The scan stops at the first entry that is state_checked or 0, whichever comes first. The
        // input array is never modified, and a copy is returned whenever a change is needed. [a,
        // 0, b] becomes [a, checked, b], and an array with neither value grows by one at the end.
        // An empty array gives [checked].
        for (int i = 0; i < iArr.length; i++) {
            int state = iArr[i];
            if (state == android.R.attr.state_checked) {
                return iArr;
            }
            if (state == 0) {
                int[] copy = (int[]) iArr.clone();
                copy[i] = android.R.attr.state_checked;
                return copy;
            }
        }
        int[] copyOf = Arrays.copyOf(iArr, iArr.length + 1);
        copyOf[iArr.length] = android.R.attr.state_checked;
        return copyOf;
    }

    /**
     * A ColorDrawable gives a single-color list. A ColorStateListDrawable, which exists only from
     * API 29, gives its own list. Anything else gives null.
     */
    public static ColorStateList getColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * Subclasses implement these operations on a SettableFutureBase and its WaitNode and
     * ListenerNode entries. The boolean results report whether each compare-and-set took effect.
     */
    public abstract void putNext(WaitNode waiter, WaitNode next);

    public abstract void putThread(WaitNode waiter, Thread thread);

    public abstract boolean casListeners(SettableFutureBase future, ListenerNode expected, ListenerNode update);

    public abstract boolean casValue(SettableFutureBase future, Object expected, Object update);

    public abstract boolean casWaiters(SettableFutureBase future, WaitNode expected, WaitNode update);

    public abstract ListenerNode gasListeners(SettableFutureBase future);

    public abstract WaitNode gasWaiters(SettableFutureBase future);

    public AppUtils(int i) {
    }
}
