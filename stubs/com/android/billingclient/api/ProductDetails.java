package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library (not in this build's registries): a product offered in
 * the store. The stand-in client never returns any.
 */
public final class ProductDetails {
    public final String productId;

    public ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
