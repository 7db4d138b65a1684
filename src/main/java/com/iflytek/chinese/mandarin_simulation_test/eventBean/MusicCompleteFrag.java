package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 播放音乐回调
 */

public class MusicCompleteFrag {
}
