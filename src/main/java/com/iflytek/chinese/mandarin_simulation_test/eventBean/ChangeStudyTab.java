package com.iflytek.chinese.mandarin_simulation_test.eventBean;

/**
 * The study screen switched tab or content; the study fragments stop what they are playing.
 */
public class ChangeStudyTab {
}
