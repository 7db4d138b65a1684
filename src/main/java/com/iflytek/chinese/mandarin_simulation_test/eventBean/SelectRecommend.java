package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 模拟测试课程推荐
 */

public class SelectRecommend {
}
