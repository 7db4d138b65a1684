/*
 * Picks the IPay implementation that matches the charge's channel.
 */
package com.iflytek.drip.pay.impl;

import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.pay.abs.IPay;

/**
 * 获取不同的支付实例
 * 对于每个渠道只需要提供{@link IPay}的实现类即可
 */
public class PayFactory {

    public static IPay createPay(Charge charge) {
        // A null charge, or a channel other than the three known ones, yields null, and callers
        // must handle that.
        if (charge == null)
            return null;
        IPay iPay = null;
        String channel = charge.getChannel();
        if ("alipay".equals(channel)) {
            iPay = new AliPay();
        } else if ("wxpay".equals(channel)) {
            iPay = new WXPay();
        } else if ("qpay".equals(channel)) {
            iPay = new QQPay();
        }
        return iPay;
    }
}
