/*
 * Starts a WeChat payment. init copies prepay id, nonce, timestamp and signature out of the
 * charge. pay builds a PayReq on the background handler with the app id and partner id from
 * DripPay's config and sends it through the WeChat API. The result comes back through
 * WXPayEntryBaseActivity, which dispatches it by prepayId. That is why getPaySession returns
 * prepayId.
 */
package com.iflytek.drip.pay.impl;

import android.app.Activity;
import android.content.Context;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.apiholder.WXAPI;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.pay.abs.IPay;
import com.iflytek.drip.utils.BackTaskRunner;
import com.iflytek.drip.utils.Logging;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付
 */
class WXPay implements IPay {
    private static final String TAG = "WXPay";

    private String prepayId;
    private String nonceStr;
    /**
     * Kept as the string from the charge, unlike QQPay, which computes its own at send time.
     */
    private String timestamp;
    private String paySign;

    private Context context;

    WXPay() {
    }

    @Override
    public void init(Activity activity, Charge charge) {
        // All four keys are non-empty once checkParams has passed for "wxpay".
        this.prepayId = charge.getChannelResult().get("prepay_id");
        this.nonceStr = charge.getChannelResult().get("nonce_str");
        this.timestamp = charge.getChannelResult().get("timestamp");
        this.paySign = charge.getChannelResult().get("pay_sign");
        // The application context outlives the activity and is what the WeChat API instance is
        // obtained with.
        this.context = activity.getApplicationContext();
        Logging.d(TAG, "init() prepayId = " + prepayId
                + ", nonceStr = " + nonceStr
                + ", timestamp = " + timestamp
                + ", paySign = " + paySign);
    }

    @Override
    public String getPaySession() {
        // Must match the key WXPayEntryBaseActivity passes to dispatch, or the result will not
        // find this payment.
        return prepayId;
    }

    @Override
    public void pay() {
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "pay() start WXPay");
                PayReq payReq = new PayReq();
                payReq.appId = DripPay.getConfig().getWxAppId();
                payReq.partnerId = DripPay.getConfig().getWxPartnerId();
                payReq.prepayId = prepayId;
                payReq.nonceStr = nonceStr;
                payReq.sign = paySign;
                payReq.timeStamp = timestamp;
                // A fixed value, not taken from the charge.
                payReq.packageValue = "Sign=WXPay";

                IWXAPI api = WXAPI.getInstance(context);
                // The outcome is not read here; the result arrives later through the entry
                // activity.
                api.sendReq(payReq);
            }
        });
    }


    @Override
    public String toString() {
        return "WXPay{" +
                "context=" + context +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}
