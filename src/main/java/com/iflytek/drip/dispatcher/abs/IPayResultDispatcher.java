package com.iflytek.drip.dispatcher.abs;

/**
 * 支付结果分发
 * Turns one channel's raw result into the IPayListener call of the payment started under
 * paySession.
 */
public interface IPayResultDispatcher {
    /**
     * @param paySession the IPay.getPaySession() key of the payment
     * @param result     the channel's raw result (Alipay's result map, WeChat's PayResp, QQ
     *                   wallet's PayResponse)
     */
    void dispatch(String paySession, Object result);
}
