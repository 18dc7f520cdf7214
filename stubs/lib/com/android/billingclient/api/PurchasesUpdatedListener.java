// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): told of purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
