package com.iflytek.drip.listener;

import com.iflytek.drip.entities.Charge;

/**
 * 支付结果回调
 * Called on the UI thread, once per payment.
 */
public interface IPayListener {
    /**
     * The payment app reported success; the order should still be confirmed with the server.
     */
    void onSuccess(Charge charge);

    /**
     * The user cancelled in the payment app.
     */
    void onCancel(Charge charge);

    /**
     * The payment failed; the message says why.
     */
    void onError(Charge charge, String msg);
}
