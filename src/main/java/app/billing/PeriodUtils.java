/*
 * Keeps the period tracker's settings in SharedPreferences and turns them into themes, labels,
 * dates and reminder alarms. Cycle data and notification settings are copied field by field
 * between preference keys and CycleCalendar or NotificationSettings objects. Each successful save
 * flags the data for backup and then cancels and re-sets the reminder alarms from what is stored.
 * refreshNotificationAlarms works out the next period, the fertile window's first day and the
 * ovulation day from the stored start date and lengths, and setReminderAlarms turns each enabled
 * day switch into an AlarmReceiver broadcast whose id encodes the reminder and the day count.
 * Methods that take no Context but read preferences or resources use PeriodApp.instance as their
 * context.
 */
package app.billing;

import timber.log.Timber;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.AlarmReceiver;
import com.zenrelix.period.ForumAlarmReceiver;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.StartActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.CardDescription;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import backup.account.BackupManager2;

/**
 * Static helpers of the period tracker: app theme, toasts, dates and month names, labels, the
 * symptom and mood tables, and the stored cycle ("master_period_data"), notification
 * ("notification_settings_data") and home card settings. Months are zero-based everywhere.
 */
public final class PeriodUtils {

    /**
     * The theme index lives in its own preference file, apart from master_period_data, so
     * getMasterPeriodData never includes it in the backup JSON.
     */
    private static final String THEME_PREFS = "theme_period_data";
    private static final String THEME_INDEX_KEY = "app_theme_index_key";

    /** Preference file names; the backup uses the same names for its tables. */
    public static final String MASTER_PERIOD_DATA = "master_period_data";
    /**
     * Read and written by loadNotificationSettings and saveNotificationSettings, and exported as
     * JSON by getNotificationSettingsData.
     */
    public static final String NOTIFICATION_SETTINGS_DATA = "notification_settings_data";
    /**
     * The card order lives in its own file, written only by saveCardList.
     */
    private static final String CARD_PREFS = "card_settings_data";
    private static final String CARD_LIST_KEY = "card_list_key";

    /**
     * These strings are the names stored on the device and in the JSON from getMasterPeriodData;
     * renaming one makes loadPeriodMasterData find no value and fall back to its default, such as
     * 28 for the cycle length. Some keys differ from the fields they hold: setup_completed_key
     * holds isPredicted, cycle_count_key holds reminderOffset and auto_average_key holds
     * usesCustomLengths.
     */
    private static final String CYCLE_LENGTH_KEY = "cycle_length_key";
    private static final String PERIOD_LENGTH_KEY = "period_length_key";
    private static final String LUTEAL_LENGTH_KEY = "luteal_length_key";
    private static final String START_YEAR_KEY = "start_year_key";
    private static final String START_MONTH_KEY = "start_month_key";
    private static final String START_DAY_KEY = "start_day_key";
    private static final String RECORDED_YEAR_KEY = "recorded_year_key";
    private static final String RECORDED_MONTH_KEY = "recorded_month_key";
    private static final String RECORDED_DAY_KEY = "recorded_day_key";
    private static final String END_YEAR_KEY = "end_year_key";
    private static final String END_MONTH_KEY = "end_month_key";
    private static final String END_DAY_KEY = "end_day_key";
    private static final String FERTILE_START_OFFSET_KEY = "fertile_start_offset_key";
    private static final String FERTILE_END_OFFSET_KEY = "fertile_end_offset_key";
    private static final String SETUP_COMPLETED_KEY = "setup_completed_key";
    private static final String CYCLE_COUNT_KEY = "cycle_count_key";
    private static final String AUTO_AVERAGE_KEY = "auto_average_key";
    private static final String AVG_LUTEAL_LENGTH_KEY = "avg_luteal_length_key";
    private static final String AVG_CYCLE_LENGTH_KEY = "avg_cycle_length_key";
    private static final String AVG_PERIOD_LENGTH_KEY = "avg_period_length_key";
    private static final String FIRST_DAY_OF_WEEK_KEY = "first_day_of_week_key";

    /**
     * Each hour and minute key is named after the reminder it times, but the field holding it is
     * not always: late_hour_key holds fertileHour, fertile_hour_key holds lateHour and
     * ovulation_minute_key holds reminderMinute. refreshNotificationAlarms pairs them by key, so
     * the late reminder fires at fertileHour and the fertile reminder at lateHour.
     */
    private static final String PERIOD_HOUR_KEY = "period_hour_key";
    private static final String PERIOD_MINUTE_KEY = "period_minute_key";
    private static final String LATE_HOUR_KEY = "late_hour_key";
    private static final String LATE_MINUTE_KEY = "late_minute_key";
    private static final String FERTILE_HOUR_KEY = "fertile_hour_key";
    private static final String FERTILE_MINUTE_KEY = "fertile_minute_key";
    private static final String OVULATION_HOUR_KEY = "ovulation_hour_key";
    private static final String OVULATION_MINUTE_KEY = "ovulation_minute_key";
    private static final String PERIOD_LABEL_KEY = "period_label_key";
    private static final String LATE_LABEL_KEY = "late_label_key";
    private static final String FERTILE_LABEL_KEY = "fertile_label_key";
    private static final String OVULATION_LABEL_KEY = "ovulation_label_key";
    private static final String PERIOD_ENABLED_KEY = "period_enabled_key";
    private static final String LATE_ENABLED_KEY = "late_enabled_key";
    private static final String FERTILE_ENABLED_KEY = "fertile_enabled_key";
    private static final String OVULATION_ENABLED_KEY = "ovulation_enabled_key";
    /**
     * Each reminder has three day keys, one for each day count 1, 2 and 3; the count becomes the n
     * of setReminderAlarms and the unit digit of the alarm id.
     */
    private static final String PERIOD_DAY1_KEY = "period_day1_key";
    private static final String PERIOD_DAY2_KEY = "period_day2_key";
    private static final String PERIOD_DAY3_KEY = "period_day3_key";
    private static final String LATE_DAY1_KEY = "late_day1_key";
    private static final String LATE_DAY2_KEY = "late_day2_key";
    private static final String LATE_DAY3_KEY = "late_day3_key";
    private static final String FERTILE_DAY1_KEY = "fertile_day1_key";
    private static final String FERTILE_DAY2_KEY = "fertile_day2_key";
    private static final String FERTILE_DAY3_KEY = "fertile_day3_key";
    private static final String OVULATION_DAY1_KEY = "ovulation_day1_key";
    private static final String OVULATION_DAY2_KEY = "ovulation_day2_key";
    private static final String OVULATION_DAY3_KEY = "ovulation_day3_key";

    /** Preview icons and main colours of the nine themes, in theme index order. */
    public static final int[] appIcons = {
            R.drawable.ic_theme_period, R.drawable.ic_theme_bird, R.drawable.ic_theme_red,
            R.drawable.ic_theme_teal, R.drawable.ic_theme_blue, R.drawable.ic_theme_orange,
            R.drawable.ic_theme_indigo, R.drawable.ic_theme_black, R.drawable.ic_theme_yellow};
    public static final int[] themeColors = {
            R.color.period_theme_primary, R.color.bird_theme_primary, R.color.red_theme_primary,
            R.color.teal_theme_primary, R.color.blue_theme_primary, R.color.orange_theme_primary,
            R.color.indigo_theme_primary, R.color.blackColorPrimary, R.color.yellow_theme_primary};
    /**
     * homeThemes, dialogThemes, appIcons and themeColors are parallel arrays indexed by the theme
     * index. getAppThemeIndex bounds that index only by homeThemes.length, so all four must keep
     * nine entries in the same order.
     */
    private static final int[] homeThemes = {
            R.style.PeriodTheme, R.style.BirdTheme, R.style.RedTheme, R.style.TealTheme,
            R.style.BlueTheme, R.style.OrangeTheme, R.style.IndigoTheme, R.style.BlackTheme,
            R.style.YellowTheme};
    private static final int[] dialogThemes = {
            R.style.PeriodTheme_Dialog, R.style.BirdTheme_Dialog, R.style.RedTheme_Dialog,
            R.style.TealTheme_Dialog, R.style.BlueTheme_Dialog, R.style.OrangeTheme_Dialog,
            R.style.IndigoTheme_Dialog, R.style.BlackTheme_Dialog, R.style.YellowTheme_Dialog};

    /** Russian stand-alone month names: the formatters give the genitive forms. */
    public static final String[] shortMonthNames = {
            "янв", "фев", "мар", "апр", "май", "июн", "июл", "авг", "сен", "окт", "ноя", "дек"};
    /**
     * Nominative names indexed by the zero-based month. getMonthNames hands out a clone, so a
     * caller that changes its array leaves this one intact; formatMonthYear uses it in any locale.
     */
    private static final String[] russianMonthNames = {
            "Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август", "Сентябрь",
            "Октябрь", "Ноябрь", "Декабрь"};

    /** Symptom rows: the bit stored in the day record's symptom mask, its label and its icon. */
    public static final long[] symptomFlags = bits(24);
    /**
     * Row i pairs symptomLabels[i] with symptomFlags[i] and symptomIcons[i]. Adding a row means
     * adding its label and raising the count passed to bits and repeat to match; if the label list
     * grows alone, reading the bit or icon of the new row runs past the array's end.
     */
    public static final int[] symptomLabels = {
            R.string.symptom_cramps, R.string.symptom_tender_breasts, R.string.symptom_bloating,
            R.string.symptom_acne, R.string.symptom_backache, R.string.symptom_nausea,
            R.string.symptom_fatigue, R.string.symptom_cravings, R.string.symptom_insomnia,
            R.string.symptom_constipation, R.string.symptom_diarrhea, R.string.symptom_dizziness,
            R.string.symptom_spotting, R.string.symptom_discharge, R.string.symptom_joint_pain,
            R.string.symptom_hot_flashes, R.string.symptom_chills, R.string.symptom_migraine,
            R.string.symptom_abdominal_pain, R.string.symptom_increased_appetite,
            R.string.symptom_low_libido, R.string.symptom_high_libido, R.string.symptom_swelling,
            R.string.symptom_oily_skin};
    /**
     * Every symptom row uses the same check background, so the icons differ only by state.
     */
    public static final int[] symptomIcons = repeat(R.drawable.symptom_check_bg, 24);

    /** Mood rows: the bit stored in the day record's mood mask, its label and its icon. */
    public static final long[] bitFlags = bits(36);
    /**
     * The same row rule as the symptoms, with 36 rows: mood_angry is row 3 with mask bit 8.
     */
    public static final int[] moodLabels = {
            R.string.mood_happy, R.string.mood_sad, R.string.mood_calm, R.string.mood_angry,
            R.string.mood_anxious, R.string.mood_irritable, R.string.mood_energetic,
            R.string.mood_tired, R.string.mood_confident, R.string.mood_confused,
            R.string.mood_depressed, R.string.mood_emotional, R.string.mood_excited,
            R.string.mood_frustrated, R.string.mood_grateful, R.string.mood_guilty,
            R.string.mood_hopeful, R.string.mood_indifferent, R.string.mood_jealous,
            R.string.mood_lonely, R.string.mood_loved, R.string.mood_motivated,
            R.string.mood_nervous, R.string.mood_optimistic, R.string.mood_overwhelmed,
            R.string.mood_peaceful, R.string.mood_playful, R.string.mood_relaxed,
            R.string.mood_romantic, R.string.mood_satisfied, R.string.mood_sensitive,
            R.string.mood_stressed, R.string.mood_sleepy, R.string.mood_unmotivated,
            R.string.mood_worried, R.string.mood_moody};
    public static final int[] moodIcons = repeat(R.drawable.mood_check_bg, 36);

    /** The loaded interstitial ad (an ads stand-in object), or null. */
    public static Object interstitialAd;

    private PeriodUtils() {
    }

    /**
     * flags[i] is 1L << i, so bits(4) gives 1, 2, 4, 8. The shift is done on a long, which keeps
     * it valid up to i = 63; an int shift would wrap at 32, which the 36 mood rows would hit.
     */
    private static long[] bits(int count) {
        long[] flags = new long[count];
        for (int i = 0; i < count; i++) {
            flags[i] = 1L << i;
        }
        return flags;
    }

    /**
     * Fills count entries with the same value; used where every row shares one drawable.
     */
    private static int[] repeat(int value, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = value;
        }
        return values;
    }

    // ---------------------------------------------------------------- theme

    /** The chosen app theme, 0 to 8 (5, 6 and 7 are dark). Anything else stored gives 0. */
    public static int getAppThemeIndex() {
        // Any exception while reading the preference ends in the catch below and gives theme 0, so
        // theme setup never fails.
        try {
            int index = PeriodApp.instance.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE)
                    .getInt(THEME_INDEX_KEY, 0);
            // A stored value outside the array, such as 9 or -1, gives 0, which keeps
            // applyHomeTheme and applyDialogTheme inside the theme arrays.
            return index >= 0 && index < homeThemes.length ? index : 0;
        } catch (Exception e) {
            Timber.e(e, "getAppThemeIndex", new Object[0]);
            return 0;
        }
    }

    /** Sets the chosen theme on a main screen; returns its header background (primary) colour. */
    public static int applyHomeTheme(Activity activity) {
        // The theme is set before resolvePrimaryColor so the colour is read from the new theme. As
        // Android requires, this must run before the activity's views are inflated for them to
        // take the theme.
        activity.setTheme(homeThemes[getAppThemeIndex()]);
        return resolvePrimaryColor(activity);
    }

    /** Sets the chosen theme's variant for second-level screens. */
    public static void applyDialogTheme(Activity activity) {
        activity.setTheme(dialogThemes[getAppThemeIndex()]);
    }

    /** The colour a theme attribute of the context's theme resolves to, 0 when it has none. */
    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to their final value; false means the
        // theme has no such attribute, and 0 (transparent) is returned.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A direct colour value: data already holds the ARGB colour.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // A value that still points to a resource, such as a colour state list, is read through
        // ContextCompat.getColor, which gives its default colour.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static int resolveAccentColor(Context context) {
        return resolveThemeColor(context, R.attr.colorAccent);
    }

    public static int resolvePrimaryColor(Context context) {
        return resolveThemeColor(context, R.attr.colorPrimary);
    }

    public static int resolveHeaderTextColor(Context context) {
        return resolveThemeColor(context, R.attr.colorHeaderText);
    }

    public static int resolveCalendarSelectedColor(Context context) {
        return resolveThemeColor(context, R.attr.colorCalendarSelected);
    }

    /** Dark status bar icons for a light theme (light = true), light icons otherwise (API 23+). */
    public static void setLightStatusBar(View decorView, boolean light) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The current flags are read and only the light status bar bit is changed, so other
            // system UI flags on the decor view survive.
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /** Dark navigation bar icons while a light theme is chosen, light icons otherwise (API 26+). */
    public static void setLightNavigationBar(View decorView) {
        if (Build.VERSION.SDK_INT >= 26) {
            int theme = getAppThemeIndex();
            // Themes 5, 6 and 7 are the dark ones; for them the bit is cleared and the navigation
            // bar icons stay light.
            boolean light = theme != 5 && theme != 6 && theme != 7;
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    // ---------------------------------------------------------------- toasts and views

    public static void showShortToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, int textRes) {
        showLongToast(context, textRes);
    }

    public static float dpToPx(Resources resources, float dp) {
        // Scales by the display density: 16 dp on a density-2.0 screen gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Grows a (hidden) LinearLayout from zero to its content height and shows it. */
    public static void expandLayout(View view) {
        // Measured at the parent's current width and with unbounded height, the view reports its
        // full content height even while hidden. The parent must already be laid out; with width 0
        // the content height comes out wrong.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();
        // A height of 0 would be laid out as unset on old platforms, so start at 1 px.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        HeightAnimation animation = new HeightAnimation(view, targetHeight, 0);
        // The duration grows with the height, so tall and short sections open at the same speed.
        animation.setDuration(animationDuration(view, targetHeight));
        view.startAnimation(animation);
    }

    /** Shrinks a view from its current height to nothing and then hides it (GONE). */
    public static void collapseView(View view) {
        // Uses the last measured height, so the view must have been laid out at least once; an
        // unmeasured view gives 0 and collapses at once.
        int initialHeight = view.getMeasuredHeight();
        HeightAnimation animation = new HeightAnimation(view, initialHeight, 1);
        animation.setDuration(animationDuration(view, initialHeight));
        view.startAnimation(animation);
    }

    /** One millisecond per dp of height. */
    private static long animationDuration(View view, int heightPx) {
        // Pixels divided by density, truncated to whole milliseconds: 300 px at density 2.0 gives
        // 150 ms; a height of 0 gives 0 ms.
        return (long) (heightPx / view.getContext().getResources().getDisplayMetrics().density);
    }

    /** A short wobble that draws the eye to a view. */
    public static void playWiggleAnimation(View view) {
        YoYo.with(Techniques.Wobble).duration(800).playOn(view);
    }

    public static Spanned fromHtmlCompat(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_LEGACY keeps the layout of the one-argument form used below API 24,
            // where the two-argument overload does not exist.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static String toHtmlCompat(Spanned text) {
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        }
        return Html.toHtml(text);
    }

    // ---------------------------------------------------------------- dates

    /** True when both calendars fall on the same calendar day (the time of day is ignored). */
    public static boolean isSameDay(Calendar first, Calendar second) {
        // Each calendar's fields are read in its own time zone, so two calendars on the same
        // instant but in different zones can be on different days.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                && first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whole calendar days from second to first (first − second): tomorrow and today give 1. Only
     * the dates count, so the time of day and daylight saving changes do not matter.
     */
    public static int daysBetween(Calendar first, Calendar second) {
        // Both dates are turned into UTC midnights, which are exact multiples of 86,400,000 ms, so
        // the division is exact. For example 1 April and 31 March give 1 even across a local
        // daylight saving switch, and swapping the arguments gives -1.
        return (int) ((utcDayStart(first) - utcDayStart(second)) / (24L * 60 * 60 * 1000));
    }

    private static long utcDayStart(Calendar calendar) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, time included, so only the year, month and day set next
        // decide the instant.
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /** Sets the time of day to midnight, keeping the date. */
    public static void clearTime(Calendar calendar) {
        // HOUR_OF_DAY is used rather than HOUR so the AM/PM field plays no part; the date fields
        // stay as they were.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void truncateTime(Calendar calendar) {
        // truncateTime, resetTime, stripTime and toHtmlCompatCalendar each call clearTime and do
        // nothing else.
        clearTime(calendar);
    }

    public static void resetTime(Calendar calendar) {
        clearTime(calendar);
    }

    public static void stripTime(Calendar calendar) {
        clearTime(calendar);
    }

    public static void toHtmlCompatCalendar(Calendar calendar) {
        clearTime(calendar);
    }

    /** The date offsetDays days after year/month/day (month zero-based), at midnight. */
    public static GregorianCalendar dateWithOffset(int year, int month, int day, int offsetDays) {
        // The constructor gives midnight in the default time zone, and add carries over month and
        // year ends: (2024, 0, 30, 5) gives 4 February 2024. A negative offset moves back.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar;
    }

    /** When the app was first installed (ms), 0 when unknown. */
    public static long getInstallDate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime is in milliseconds since the epoch. If the package lookup fails,
            // the catch gives 0, which callers must treat as unknown.
            return info.firstInstallTime;
        } catch (Exception e) {
            Timber.e(e, "getInstallDate", new Object[0]);
            return 0L;
        }
    }

    // ---------------------------------------------------------------- names and labels

    public static boolean isRussianLocale() {
        // Only the language code is compared, so every Russian-language locale counts, whatever
        // its country.
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    /** Any Portuguese locale; the callers then use pt-BR names. */
    public static boolean isPortugueseLocale() {
        return "pt".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isPortugueseBrazil() {
        return isPortugueseLocale();
    }

    /** The twelve month names for the date wheels. */
    public static String[] getMonthNames() {
        if (isRussianLocale()) {
            return russianMonthNames.clone();
        }
        // DateFormatSymbols.getMonths has a thirteenth entry for calendars that need one (empty
        // for the Gregorian calendar), so only the first twelve are copied.
        String[] months = new DateFormatSymbols().getMonths();
        String[] names = new String[12];
        System.arraycopy(months, 0, names, 0, 12);
        return names;
    }

    /** "Month year" in the resources' locale, e.g. "March 2024". */
    public static SimpleDateFormat getMonthNameFormat(Resources resources) {
        Locale locale = resources.getConfiguration().locale;
        // The configuration's locale can be null, in which case the device default is used.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // LLLL is the stand-alone full month name, as a month heading needs, and yyyy the full
        // year.
        return new SimpleDateFormat("LLLL yyyy", locale);
    }

    /** "Месяц год" with the Russian nominative month name. */
    public static String formatMonthYear(Calendar calendar) {
        // Always Russian, whatever the locale; Calendar.MONTH is zero-based and matches the array
        // index directly.
        return russianMonthNames[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
    }

    /** 1st, 2nd, 3rd, 4th ... in English; "n." in other languages. */
    public static String formatOrdinal(int number) {
        if (!"en".equals(Locale.getDefault().getLanguage())) {
            // In other languages the number gets a trailing dot, for example 5 gives "5.".
            return number + ".";
        }
        // 11, 12 and 13 are checked before the last digit, so 11 gives 11th and 112 gives 112th,
        // while 21 gives 21st and 22 gives 22nd. The absolute value is used, so -3 gives "-3rd".
        int lastTwo = Math.abs(number) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return number + "th";
        }
        switch (Math.abs(number) % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    /** "day" for a count of one (or minus one), "days" otherwise. */
    public static int dayLabelRes(int count) {
        // Only 1 and -1 take the singular; 0 and 2 take the plural.
        return Math.abs(count) == 1 ? R.string.day_singular : R.string.day_plural;
    }

    public static String getDayLabel(Context context, int count) {
        return context.getString(dayLabelRes(count));
    }

    /** 1 light, 2 medium, 3 heavy; anything else gives an empty text. */
    public static String getFlowDescription(int flow) {
        switch (flow) {
            case 1:
                // The text comes from the app's resources, so it follows the app's configured
                // language rather than the context that asks for it.
                return PeriodApp.instance.getString(R.string.flow_light);
            case 2:
                return PeriodApp.instance.getString(R.string.flow_medium);
            case 3:
                return PeriodApp.instance.getString(R.string.flow_heavy);
            default:
                return "";
        }
    }

    /** 1 positive, 2 negative; anything else gives an empty text. */
    public static String getOvulationTestText(int result) {
        switch (result) {
            case 1:
                return PeriodApp.instance.getString(R.string.ovulation_test_positive);
            case 2:
                return PeriodApp.instance.getString(R.string.ovulation_test_negative);
            default:
                return "";
        }
    }

    /** 1 positive, 2 negative; anything else gives an empty text. */
    public static String getPregnancyTestText(int result) {
        switch (result) {
            case 1:
                return PeriodApp.instance.getString(R.string.pregnancy_test_positive);
            case 2:
                return PeriodApp.instance.getString(R.string.pregnancy_test_negative);
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- cycle

    /**
     * Phase of the cycle on the given zero-based day of it: 1 period (also before the start), 2
     * follicular, 3 ovulation (the fertile window), 4 luteal, 5 pregnancy (past the expected next
     * period).
     */
    public static int getCyclePhase(CycleCalendar calendar, int dayIndex) {
        // Days before the value of getDayOfCycle are all phase 1.
        if (dayIndex < calendar.getDayOfCycle()) {
            return 1;
        }
        // The ovulation day as an index from the cycle start, counted in whole days by
        // daysBetween.
        int ovulationIndex = daysBetween(calendar.ovulationCalendar(), calendar.startCalendar());
        // With an ovulation index of 14, fertileStartOffset 5 and fertileEndOffset 1, days 9 to 15
        // are phase 3 and the days before 9 (past the check above) are phase 2.
        if (dayIndex < ovulationIndex - calendar.fertileStartOffset) {
            return 2;
        }
        if (dayIndex <= ovulationIndex + calendar.fertileEndOffset) {
            return 3;
        }
        // Phase 4 runs up to cycleLength - 1, so in a 28-day cycle day 27 is luteal and day 28 is
        // already phase 5.
        if (dayIndex < calendar.cycleLength) {
            return 4;
        }
        return 5;
    }

    /** Fills the calendar from the stored cycle data; what was never stored gets the defaults. */
    public static void loadPeriodMasterData(Context context, CycleCalendar calendar) {
        SharedPreferences prefs = context.getSharedPreferences(MASTER_PERIOD_DATA, Context.MODE_PRIVATE);
        // The defaults are a 28-day cycle, a 4-day period and a 14-day luteal phase;
        // resetPeriodData sets the same values and must stay in step with them.
        calendar.cycleLength = prefs.getInt(CYCLE_LENGTH_KEY, 28);
        calendar.periodLength = prefs.getInt(PERIOD_LENGTH_KEY, 4);
        calendar.lutealLength = prefs.getInt(LUTEAL_LENGTH_KEY, 14);
        calendar.startYear = prefs.getInt(START_YEAR_KEY, 0);
        calendar.startMonth = prefs.getInt(START_MONTH_KEY, 0);
        calendar.startDay = prefs.getInt(START_DAY_KEY, 0);
        // Zero year, month and day mean no date; PeriodStartListener clears an end date by zeroing
        // exactly these recorded fields.
        calendar.recordedYear = prefs.getInt(RECORDED_YEAR_KEY, 0);
        calendar.recordedMonth = prefs.getInt(RECORDED_MONTH_KEY, 0);
        calendar.recordedDay = prefs.getInt(RECORDED_DAY_KEY, 0);
        calendar.endYear = prefs.getInt(END_YEAR_KEY, 0);
        calendar.endMonth = prefs.getInt(END_MONTH_KEY, 0);
        calendar.endDay = prefs.getInt(END_DAY_KEY, 0);
        calendar.fertileStartOffset = prefs.getInt(FERTILE_START_OFFSET_KEY, 5);
        calendar.fertileEndOffset = prefs.getInt(FERTILE_END_OFFSET_KEY, 1);
        // While isPredicted is false, refreshNotificationAlarms sets no reminder alarms.
        calendar.isPredicted = prefs.getBoolean(SETUP_COMPLETED_KEY, false);
        calendar.reminderOffset = prefs.getInt(CYCLE_COUNT_KEY, 0);
        calendar.usesCustomLengths = prefs.getBoolean(AUTO_AVERAGE_KEY, false);
        calendar.lutealLengthInput = prefs.getInt(AVG_LUTEAL_LENGTH_KEY, 14);
        calendar.cycleLengthInput = prefs.getInt(AVG_CYCLE_LENGTH_KEY, 28);
        calendar.periodLengthInput = prefs.getInt(AVG_PERIOD_LENGTH_KEY, 4);
        calendar.firstDayOfWeek = prefs.getInt(FIRST_DAY_OF_WEEK_KEY, 0);
    }

    public static void load(Context context, CycleCalendar calendar) {
        loadPeriodMasterData(context, calendar);
    }

    /** Stores every field of the calendar and flags the data for the next backup. */
    public static boolean savePeriodMasterData(Context context, CycleCalendar calendar) {
        try {
            // Every field of the calendar is written in one editor, so a save replaces the whole
            // stored cycle.
            SharedPreferences.Editor editor = context.getSharedPreferences(MASTER_PERIOD_DATA, Context.MODE_PRIVATE).edit();
            editor.putInt(CYCLE_LENGTH_KEY, calendar.cycleLength);
            editor.putInt(PERIOD_LENGTH_KEY, calendar.periodLength);
            editor.putInt(LUTEAL_LENGTH_KEY, calendar.lutealLength);
            editor.putInt(START_YEAR_KEY, calendar.startYear);
            editor.putInt(START_MONTH_KEY, calendar.startMonth);
            editor.putInt(START_DAY_KEY, calendar.startDay);
            editor.putInt(RECORDED_YEAR_KEY, calendar.recordedYear);
            editor.putInt(RECORDED_MONTH_KEY, calendar.recordedMonth);
            editor.putInt(RECORDED_DAY_KEY, calendar.recordedDay);
            editor.putInt(END_YEAR_KEY, calendar.endYear);
            editor.putInt(END_MONTH_KEY, calendar.endMonth);
            editor.putInt(END_DAY_KEY, calendar.endDay);
            editor.putInt(FERTILE_START_OFFSET_KEY, calendar.fertileStartOffset);
            editor.putInt(FERTILE_END_OFFSET_KEY, calendar.fertileEndOffset);
            editor.putBoolean(SETUP_COMPLETED_KEY, calendar.isPredicted);
            editor.putInt(CYCLE_COUNT_KEY, calendar.reminderOffset);
            editor.putBoolean(AUTO_AVERAGE_KEY, calendar.usesCustomLengths);
            editor.putInt(AVG_LUTEAL_LENGTH_KEY, calendar.lutealLengthInput);
            editor.putInt(AVG_CYCLE_LENGTH_KEY, calendar.cycleLengthInput);
            editor.putInt(AVG_PERIOD_LENGTH_KEY, calendar.periodLengthInput);
            editor.putInt(FIRST_DAY_OF_WEEK_KEY, calendar.firstDayOfWeek);
            // commit writes at once on the caller's thread and reports whether it succeeded, which
            // is what this method returns.
            boolean saved = editor.commit();
            // Only a successful write marks the data for backup and re-sets the alarms; after a
            // failure the alarms stay as they were.
            if (saved) {
                BackupManager2.setDataChanged(context, true);
                refreshNotificationAlarms();
            }
            return saved;
        } catch (Exception e) {
            Timber.e(e, "savePeriodMasterData", new Object[0]);
            // Any exception, including one from the backup flag or the alarm refresh, is logged
            // and reported as false even if the commit went through.
            return false;
        }
    }

    /**
     * save and savePeriodAverages both write the full calendar, not only some fields.
     */
    public static boolean save(Context context, CycleCalendar calendar) {
        return savePeriodMasterData(context, calendar);
    }

    public static boolean savePeriodAverages(Context context, CycleCalendar calendar) {
        return savePeriodMasterData(context, calendar);
    }

    /** Copies every stored field from one calendar to another. */
    public static void copyPeriodData(CycleCalendar from, CycleCalendar to) {
        // Covers the same fields as load and save; a new stored field must be added here, in
        // loadPeriodMasterData, savePeriodMasterData and resetPeriodData, or it is lost on copy or
        // reset.
        to.cycleLength = from.cycleLength;
        to.periodLength = from.periodLength;
        to.lutealLength = from.lutealLength;
        to.startYear = from.startYear;
        to.startMonth = from.startMonth;
        to.startDay = from.startDay;
        to.recordedYear = from.recordedYear;
        to.recordedMonth = from.recordedMonth;
        to.recordedDay = from.recordedDay;
        to.endYear = from.endYear;
        to.endMonth = from.endMonth;
        to.endDay = from.endDay;
        to.fertileStartOffset = from.fertileStartOffset;
        to.fertileEndOffset = from.fertileEndOffset;
        to.isPredicted = from.isPredicted;
        to.reminderOffset = from.reminderOffset;
        to.usesCustomLengths = from.usesCustomLengths;
        to.lutealLengthInput = from.lutealLengthInput;
        to.cycleLengthInput = from.cycleLengthInput;
        to.periodLengthInput = from.periodLengthInput;
        to.firstDayOfWeek = from.firstDayOfWeek;
    }

    /** Back to the state before setup: default lengths, no dates, setup not done. */
    public static void resetPeriodData(CycleCalendar calendar) {
        // Only the object changes; nothing is stored until the calendar is passed to
        // savePeriodMasterData.
        calendar.cycleLength = 28;
        calendar.periodLength = 4;
        calendar.lutealLength = 14;
        calendar.startYear = 0;
        calendar.startMonth = 0;
        calendar.startDay = 0;
        calendar.recordedYear = 0;
        calendar.recordedMonth = 0;
        calendar.recordedDay = 0;
        calendar.endYear = 0;
        calendar.endMonth = 0;
        calendar.endDay = 0;
        calendar.fertileStartOffset = 5;
        calendar.fertileEndOffset = 1;
        calendar.isPredicted = false;
        calendar.reminderOffset = 0;
        calendar.usesCustomLengths = false;
        calendar.lutealLengthInput = 14;
        calendar.cycleLengthInput = 28;
        calendar.periodLengthInput = 4;
        calendar.firstDayOfWeek = 0;
    }

    /** The stored cycle data in the backup's preference format ({key: {type, value}}). */
    public static JSONObject getMasterPeriodData(Context context) throws JSONException {
        return preferencesToJson(context.getSharedPreferences(MASTER_PERIOD_DATA, Context.MODE_PRIVATE));
    }

    /** The stored notification settings in the backup's preference format. */
    public static JSONObject getNotificationSettingsData(Context context) throws JSONException {
        return preferencesToJson(context.getSharedPreferences(NOTIFICATION_SETTINGS_DATA, Context.MODE_PRIVATE));
    }

    /** Type 1 marks an int, 2 a boolean and 3 a string, as in MiteVikData.toJson. */
    private static JSONObject preferencesToJson(SharedPreferences prefs) throws JSONException {
        // Each preference becomes one entry, for example {"cycle_length_key": {"type": 1, "value":
        // 28}}.
        JSONObject data = new JSONObject();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            int type;
            if (value instanceof Integer) {
                type = 1;
            } else if (value instanceof Boolean) {
                type = 2;
            } else if (value instanceof String) {
                type = 3;
            } else {
                // Values of any other kind, such as Long, Float or string sets, are left out of
                // the JSON.
                continue;
            }
            data.put(entry.getKey(), new JSONObject().put("type", type).put("value", value));
        }
        return data;
    }

    // ---------------------------------------------------------------- notification settings

    public static NotificationSettings loadNotificationSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(NOTIFICATION_SETTINGS_DATA, Context.MODE_PRIVATE);
        NotificationSettings settings = new NotificationSettings();
        // Defaults are 9:00, empty labels and every reminder and day switch off, so until the user
        // enables one, refreshNotificationAlarms sets nothing.
        settings.periodHour = prefs.getInt(PERIOD_HOUR_KEY, 9);
        settings.periodMinute = prefs.getInt(PERIOD_MINUTE_KEY, 0);
        // The late keys feed the fertile fields and the fertile keys the late fields;
        // saveNotificationSettings writes them the same way round, so a value always returns to
        // the field it came from.
        settings.fertileHour = prefs.getInt(LATE_HOUR_KEY, 9);
        settings.fertileMinute = prefs.getInt(LATE_MINUTE_KEY, 0);
        settings.lateHour = prefs.getInt(FERTILE_HOUR_KEY, 9);
        settings.lateMinute = prefs.getInt(FERTILE_MINUTE_KEY, 0);
        settings.ovulationHour = prefs.getInt(OVULATION_HOUR_KEY, 9);
        settings.reminderMinute = prefs.getInt(OVULATION_MINUTE_KEY, 0);
        settings.periodLabel = prefs.getString(PERIOD_LABEL_KEY, "");
        settings.lateLabel = prefs.getString(LATE_LABEL_KEY, "");
        settings.fertileLabel = prefs.getString(FERTILE_LABEL_KEY, "");
        settings.ovulationLabel = prefs.getString(OVULATION_LABEL_KEY, "");
        settings.periodReminderEnabled = prefs.getBoolean(PERIOD_ENABLED_KEY, false);
        settings.lateReminderEnabled = prefs.getBoolean(LATE_ENABLED_KEY, false);
        settings.fertileReminderEnabled = prefs.getBoolean(FERTILE_ENABLED_KEY, false);
        settings.ovulationReminderEnabled = prefs.getBoolean(OVULATION_ENABLED_KEY, false);
        // The period reminder's day switches are the fertileAlert* fields, the late reminder's the
        // ovulationAlert*, the fertile reminder's the periodAlert* and the ovulation reminder's the
        // lateAlert* (as NotificationSettingsFragment and AlarmReceiverService use them).
        settings.fertileAlertEnabled = prefs.getBoolean(PERIOD_DAY1_KEY, false);
        settings.fertileAlertSoundEnabled = prefs.getBoolean(PERIOD_DAY2_KEY, false);
        settings.fertileAlertVibrateEnabled = prefs.getBoolean(PERIOD_DAY3_KEY, false);
        settings.ovulationAlertEnabled = prefs.getBoolean(LATE_DAY1_KEY, false);
        settings.ovulationAlertSoundEnabled = prefs.getBoolean(LATE_DAY2_KEY, false);
        settings.ovulationAlertVibrateEnabled = prefs.getBoolean(LATE_DAY3_KEY, false);
        settings.periodAlertEnabled = prefs.getBoolean(FERTILE_DAY1_KEY, false);
        settings.periodAlertSoundEnabled = prefs.getBoolean(FERTILE_DAY2_KEY, false);
        settings.periodAlertVibrateEnabled = prefs.getBoolean(FERTILE_DAY3_KEY, false);
        settings.lateAlertEnabled = prefs.getBoolean(OVULATION_DAY1_KEY, false);
        settings.lateAlertSoundEnabled = prefs.getBoolean(OVULATION_DAY2_KEY, false);
        settings.lateAlertVibrateEnabled = prefs.getBoolean(OVULATION_DAY3_KEY, false);
        return settings;
    }

    /** Stores the settings, flags them for the next backup and sets the reminder alarms again. */
    public static boolean saveNotificationSettings(Context context, NotificationSettings settings) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(NOTIFICATION_SETTINGS_DATA, Context.MODE_PRIVATE).edit();
            // The field-to-key pairing is the same as in loadNotificationSettings, so a setting
            // saved here is read back into the same field.
            editor.putInt(PERIOD_HOUR_KEY, settings.periodHour);
            editor.putInt(PERIOD_MINUTE_KEY, settings.periodMinute);
            editor.putInt(LATE_HOUR_KEY, settings.fertileHour);
            editor.putInt(LATE_MINUTE_KEY, settings.fertileMinute);
            editor.putInt(FERTILE_HOUR_KEY, settings.lateHour);
            editor.putInt(FERTILE_MINUTE_KEY, settings.lateMinute);
            editor.putInt(OVULATION_HOUR_KEY, settings.ovulationHour);
            editor.putInt(OVULATION_MINUTE_KEY, settings.reminderMinute);
            editor.putString(PERIOD_LABEL_KEY, settings.periodLabel);
            editor.putString(LATE_LABEL_KEY, settings.lateLabel);
            editor.putString(FERTILE_LABEL_KEY, settings.fertileLabel);
            editor.putString(OVULATION_LABEL_KEY, settings.ovulationLabel);
            editor.putBoolean(PERIOD_ENABLED_KEY, settings.periodReminderEnabled);
            editor.putBoolean(LATE_ENABLED_KEY, settings.lateReminderEnabled);
            editor.putBoolean(FERTILE_ENABLED_KEY, settings.fertileReminderEnabled);
            editor.putBoolean(OVULATION_ENABLED_KEY, settings.ovulationReminderEnabled);
            editor.putBoolean(PERIOD_DAY1_KEY, settings.fertileAlertEnabled);
            editor.putBoolean(PERIOD_DAY2_KEY, settings.fertileAlertSoundEnabled);
            editor.putBoolean(PERIOD_DAY3_KEY, settings.fertileAlertVibrateEnabled);
            editor.putBoolean(LATE_DAY1_KEY, settings.ovulationAlertEnabled);
            editor.putBoolean(LATE_DAY2_KEY, settings.ovulationAlertSoundEnabled);
            editor.putBoolean(LATE_DAY3_KEY, settings.ovulationAlertVibrateEnabled);
            editor.putBoolean(FERTILE_DAY1_KEY, settings.periodAlertEnabled);
            editor.putBoolean(FERTILE_DAY2_KEY, settings.periodAlertSoundEnabled);
            editor.putBoolean(FERTILE_DAY3_KEY, settings.periodAlertVibrateEnabled);
            editor.putBoolean(OVULATION_DAY1_KEY, settings.lateAlertEnabled);
            editor.putBoolean(OVULATION_DAY2_KEY, settings.lateAlertSoundEnabled);
            editor.putBoolean(OVULATION_DAY3_KEY, settings.lateAlertVibrateEnabled);
            // The commit must finish before refreshNotificationAlarms, which reads the settings
            // back through loadNotificationSettings; with the write still pending the alarms would
            // use the old times.
            boolean saved = editor.commit();
            if (saved) {
                BackupManager2.setDataChanged(context, true);
                refreshNotificationAlarms();
            }
            return saved;
        } catch (Exception e) {
            Timber.e(e, "saveNotificationSettings", new Object[0]);
            // Any exception is logged and reported as false, even if the commit itself had
            // succeeded.
            return false;
        }
    }

    // ---------------------------------------------------------------- home cards

    /**
     * The home cards in their stored order with their on/off state. Card types never stored are
     * added at the end, switched on.
     */
    public static ArrayList<CardDescription> getCardList() {
        ArrayList<CardDescription> cards = new ArrayList<>();
        String stored = PeriodApp.instance.getSharedPreferences(CARD_PREFS, Context.MODE_PRIVATE)
                .getString(CARD_LIST_KEY, "");
        // An empty or missing list skips parsing, and every card type is added below in enum
        // order.
        if (!TextUtils.isEmpty(stored)) {
            // The stored text is "id,selected" pairs joined by ";", for example "3,1;5,0": card 3
            // on, card 5 off.
            for (String item : stored.split(";")) {
                String[] parts = item.split(",");
                // Items without exactly two comma parts are skipped.
                if (parts.length != 2) {
                    continue;
                }
                try {
                    // An id that TrackerType does not know is skipped; a non-numeric id throws
                    // NumberFormatException, which is logged and the item skipped, so one bad item
                    // does not lose the rest.
                    TrackerType type = TrackerType.fromId(Integer.parseInt(parts[0].trim()));
                    if (type == null) {
                        continue;
                    }
                    CardDescription card = new CardDescription(type);
                    card.selected = "1".equals(parts[1].trim());
                    // A repeated card type keeps its first position and state, with equality
                    // decided by CardDescription.equals; "2,0;2,1" leaves card 2 off.
                    if (!cards.contains(card)) {
                        cards.add(card);
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e, "getCardList", new Object[0]);
                }
            }
        }
        // Card types added after the list was saved still show up, after the stored ones, in enum
        // order.
        for (TrackerType type : TrackerType.values()) {
            CardDescription card = new CardDescription(type);
            if (!cards.contains(card)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Stores the cards as "id,selected" pairs (CardDescription.toString) joined by ";". */
    public static void saveCardList(List<?> cards) {
        // TextUtils.join uses each element's toString. apply writes in the background and returns
        // nothing, and no backup flag is set for the cards.
        PeriodApp.instance.getSharedPreferences(CARD_PREFS, Context.MODE_PRIVATE).edit()
                .putString(CARD_LIST_KEY, TextUtils.join(";", cards)).apply();
    }

    // ---------------------------------------------------------------- forum and ads

    /** Whether the server reported the forum as live ("forum_visible_key" set by HomeActivity). */
    public static boolean isForumVisible() {
        // Read from the "news_start_notification" file; any positive value counts as visible, 0 or
        // a missing key as hidden.
        return PeriodApp.instance.getSharedPreferences("news_start_notification", Context.MODE_PRIVATE)
                .getInt("forum_visible_key", 0) > 0;
    }

    /**
     * Ads stand-in: an interstitial is only ever held when the ads SDK loaded one, and none is
     * shown here; a held one is released.
     */
    public static void showInterstitialIfDue(Activity activity) {
        if (interstitialAd != null) {
            Timber.d("interstitial not shown (ads stand-in)", new Object[0]);
            interstitialAd = null;
        }
    }

    // ---------------------------------------------------------------- reminder alarms

    /**
     * Cancels every period, fertile, ovulation and late reminder alarm (AlarmReceiver ids 11 to
     * 49: the tens digit is the reminder, the unit digit the day count).
     */
    public static void cancelCycleAlarms(Context context) {
        // Covers day counts 1 to 9 for each of the four reminder types, 36 ids in all, more than
        // the three days setReminderAlarms uses.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int type = 1; type <= 4; type++) {
            for (int day = 1; day <= 9; day++) {
                // Each id has its own try, so one failing cancel does not stop the rest.
                try {
                    // AlarmManager matches PendingIntents by component, data URI and request code
                    // but not by extras, so the 0 passed as the time still finds an alarm set with
                    // its real trigger time.
                    alarmManager.cancel(reminderIntent(context, type * 10 + day, 0L));
                } catch (Exception e) {
                    Timber.e(e, "cancelCycleAlarms", new Object[0]);
                }
            }
        }
    }

    /**
     * Sets the reminder alarms again from the stored cycle and notification settings. Each
     * reminder has three day switches (1, 2 or 3 days before the event; for the late reminder 1, 2
     * or 3 days after the expected start), which NotificationSettingsFragment keeps in these
     * fields: period in fertileAlert*, late in ovulationAlert*, fertile in periodAlert*, ovulation
     * in lateAlert*. The events are those of the cycle that starts on the stored start date:
     * the next period (start + cycle length), the fertile window's first day and the ovulation
     * day. Alarm times that have passed are skipped.
     */
    public static void refreshNotificationAlarms() {
        Context context = PeriodApp.instance;
        // All reminder alarms are cancelled first, so a reminder that was switched off or whose
        // date changed does not keep its old alarm.
        cancelCycleAlarms(context);
        CycleCalendar calendar = CycleCalendar.getInstance(context);
        // Without a finished setup or with a cycle length of 0 or less, the method ends after the
        // cancel and no reminders remain.
        if (!calendar.isPredicted || calendar.cycleLength <= 0) {
            return;
        }
        NotificationSettings settings = loadNotificationSettings(context);
        GregorianCalendar start = calendar.startCalendar();
        // For a start of 1 March with cycle 28, luteal 14 and fertileStartOffset 5, the next
        // period is 29 March, ovulation 15 March and the fertile start 10 March.
        GregorianCalendar nextPeriod = dateWithOffset(calendar.startYear, calendar.startMonth, calendar.startDay,
                calendar.cycleLength);
        GregorianCalendar ovulation = dateWithOffset(calendar.startYear, calendar.startMonth, calendar.startDay,
                calendar.cycleLength - calendar.lutealLength);
        // The clone lets the fertile start move back without moving the ovulation day, which the
        // ovulation reminder still needs.
        GregorianCalendar fertileStart = (GregorianCalendar) ovulation.clone();
        fertileStart.add(Calendar.DAY_OF_MONTH, -calendar.fertileStartOffset);
        if (settings.periodReminderEnabled) {
            // With the day-2 switch on at 9:00, the example above gives one alarm on 27 March at
            // 09:00 with id 12.
            setReminderAlarms(context, 1, nextPeriod, -1, settings.periodHour, settings.periodMinute,
                    settings.fertileAlertEnabled, settings.fertileAlertSoundEnabled, settings.fertileAlertVibrateEnabled);
        }
        if (settings.fertileReminderEnabled) {
            setReminderAlarms(context, 2, fertileStart, -1, settings.lateHour, settings.lateMinute,
                    settings.periodAlertEnabled, settings.periodAlertSoundEnabled, settings.periodAlertVibrateEnabled);
        }
        if (settings.ovulationReminderEnabled) {
            setReminderAlarms(context, 3, ovulation, -1, settings.ovulationHour, settings.reminderMinute,
                    settings.lateAlertEnabled, settings.lateAlertSoundEnabled, settings.lateAlertVibrateEnabled);
        }
        if (settings.lateReminderEnabled) {
            // The late reminder counts days after the expected start: with its day-1 switch on,
            // the example gives 30 March with id 41.
            setReminderAlarms(context, 4, nextPeriod, 1, settings.fertileHour, settings.fertileMinute,
                    settings.ovulationAlertEnabled, settings.ovulationAlertSoundEnabled, settings.ovulationAlertVibrateEnabled);
        }
    }

    /** The same as refreshNotificationAlarms. */
    public static void refreshNotifications() {
        refreshNotificationAlarms();
    }

    /** direction -1: the alarms go off N days before the event, 1: N days after it. */
    private static void setReminderAlarms(Context context, int type, Calendar event, int direction, int hour,
            int minute, boolean day1, boolean day2, boolean day3) {
        // Index n - 1 holds the switch for "n days" from the event, so n runs from 1 to 3.
        boolean[] days = {day1, day2, day3};
        for (int n = 1; n <= 3; n++) {
            if (!days[n - 1]) {
                continue;
            }
            // Each alarm works on a clone, so the event date stays the same for the next n.
            Calendar time = (Calendar) event.clone();
            time.add(Calendar.DAY_OF_MONTH, direction * n);
            // The hour and minute are set in the default time zone after the day shift, so the
            // alarm rings at that clock time even across a daylight saving change.
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            long triggerAt = time.getTimeInMillis();
            // A time that is now or past is skipped, not pushed on; as all alarms were cancelled
            // before, that day gets no alarm.
            if (triggerAt <= System.currentTimeMillis()) {
                continue;
            }
            // The id is type * 10 + n, for example 23 for the ovulation reminder three days
            // before, the same formula cancelCycleAlarms uses.
            setAlarm(context, triggerAt, reminderIntent(context, type * 10 + n, triggerAt));
        }
    }

    private static PendingIntent reminderIntent(Context context, int alarmId, long triggerAt) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The id in the data URI makes each reminder's Intent distinct on its own, besides the
        // request code.
        intent.setData(Uri.withAppendedPath(Uri.parse("com.zenrelix.period.alarm.period://alarm/id/"),
                String.valueOf(alarmId)));
        intent.putExtra("period_alarm_id_key", alarmId);
        intent.putExtra("period_alarm_time_key", triggerAt);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same id;
        // a mutability flag is mandatory from API 31, and FLAG_IMMUTABLE is the one used.
        return PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Exact when allowed; from Android 12 without that permission an inexact alarm instead. */
    private static void setAlarm(Context context, long triggerAt, PendingIntent pendingIntent) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // canScheduleExactAlarms exists from API 31 (S); below that, exact alarms need no
            // permission and the else branch runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        } catch (Exception e) {
            // A failure, such as a refused exact alarm, is logged and that alarm is simply not
            // set.
            Timber.e(e, "setAlarm", new Object[0]);
        }
    }

    // ---------------------------------------------------------------- forum alerts

    /** How often the forum alert count is polled (ForumAlarmReceiver). */
    public static final long FORUM_POLL_INTERVAL = 6 * AlarmManager.INTERVAL_HOUR;

    /**
     * Sets the next forum poll (ForumAlarmService), FORUM_POLL_INTERVAL from now; a pending one is
     * replaced.
     */
    public static void scheduleForumAlarm() {
        Context context = PeriodApp.instance;
        try {
            Intent intent = new Intent(context, ForumAlarmReceiver.class);
            // The fixed request code 2002 and the same Intent give the same PendingIntent each
            // time, so set replaces any pending poll rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2002, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A one-shot alarm, inexact from API 19, so the poll can come somewhat later than the
            // interval.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FORUM_POLL_INTERVAL, pendingIntent);
        } catch (Exception e) {
            Timber.e(e, "scheduleForumAlarm", new Object[0]);
        }
    }

    /**
     * Posts the "new forum notifications" notice on the forum channel (channel_01). Tapping it
     * starts the app with forum_alarm_id_key, which opens the forum's notifications.
     */
    public static void showForumNotification(int count) {
        Context context = PeriodApp.instance;
        try {
            Intent intent = new Intent(context, StartActivity.class);
            // CLEAR_TOP brings an existing StartActivity forward and removes the activities above
            // it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra's value is the notification id, which the start screen reads as the forum
            // alarm marker.
            intent.putExtra("forum_alarm_id_key", FORUM_NOTIFICATION_ID);
            PendingIntent contentIntent = PendingIntent.getActivity(context, FORUM_NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_01")
                    .setSmallIcon(R.drawable.ic_period_notification)
                    .setContentTitle(context.getString(R.string.forum_name))
                    .setContentText(context.getString(R.string.forum_notification_text, count))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id replaces an earlier forum notice rather than adding another one.
            notificationManager.notify(FORUM_NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            Timber.e(e, "showForumNotification", new Object[0]);
        }
    }

    /** Notification id of the forum notice (also its request code). */
    public static final int FORUM_NOTIFICATION_ID = 1201;
}
