package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingFlowParams: no store reads the flow, so it keeps nothing.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
