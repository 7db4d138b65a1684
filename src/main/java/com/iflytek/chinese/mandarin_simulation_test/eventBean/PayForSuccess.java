package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 支付成功凭证
 */

public class PayForSuccess {
}
