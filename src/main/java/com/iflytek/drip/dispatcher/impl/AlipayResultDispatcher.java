package com.iflytek.drip.dispatcher.impl;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatcher.abs.IPayResultDispatcher;
import com.iflytek.drip.entities.Payment;
import com.iflytek.drip.listener.IPayListener;
import com.iflytek.drip.utils.Logging;

import java.util.Map;

/**
 * 支付宝支付结果处理
 * The result is PayTask.payV2()'s map: resultStatus "9000" paid, "6001" cancelled by the user,
 * "8000" (processing) and "6004" (outcome unknown) must be checked with the server, so they are
 * passed on as success for the caller to confirm; any other status is an error.
 */
public class AlipayResultDispatcher implements IPayResultDispatcher {
    private static final String TAG = "AlipayResultDispatcher";

    @Override
    public void dispatch(String paySession, Object result) {
        Logging.d(TAG, "dispatch() paySession = " + paySession + ", result = " + result);
        Payment payment = DripPay.takePayment(paySession);
        if (payment == null) {
            return;
        }
        IPayListener listener = payment.getPayListener();
        String resultStatus = null;
        String memo = null;
        if (result instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) result;
            resultStatus = (String) map.get("resultStatus");
            memo = (String) map.get("memo");
        }
        if ("9000".equals(resultStatus) || "8000".equals(resultStatus) || "6004".equals(resultStatus)) {
            listener.onSuccess(payment.getCharge());
        } else if ("6001".equals(resultStatus)) {
            listener.onCancel(payment.getCharge());
        } else {
            listener.onError(payment.getCharge(), "支付宝支付失败,状态码" + resultStatus + (memo == null || memo.isEmpty() ? "" : " " + memo));
        }
    }
}
