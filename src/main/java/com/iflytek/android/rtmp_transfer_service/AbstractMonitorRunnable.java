/*
 * Runs a subclass's task on whatever thread executes this Runnable, and can show a dialog built
 * from dialogName over the activity while the task runs. run() posts dialog creation to the UI
 * thread and calls executeTask(). It then reports the returned value to monitor.done or any thrown
 * Throwable to monitor.taskFailed, and finally posts a dismiss to the UI thread.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

public abstract class AbstractMonitorRunnable implements Runnable {
	private ITaskMonitor monitor;
	private Activity mActivity;
	private boolean isShowProgress;
	private String dialogName;
	public AbstractMonitorRunnable(ITaskMonitor monitor,
								   boolean isShowProgress, Activity mActivity, String dialogName) {
		this.monitor = monitor;
		this.mActivity = mActivity;
		this.isShowProgress = isShowProgress;
		this.dialogName = dialogName;
	}

	@Override
	public void run() {
		//创建dialog实例
		final Dialog[] progressDialogs = new Dialog[1];
		// A one-element array lets the UI-thread runnables create, read and clear the same dialog
		// reference, since captured locals must be final.
		if(isShowProgress){
			//屏幕中央显示的进度条，需要在UI线程中运行
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialogs[0] = createPrivateDialog();
					progressDialogs[0].show();
				}
			});
		}else {
			progressDialogs[0] = null;
		}
		// Both monitor callbacks run on this worker thread before the dismiss is posted, so UI
		// work inside done or taskFailed must post to the UI thread itself.
		try {
			//子类执行具体任务
			Object ret = executeTask();

			//如果传入异步监听ITaskMonitor，先回调监听事件，再关闭进度框
			if (monitor != null) {
				monitor.done(ret);
			}
			if (isShowProgress) {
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
		} catch (Throwable cause) {
			if (monitor != null) {
				monitor.taskFailed(cause);
			}
			if (isShowProgress) {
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
	/**
	 * 创建弹出框
	 */
	private Dialog createPrivateDialog() {
		Dialog progressDialog = MyUtils.createDialog(mActivity, dialogName);
		return progressDialog;
	}
	/**
	 * 子类实现此方法来执行具体任务，返回值传给监听的done方法
	 */
	protected abstract Object executeTask() throws Throwable;
}
