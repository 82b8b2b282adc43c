package util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.Log;

import com.zenrelix.common.HttpResponse;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server GET helper and the banned-user flag for the community and news calls (the same work as
 * app.util.AppUtils.downloadJson / isUserBanned / setUserBannedFlag, which javac cannot see).
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * GETs url. The body is read only for 200, its lines joined without separators. Codes 200,
     * 204, 403 and 422 are passed through; any other status, and any exception, gives 500.
     */
    public static HttpResponse downloadJson(String url) {
        HttpResponse response = new HttpResponse();
        response.code = 500;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(connection.getInputStream())));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                response.body = builder.toString();
                response.code = 200;
            } else if (responseCode == 204 || responseCode == 403 || responseCode == 422) {
                response.code = responseCode;
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.e("RestDownloader", "Json Downloader, System Error" + e);
            response.code = 500;
        }
        return response;
    }

    public static boolean isUserBanned(Context context) {
        // With no stored value, the user is treated as not banned.
        return context.getSharedPreferences("user_banned_prefs", Context.MODE_PRIVATE)
                .getBoolean("USER_BANNED_FLAG_KEY", false);
    }

    public static void setUserBanned(Context context, boolean banned) {
        try {
            context.getSharedPreferences("user_banned_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("USER_BANNED_FLAG_KEY", banned).apply();
            // The flag is part of the backup, so the backup service is told of the change.
            new BackupManager(context).dataChanged();
        } catch (Exception e) {
            Log.e("UserBannedManager", "setUserBanned", e);
        }
    }
}
