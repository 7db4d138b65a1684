package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 播放词语刚开始读回调
 */

public class WordMusicComplete {
}
