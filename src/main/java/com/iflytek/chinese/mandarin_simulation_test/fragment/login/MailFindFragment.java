/*
 * Runs a mail-based password recovery screen in two steps. First, with a user name and email
 * entered, the code button posts a request on a shared executor behind a progress dialog. On
 * success a 60-second countdown starts: a Runnable reposts itself every second and sends the
 * remaining count to a Handler, which disables and relabels the button until the count reaches 0.
 * Second, the next button posts the user name and entered code through a DCTaskMonitorCallBack
 * and, on success, opens TelephoneFindBackActivity with the returned user id. Clicks within 2
 * seconds of the last accepted code request are ignored.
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

public class MailFindFragment extends MyBaseFragment {

    Handler handler;
    /**
     * The minimum gap, in milliseconds, between two accepted code requests.
     */
    private static final int INTERVAL = 2000;
    /**
     * The time of the last accepted code request. It starts at 0, so the first click always passes
     * the interval check.
     */
    private long mExitTime;

    /**
     * The countdown's starting value in seconds, copied into countNum on each accepted request.
     */
    private static int SECOND = 60;
    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;

    @Bind(R.id.et_username)
    EditText et_username;
    @Bind(R.id.et_mail_address)
    EditText et_mail_address;
    @Bind(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;

    /**
     * The remaining countdown seconds, written by the click handler and decremented only by
     * dRunnable.
     */
    int countNum = 0;

    /**
     * Each run decrements countNum, reports the new value to the handler, and reposts itself one
     * second later until the count hits 0. For example, starting from 60 the first run sends 59,
     * so the button shows 59 and stays disabled. After 60 runs it sends 0 and the button is
     * restored.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countNum -= 1;
            Message msg = new Message();
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            if (countNum == 0) {
                handler.removeCallbacks(dRunnable);
            } else {
                handler.postDelayed(dRunnable, 1000);
            }


        }
    };

    /**
     * Holds the progress dialog while a code request is in flight, and is set back to null once it
     * is dismissed.
     */
    Dialog progressDialog = null;


    public static synchronized MailFindFragment newInstance() {
        MailFindFragment frag = new MailFindFragment();
        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.main_find;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        // Handler() binds to the looper of the thread running processBusiness, so the view updates
        // in handleMessage rely on that being the main thread. handler stays null until this runs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A count of 0 restores the button's label, background and enabled state. Any
                // positive count disables it and shows the seconds left.
                int dCount = msg.arg1;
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
        // Removing pending dRunnable posts stops countdown ticks from reaching views after the
        // fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }


    @OnClick({R.id.tv_get_yanzhengma, R.id.bt_next})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_yanzhengma:
                //获取验证码
                String username = MyUtils.getEditTextContent(et_username);
                String mailaddress = MyUtils.getEditTextContent(et_mail_address);
                // The user name is checked before the email, so only the first missing value is
                // reported.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showLong(getActivity(), "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(mailaddress)) {
                    ToastUtils.showLong(getActivity(), "请输入邮箱地址");
                    return;
                }
                MyUtils.closeInputMethod(getActivity());

                // Validation and hiding the keyboard happen on every click, but the request is
                // sent only if more than 2000 ms have passed. For example, after a request
                // accepted at t=10000, a click at t=11500 (gap 1500) is skipped and one at t=12001
                // is sent. The button stays enabled until the first tick, so this check is what
                // blocks quick repeats.
                if (System.currentTimeMillis() - mExitTime > INTERVAL) {
                    mExitTime = System.currentTimeMillis();
                    countNum = SECOND;
                    getVerifyCode();
                }

                break;
            case R.id.bt_next:
                // This step checks only the user name and the entered code; the email field is not
                // sent.
                String username_sure = MyUtils.getEditTextContent(et_username);
                String yanzhengmasure = MyUtils.getEditTextContent(edit_yanzhengma);
                if (TextUtils.isEmpty(username_sure)) {
                    ToastUtils.showLong(getActivity(), "请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(yanzhengmasure)) {
                    ToastUtils.showLong(getActivity(), "请输入验证码");
                    return;
                }
                accessSure(username_sure, yanzhengmasure);
                break;
        }
    }

    //获取验证码
    private void getVerifyCode() {
        // The dialog is shown before the background work starts and is dismissed in whichever UI
        // callback runs.
        progressDialog = MyUtils.createDialog(getActivity(), "请稍后");
        progressDialog.show();
        // The network call runs on the shared executor, and every view change is posted back with
        // runOnUiThread.
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final String result;
                RequestParams params = MyUtils.buildParams(HttpUrl.forget_get_AuthCode);
                // The fields are read again here, trimmed, instead of reusing the values checked
                // in buttonClick.
                String loginName = et_username.getText().toString().trim();
                String mail = et_mail_address.getText().toString().trim();
                params.addBodyParameter("loginName", loginName);
                params.addBodyParameter("email", mail);
                try {
                    result = MyUtils.obtainPostResult(params, getActivity());
                    final JSONObject obj = new JSONObject(result);
                    final int code = obj.optInt("msgCode", -1);
                    final Activity activity = getActivity();
                    // If the fragment is detached, the reply is dropped and nothing is posted to
                    // the UI.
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
                                // The countdown starts only after a successful reply, with its
                                // first tick one second later and countNum already set to 60.
                                handler.postDelayed(dRunnable, 1000);
                                ToastUtils.showLong(getActivity(), "获取验证码成功,请稍后邮箱查收");
                            } else {
                                try {
                                    // On failure the server's message is shown and the countdown
                                    // is cleared. If message is missing, getString throws, and
                                    // only the fallback toast shows.
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getActivity(), msg);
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
                    // A network or JSON failure dismisses the dialog, stops the countdown and
                    // re-enables the button.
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

    //验证验证码是否正确 正确就可以传递参数到下个页面 否则就不行
    private void accessSure(final String loginName, final String authCode) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // A reply that arrives after detachment is ignored.
                final Activity activity = MailFindFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                //获取userId 跳转下个页面
                                String userId = obj.getString("data");
                                Intent intent = new Intent(MailFindFragment.this.getActivity(), TelephoneFindBackActivity.class);
                                intent.putExtra("userId", userId);
                                intent.putExtra("style",2);
                                MailFindFragment.this.startActivity(intent);
                                MailFindFragment.this.getActivity().finish();
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(MailFindFragment.this.getActivity(), msg);
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON, or lacks data or message, ends here with a
                            // generic retry toast.
                            ToastUtils.showShort(MailFindFragment.this.getActivity(), "请求失败,请稍后重试");
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // The network-error toast is shown only while the fragment is attached, but the
                // cause is always logged.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(activity, "网络异常,请稍后重试");
                        }
                    });
                }
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The body carries the login name and the code the user typed.
                RequestParams params = MyUtils.buildParams(HttpUrl.forget_next);
                params.addBodyParameter("loginName", loginName);
                params.addBodyParameter("authCode", authCode);
                try {
                    return MyUtils.obtainPostResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Any Throwable from the post is wrapped, since Callable.call may only throw
                    // Exception.
                    throw new Exception(throwable);
                }
            }
        });
    }

}
