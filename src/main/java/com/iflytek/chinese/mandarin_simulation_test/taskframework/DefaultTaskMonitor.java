/*
 * A no-op ITaskMonitor whose result and failure callbacks do nothing, so subclasses override only
 * what they need.
 */
package com.iflytek.chinese.mandarin_simulation_test.taskframework;

public class DefaultTaskMonitor implements ITaskMonitor {
    @Override
    public void done(Object result) {

    }

    @Override
    public void taskFailed(Throwable ex) {

    }
}
