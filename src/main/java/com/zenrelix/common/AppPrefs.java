/*
 * Wraps the app's default SharedPreferences in static getters and setters for theme colors, the
 * signed-in user's id, name and photo, the blocked-user list and a forum notification check. Every
 * static preference accessor passes appContext to PreferenceManager, so appContext must be
 * assigned before any of them runs. Unset colors read as 0, and the blocked-user list is kept as
 * one JSON string through Gson. getInstance separately creates one shared object that carries
 * itemLimit, batchSize and the ad fields.
 */
package com.zenrelix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final public class AppPrefs
{
    /**
     * Read by every static preference accessor below; nothing in this class assigns it, so it must
     * be set before the first call.
     */
    public static Context appContext;
    public static AppPrefs instance;
    public ads.AdManager jsonStore;
    // screen lifecycle hook of the ads SDK; never assigned, so always null
    public ads.AdManager lifecycleListener;
    public ads.AdManager adManager;

    /**
     * Seeded with 10, and batchSize with 5, only when getInstance first creates the shared object.
     */
    public int itemLimit;

    public int batchSize;

    public final static int getCardColor()
    {
        int cardColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("CARD_COLOR", 0);
        return cardColor;
    }

    public final static int getPrimaryColor()
    {
        int primaryColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("PRIMARY_COLOR", 0);
        return primaryColor;
    }

    public final static int getTextColor()
    {
        int textColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("TEXT_COLOR", 0);
        return textColor;
    }

    public final static int getAccentColor()
    {
        int accentColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("ACCENT_COLOR", 0);
        return accentColor;
    }

    public final static int getBackColor()
    {
        int backColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("BACK_COLOR", 0);
        return backColor;
    }

    /**
     * True only when a user id above 0 is stored, FORUM_POST_CREATED is true, the post timestamp
     * is missing or under 30 days old, and FORUM_NOTIFICATIONS_ENABLED is not false. For example,
     * a post stored on day 0 gives true on day 29 and false from day 30. A missing timestamp of -1
     * skips the age check and leaves the result true.
     */
    public final static boolean isNotificationDue()
    {
        boolean result = false;
        if (AppPrefs.getUserId() > 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
            result = prefs.getBoolean("FORUM_POST_CREATED", false);

            if (result) {
                long timestamp = prefs.getLong("FORUM_POST_TIMESTAMP", -1);
                if (timestamp > 0) {
                    Calendar now = Calendar.getInstance();
                    Calendar postTime = Calendar.getInstance();
                    postTime.setTimeInMillis(timestamp);
                    // Calendar.add carries into the year field, so a post made late in December
                    // still gets a full 30 days.
                    postTime.add(Calendar.DAY_OF_YEAR, 30);

                    result = now.before(postTime);
                }
            }

            if (!PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getBoolean("FORUM_NOTIFICATIONS_ENABLED", true)) {
                result = false;
            }
        }

        return result;
    }

    public final static int getUserId()
    {
        int id = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getInt("USER_ID", 0);
        return id;
    }

    public final static String getUserName()
    {
        // Falls back to a fixed placeholder name when no name has been stored.
        String user_name = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getString("USER_NAME", "John Smith");
        return user_name;
    }

    public final static void setUserName(String user_name)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        editor.putString("USER_NAME", user_name);
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // getUserName call right after this already sees the new value.
        editor.apply();
    }

    public final static String getUserPhoto()
    {
        // Falls back to a fixed default avatar URL when no photo has been stored.
        String photoUrl = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getString("USER_PHOTO", "https://cdn.example/avatars/fbavatar.png");
        return photoUrl;
    }

    public final static void setUserPhoto(String photoUrl)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        editor.putString("USER_PHOTO", photoUrl);
        editor.apply();
    }

    public final static void setAccentColor(int color)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putInt("ACCENT_COLOR", color);
        editor.apply();
    }

    /**
     * Deserializes the stored JSON as an ArrayList of Integer through IntegerListTypeToken. When
     * parsing yields null, for example for a stored "null", it returns a new empty list instead,
     * so callers never get null.
     */
    public final static List getBlockedUsers()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
        Gson gson = new Gson();
        String json = prefs.getString("BLOCKED_USER_LIST", "");
        IntegerListTypeToken typeToken = new IntegerListTypeToken();
        List<Integer> blockedUsers = json == null ? null : gson.fromJson(json, typeToken.getType());
        if (blockedUsers == null) blockedUsers = new ArrayList<>(0);
        return blockedUsers;
    }

    public final static void setBlockedUsers(List list)
    {
        // A null list is written as "null"; a list is written with its runtime class.
        String json = list == null ? new Gson().toJson(null) : new Gson().toJson(list, list.getClass());

        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        prefs.putString("BLOCKED_USER_LIST", json);
        prefs.apply();
    }

    /**
     * Only the first call creates the object and sets its limits to 10 and 5. Later calls return
     * that same object with whatever values have been stored in it since.
     */
    public static AppPrefs getInstance()
    {
        if (instance == null) {
            instance = new AppPrefs();
            instance.itemLimit = 10;
            instance.batchSize = 5;
        }

        return instance;
    }
}
