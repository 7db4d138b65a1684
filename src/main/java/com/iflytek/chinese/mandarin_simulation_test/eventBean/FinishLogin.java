package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 *登陆页面结束
 */

public class FinishLogin {
}
