package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 某些情况下停止主页音频播放避免，页面销毁时无法结束音频
 */

public class StopMain {
}
