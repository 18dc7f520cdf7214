// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): told when a purchase is consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
