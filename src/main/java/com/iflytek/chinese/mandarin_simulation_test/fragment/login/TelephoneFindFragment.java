/*
 * Collects a phone number and an SMS verification code, asks the server to send the code, then
 * submits both and, on success, opens TelephoneFindBackActivity with the user id the server
 * returns. processBusiness creates the handler that redraws the code button, so it must run before
 * any click reaches the code-request or countdown paths. A code request runs on a shared executor,
 * and only a msgCode of 11 starts the dRunnable countdown, which ticks once a second through the
 * handler until countNum reaches zero. onDestroy cancels pending ticks so they stop updating the
 * views.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.TelephoneFindBackActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TelephoneFindFragment extends MyBaseFragment {
    /**
     * Minimum gap in milliseconds between accepted taps on the code button.
     */
    private static final int INTERVAL = 2000;
    /**
     * Countdown length in seconds, copied into countNum before each code request.
     */
    private static int SECOND = 60;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;
    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;
    Handler handler;
    /**
     * Seconds left in the countdown; dRunnable decrements it and the handler shows it on the
     * button.
     */
    int countNum = 0;
    /**
     * Shown by getVerifyCode and dismissed, then nulled, on the UI thread by whichever result path
     * runs.
     */
    Dialog progressDialog = null;
    /**
     * Time of the last accepted code-button tap; it starts at 0, so the first tap always passes
     * the INTERVAL check.
     */
    private long mExitTime;
    public static synchronized TelephoneFindFragment newInstance() {
        TelephoneFindFragment frag = new TelephoneFindFragment();
        return frag;
    }

    /**
     * Each run decrements countNum, sends the new value to the handler and reposts itself after
     * 1000 ms until it reaches 0. With countNum at 60, the first run sends 59 and the button shows
     * 已发送(59); the sixtieth run sends 0, which re-enables the button.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countNum--;
            Message msg = new Message();
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            // Stopping here ends the self-reposting loop; the final message carrying 0 has already
            // been sent.
            if (countNum == 0) {
                handler.removeCallbacks(dRunnable);
            } else {
                handler.postDelayed(dRunnable, 1000);
            }
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.telephone_find;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    @Override
    protected void processBusiness() {
        // The no-argument Handler binds to the looper of the calling thread, so messages from
        // dRunnable update the button on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int dCount = msg.arg1;
                // A value of 0 restores the enabled button and its original text; any other value
                // disables it and shows the seconds left.
                if (dCount == 0) {
                    tv_get_yanzhengma.setText("获取验证码");
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                    tv_get_yanzhengma.setEnabled(true);
                } else {
                    tv_get_yanzhengma.setEnabled(false);
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner_off);
                    tv_get_yanzhengma.setText("已发送(" + dCount + ")");
                }

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null if processBusiness never ran; removing dRunnable stops ticks from
        // touching the views after destroy.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }

    @OnClick({R.id.image_clear, R.id.tv_get_yanzhengma, R.id.bt_next})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.image_clear:
                edit_phone.setText("");
                break;
            case R.id.tv_get_yanzhengma:
                Log.d("TAG", "tv_get_yanzhengma ");
                MyUtils.closeInputMethod(getActivity());
                // Taps within 2000 ms of the last accepted tap are silently ignored.
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    String code = MyUtils.getEditTextContent(edit_phone);
                    // The time is recorded before validation, so a tap rejected for an empty or
                    // invalid number also starts the 2-second window.
                    mExitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showLong(getActivity(), "请输入手机号码");
                        return;
                    }
                    // Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7
                    // or 8; 13812345678 passes and 16012345678 is rejected.
                    if (!code.matches("^1[34578](\\d{9})$")) {
                        ToastUtils.showLong(getActivity(), "请输入正确的手机号码");
                        return;
                    }
                    // countNum is set before the request, but ticking only begins when the server
                    // answers with msgCode 11.
                    countNum = SECOND;
                    getVerifyCode();
                }
                break;

            case R.id.bt_next:
                //下一步
                String str1 = MyUtils.getEditTextContent(edit_phone);
                String str2 = MyUtils.getEditTextContent(edit_yanzhengma);
                if (TextUtils.isEmpty(str1)) {
                    ToastUtils.showLong(getActivity(), "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(str2)) {
                    ToastUtils.showLong(getActivity(), "请输入验证码");
                    return;
                }
                // This check is looser than the code button's: any 11 digits starting with 1 pass,
                // so 16012345678 is accepted here.
                if (!str1.matches("^(1\\d{10})$")) {
                    ToastUtils.showLong(getActivity(), "请输入正确的手机号码");
                    return;
                }
                Log.d("TAG", "bt_login");
                accessSure(str1, str2);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The dialog is shown on the UI thread before the request is handed to the background
        // executor.
        progressDialog = MyUtils.createDialog(getActivity(), "请稍后");
        progressDialog.show();
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final RequestParams params = MyUtils.buildParams(HttpUrl.forget_get_AuthCode);
                Log.d("TAG", HttpUrl.forget_get_AuthCode);
                // The phone number is read again from the field on the executor thread instead of
                // being passed in from buttonClick.
                String phone = edit_phone.getText().toString().trim();
                Log.d("TAG", "phone--:" + phone);
                params.addBodyParameter("loginMobile", phone);
                try {
                    // obtainPostResult blocks this executor thread; its failures and JSON parse
                    // errors both land in the Throwable catch below.
                    String result = MyUtils.obtainPostResult(params, getActivity());
                    Log.d("TAG", "result--:" + result);
                    final JSONObject obj = new JSONObject(result);
                    // A missing msgCode becomes -1, which the success check treats as a failure.
                    final int code = obj.optInt("msgCode", -1);
                    final Activity activity = getActivity();
                    // If the fragment has been detached, no UI work is done.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (code == 11) {
                                // The first tick comes one second later and shows 59, continuing
                                // from the 60 set in buttonClick.
                                handler.postDelayed(dRunnable, 1000);
                                ToastUtils.showLong(getActivity(), "获取验证码成功,请稍后短信查收");
                            } else {
                                // If the response has no message, getString throws; the catch
                                // shows the failure toast, and the button is not reset.
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getActivity(), msg);
                                    // A server refusal cancels any countdown and restores the
                                    // button so the user can request again.
                                    handler.removeCallbacks(dRunnable);
                                    tv_get_yanzhengma.setText("获取验证码");
                                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                                    tv_get_yanzhengma.setEnabled(true);
                                } catch (Exception e) {
                                    ToastUtils.showLong(activity, "获取验证码失败");
                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Covers network errors and unparseable responses: the dialog is dismissed and
                    // the button is reset to its enabled state.
                    Log.d("TAG", "throwable");
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            ToastUtils.showLong(activity, "获取验证码失败");
                            handler.removeCallbacks(dRunnable);
                            tv_get_yanzhengma.setText("获取验证码");
                            tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                            tv_get_yanzhengma.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * 下一步
     */
    private void accessSure(final String loginMobile, final String authCode) {
        // handleDone casts its argument to the response string returned by the callable below, and
        // handleFailed receives whatever that callable throws.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG", "accessSure-:" + returnVal);
                final String result = (String) returnVal;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // On msgCode 11 the data field holds the user id, which is passed on
                            // as the "userId" extra; finishing this activity keeps back navigation
                            // from returning to this screen.
                            if (obj.optInt("msgCode", -1) == 11) {
                                String userId = obj.getString("data");
                                Intent intent = new Intent(getActivity(), TelephoneFindBackActivity.class);
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // A missing message or data field, or a malformed response, falls
                                // to the catch and shows the generic retry toast.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(getActivity(), "请求失败,请稍后重试");
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Failures are logged and the user is shown a short message.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(activity, "网络异常,请稍后重试");
                        }
                    });
                }
                // The cause is logged whether or not the activity is still attached.
                Log.d("TAG", "cause-:" + cause.getLocalizedMessage());
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final RequestParams params = MyUtils.buildParams(HttpUrl.forget_next);
                params.addBodyParameter("loginMobile", loginMobile);
                params.addBodyParameter("authCode", authCode);
                try {
                    return MyUtils.obtainPostResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Any Throwable is wrapped in an Exception so it fits Callable.call's throws
                    // clause and reaches handleFailed.
                    throw new Exception(throwable);
                }
            }
        });
    }
}
