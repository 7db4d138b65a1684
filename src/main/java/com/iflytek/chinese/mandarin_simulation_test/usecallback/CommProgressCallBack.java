/*
 * Lets a caller of an xUtils request with a String result override only the callbacks it needs;
 * every method is empty, so any event not overridden, errors included, is dropped without notice.
 */
package com.iflytek.chinese.mandarin_simulation_test.usecallback;

import org.xutils.common.Callback;

/**
 * 返回文本的请求回调（如上传），空实现，使用处按需重写
 */
public class CommProgressCallBack implements Callback.ProgressCallback<String> {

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
    public void onSuccess(String result) {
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
