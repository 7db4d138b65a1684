package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 读完播放音乐
 */

public class MusicComplete {
}
