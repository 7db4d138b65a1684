package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 登录页面填写手机号直接进入答题页面
 */

public class Proposition {
}
