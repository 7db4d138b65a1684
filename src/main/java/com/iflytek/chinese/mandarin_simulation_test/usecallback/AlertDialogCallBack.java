/*
 * Single-method callback; onConfirm is the only action it declares.
 */
package com.iflytek.chinese.mandarin_simulation_test.usecallback;

/**
 * 只是确定按钮的回调
 */

public interface AlertDialogCallBack {

    void onConfirm();

}
