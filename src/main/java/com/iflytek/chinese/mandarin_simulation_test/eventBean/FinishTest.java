/*
 * Declares an empty class whose instances carry no state, only their type.
 */
package com.iflytek.chinese.mandarin_simulation_test.eventBean;

public class FinishTest {
}
