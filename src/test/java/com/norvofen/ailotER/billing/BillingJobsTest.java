/*
 * Checks that pressing pin-pack buttons alone credits nothing. A purchase reported through
 * BillingClient.reportTestPurchase then raises the company's points in the backend record, on
 * screen and in stored preferences, and shows a toast.
 */
package com.norvofen.ailotER.billing;

import static backend.Api.intOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buying pin points through the billing stand-in and paymentIab. */
public class BillingJobsTest extends AppTest {

    @Test
    public void onlyACompletedPurchaseCreditsTheCompanysPoints() {
        loginToMain("master@example.com", "test1234");
        Activity pin = launch(PinRechargeActivity.class);
        click(pin, R.id.btn_pin5);
        click(pin, R.id.btn_pin20); // 결제 화면이 없어 결제되지 않음
        // Both clicks leave the count at 0, and the company record with sid 1 is unchanged too.
        assertEquals("보유 핀 0", text(pin, R.id.tv_pin));
        assertEquals(0, intOf(record("company", 1), "point"));
        // Reporting a completed purchase of the 20-pin product is what lets the app call its
        // payment endpoint.
        BillingClient.reportTestPurchase("com.norvofen.norvofen.20pin");
        // The screen updates only after the backend answers, so this waits instead of asserting at
        // once.
        waitFor("20 pins", () -> text(pin, R.id.tv_pin).equals("보유 핀 20"));
        assertEquals(20, intOf(record("company", 1), "point"));
        assertEquals(20, SharedPrefData.getCmpLoad().getPoint());
        assertEquals("결제 처리가 완료 되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
