/*
 * Every billing call answers on the main looper as if no store existed. Unlike the library, which
 * builds its client through a builder, nothing here ever sets connectionState to CONNECTED, so
 * isReady stays false.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library's client (not in this build's registries). It answers
 * unpaid: the connection reports billing as unavailable, no product can be bought, no purchase
 * exists. Callbacks arrive on the main thread, as with the store.
 */
public final class BillingClient {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 2;
    public static final int CLOSED = 3;

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectionState = DISCONNECTED;

    public BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public boolean isReady() {
        return connectionState == CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** No store here: the setup finishes with BILLING_UNAVAILABLE. */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                        "Billing is not available in this build"));
            }
        });
    }

    public void endConnection() {
        connectionState = CLOSED;
    }

    public void queryProductDetailsAsync(List<String> productIds, final ProductDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                        "Billing is not available in this build"), new ArrayList<ProductDetails>());
            }
        });
    }

    public void queryPurchasesAsync(final PurchasesResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Purchases come back as OK with an empty list, even though setup reported billing
                // as unavailable.
                listener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, ProductDetails product) {
        return new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing is not available in this build");
    }

    public void acknowledgePurchase(String purchaseToken, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                        "Billing is not available in this build"));
            }
        });
    }
}
