// Stand-in for Google Play Billing (served only from 4.0.0, whose Purchase lacks getSku()):
// it answers unpaid. It connects, and lists the asked SKUs as SkuDetails, but no purchase flow
// completes; only a test's own call to reportTestPurchase tells the listener of a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static BillingClient last;
    private final PurchasesUpdatedListener listener;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        last = this;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set and without enablePendingPurchases, where the Play
         * Billing library throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reports OK at once, inside this call, where the library answers later, after binding its
        // service.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) list.add(new SkuDetails(sku));
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    // 결제 화면이 없으므로 구매는 완료되지 않는다
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    // 테스트 전용: 마지막에 만든 클라이언트의 리스너에 구매 한 건을 알린다 (메인 스레드에서 호출)
    public static void reportTestPurchase(String sku) {
        String order = "TEST." + System.currentTimeMillis();
        last.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(new Purchase(sku, order, System.currentTimeMillis())));
    }
}
