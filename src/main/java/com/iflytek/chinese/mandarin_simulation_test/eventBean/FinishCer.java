package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 课程证书页面结束
 */

public class FinishCer {
}
