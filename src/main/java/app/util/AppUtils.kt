/*
 * Collects static helpers that store remote ad and user flags in private SharedPreferences, fetch
 * text over HTTP, and schedule or cancel broadcast alarms delivered to AlarmReceiverPill. The main
 * path is schedulePillAlarm: it cancels the pending reminder, asks nextAlarmTime for the next
 * trigger in epoch milliseconds, and registers it with AlarmManager. It falls back to an inexact
 * alarm when exact alarms are not allowed. nextAlarmTime, computeDayInfo and computeWeekInfo share
 * the same cycle arithmetic: the current position in an active-plus-break cycle comes from the
 * MiteVikData start date and the day counts for its contraception type. Alarm identity depends on
 * a request code plus a data URI, so the scheduling and cancelling methods must build matching
 * intents.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.backup.BackupManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log


import com.zenrelix.common.HttpResponse
import com.zenrelix.period.AlarmReceiverPill
import com.zenrelix.period.PeriodApp
import com.zenrelix.period.pill.MiteVikData

import app.billing.PeriodUtils
import api.ApiManager
import strings.StringUtils
import timber.log.Timber

import org.json.JSONObject
import mitevik.DayInfo


import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Random

import kotlin.math.abs

abstract class AppUtils {
    companion object {
        /**
         * Copies each listed key that is present in the JSON into the "ad_settings" prefs as an
         * int; keys absent from the JSON keep whatever value was stored earlier. If the JSON is
         * malformed or any present value cannot be read as an int, getInt throws before apply, so
         * none of the edits from this call are written.
         */
        @JvmStatic
        fun setAdSettings(json: String) {
            try {
                val settings = JSONObject(json)
                // Uses the application singleton rather than a passed context, so
                // PeriodApp.instance must already be set when this runs.
                val editor = PeriodApp.instance.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).edit()
                // The checks are independent, so their order does not matter; a new key needs its
                // own has/putInt pair here.
                if (settings.has("news")) {
                    editor.putInt("news", settings.getInt("news"))
                }
                if (settings.has("manage")) {
                    editor.putInt("manage", settings.getInt("manage"))
                }
                if (settings.has("theme")) {
                    editor.putInt("theme", settings.getInt("theme"))
                }
                if (settings.has("stream")) {
                    editor.putInt("stream", settings.getInt("stream"))
                }
                if (settings.has("settings")) {
                    editor.putInt("settings", settings.getInt("settings"))
                }
                if (settings.has("pills")) {
                    editor.putInt("pills", settings.getInt("pills"))
                }
                if (settings.has("cards")) {
                    editor.putInt("cards", settings.getInt("cards"))
                }
                if (settings.has("native_first")) {
                    editor.putInt("native_first", settings.getInt("native_first"))
                }
                if (settings.has("native_step")) {
                    editor.putInt("native_step", settings.getInt("native_step"))
                }
                if (settings.has("exit_question")) {
                    editor.putInt("exit_question", settings.getInt("exit_question"))
                }
                if (settings.has("forum")) {
                    editor.putInt("forum", settings.getInt("forum"))
                }
                if (settings.has("page_changed")) {
                    editor.putInt("page_changed", settings.getInt("page_changed"))
                }
                if (settings.has("exit_ad")) {
                    editor.putInt("exit_ad", settings.getInt("exit_ad"))
                }
                if (settings.has("exit_ad_native")) {
                    editor.putInt("exit_ad_native", settings.getInt("exit_ad_native"))
                }
                if (settings.has("exit_interstitial")) {
                    editor.putInt("exit_interstitial", settings.getInt("exit_interstitial"))
                }
                if (settings.has("banner")) {
                    editor.putInt("banner", settings.getInt("banner"))
                }
                if (settings.has("new_main_native")) {
                    editor.putInt("new_main_native", settings.getInt("new_main_native"))
                }
                // Reached only if every read above succeeded; apply writes the batch
                // asynchronously.
                editor.apply()
            } catch (e: java.lang.Exception) {
                Timber.e(e, "setAdSettings")
            }
        }

        /**
         * Stores the flag read by isUserBanned, then tells BackupManager the app's data changed so
         * a backup pass can be scheduled. Any failure is only logged, and the caller gets no
         * signal.
         */
        @JvmStatic
        fun setUserBanned(context: Context, banned: Boolean) {
            try {
                // The file name and key must stay identical to those in isUserBanned, or the two
                // methods would read and write different values.
                val editor = context.getSharedPreferences("user_banned_prefs", Context.MODE_PRIVATE).edit()
                editor.putBoolean("USER_BANNED_FLAG_KEY", banned)
                editor.apply()
                BackupManager(context).dataChanged()
            } catch (e: java.lang.Exception) {
                Log.e("UserBannedManager", "setUserBannedFlag", e)
            }
        }

        /**
         * Returns false when the flag was never written, so a fresh install counts as not banned.
         */
        @JvmStatic
        fun isUserBanned(context: Context): Boolean {
            return context.getSharedPreferences("user_banned_prefs", Context.MODE_PRIVATE)
                .getBoolean("USER_BANNED_FLAG_KEY", false)
        }

        /** True once the user has asked not to be asked for a rating again ("apprater" prefs). */
        @JvmStatic
        fun isRatingSuppressed(context: Context): Boolean {
            // A missing key also reads as false, so suppression happens only after "dontshowagain"
            // is explicitly stored as true.
            return context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false)
        }

        /**
         * Rebuilds the same PendingIntent that schedulePillAlarm registers and cancels it.
         * PendingIntents match on request code and on Intent equality (component, data URI,
         * action, type, categories), not on extras. The receiver class, id and URI here must
         * therefore stay identical to those in schedulePillAlarm, or the cancel silently finds
         * nothing.
         */
        @JvmStatic
        fun cancelPillAlarm(context: PeriodApp) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, AlarmReceiverPill::class.java)
            val id = 1101
            intent.putExtra("pill_alarm_id_key", id)
            // The id appended to the URI keeps this intent distinct from the removal alarm, which
            // uses another scheme and id.
            intent.data = Uri.withAppendedPath(Uri.parse("com.zenrelix.period.alarm.pill://alarm/id/"), id.toString())
            val p: PendingIntent = PendingIntent.getBroadcast(
                context,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.cancel(p)
        }

        /**
         * Schedules a one-shot broadcast for 23:59:58 of the current day in the device's default
         * time zone. Calling it again replaces the earlier alarm, because the PendingIntent is
         * equal. If called after that moment, the trigger time is in the past and AlarmManager
         * fires it right away.
         */
        @JvmStatic
        fun scheduleRemovalAlarm(context: PeriodApp) {
            try {
                // Only the time-of-day fields are overwritten, so the date stays today.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 58)
                calendar.set(Calendar.MILLISECOND, 0)
                val alarmEventTime = calendar.timeInMillis
                val intent = Intent(context, AlarmReceiverPill::class.java)
                // This id and the "notifremove" scheme differ from the pill alarm, so the two
                // alarms never replace or cancel each other.
                val id = 1102
                intent.putExtra("pill_alarm_id_key", id)
                intent.data =
                    Uri.withAppendedPath(
                        Uri.parse("com.zenrelix.period.alarm.notifremove://alarm/id/"),
                        id.toString()
                    )
                val pi = PendingIntent.getBroadcast(
                    context,
                    id,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // From Android 12, exact alarms need permission, and setExactAndAllowWhileIdle
                // throws SecurityException without it. When it is missing, the alarm is set
                // inexactly and may be delivered late. Older versions take the exact path
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            alarmEventTime,
                            pi
                        )
                        return
                    }
                }
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmEventTime, pi)
            } catch (e: java.lang.Exception) {
                Timber.e(e, "startRemovalAlarm")
            }
        }

        /**
         * Performs a GET and always returns an HttpResponse rather than throwing. The code starts
         * at 500, so any exception reports 500. Only 200, 204, 403 and 422 pass through; every
         * other status is reported as 500. A body is filled in only for 200.
         */
        @JvmStatic
        fun downloadJson(url: String): HttpResponse {
            val response = HttpResponse()
            response.code = 500
            try {
                // openConnection does not connect yet; reading responseCode sends the request, and
                // network failures throw there and land in the catch.
                val connection = URL(url).openConnection() as HttpURLConnection
                val responseCode = connection.responseCode
                if (responseCode == 200) {
                    val stream = BufferedInputStream(connection.inputStream)
                    // InputStreamReader with no charset decodes with the platform default charset.
                    val reader = BufferedReader(InputStreamReader(stream))
                    val builder = StringBuilder()
                    try {
                        while (true) {
                            // readLine strips line terminators, so the body is joined without line
                            // breaks; for JSON this removes only whitespace between tokens.
                            val line = reader.readLine() ?: break
                            builder.append(line)
                        }
                    } finally {
                        reader.close()
                        connection.disconnect()
                    }
                    response.body = builder.toString()
                    response.code = 200
                    return response
                }
                if (responseCode == 204) {
                    response.code = 204
                    return response
                }
                if (responseCode == 403) {
                    response.code = 403
                    return response
                }
                if (responseCode == 422) {
                    response.code = 422
                    return response
                }
                response.code = 500
                return response
            } catch (e: java.lang.Exception) {
                Log.e("RestDownloader", "Json Downloader, System Error$e")
                response.code = 500
                return response
            }
        }

        // Maps an ordinal (0..2) to its type value (1..3); unknown ordinals give 1.
        @JvmStatic
        fun typeFromOrdinal(ordinal: Int): Int {
            val types = intArrayOf(1, 2, 3)
            for (type in types) {
                // Ordinal 2 matches type 3; ordinal 3 or -1 matches none and falls through to the
                // default.
                if (type - 1 == ordinal) {
                    return type
                }
            }
            return 1
        }

        /**
         * A null or empty ringtone string selects the system default notification sound; otherwise
         * the stored string is parsed as a URI. The result is null only if one of these calls
         * throws.
         */
        @JvmStatic
        fun getSoundUri(wizardData: MiteVikData): Uri? {
            var uri: Uri? = null
            val soundUriString = wizardData.ringtone
            try {
                uri = if (TextUtils.isEmpty(soundUriString)) {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                } else {
                    Uri.parse(soundUriString)
                }
            } catch (e: java.lang.Exception) {
                Timber.e(e, "getSoundUri")
            }
            return uri
        }

        /**
         * Returns the next reminder as epoch milliseconds, or 0 when the pill category is not 1, 2
         * or 3. Category 1 reminds on each active day, and on break days too when takePlacebo is
         * set. Category 2 reminds every 7th day of the cycle. Category 3 reminds only on the first
         * cycle day and the first break day. Each branch finds the cycle position, picks a time of
         * day, then advances the date when today is not a reminder day.
         */
        @JvmStatic
        fun nextAlarmTime(wdata: MiteVikData): Long {
            val calendar: Calendar

            val contraception = StringUtils.toPillType(wdata.contraception)
            when (ApiManager.getPillCategory(contraception)) {
                1 -> {
                    calendar = Calendar.getInstance()
                    var addToCurrentTime = true
                    // When lastConfirmedCalendar falls on today, the position is computed for
                    // tomorrow, and the plain reminder time is used without searching the repeat
                    // interval.
                    if (PeriodUtils.isSameDay(calendar, wdata.lastConfirmedCalendar)) {
                        // it is start of the period
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        addToCurrentTime = false
                    }
                    val savedDate = GregorianCalendar(
                        wdata.startYear, wdata.startMonth,
                        wdata.startDay
                    )
                    val diffInDays = PeriodUtils.daysBetween(savedDate, calendar)
                    val activeDays = wdata.getValidActiveDays(contraception)
                    val breakDays = wdata.getValidBreakDays(contraception)
                    var dayFromStart = 0
                    // A non-negative daysBetween result counts as day 0. A negative one becomes
                    // the absolute remainder by the cycle length. For example, -30 with 21 active
                    // and 7 break days gives -30 % 28 = -2, so day 2. A cycle length of 0 makes
                    // the remainder throw ArithmeticException.
                    if ((diffInDays == 0) || diffInDays > 0) {
                        dayFromStart = 0
                    } else {
                        dayFromStart = diffInDays % (activeDays + breakDays)
                        dayFromStart = abs(dayFromStart)
                    }
                    val reminderTime = wdata.reminderTime
                    // reminderTime is packed as hours*100+minutes, so 2130 gives 21:30.
                    var hour = reminderTime / 100
                    var minute = reminderTime % 100
                    var nextHour = 0
                    var nextMinute = 0
                    // Reminders fire on every active day, and on break days as well when
                    // takePlacebo is set.
                    if (dayFromStart < activeDays || wdata.takePlacebo) {
                        if (addToCurrentTime) {
                            // check for current time
                            val reminderTimeInMinutes = hour * 60 + minute
                            val currentHours = calendar.get(Calendar.HOUR_OF_DAY)
                            val currentMinutes = calendar.get(Calendar.MINUTE)
                            val currentTimeInMinutes = currentHours * 60 + currentMinutes
                            val interval = wdata.repeatInterval
                            // A reminder still ahead today is used as is. Otherwise the next
                            // repeat after now is searched. For reminder 08:00 (480), now 09:10
                            // (550) and interval 30: (550-480) % 30 = 10, and 30-10+10 = 30
                            // minutes past the current hour, giving 09:30. The value is counted
                            // from the start of the current hour, which is why currentMinutes is
                            // added.
                            if (reminderTimeInMinutes >= currentTimeInMinutes) {
                                nextHour = hour
                                nextMinute = minute
                            } else {
                                val closestTimeInMinutes =
                                    interval - (currentTimeInMinutes - reminderTimeInMinutes) % interval + currentMinutes
                                nextHour = currentHours + closestTimeInMinutes / 60
                                nextMinute = closestTimeInMinutes % 60
                            }

                            // the reminder would fire right now, move it by one interval
                            if (nextHour == currentHours && nextMinute == currentMinutes) {
                                // For example, reminder 08:00, now 08:00 and interval 30 give
                                // 08:30.
                                nextMinute += interval
                                nextHour += nextMinute / 60
                                nextMinute = nextMinute % 60
                            }
                        } else {
                            nextHour = hour
                            nextMinute = minute
                        }
                        // A search past midnight moves to tomorrow at the base reminder time. For
                        // example, now 23:50 with reminder 08:00 and interval 30 gives 60 minutes
                        // past 23, so hour 24. The day counter also advances, which matters when
                        // the next day is a break day.
                        if (nextHour >= 24) {
                            dayFromStart++
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            nextHour = hour
                            nextMinute = minute
                        }
                    }
                    // On a break day without placebo, the date jumps to the first day of the next
                    // cycle at the base reminder time. With 21 active and 7 break days, day 23
                    // adds 7-(23-21) = 5 days.
                    if (dayFromStart >= activeDays && !wdata.takePlacebo) {
                        // skip the rest of the break days
                        calendar.add(Calendar.DAY_OF_MONTH, breakDays - (dayFromStart - activeDays))
                    } else {
                        hour = nextHour
                        minute = nextMinute
                    }
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    Timber.d(calendar.toString())
                    return calendar.timeInMillis
                }
                2 -> {
                    calendar = Calendar.getInstance()
                    var addToCurrentTime = true
                    if (PeriodUtils.isSameDay(calendar, wdata.lastConfirmedCalendar)) {
                        // it is start of the period
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        addToCurrentTime = false
                    }
                    val savedDate = GregorianCalendar(
                        wdata.startYear,
                        wdata.startMonth,
                        wdata.startDay
                    )
                    val diffInDays = PeriodUtils.daysBetween(savedDate, calendar)
                    val activeDays = wdata.getValidActiveDays(contraception)
                    val breakDays = wdata.getValidBreakDays(contraception)
                    val shift = activeDays + breakDays
                    var dayFromStart: Int = 0
                    if (((diffInDays == 0) || diffInDays > 0)) {
                        dayFromStart = 0
                    } else {
                        dayFromStart = diffInDays % shift
                        dayFromStart = abs(dayFromStart)
                    }
                    // Only days whose offset from cycle start is a multiple of 7 are reminder
                    // days; active and break days are not told apart in this category.
                    var dayOfPillInDays = dayFromStart % 7
                    val reminderTime = wdata.reminderTime
                    var hour = reminderTime / 100
                    var minute = reminderTime % 100
                    var nextHour = 0
                    var nextMinute = 0
                    if ((dayOfPillInDays == 0)) {
                        if (addToCurrentTime) {
                            // check for current time
                            val reminderTimeInMinutes = hour * 60 + minute
                            val currentHours = calendar.get(Calendar.HOUR_OF_DAY)
                            val currentMinutes = calendar.get(Calendar.MINUTE)
                            val currentTimeInMinutes = currentHours * 60 + currentMinutes
                            val interval = wdata.repeatInterval
                            if (reminderTimeInMinutes >= currentTimeInMinutes) {
                                nextHour = hour
                                nextMinute = minute
                            } else {
                                val closestTimeInMinutes =
                                    interval - (currentTimeInMinutes - reminderTimeInMinutes) % interval + currentMinutes
                                nextHour = currentHours + closestTimeInMinutes / 60
                                nextMinute = closestTimeInMinutes % 60
                            }

                            // the reminder would fire right now, move it by one interval
                            if (nextHour == currentHours && nextMinute == currentMinutes) {
                                nextMinute += interval
                                nextHour += nextMinute / 60
                                nextMinute = nextMinute % 60
                            }
                        } else {
                            nextHour = hour
                            nextMinute = minute
                        }
                        // After a rollover the offset becomes 1, so the jump below adds 6 more
                        // days, a full week from today, at the base reminder time.
                        if (nextHour >= 24) {
                            dayOfPillInDays += 1
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                        }
                    }
                    // A non-reminder day jumps forward to the next multiple of 7. For example, day
                    // 10 has offset 3 and adds 4 days.
                    if (dayOfPillInDays > 0) {
                        calendar.add(Calendar.DAY_OF_MONTH, 7 - dayOfPillInDays)
                    } else {
                        hour = nextHour
                        minute = nextMinute
                    }
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    Timber.d(calendar.toString())
                    return calendar.timeInMillis
                }
                3 -> {
                    calendar = Calendar.getInstance()
                    var addToCurrentTime = true
                    if (PeriodUtils.isSameDay(calendar, wdata.lastConfirmedCalendar)) {
                        // it is start of the period
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        addToCurrentTime = false
                    }
                    val savedDate = GregorianCalendar(
                        wdata.startYear, wdata.startMonth,
                        wdata.startDay
                    )
                    val diffInDays = PeriodUtils.daysBetween(savedDate, calendar)
                    val activeDays = wdata.getValidActiveDays(contraception)
                    val breakDays = wdata.getValidBreakDays(contraception)
                    val cycle = activeDays + breakDays
                    var dayFromStart = 0
                    if ((diffInDays == 0) || diffInDays > 0) {
                        dayFromStart = 0
                    } else {
                        dayFromStart = diffInDays % cycle
                        dayFromStart = abs(dayFromStart)
                    }
                    val reminderTime = wdata.reminderTime
                    var hour = reminderTime / 100
                    var minute = reminderTime % 100
                    var nextHour = 0
                    var nextMinute = 0
                    // The rollover below advances the counter, so the date jump that follows lands
                    // on the next reminder day. From day 0 it reaches activeDays days ahead. From
                    // the break start it reaches breakDays days ahead.
                    if ((dayFromStart == 0) || (dayFromStart == activeDays)) {
                        // start of the cycle or start of the break
                        if (addToCurrentTime) {
                            // check for current time
                            val reminderTimeInMinutes = hour * 60 + minute
                            val currentHours = calendar.get(Calendar.HOUR_OF_DAY)
                            val currentMinutes = calendar.get(Calendar.MINUTE)
                            val currentTimeInMinutes = currentHours * 60 + currentMinutes
                            val interval = wdata.repeatInterval
                            if (reminderTimeInMinutes >= currentTimeInMinutes) {
                                nextHour = hour
                                nextMinute = minute
                            } else {
                                val closestTimeInMinutes =
                                    interval - (currentTimeInMinutes - reminderTimeInMinutes) % interval + currentMinutes
                                nextHour = currentHours + closestTimeInMinutes / 60
                                nextMinute = closestTimeInMinutes % 60
                            }

                            // the reminder would fire right now, move it by one interval
                            if (nextHour == currentHours && nextMinute == currentMinutes) {
                                nextMinute += interval
                                nextHour += nextMinute / 60
                                nextMinute = nextMinute % 60
                            }
                        } else {
                            nextHour = hour
                            nextMinute = minute
                        }
                        if (nextHour >= 24) {
                            dayFromStart++
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                        }
                    }
                    // Before the break, the date jumps to the first break day; after the break
                    // start, it jumps to the next cycle start. With 21 active and 7 break days,
                    // day 5 adds 16 days and day 24 adds 4. Only days 0 and activeDays use the
                    // computed next time.
                    if (dayFromStart != 0 && dayFromStart < activeDays) {
                        calendar.add(Calendar.DAY_OF_MONTH, activeDays - dayFromStart)
                    } else if (dayFromStart > activeDays) {
                        calendar.add(Calendar.DAY_OF_MONTH, cycle - dayFromStart)
                    } else {
                        hour = nextHour
                        minute = nextMinute
                    }
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    Timber.d(calendar.toString())
                    return calendar.timeInMillis
                }
            }
            // A category other than 1–3 ends here, and schedulePillAlarm passes this 0 to
            // AlarmManager unchanged.
            return 0
        }

        /**
         * Cancels the pending reminder first, so turning off active or notificationsActive removes
         * the alarm and still returns true. Returns false only when computing or registering the
         * alarm throws, including arithmetic errors inside nextAlarmTime. The inexact fallback
         * also returns true.
         */
        @JvmStatic
        fun schedulePillAlarm(wizardData: MiteVikData): Boolean {
            val ctx = PeriodApp.instance
            cancelPillAlarm(context = ctx)
            if (wizardData.active && wizardData.notificationsActive) {
                try {
                    val eventTime = nextAlarmTime(wizardData)
                    val intent = Intent(ctx, AlarmReceiverPill::class.java)
                    // The id, URI and receiver must match cancelPillAlarm, so the next call can
                    // cancel this alarm.
                    val id = 1101
                    intent.data =
                        Uri.withAppendedPath(Uri.parse("com.zenrelix.period.alarm.pill://alarm/id/"), id.toString())
                    intent.putExtra("pill_alarm_id_key", id)
                    val pi = PendingIntent.getBroadcast(
                        ctx,
                        id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, eventTime, pi)
                            return true
                        }
                    }
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, eventTime, pi)
                } catch (e: java.lang.Exception) {
                    Timber.e(e, "scheduleAlarm")
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun computeDayInfo(wizardData: MiteVikData): DayInfo {
            val dayInfo = DayInfo()
            val currentCalendar = Calendar.getInstance()
            val savedDate = GregorianCalendar(
                wizardData.startYear, wizardData.startMonth,
                wizardData.startDay
            )
            dayInfo.isToday = PeriodUtils.isSameDay(currentCalendar, wizardData.lastConfirmedCalendar)
            val contraception = StringUtils.toPillType(wizardData.contraception)
            val diffInDays = PeriodUtils.daysBetween(savedDate, currentCalendar)
            val activeDays = wizardData.getValidActiveDays(contraception)
            val breakDays = wizardData.getValidBreakDays(contraception)
            val cycle = activeDays + breakDays
            var dayFromStart = 0
            // group is set to 1 for a zero difference and 0 for a negative one; for a positive
            // difference it keeps the value DayInfo starts with.
            if (diffInDays == 0) {
                dayInfo.group = 1
                dayFromStart = 0
            } else if (diffInDays > 0) {
                dayFromStart = 0
            } else {
                dayFromStart = diffInDays % cycle
                dayFromStart = abs(dayFromStart)
                dayInfo.group = 0
            }
            if (dayFromStart < activeDays) {
                // active days
                dayInfo.index = dayFromStart + 1
                dayInfo.remaining = activeDays - dayFromStart
            } else {
                // break days
                dayInfo.index = -1
                dayInfo.remaining = cycle - dayFromStart
            }
            return dayInfo
        }

        @JvmStatic
        fun computeWeekInfo(wizardData: MiteVikData): DayInfo {
            val dayInfo = DayInfo()
            val currentCalendar = Calendar.getInstance()
            val savedDate = GregorianCalendar(
                wizardData.startYear, wizardData.startMonth,
                wizardData.startDay
            )
            dayInfo.isToday = PeriodUtils.isSameDay(currentCalendar, wizardData.lastConfirmedCalendar)
            val contraception = StringUtils.toPillType(wizardData.contraception)
            val diffInDays = PeriodUtils.daysBetween(savedDate, currentCalendar)
            val activeDays = wizardData.getValidActiveDays(contraception)
            val breakDays = wizardData.getValidBreakDays(contraception)
            val shift = activeDays + breakDays
            var dayFromStart = 0
            if (((diffInDays == 0) || diffInDays > 0)) {
                dayFromStart = 0
            } else {
                dayFromStart = diffInDays % shift
                dayFromStart = abs(dayFromStart)
            }
            val week = (dayFromStart / 7) + 1
            dayInfo.index = dayFromStart % 7 + 1
            // index is always between 1 and 7 here, so remaining runs from 7 down to 1.
            dayInfo.remaining = 8 - dayInfo.index
            dayInfo.group = week
            return dayInfo
        }

        /**
         * 0 gives false and 1 gives true. 2 flips a coin: nextInt(2)+1 yields 1 or 2 with equal
         * odds, and 1 means true. Any other value gives false. A new Random is created on every
         * call.
         */
        @JvmStatic
        fun randomChoice(selection: Int): Boolean {
            when (selection) {
                0 -> return false
                1 -> return true
                2 -> {
                    val random = Random()
                    val value = random.nextInt(2) + 1
                    if (value == 2) {
                        Timber.d("Random is:$value return false")
                        return false
                    } else {
                        Timber.d("Random is:$value return true")
                        return true
                    }
                }
                else -> return false
            }
        }
    }
}
