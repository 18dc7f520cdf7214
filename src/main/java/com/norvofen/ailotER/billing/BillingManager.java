/*
 * Runs the in-app purchase flow for four consumable pin packages with the Play Billing library,
 * then reports each purchase to a payment server. The constructor builds the BillingClient with
 * this object as the purchase listener and starts connecting; once setup succeeds,
 * getSkuDetailList fills mSkuDetailsList, and callers pass one of its items to purchase. Play
 * sends the outcome to onPurchasesUpdated, which consumes each purchase through handlePurchase so
 * it can be bought again and sends its details to paymentIab. paymentIab posts them to the server
 * and, on a positive result, stores the returned value as the company's points and refreshes
 * PinRechargeActivity.
 */
package com.norvofen.ailotER.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.SHA1Password;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingManager implements PurchasesUpdatedListener {
    final String TAG = "BillingManager";

    /**
     * Starts as waiting, becomes connected or fail when setup answers, and disconnected if the
     * service drops; nothing in this class reconnects afterwards.
     */
    public enum connectStatusTypes {
        waiting, connected, fail, disconnected
    }

    public connectStatusTypes connectStatus = connectStatusTypes.waiting;
    private Activity mActivity;
    private BillingClient mBillingClient;
    private ConsumeResponseListener mConsumResListener;
    /**
     * Null until a detail query succeeds with a list, so callers must check it before picking an
     * item to buy.
     */
    public List<SkuDetails> mSkuDetailsList;
    ProgressDialog progressDialog;

    public BillingManager(Activity activity) {
        mActivity = activity;
        Log.d(TAG, "구글 결제 매니저 초기화");

        // The library requires enablePendingPurchases to build the client; setListener sends
        // purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // startConnection is asynchronous, so right after construction connectStatus is still
        // waiting and mSkuDetailsList is still null.
        mBillingClient.startConnection(new BillingClientStateListener() {
            // 결제 서버와 연결이 끊겼을 경우 호출되는 함수
            @Override
            public void onBillingServiceDisconnected() {
                connectStatus = connectStatusTypes.disconnected;
                Log.d(TAG, "구글 결제 서버와 접속 끊김");
            }

            // 결제 서버 접속 응답 받았을 때 호출되는 함수
            @Override
            public void onBillingSetupFinished(BillingResult billingresult) {

                // 정상적으로 응답 받았을 경우
                if (billingresult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버에 접속 성공");

                    // 상품 정보 가져오기
                    getSkuDetailList();
                }
                // 정상적으로 응답을 받지 못하였을 경우
                else {
                    connectStatus = connectStatusTypes.fail;
                    // 접속 에러 코드 확인을 위해 에러 코드 출력
                    Log.d(TAG, "구글 결제 서버에 접속 실패 .. 오류코드 : " + billingresult.getResponseCode());
                }
            }
        });

        // 소모 응답에 대해 대응하는 Listener 함수
        mConsumResListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                // 소모 성공하였을 경우
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "상품 소모 성공.. 소모된 상품 : " + purchaseToken);
                }
                // 소모 실패하였을 경우
                else {
                    Log.d(TAG, "상품 소모 실패.. 오류코드 : " + billingResult.getResponseCode() + " , 대상 상품 코드 : " + purchaseToken);
                }
            }
        };
    }

    private void getSkuDetailList() {
        // 인앱상품 id 리스트
        List<String> skuNameList = new ArrayList<>();
        // These IDs must match the store's products and the names paymentIab compares against.
        skuNameList.add("com.norvofen.norvofen.5pin");
        skuNameList.add("com.norvofen.norvofen.10pin");
        skuNameList.add("com.norvofen.norvofen.20pin");
        skuNameList.add("com.norvofen.norvofen.30pin");

        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        // INAPP means one-time products; handlePurchase consumes them so they can be bought again.
        skuDetailsParams.setSkusList(skuNameList).setType(BillingClient.SkuType.INAPP);

        // 설정한 상품 ID에 해당하는 상품의 상세정보 요청
        mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // 응답 성공적
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 리스트가 없을 경우
                            if (skuDetailsList == null) {
                                Log.d(TAG, "상품 정보가 존재하지 않습니다.");
                            }
                            // 리스트가 존재할 경우
                            else {
                                Log.d(TAG, "응답 받은 데이터 숫자 : " + skuDetailsList.size());
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    SkuDetails skuDetails = skuDetailsList.get(i);
                                    Log.d(TAG, skuDetails.getSku() + " : " + skuDetails.getTitle() + " , " + skuDetails.getPrice());
                                    Log.d(TAG, skuDetails.getOriginalJson());
                                }
                                // Replaced only on a successful, non-null response; errors leave
                                // the previous value, which is null at first.
                                mSkuDetailsList = skuDetailsList;
                            }
                        }
                        // 응답 에러 발생
                        else {
                            Log.d(TAG, "상품 정보를 가지고 오던 중 오류 발생.. 오류코드 : " + billingResult.getResponseCode());
                        }
                    }
                });
    }

    public void purchase(SkuDetails skuDetails) {
        // The purchase result does not come back from this method; it arrives later in
        // onPurchasesUpdated.
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
        // The logged value is the BillingResult of launching the flow, not the purchase outcome.
        Log.d(TAG, "responseCode ============================> " + mBillingClient.launchBillingFlow(mActivity, billingFlowParams));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 정상 결제 되었을 경우
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제 성공, 구매 상품 목록");
            for (Purchase purchase : purchases) {
                Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());
                // Consumption and the server report run side by side: paymentIab is called as soon
                // as consumeAsync is queued, without waiting for the consume response.
                handlePurchase(purchase);

                // The response code passed on is always OK on this path, and the purchase time is
                // sent as epoch milliseconds in decimal text.
                paymentIab(purchase.getSku(), purchase.getOrderId(), billingResult.getResponseCode() , String.valueOf(purchase.getPurchaseTime()));
            }
        }
        // 사용자가 결제를 취소 하였을 경우
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "사용자에 의해 결제 취소 됨");
        }
        // 결제 실패했을 경우
        else {
            Log.d(TAG, "결제가 취소 됨.. 종료코드 : " + billingResult.getResponseCode());
        }
    }

    private void handlePurchase(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        // 구매 토큰으로 상품 소모 요청
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // Consuming by purchase token marks the item as used so Play lets it be bought again; the
        // outcome reaches only mConsumResListener, which logs it.
        mBillingClient.consumeAsync(consumeParams, mConsumResListener);
    }

    public void paymentIab(String ordername, String tid, int response, String startdate) {
        // Shown until the server answers or the request fails; both callbacks dismiss it.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("결제 진행 중...");
        progressDialog.show();

        // The member id followed by the Play order id is passed to SHA1PasswordEncoding to build
        // the authentication value; for member M and order O the encoded text is "MO".
        String orderid = SharedPrefData.getMemberData().getMbrsid() + tid;
        String authentication = SHA1Password.SHA1PasswordEncoding(orderid);

        int pin = 0;
        // Maps the product ID to a package index: 10pin gives 1, 20pin gives 2, 30pin gives 3, and
        // 5pin or any unknown ID stays 0.
        if (ordername.equals("com.norvofen.norvofen.10pin"))
            pin = 1;
        else if (ordername.equals("com.norvofen.norvofen.20pin"))
            pin = 2;
        else if (ordername.equals("com.norvofen.norvofen.30pin"))
            pin = 3;

        NetworkClient<Interface.PaymentService> nClient = new NetworkClient<>();
        // A fresh JSON client for the payment service is built on every call.
        Interface.PaymentService paymentService = nClient.getJsonClient(Interface.PaymentService.class, "http://payment.example/android/");

        // Arguments go in the order the PaymentService method declares: member id, company id,
        // package index, order id, response code, start time and authentication.
        Call<ResultData> call = paymentService.paymentIab(SharedPrefData.getMemberData().getMbrsid(),
                SharedPrefData.getMemberData().getCmpsid(),
                pin,
                tid,
                response,
                startdate,
                authentication);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers callbacks
        // on the main thread, so the Toasts and view updates below are allowed.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "payment_iab.jsp URL : " + response.toString());
                ResultData result = response.body();

                // A null body, as Retrofit gives for a non-success HTTP status, or a result of
                // zero or less counts as a failure.
                if (result != null && result.getResult() > 0) {
                    CmpnyLoad cmp = SharedPrefData.getCmpLoad();
                    // The result itself becomes the stored points, replacing the old value rather
                    // than adding to it: a result of 120 sets points to 120.
                    cmp.setPoint(result.getResult());

                    SharedPrefData.setCmpLoad(cmp);
                    Toast.makeText(mActivity, "결제 처리가 완료 되었습니다.", Toast.LENGTH_LONG).show();
                    // A static call, so it refreshes whatever point view PinRechargeActivity
                    // currently holds.
                    PinRechargeActivity.updatePointView();

                } else {
                    Toast.makeText(mActivity, "결제 정보가 정상적으로 적용 되지 않았습니다.", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Reached on network errors or a response that cannot be parsed; by then the
                // purchase has already been sent for consumption.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
}
