package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 *停止播放音频事件
 */

public class StopPlay {
}
