/*
 * Settles a WeChat payment started through DripPay. takePayment removes the session's pending
 * payment before the result is inspected, so a second result for the same session is dropped. Each
 * taken payment gets one listener call, chosen by errCode.
 */
package com.iflytek.drip.dispatcher.impl;

import com.iflytek.drip.DripPay;
import com.iflytek.drip.dispatcher.abs.IPayResultDispatcher;
import com.iflytek.drip.entities.Payment;
import com.iflytek.drip.listener.IPayListener;
import com.iflytek.drip.utils.Logging;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果处理
 * The result is WeChat's PayResp: errCode 0 paid, -2 cancelled by the user, anything else an
 * error.
 */
public class WXPayResultDispatcher implements IPayResultDispatcher {
    private static final String TAG = "WXPayResultDispatcher";

    @Override
    public void dispatch(String paySession, Object result) {
        Logging.d(TAG, "dispatch() paySession = " + paySession + ", result = " + result);
        Payment payment = DripPay.takePayment(paySession);
        if (payment == null) {
            return;
        }
        IPayListener listener = payment.getPayListener();
        // Any object that is not a BaseResp, null included, is reported as an error rather than
        // left pending.
        if (!(result instanceof BaseResp)) {
            listener.onError(payment.getCharge(), "未收到支付结果");
            return;
        }
        BaseResp resp = (BaseResp) result;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(payment.getCharge());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(payment.getCharge());
        } else {
            // For instance errCode -1 with a null errStr gives "微信支付失败,错误码-1", with nothing after
            // the code.
            listener.onError(payment.getCharge(), "微信支付失败,错误码" + resp.errCode + (resp.errStr == null || resp.errStr.isEmpty() ? "" : " " + resp.errStr));
        }
    }
}
