/*
 * Checks for new forum alerts on a JobIntentService background thread and posts a notification
 * when any are waiting. If AppPrefs reports a notification as due, it requests an alert count for
 * the user id and device language. It reads the body as JSON and passes a positive "alertcount" to
 * PeriodUtils.showForumNotification. Network and parse errors are logged, and the outer finally
 * block still schedules the next run.
 */
package com.zenrelix.period;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

import android.content.Intent;

import com.zenrelix.common.AppPrefs;



import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

import app.billing.PeriodUtils;

public class ForumAlarmService extends JobIntentService {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onHandleWork(Intent intent) {
        Timber.d("onHandleWork", new Object[0]);
        try {
            AppPrefs.getInstance().getClass();
            // Without a due forum notification nothing is fetched, but the finally block still reschedules
            // the alarm.
            if (!AppPrefs.isNotificationDue()) {
                return;
            }

            AppPrefs.getInstance().getClass();
            AppPrefs.getInstance().getClass();
            // The language is the ISO code from Locale.getLanguage, for example "de".
            String url = "https://api.forum.example/alertcount/apikey/API_KEY/apisecret/API_SECRET/applicationid/APP_ID/forumid/1/userid/"
                    + AppPrefs.getUserId() + "/locale/" + Locale.getDefault().getLanguage();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            try {
                // Any status other than 200 is skipped silently, and only the disconnect below
                // runs.
                if (connection.getResponseCode() == 200) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                    StringBuilder sb = new StringBuilder();
                    // Line breaks are dropped when lines are joined, which the JSON parse does not
                    // need.
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream))) {
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            sb.append(readLine);
                        }
                    }
                    String sb2 = sb.toString();
                    JSONObject jSONObject = new JSONObject(sb2);
                    // Example: {"alertcount":3} posts a notification for 3. A count of 0 or a
                    // missing key posts nothing, and so does a body that fails to parse, through
                    // the catch below.
                    if (jSONObject.has("alertcount")) {
                        int i2 = jSONObject.getInt("alertcount");
                        if (i2 > 0) {
                            PeriodUtils.showForumNotification(i2);
                        }
                    }
                }
            } finally {
                // Disconnecting in its own finally block releases the connection even when reading
                // or parsing throws.
                connection.disconnect();
            }
        } catch (Exception e2) {
            Timber.e(e2, "Failed to download forum notifications", new Object[0]);
        } finally {
            PeriodUtils.scheduleForumAlarm();
        }
    }
}
