/*
 * Static helpers for URL building, argument checks, null-aware comparison, view lookup, emoji-set
 * lookup, accessibility labels and push-id registration. t registers the push id by turning
 * name/value pairs into URL path segments with b, sending a GET through HttpRequest, and marking
 * success in the "gcm_data" preferences. Instances carry one mode value, a_3, which hashCode
 * switches on; subclasses supply g.
 */
package com.bumptech.glide;

import timber.log.Timber;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.period.PeriodApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import util.HttpRequest;

public abstract class AppStatics {

    public final int a_3;

    public AppStatics(final int input) {
        this.a_3 = input;
    }

    /**
     * Each item becomes one path segment, in list order, after the base path; appendPath encodes
     * it, so ["a", "b c"] yields base/a/b%20c, and an empty list returns the base alone.
     */
    public static String b(java.util.ArrayList<String> items) {
        final android.net.Uri.Builder builder = Uri.parse("https://backend.example").buildUpon();
        int index = 0;
        final int size = items.size();
        while (index < size) {
            final String item = items.get(index++);
            builder.appendPath(item);
        }
        final String string = builder.build().toString();
        return string;
    }

    /**
     * Zero passes; e(-3, "count") throws with the message "count cannot be negative but was: -3".
     */
    public static void e(int x, String argumentName) {
        if (x < 0) {
            StringBuilder sb = new StringBuilder(argumentName.length() + 40);
            sb.append(argumentName);
            sb.append(" cannot be negative but was: ");
            sb.append(x);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    /**
     * Null sorts before any non-null value: h(null, "a") is -1, h("a", null) is 1, both null give
     * 0; otherwise the first value's compareTo decides.
     */
    public static int h(Comparable first, Comparable comparable) {
        if (first == null) {
            if (comparable == null) {
                return 0;
            }
            return -1;
        } else if (comparable == null) {
            return 1;
        } else {
            return first.compareTo(comparable);
        }
    }

    /**
     * The view itself is not matched; only its direct children and their subtrees are searched,
     * and the first child in index order whose subtree holds the id wins. A view that is not a
     * ViewGroup gives null.
     */
    public static View i(View view, int id) {
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            int index = 0;

            while (index < childCount) {
                View foundId = ((ViewGroup) view).getChildAt(index).findViewById(id);
                if (foundId != null) {
                    return foundId;
                }

                ++index;
            }
        }

        return null;
    }

    // Returns the platform's emoji consistency set, or an empty set if it is unavailable or holds anything but int[].
    public static Set k() {
        try {
            // Looked up by reflection, so a platform lacking the class or method lands in the
            // catch and yields the empty set.
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.EMPTY_SET;
            } else {
                // The platform set is returned only after every element has proved to be an int[];
                // the first other element ends the scan.
                Iterator iterator = ((Set) result).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return (Set) result;
                    } else if (!(iterator.next() instanceof int[])) {
                        return Collections.EMPTY_SET;
                    }
                }
            }
        } catch (Throwable e) {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Order of preference: the given non-empty description, then a MaterialButton's non-empty
     * text, then the view's own content description, which may be null.
     */
    public static CharSequence l(View view, CharSequence contextDescription) {
        if (!TextUtils.isEmpty(contextDescription)) {
            return contextDescription;
        }

        if (view instanceof MaterialButton && !TextUtils.isEmpty(((MaterialButton) view).getText())) {
            return ((MaterialButton) view).getText();
        }

        return view.getContentDescription();
    }

    public static void t(String gcmId) {
        int appId = AppPrefs.getUserId();
        // Nothing is sent without a positive user id and a non-empty push id.
        if (appId > 0 && !TextUtils.isEmpty(gcmId)) {
            try {
                String userId = String.valueOf(appId);
                // The list becomes path segments in exactly this order, each parameter name
                // followed by its value.
                java.util.ArrayList nvps = new java.util.ArrayList();
                nvps.add("updategcmid");
                nvps.add("apikey");
                nvps.add("YOUR_API_KEY");
                nvps.add("apisecret");
                nvps.add("YOUR_API_SECRET");
                nvps.add("applicationid");
                nvps.add("YOUR_APPLICATION_ID");
                nvps.add("userid");
                nvps.add(userId);
                nvps.add("gcmid");
                nvps.add(gcmId);
                nvps.add("applicationname");
                nvps.add("period");
                AppPrefs.getInstance();
                String url = b(nvps);
                HttpRequest request = new HttpRequest(url);
                request.execute(HttpRequest.GET);
                // Only status 200 sets "updated_key"; any other status just logs, and an exception
                // from the request is caught and logged below.
                if (request.statusCode == 200) {
                    Object[] arg0_2 = new Object[0];
                    Timber.d("succesfully updated", arg0_2);

                    Context ctx = PeriodApp.instance;

                    try {
                        // Mode 0 is Context.MODE_PRIVATE; apply writes the flag in the background
                        // without reporting failure.
                        SharedPreferences e = ctx.getSharedPreferences("gcm_data", 0);
                        SharedPreferences.Editor preferenceEditor = e.edit();
                        preferenceEditor.putBoolean("updated_key", true);
                        preferenceEditor.apply();
                    } catch (Exception e) {
                        Object[] args3 = new Object[0];
                        Timber.e(e, "setUpdated", args3);
                    }
                } else {
                    Object[] args2 = new Object[0];
                    Timber.e("error updating gcm id", args2);
                }
            } catch (Exception e) {
                Object[] args = new Object[0];
                Timber.e(e, "update failed", args);
            }
        }
    }

    @Override
    public int hashCode() {
        // In mode 12 every instance of the same class hashes alike.
        switch (a_3) {
            case 12:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    public abstract List g(String name, List values);

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
