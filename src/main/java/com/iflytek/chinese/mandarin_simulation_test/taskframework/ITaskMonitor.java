/*
 * Callback pair that receives either a background task's result or the Throwable that stopped it.
 */
package com.iflytek.chinese.mandarin_simulation_test.taskframework;

public interface ITaskMonitor {
    void done(Object result);

    void taskFailed(Throwable th);
}
