/*
 * Starts an Alipay payment from the signed order string in the charge. payV2 waits for the user,
 * so it runs on the background handler. The result map is then posted to the UI thread and
 * dispatched to the "alipay" dispatcher keyed by paySign, which is also this payment's session
 * key.
 */
package com.iflytek.drip.pay.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.iflytek.drip.dispatcher.impl.PayResultDispatcherFactory;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.pay.abs.IPay;
import com.iflytek.drip.utils.BackTaskRunner;
import com.iflytek.drip.utils.Logging;
import com.iflytek.drip.utils.UITaskRunner;

import java.util.Map;

/**
 * 支付宝支付
 */
class AliPay implements IPay {
    private static final String TAG = "AliPay";

    private Activity activity;

    /**
     * Serves as both the order string sent to Alipay and the session key.
     */
    private String paySign;

    AliPay() {
    }

    @Override
    public void init(Activity activity, Charge charge) {
        // Expects a non-null map, which holds after checkParams passes.
        this.paySign = charge.getChannelResult().get("pay_sign");
        this.activity = activity;
        Logging.d(TAG, "init() paySign = " + paySign);
    }

    @Override
    public String getPaySession() {
        return paySign;
    }

    @Override
    public void pay() {
        // PayTask keeps the activity reference, so init must run before pay.
        BackTaskRunner.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "pay() start AliPay");
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(paySign, true);
                Logging.d(TAG, "pay() AliPay result = " + result);
                // Dispatch happens on the UI thread, so result handling never runs on the worker.
                UITaskRunner.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayResultDispatcherFactory.createDispatcher("alipay").dispatch(paySign, result);
                        Logging.d(TAG, "pay() AliPay result dispatched");
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "AliPay{" +
                "activity=" + activity +
                ", paySign='" + paySign + '\'' +
                '}';
    }
}
