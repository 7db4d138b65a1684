package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 音节播放完成回调
 */

public class SyllMusicComplete {
}
