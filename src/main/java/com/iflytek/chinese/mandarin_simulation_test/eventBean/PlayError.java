package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 播放错误读词语
 */

public class PlayError {
}
