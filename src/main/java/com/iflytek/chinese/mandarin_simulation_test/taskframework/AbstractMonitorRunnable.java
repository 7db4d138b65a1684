/*
 * Runs the subclass's executeTask on whatever thread calls run. When isShowProgress is set, it
 * also shows a progress dialog on the activity's UI thread while the task runs. The return value
 * goes to the monitor's done, or any Throwable goes to taskFailed, and then a UI-thread post
 * dismisses the dialog. The one-element Dialog array lets the posted runnables and run share one
 * mutable dialog reference, since captured locals must be effectively final.
 */
package com.iflytek.chinese.mandarin_simulation_test.taskframework;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

public abstract class AbstractMonitorRunnable implements  Runnable {
    private ITaskMonitor monitor;
    private Activity mActivity;
    private boolean isShowProgress;
    private String dialogName;
    public AbstractMonitorRunnable(ITaskMonitor monitor, boolean isShowProgress, Activity activity, String dialogName){
        this.monitor = monitor;
        this.mActivity = activity;
        this.isShowProgress = isShowProgress;
        this.dialogName = dialogName;
    }

    @Override
    public void run() {
        final Dialog[] progressDialogs=new Dialog[1];
        if (isShowProgress) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Dialog    progressDialog=createPrivateDialog();
                   progressDialogs[0] = progressDialog;
                   progressDialogs[0].show();
                }
            });
        } else {
            progressDialogs[0]=null;
        }
        Object ret;
        try {
            ret = executeTask();
            // No UI post is made when there is neither a monitor nor a dialog; with a monitor but
            // no dialog the post still runs, and its null check makes it do nothing.
            if (monitor != null || isShowProgress) {
                if (monitor != null) monitor.done(ret);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        if (progressDialogs[0] != null) {
                            progressDialogs[0].dismiss();
                           progressDialogs[0] = null;
                        }
                        }
                    });

            }
        } catch (Throwable t) {
            if (monitor != null || isShowProgress) {
                if (monitor != null) monitor.taskFailed(t);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        if (progressDialogs[0] != null) {
                            progressDialogs[0].dismiss();
                            progressDialogs[0] = null;
                        }
                    }});

            }
        }
    }

    private Dialog createPrivateDialog() {

        Dialog progressDialog = MyUtils.createDialog(mActivity, dialogName);
        return progressDialog;
    }

    /**
     * Does the actual work on the thread that calls run; whatever it returns is passed unchanged
     * to the monitor's done.
     */
    protected abstract Object executeTask() throws Throwable;
}
