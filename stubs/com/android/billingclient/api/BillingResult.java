package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library (not in this build's registries): the answer of a billing
 * call. Code 0 is OK, 1 user cancelled, 3 billing unavailable.
 */
public final class BillingResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;

    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
