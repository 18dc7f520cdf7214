// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): a purchase, made only by BillingClient.reportTestPurchase.
package com.android.billingclient.api;

public class Purchase {
    private final String sku, orderId;
    private final long purchaseTime;

    Purchase(String sku, String orderId, long purchaseTime) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Returns the order id; in Play Billing the purchase token is a separate value.
     */
    public String getPurchaseToken() {
        return orderId;
    }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\"}";
    }
}
