/*
 * Starts a QQ wallet payment. init copies the prepay id, nonce and signature out of the charge.
 * pay then builds a PayApi request on the background handler from these values plus app id,
 * callback scheme and bargainor id from DripPay's config, and sends it through the QQ API. The
 * prepay id doubles as the serial number. QQPayResultActivity dispatches the result by that serial
 * number, so it also serves as the session key.
 */
package com.iflytek.drip.pay.impl;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.apiholder.QQAPI;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.pay.abs.IPay;
import com.iflytek.drip.utils.BackTaskRunner;
import com.iflytek.drip.utils.Logging;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * qq钱包支付
 */
class QQPay implements IPay {
    private static final String TAG = "QQPay";

    private String prepayId;
    private String nonceStr;
    private String paySign;
    /**
     * Always equal to prepayId, which ties the outgoing request to the dispatched response.
     */
    private String serialNumber;

    private Context context;

    QQPay() {
    }

    @Override
    public void init(Activity activity, Charge charge) {
        this.prepayId = charge.getChannelResult().get("prepay_id");
        this.nonceStr = charge.getChannelResult().get("nonce_str");
        this.paySign = charge.getChannelResult().get("pay_sign");
        this.serialNumber = prepayId;
        // Only the application context is kept, so this object holds no reference to the activity.
        this.context = activity.getApplicationContext();
        Logging.d(TAG, "init() prepayId = " + prepayId
                + ", nonceStr = " + nonceStr
                + ", paySign = " + paySign
                + ", serialNumber = " + serialNumber);
    }

    @Override
    public String getPaySession() {
        return serialNumber;
    }

    @Override
    public void pay() {
        Logging.d(TAG, "pay()");

        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "pay() start QQPay");
                PayApi payApi = new PayApi();
                payApi.appId = DripPay.getConfig().getQqAppId();
                payApi.serialNumber = serialNumber;
                payApi.callbackScheme = DripPay.getConfig().getQqCallbackScheme();
                payApi.tokenId = prepayId;
                payApi.nonce = nonceStr;
                // Unix seconds, computed at send time; for example 12345678 ms becomes 12345.
                payApi.timeStamp = System.currentTimeMillis() / 1000L;
                payApi.bargainorId = DripPay.getConfig().getQqBargainerId();
                payApi.sig = paySign;
                // Declares the signature algorithm the pay_sign value is expected to use.
                payApi.sigType = "HMAC-SHA1";
                // If the SDK's check fails, the failure is only logged, so no result is dispatched
                // and no listener is told.
                if (payApi.checkParams()) {
                    IOpenApi api = QQAPI.getApi(context);
                    api.execApi(payApi);
                } else {
                    Logging.d(TAG, "pay() pay params check failed");
                }
            }
        });
    }
}
