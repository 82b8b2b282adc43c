package util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Soft keyboard helpers for the search fields, and the URLs of the backup server.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The base URL with each segment appended as an encoded path segment. */
    public static String buildUrl(String base, List<String> segments) {
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build().toString();
    }

    /** The backup server's resource of one user, which takes the queued period changes. */
    public static String userUrl(String userId) {
        ArrayList<String> segments = new ArrayList<>();
        segments.add("period");
        segments.add("users");
        segments.add(userId);
        return buildUrl("https://sync.example/v2/apps", segments);
    }
}
