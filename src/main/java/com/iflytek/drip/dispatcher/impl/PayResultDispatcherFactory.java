/*
 * Maps a channel name to a new result dispatcher on each call.
 */
package com.iflytek.drip.dispatcher.impl;

import com.iflytek.drip.dispatcher.abs.IPayResultDispatcher;

/**
 * 支付结果处理
 */
public class PayResultDispatcherFactory {

    /**
     * Returns null for any other name, including null.
     */
    public static IPayResultDispatcher createDispatcher(String channel) {
        return "alipay".equals(channel) ? new AlipayResultDispatcher() :
                "wxpay".equals(channel) ? new WXPayResultDispatcher() :
                "qpay".equals(channel) ? new QQPayResultDispatcher() : null;
    }
}
