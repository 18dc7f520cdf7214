/*
 * Shows the stored pin balance and starts in-app purchases. onCreate puts the balance label in a
 * static field and fills it, then creates the BillingManager. A tap looks up the button's tag in
 * that manager's product list and buys the match.
 */
package com.norvofen.ailotER.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.StringHelper;

// 핀 포인트 충전 (인앱 결제)
public class PinRechargeActivity extends BaseActivity {
    PinRechargeActivity mActivity = this;
    static TextView tv_pin;
    BillingManager mBillingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_recharge);

        tv_pin = findViewById(R.id.tv_pin);
        updatePointView();
        mBillingManager = new BillingManager(mActivity);
        // 돌아가면 부른 화면이 잔액을 다시 읽는다
        setResult(RESULT_OK);
    }

    // BillingManager 가 결제 반영 후 부른다
    public static void updatePointView() {
        if (tv_pin != null)
            tv_pin.setText("보유 핀 " + StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
    }

    // 버튼의 tag 가 상품 ID
    public void mOnClick(View v) {
        // Before the product list is set, the tap is ignored instead of failing.
        if (mBillingManager.mSkuDetailsList == null) return;
        for (SkuDetails skuDetails : mBillingManager.mSkuDetailsList) {
            // Every product whose id equals the tag is bought; equals returns false for a null
            // tag, so an untagged button does nothing.
            if (skuDetails.getSku().equals(v.getTag())) mBillingManager.purchase(skuDetails);
        }
    }
}
