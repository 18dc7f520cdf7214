// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): a product; only its SKU is known here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    /**
     * Always empty, where Play Billing gives the formatted price.
     */
    public String getPrice() {
        return "";
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\"}";
    }
}
