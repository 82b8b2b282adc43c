/*
 * Holds the birth-control reminder settings kept in the "birth_control_data" preferences. The
 * no-argument constructor loads them, saveToPreferences writes them back and flags a backup, and
 * toJson exports a fresh copy. The Parcelable methods move an instance through an activity's saved
 * state. Static helpers list the allowed active-day and break-day counts per contraception
 * category and the reminder icons, and the getValid methods clamp stored counts to those lists.
 * Dates are packed into one int as year*10000 + month*100 + day, with the month zero-based as in
 * Calendar.MONTH.
 */
package com.zenrelix.period.pill;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import backup.account.BackupManager2;

import com.zenrelix.common.ParcelCreatorFactory;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;


import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiManager;
import strings.StringUtils;

public class MiteVikData implements Parcelable {

    /**
     * File name shared by the constructor and saveToPreferences; the key constants below are the
     * preference keys and also the JSON names used by toJson.
     */
    private static final String BCC_DATA_PREFS = "birth_control_data";
    private static final String CONTRACEPTION_METHODE_KEY = "contraception_methode_key";
    private static final String START_DATE_KEY = "start_date_key";
    private static final String ACTIVE_KEY = "active_key";
    private static final String ACTIVE_DAYS_KEY = "active_days_key";
    private static final String BREAK_DAYS_KEY = "break_days_key";
    private static final String REMINDER_TIME_KEY = "reminder_time_key";
    private static final String REPEAT_INTERVAL_KEY = "repeat_interval_key";
    private static final String TITLE_KEY = "title_key";
    private static final String SUB_TITLE_PILL_KEY = "sub_title_pill_key";
    private static final String REMINDER_ICON_KEY = "reminder_icon_key";
    private static final String LAST_CONFIRMED_DATE_KEY = "last_confirmed_date_key";
    private static final String TAKE_PLACEBO_KEY = "take_placebo_key";
    private static final String NOTIFICATIONS_ACTIVE_KEY = "notifications_active_key";
    private static final String SUB_TITLE_PATCH_KEY = "sub_title_patch_key";
    private static final String SUB_TITLE_RING_KEY = "sub_title_ring_key";
    private static final String RINGTONE_KEY = "ringtone_key";
    private static final String RINGTONE_TITLE_KEY = "ringtone_title_key";
    private static final String DIRTY_DATA_KEY = "dirty_data_key";

    public boolean active;
    public int contraception;
    public int startDate;
    public int activeDays;
    public int breakDays;
    public int reminderTime;
    public int repeatInterval;
    public String title;
    public String subTitle;
    public int reminderIcon;
    public int lastConfirmedDate;
    public boolean takePlacebo;
    public boolean notificationsActive;
    public String subTitlePatch;
    public String subTitleRing;
    public String ringtone;
    public String ringtoneTitle;
    public boolean dirtyData;

    public MiteVikData() {
        // Defaults are set first so that, if reading the preferences throws, the object keeps
        // them; a missing key instead falls back to the default passed to each getter.
        active = false;
        contraception = 0;
        startDate = 0;
        activeDays = 0;
        breakDays = -1;
        reminderTime = 0;
        repeatInterval = 0;
        title = "";
        subTitle = "";
        reminderIcon = 0;
        lastConfirmedDate = 0;
        takePlacebo = true;
        notificationsActive = true;
        subTitlePatch = "";
        subTitleRing = "";

        ringtone = null;
        ringtoneTitle = null;
        dirtyData = false;

        try {
            Context app = PeriodApp.instance;
            SharedPreferences prefs = app.getSharedPreferences(BCC_DATA_PREFS, Context.MODE_PRIVATE);

            contraception = prefs.getInt(CONTRACEPTION_METHODE_KEY, 0);
            startDate = prefs.getInt(START_DATE_KEY, 0);
            // 0 means no start date was stored, so today's date is packed instead; e.g. day 9 of
            // month index 3 in year Y gives Y*10000 + 309.
            if (startDate == 0) {
                // No saved date, use today
                Calendar today = Calendar.getInstance();
                startDate = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
            }
            active = prefs.getBoolean(ACTIVE_KEY, false);
            activeDays = prefs.getInt(ACTIVE_DAYS_KEY, 0);
            breakDays = prefs.getInt(BREAK_DAYS_KEY, -1);
            // The stored default for reminderTime is 15*60 = 900, and for repeatInterval it is 60.
            reminderTime = prefs.getInt(REMINDER_TIME_KEY, (15 * 60));
            repeatInterval = prefs.getInt(REPEAT_INTERVAL_KEY, 60);
            // Text fields default to the app's localized reminder strings, so a fresh install
            // shows translated titles.
            title = prefs.getString(TITLE_KEY, app.getString(R.string.reminder_title));
            subTitle = prefs.getString(SUB_TITLE_PILL_KEY, app.getString(R.string.reminder_subtitle_pill));
            reminderIcon = prefs.getInt(REMINDER_ICON_KEY, 0);
            lastConfirmedDate = prefs.getInt(LAST_CONFIRMED_DATE_KEY, 0);
            takePlacebo = prefs.getBoolean(TAKE_PLACEBO_KEY, true);
            notificationsActive = prefs.getBoolean(NOTIFICATIONS_ACTIVE_KEY, true);
            subTitlePatch = prefs.getString(SUB_TITLE_PATCH_KEY, app.getString(R.string.reminder_subtitle_patch));
            subTitleRing = prefs.getString(SUB_TITLE_RING_KEY, app.getString(R.string.reminder_subtitle_ring));
            // The ringtone fields default to null when nothing has been stored.
            ringtone = prefs.getString(RINGTONE_KEY, null);
            ringtoneTitle = prefs.getString(RINGTONE_TITLE_KEY, null);
            dirtyData = prefs.getBoolean(DIRTY_DATA_KEY, false);

        } catch (Exception e) {
            Timber.e(e, "readFromPreferences");
        }
    }

    // Creates an instance without reading the preferences
    public MiteVikData(int i) {}

    public static final Parcelable.Creator<MiteVikData> CREATOR = new ParcelCreatorFactory(22);


    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, with booleans as single bytes; the reader built by
     * CREATOR must take them back in the same order and types, or every later field is misread.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(contraception);
        dest.writeInt(startDate);
        dest.writeInt(activeDays);
        dest.writeInt(breakDays);
        dest.writeInt(reminderTime);
        dest.writeInt(repeatInterval);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(reminderIcon);
        dest.writeInt(lastConfirmedDate);
        dest.writeByte((byte) (takePlacebo ? 1 : 0));
        dest.writeByte((byte) (notificationsActive ? 1 : 0));
        dest.writeString(subTitlePatch);
        dest.writeString(subTitleRing);
        // ringtone and ringtoneTitle may be null; writeString accepts null, and a matching
        // readString returns it as null.
        dest.writeString(ringtone);
        dest.writeString(ringtoneTitle);
        dest.writeByte((byte) (dirtyData ? 1 : 0));
    }

    /**
     * Returns the allowed break-day counts as strings for the category that ApiManager gives the
     * code: category 1 has seven options, 2 only "7", and 3 "0" or "7"; any other category returns
     * null.
     */
    public static List getBreakDaysList(int contraceptionCode) {
        List breakdays = null;
        switch(ApiManager.getPillCategory(contraceptionCode)) {
            case 1:
                String[] pilldays = {"0", "2","4", "5","6", "7", "8"};
                breakdays = Arrays.asList(pilldays);
                break;
            case 2:
                String[] patchdays = {"7"};
                breakdays = Arrays.asList(patchdays);
                break;
            case 3:
                String[] ringdays = {"0", "7"};
                breakdays = Arrays.asList(ringdays);
        }
        return breakdays;
    }

    /**
     * Same scheme as getBreakDaysList for active days: category 1 allows eleven counts from 20 to
     * 84, 2 only "21", and 3 "21" or "28"; anything else returns null.
     */
    public static List getActiveDaysList(int contraceptionCode) {
        List activedays = null;
        switch(ApiManager.getPillCategory(contraceptionCode)) {
            case 1:
                String[] pilldays = {"20", "21", "22", "23","24", "26", "28", "35", "42", "63", "84"};
                activedays = Arrays.asList(pilldays);
                break;
            case 2:
                String[] patchdays = {"21"};
                activedays = Arrays.asList(patchdays);
                break;
            case 3:
                String[] ringdays = {"21", "28"};
                activedays = Arrays.asList(ringdays);
        }
        return activedays;
    }

    /**
     * reminderIcon stores a position in this list, so the order of the drawables must not change
     * without remapping saved values.
     */
    public static List getReminderIcons() {
        Integer[] integers = {R.drawable.ic_stat_pill,
                R.drawable.ic_stat_bandage,
                R.drawable.ic_stat_drug,
                R.drawable.ic_stat_medicine,
                R.drawable.ic_stat_harts,
                R.drawable.ic_stat_heart,
                R.drawable.ic_stat_image_filter_vintage,
                R.drawable.ic_stat_pin,
                R.drawable.ic_stat_social_whatshot,
                R.drawable.ic_stat_medicines2,
                R.drawable.ic_stat_babyface,
                R.drawable.ic_stat_signs,
                R.drawable.ic_stat_24clock,
                R.drawable.ic_stat_flower,
                R.drawable.ic_stat_drinking,
                R.drawable.ic_stat_bear

        };
        return Arrays.asList(integers);
    }

    /**
     * Reads the current preferences through a new instance and wraps each value as {"type",
     * "value"}, with type 1 for ints, 2 for booleans and 3 for strings. The ringtone fields and
     * dirtyData are not exported.
     */
    public static JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        MiteVikData wizardData = new MiteVikData();
        data.put(ACTIVE_KEY, new JSONObject().put("type", 2).put("value", wizardData.active));
        data.put(CONTRACEPTION_METHODE_KEY, new JSONObject().put("type", 1).put("value", wizardData.contraception));
        data.put(START_DATE_KEY, new JSONObject().put("type", 1).put("value", wizardData.startDate));
        data.put(ACTIVE_DAYS_KEY, new JSONObject().put("type", 1).put("value", wizardData.activeDays));
        data.put(BREAK_DAYS_KEY, new JSONObject().put("type", 1).put("value", wizardData.breakDays));
        data.put(REMINDER_TIME_KEY, new JSONObject().put("type", 1).put("value", wizardData.reminderTime));
        data.put(REPEAT_INTERVAL_KEY, new JSONObject().put("type", 1).put("value", wizardData.repeatInterval));
        data.put(TITLE_KEY, new JSONObject().put("type", 3).put("value", wizardData.title));
        data.put(SUB_TITLE_PILL_KEY, new JSONObject().put("type", 3).put("value", wizardData.subTitle));

        data.put(REMINDER_ICON_KEY, new JSONObject().put("type", 1).put("value", wizardData.reminderIcon));
        data.put(LAST_CONFIRMED_DATE_KEY, new JSONObject().put("type", 1).put("value", wizardData.lastConfirmedDate));
        data.put(TAKE_PLACEBO_KEY, new JSONObject().put("type", 2).put("value", wizardData.takePlacebo));
        data.put(NOTIFICATIONS_ACTIVE_KEY, new JSONObject().put("type", 2).put("value", wizardData.notificationsActive));
        data.put(SUB_TITLE_PATCH_KEY, new JSONObject().put("type", 3).put("value", wizardData.subTitlePatch));
        data.put(SUB_TITLE_RING_KEY, new JSONObject().put("type", 3).put("value", wizardData.subTitleRing));
        return data;
    }

    public final int getValidActiveDays(int contraception) {
        List activeDaysList = MiteVikData.getActiveDaysList(contraception);

        // The stored count is compared as a string against the allowed list; e.g. for category 1 a
        // stored 25 is not listed, so 21 is returned, while 28 is returned as is.
        if(activeDaysList.contains(""+activeDays)) {
            return activeDays;
        }
        return 21;
    }

    public final int getValidBreakDays(int contraception) {
        List breakDaysList = MiteVikData.getBreakDaysList(contraception);

        // The default breakDays of -1 is in no list, so an unset value yields 7.
        if(breakDaysList.contains(""+breakDays)) {
            return breakDays;
        }
        return 7;
    }

    /**
     * Unpacks lastConfirmedDate in the same layout as startDate; the middle part is already
     * zero-based, which is what GregorianCalendar expects for its month.
     */
    public final GregorianCalendar getLastConfirmedCalendar() {
        return new GregorianCalendar(lastConfirmedDate / 10000, lastConfirmedDate / 100 % 100, lastConfirmedDate % 100);
    }

    /**
     * Writes every field back under its key and records dirty in both the field and the file.
     * apply() updates the in-memory preferences at once but writes to disk asynchronously. Any
     * exception is logged and the save is dropped.
     */
    public final void saveToPreferences(boolean dirty) {
        try {
            Context app = PeriodApp.instance;
            SharedPreferences prefs = app.getSharedPreferences(BCC_DATA_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt(CONTRACEPTION_METHODE_KEY, contraception);
            editor.putInt(START_DATE_KEY, startDate);
            editor.putBoolean(ACTIVE_KEY, active);
            editor.putInt(ACTIVE_DAYS_KEY, activeDays);
            editor.putInt(BREAK_DAYS_KEY, breakDays);
            editor.putInt(REMINDER_TIME_KEY, reminderTime);
            editor.putInt(REPEAT_INTERVAL_KEY, repeatInterval);
            editor.putString(TITLE_KEY, title);
            editor.putString(SUB_TITLE_PILL_KEY, subTitle);
            editor.putInt(REMINDER_ICON_KEY, reminderIcon);
            editor.putInt(LAST_CONFIRMED_DATE_KEY, lastConfirmedDate);
            editor.putBoolean(TAKE_PLACEBO_KEY, takePlacebo);
            editor.putBoolean(NOTIFICATIONS_ACTIVE_KEY, notificationsActive);
            editor.putString(SUB_TITLE_PATCH_KEY, subTitlePatch);
            editor.putString(SUB_TITLE_RING_KEY, subTitleRing);
            editor.putString(RINGTONE_KEY, ringtone);
            editor.putString(RINGTONE_TITLE_KEY, ringtoneTitle);
            dirtyData = dirty;
            editor.putBoolean(DIRTY_DATA_KEY, dirty);
            editor.apply();
            // Called after apply(), so the backup flag is set only when the editor was filled
            // without throwing.
            BackupManager2.setBackupPending(app, true);
        } catch (Exception e) {
            Timber.e(e, "saveToPreferences");
        }
    }

    /**
     * These three getters split startDate: Y*10000 + 309 gives year Y, month index 3 and day 9.
     */
    public final int getStartYear() {
        return startDate / 10000;
    }

    public final int getStartMonth() {
        return startDate / 100 % 100;
    }

    public final int getStartDay() {
        return startDate % 100;
    }

    public final int getReminderIconResId() {
        List reminderIcons = getReminderIcons();
        // An index past the end falls back to the first icon rather than throwing; e.g. with
        // sixteen icons, index 20 gives ic_stat_pill.
        if (reminderIcons.size() > reminderIcon) {
            return (Integer) reminderIcons.get(reminderIcon);
        }
        return (Integer) reminderIcons.get(0);
    }

    /**
     * Picks the subtitle that matches the method's category, after mapping contraception through
     * StringUtils.toPillType: 1 gives pill, 2 patch and 3 ring; any other category keeps the pill
     * subtitle.
     */
    public final String getSubTitle() {
        String subtitle = subTitle;
        switch(ApiManager.getPillCategory(StringUtils.toPillType(contraception))) {
            case 1:
                subtitle = subTitle;
                break;
            case 2:
                subtitle = subTitlePatch;
                break;
            case 3:
                subtitle = subTitleRing;
        }
        return subtitle;
    }
}
