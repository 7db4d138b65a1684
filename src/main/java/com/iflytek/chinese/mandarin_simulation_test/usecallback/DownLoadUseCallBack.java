/*
 * Same empty adapter role for xUtils downloads, whose result is the saved File; every method is
 * empty, so a caller that skips onError or onCancelled gets no notice of a failed download.
 */
package com.iflytek.chinese.mandarin_simulation_test.usecallback;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 文件下载回调，空实现，使用处按需重写
 */
public class DownLoadUseCallBack implements Callback.ProgressCallback<File> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(File result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
