package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 审核连接成功
 */

public class ConnectSuccess {
}
