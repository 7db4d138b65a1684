package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * 停止评测
 */

public class StopRunning {
}
