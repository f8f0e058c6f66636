package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's SkuDetails: the sku; with no store there is no price (null).
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return null;
    }
}
