/*
 * Reads device and advertising identifiers and reports a transaction status keyed by the
 * advertising id. getAdvertisingId fetches the current id from the advertising-id client and turns
 * a missing or all-zero id into an empty string. Otherwise it returns the id's MD5 digest as
 * lowercase hex. updateTransactionUserStatus builds a list holding a leading action name, then
 * name and value pairs with that digest, the caller's credentials and ids, and passes it through
 * AppStatics.b to AppUtils.downloadJson. getPhoneInfo stands apart and only joins the device model
 * with the SDK level.
 */
package com.zenrelix.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import availability.RepairableException;
import availability.ServiceNotAvailableException;

import app.util.AppUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public abstract class AdvertIdManager {

    /**
     * Joins model and SDK level with '#', so model "X1" on SDK 34 gives "X1#34"; on an exception
     * the part built so far is returned.
     */
    public static String getPhoneInfo() {
        String phoneInfo = "";
        try {
            phoneInfo = phoneInfo + Build.MODEL;
            phoneInfo = phoneInfo + "#" + Build.VERSION.SDK_INT;
            return phoneInfo;
        } catch (Exception ex) {
            Log.e("AdvertIdManager", "getPhone", ex);
            return phoneInfo;
        }
    }

    /**
     * Returns null only when the application context is null. ServiceNotAvailableException is not
     * caught and reaches the caller, while RepairableException and IOException are logged and
     * leave adInfo null.
     */
    public static String getAdvertisingId(Context context) throws ServiceNotAvailableException {
        AdvertisingIdClient.Info adInfo = null;
        String val = "";
        try {
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                return null;
            }
            // The advertising-id lookup blocks on Google Play services, so this method must run
            // off the main thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
        } catch (RepairableException e) {
            Log.e("AdvertIdManager", "doInBackground", e);
        } catch (IOException e2) {
            Log.e("AdvertIdManager", "doInBackground", e2);
        }

        try {
            // With adInfo null this throws the NullPointerException caught below, val stays empty
            // and the method returns "".
            val = adInfo.getId();
        } catch (NullPointerException nul) {
            Log.e("AdvertIdManager", "doInBackground-getId", nul);
        }
        if (val == null || val.length() <= 0) {
            return "";
        }
        // An id made only of '0' and '-' characters is treated like a missing one.
        Boolean isAllZeros = Boolean.valueOf(true);
        for (int i = 0; i < val.length(); i++) {
            if (val.charAt(i) != '0' && val.charAt(i) != '-') {
                isAllZeros = Boolean.valueOf(false);
                break;
            }
        }
        if (isAllZeros.booleanValue()) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(val.getBytes());
            byte[] hash = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : hash) {
                // Each byte gives two hex digits, high nibble first; the & 15 after the shift
                // drops the sign bits, so byte -1 (0xFF) yields "ff" and the 16-byte digest yields
                // 32 characters.
                sb.append(Integer.toHexString((b >> 4) & 15));
                sb.append(Integer.toHexString(b & 15));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            Log.e("AdvertIdManager", "getMD5Hash", exception);
            // Without MD5 the id is returned unhashed
            return val;
        }
    }

    /**
     * Every failure, including ServiceNotAvailableException from the id lookup, is logged and sent
     * to CrashReporter rather than thrown to the caller.
     */
    public static void updateTransactionUserStatus(Context context, int userId, String apiKey, String apiSecret, int applicationId, int status) {
        try {
            String advertId = getAdvertisingId(context);
            ArrayList<String> params = new ArrayList();
            params.add("updatetransaction");
            params.add("apikey");
            params.add(apiKey);
            params.add("apisecret");
            params.add(apiSecret);
            params.add("applicationid");
            params.add(String.valueOf(applicationId));
            params.add("userid");
            params.add(String.valueOf(userId));
            params.add("transaction");
            // Uri.encode leaves letters, digits and _-!.~'()* unescaped, plus any character in its
            // second argument, so a hex digest passes through unchanged.
            params.add(Uri.encode(advertId, "utf-back"));
            params.add("status");
            params.add(String.valueOf(status));
            AppPrefs.getInstance();
            AppUtils.downloadJson(com.bumptech.glide.AppStatics.b(params));
        } catch (Exception ex) {
            Log.e("AdvertIdManager", "updateTransactionUserStatus", ex);
            CrashReporter.recordException(ex);
        }
    }
}
