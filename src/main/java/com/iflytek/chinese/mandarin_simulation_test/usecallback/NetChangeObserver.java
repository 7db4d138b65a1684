package com.iflytek.chinese.mandarin_simulation_test.usecallback;

import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;

/**
 * 网络连接监听类
 */
public class NetChangeObserver {

    /**
     * 网络连接连接时调用
     */
    public void onNetConnected(NetUtils.NetType type) {

    }

    /**
     * 当前没有网络连接
     */
    public void onNetDisConnect() {

    }

}
