// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): the SKUs to look up.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            // Ignores the type, which the library keeps.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
