// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): the product a purchase flow is asked for.
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            // Drops the SkuDetails, which the library keeps.
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
