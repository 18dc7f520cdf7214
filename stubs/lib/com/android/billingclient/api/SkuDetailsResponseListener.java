// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): told of the products found.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
