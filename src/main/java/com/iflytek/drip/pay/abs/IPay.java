package com.iflytek.drip.pay.abs;

import android.app.Activity;

import com.iflytek.drip.entities.Charge;

/**
 * 支付接口
 */
public interface IPay {

    /**
     * 支付前的初始化
     * @param activity 执行初始化所使用的Activity上下文环境
     * @param charge 计费信息
     */
    void init(Activity activity, Charge charge);

    /**
     * 获取用以标识某一个支付流程的key
     *
     * @return 支付流程的key
     */
    String getPaySession();

    /**
     * 发起支付
     */
    void pay();
}
