/*
 * Receives the QQ wallet payment result intent, passes it to the QQ SDK with this activity as
 * listener, and closes at once without showing anything. The SDK calls back onOpenResponse, which
 * forwards only PayResponse objects to the "qpay" dispatcher, keyed by the response's
 * serialNumber. QQPay sends the prepay id as that serial number.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.apiholder.QQAPI;
import com.iflytek.drip.dispatcher.impl.PayResultDispatcherFactory;
import com.iflytek.drip.utils.Logging;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 接收QQ钱包支付结果
 */
public class QQPayResultActivity extends Activity implements IOpenApiListener {
    private static final String TAG = "QQPayResultActivity";
    /**
     * Set in onCreate and reused by onNewIntent.
     */
    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        api = QQAPI.getApi(this);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logging.d(TAG, "onNewIntent()");
        // Keeps getIntent in step with the newest delivery if anything reads it later.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * SDK 处理完成后的响应，支付结果按 serialNumber 分发
     */
    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // Any other response type is ignored, so nothing is dispatched for it.
        if (

                baseResponse instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) baseResponse;
            Logging.d(TAG, "onOpenResponse() payResponse = " + payResponse);
            PayResultDispatcherFactory.createDispatcher("qpay").dispatch(payResponse.serialNumber, payResponse);
            Logging.d(TAG, "onOpenResponse() payResponse dispatched");
        }
    }
}
