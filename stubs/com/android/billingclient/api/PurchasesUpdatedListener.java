package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library (not in this build's registries): a billing callback. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
