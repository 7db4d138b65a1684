/*
 * Settles a QQ wallet payment started through DripPay. takePayment removes the pending payment
 * before the result is read, so a repeated result for the session, or one whose listener is gone,
 * calls nothing. Otherwise the listener gets exactly one of onSuccess, onCancel or onError.
 */
package com.iflytek.drip.dispatcher.impl;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatcher.abs.IPayResultDispatcher;
import com.iflytek.drip.entities.Payment;
import com.iflytek.drip.listener.IPayListener;
import com.iflytek.drip.utils.Logging;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * qq钱包支付结果处理
 * The result is QQ wallet's PayResponse: retCode 0 paid, -1 cancelled by the user, anything else
 * an error.
 */
public class QQPayResultDispatcher implements IPayResultDispatcher {
    private static final String TAG = "QQPayResultDispatcher";

    @Override
    public void dispatch(String paySession, Object result) {
        Logging.d(TAG, "dispatch() paySession = " + paySession + ", result = " + result);
        Payment payment = DripPay.takePayment(paySession);
        if (payment == null) {
            return;
        }
        IPayListener listener = payment.getPayListener();
        // A missing or unexpected result type still ends the payment, as an error rather than
        // leaving it pending.
        if (!(result instanceof PayResponse)) {
            listener.onError(payment.getCharge(), "未收到支付结果");
            return;
        }
        PayResponse response = (PayResponse) result;
        if (response.isSuccess()) {
            listener.onSuccess(payment.getCharge());
        } else if (response.retCode == -1) {
            listener.onCancel(payment.getCharge());
        } else {
            // For example retCode -3 with retMsg "busy" gives "QQ钱包支付失败,错误码-3 busy"; an empty or
            // null retMsg adds nothing after the code.
            listener.onError(payment.getCharge(), "QQ钱包支付失败,错误码" + response.retCode + (response.retMsg == null || response.retMsg.isEmpty() ? "" : " " + response.retMsg));
        }
    }
}
