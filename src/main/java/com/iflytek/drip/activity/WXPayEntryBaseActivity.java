/*
 * Receives the WeChat pay result intent and hands it to the WeChat SDK with this activity as event
 * handler, then finishes without showing any UI. In onResp, only PayResp objects are forwarded to
 * the "wxpay" dispatcher, keyed by prepayId. This matches the session key WXPay.getPaySession
 * returns. Requests arriving through onReq are only logged.
 */
package com.iflytek.drip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.drip.apiholder.WXAPI;
import com.iflytek.drip.dispatcher.impl.PayResultDispatcherFactory;
import com.iflytek.drip.utils.Logging;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 接收微信支付结果
 */
public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryBaseActivity";
    /**
     * Assigned in onCreate and reused when a new intent reaches the same instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        api = WXAPI.getInstance(this);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logging.d(TAG, "onNewIntent()");
        // Later getIntent calls see this intent, not the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logging.d(TAG, "onReq() baseReq = " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Non-pay responses fall through and are not dispatched.
        if (baseResp instanceof PayResp) {
            PayResp payResp = (PayResp) baseResp;
            Logging.d(TAG, "onResp() payResp = " + payResp);
            PayResultDispatcherFactory.createDispatcher("wxpay").dispatch(payResp.prepayId, payResp);
            Logging.d(TAG, "onResp() payResp dispatched");
        }
    }
}
