package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library (not in this build's registries): one purchase, read from
 * its JSON (productIds, purchaseState: 1 purchased, 2 pending; acknowledged, purchaseToken,
 * orderId). The stand-in client never returns any.
 */
public final class Purchase {
    public final JSONObject json;

    public Purchase(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public List<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        org.json.JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        }
        return products;
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", 0);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }

    public String getOrderId() {
        return json.optString("orderId", null);
    }
}
