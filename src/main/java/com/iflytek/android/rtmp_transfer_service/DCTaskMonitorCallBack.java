/*
 * Acts as a task monitor that can also launch its own task. executeTaskOnMonitor runs a Callable
 * on the shared executor, routes its value to done and any Throwable to taskFailed, and these
 * forward to the subclass's handleDone and handleFailed on the executor thread. When
 * isShowProgress is set, the dialog is built on the calling thread, shown through runOnUiThread
 * and dismissed the same way after the callback returns. The no-argument constructor leaves
 * isShowProgress false and mActivity null, so such an instance can only run tasks without a
 * dialog.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import java.util.concurrent.Callable;

public  abstract class DCTaskMonitorCallBack extends DefaultTaskMonitor {
	private boolean isShowProgress = false;
	private Activity mActivity;
	private  String dialogName;
	public DCTaskMonitorCallBack() {
	}
	public DCTaskMonitorCallBack(Activity mActivity, boolean isShowProgress, String dialogName) {
		this.mActivity = mActivity;
		this.isShowProgress = isShowProgress;
		this.dialogName = dialogName;
	}


	@Override
	public void done(Object resultObject) {
		handleDone(resultObject);
	}

	@Override
	public void taskFailed(Throwable cause) {
		handleFailed(cause);
	}

	/**在线程池中执行任务，执行完成或失败后在该线程中回调handleDone或handleFailed*/
	public void executeTaskOnMonitor(Callable<Object> task) {
		// Single slot shared with the UI-thread runnables, so they can show and later clear the
		// same dialog.
		final Dialog[] progressDialogs = new Dialog[1];
		// The dialog is built on the calling thread only when it will be shown. When
		// isShowProgress is false, the reference stays null so the dismiss steps skip it.
		Dialog progressDialog = isShowProgress ? createPrivateDialog() : null;
		progressDialogs[0] = progressDialog;
		//线程池管理任务
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				if(isShowProgress){
					//屏幕中央显示的进度条，需要在UI线程中运行
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialogs[0].show();
						}
					});
				}else {
					progressDialogs[0] = null;
				}
				try {
					//执行任务
					Object ret = task.call();

					//先回调完成事件，再关闭进度框
					done(ret);
					if(isShowProgress){
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(progressDialogs[0]!=null){
									progressDialogs[0].dismiss();
									progressDialogs[0] =null;
								}
							}
						});
					}
				} catch (Throwable e) {
					taskFailed(e);
					if(isShowProgress){
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(progressDialogs[0]!=null){
									progressDialogs[0].dismiss();
									progressDialogs[0] =null;
								}
							}
						});
					}
				}
			}
		});

	}
	private Dialog createPrivateDialog() {
		Dialog progressDialog = MyUtils.createDialog(mActivity, dialogName);
		return progressDialog;
	}

	/** 调用executeTaskOnMonitor方法，会回调回执行完成事件以及执行失败事件*/
	protected abstract void handleDone(Object resultObject);

	/**
	 * Receives any Throwable from the Callable, Errors included, on the executor thread.
	 */
	protected abstract void handleFailed(Throwable cause);

}
