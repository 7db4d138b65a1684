package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 播放错误回调
 */

public class PlayErrorFrag {
}
