package com.iflytek.android.rtmp_transfer_service;

/**
 * The user fields of an evaluation: the task id, sent as JSON inside JoinBean.UserFields.
 */
public class OnePam {
    private String taskId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
