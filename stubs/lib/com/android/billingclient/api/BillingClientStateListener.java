// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()): told how the connection went.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
