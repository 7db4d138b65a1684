/*
 * Pairs the ITaskMonitor callbacks with a way to run a Callable on the shared executor from
 * ServiceUtils, showing a progress dialog while it runs when isShowProgress is set. done and
 * taskFailed forward to the abstract handleDone and handleFailed, so subclasses supply the
 * reaction. Both run on the executor thread, so UI work inside them must be posted to the UI
 * thread. The dialog is built on the caller's thread before the task is queued, and a one-element
 * array shares it with the posted runnables.
 */
package com.iflytek.chinese.mandarin_simulation_test.taskframework;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;

import java.util.concurrent.Callable;

public abstract class DCTaskMonitorCallBack extends DefaultTaskMonitor {
    private Activity mActivity;
    private boolean isShowProgress = false;
    private String dialogName;

    /**
     * Leaves mActivity null and isShowProgress false; executeTaskOnMonitor posts its dismiss step
     * to mActivity, so it needs the three-argument constructor.
     */
    public DCTaskMonitorCallBack() {

    }

    public DCTaskMonitorCallBack(Activity activity, boolean isShowProgress, String dialogName) {
        this.mActivity = activity;
        this.isShowProgress = isShowProgress;
        this.dialogName = dialogName;
    }

    @Override
    public void done(Object result) {
        handleDone(result);
    }

    @Override
    public void taskFailed(Throwable ex) {
        handleFailed(ex);
    }

    public void executeTaskOnMonitor(final Callable<Object> task) {
        final Dialog[] dialogs = new Dialog[1];
        // Built on the caller's thread before queuing even when no progress is shown; in that case
        // the worker drops the reference instead of showing it.
        final Dialog p =  createPrivateDialog();
       dialogs[0] = p;
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
             if (isShowProgress) {
                    mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        dialogs[0].show();
                    }});
                 } else {
                 dialogs[0]=null;
             }
                try {
                    Object retVal = task.call();
                    // done runs here on the executor thread; if it throws, control passes to the
                    // catch, so taskFailed is called as well.
                    done(retVal);
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            if (dialogs[0] != null) {
                                dialogs[0].dismiss();
                                dialogs[0] = null;
                            }
                        }});
                } catch (Throwable th) {
                    // Any Throwable from the Callable reaches handleFailed through this call, and
                    // the dialog is still dismissed afterwards.
                    taskFailed(th);
                    mActivity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            if (dialogs[0] != null) {
                                dialogs[0].dismiss();
                                dialogs[0]=null;
                            }
                        }});
                }
            }
        });
    }

    private Dialog createPrivateDialog() {

        Dialog progressDialog = MyUtils.createDialog(mActivity, dialogName);
        return progressDialog;
    }

    protected abstract void handleDone(Object result);

    protected abstract void handleFailed(Throwable ex);
}
