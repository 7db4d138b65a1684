package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

import com.iflytek.chinese.mandarin_simulation_test.taskframework.ITaskMonitor;

/**
 * Talks to the evaluation server (httpUrl) in the background. Both methods return at once (with
 * null); the result goes to monitor.done, a failure to monitor.taskFailed.
 */
public interface IEvaluatingResultService {

    /**
     * Fetches the result of evaluation instance evalinstance; done receives an EvaluatingResult.
     */
    EvaluatingResult getEvaluatingResult(String httpUrl, String action, String evalinstance,
                                         ITaskMonitor monitor,
                                         Activity activity, String dialogName, boolean isShowProgress);

    /**
     * Begins an evaluation of evalpaper; done receives the audio id (the stream name the
     * recording is then published under).
     */
    String getAudioId(String httpUrl, String EngineVersion, String id, String EvalType, String taskId,
                      String action, String evalpaper, ITaskMonitor monitor,
                      Activity activity, String dialogName, boolean isShowProgress);
}
