package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 *刷新普测得分页面
 */

public class RefreshNewScore {
}
