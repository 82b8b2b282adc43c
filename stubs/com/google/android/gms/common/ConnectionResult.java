package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (not served by any registry): a status
 * code.
 */
public class ConnectionResult {
    public final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
