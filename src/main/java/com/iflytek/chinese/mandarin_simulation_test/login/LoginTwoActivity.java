/*
 * Second step of a third-party sign-in, where the user confirms a phone number by SMS code. The
 * photo URL, nickname, account and style come from the launching intent; style 11 or 12 picks the
 * source code sent to the server. Asking for a code runs a POST on the executor, and a success
 * starts a one-second countdown. In the countdown, dRunnable decrements countNum and hands it to
 * handler, which updates the code button. Login posts the phone, code and third-party data through
 * DCTaskMonitorCallBack, then merges the reply into the stored user, saves it as JSON, posts
 * FinishLogin and opens MainActivity.
 */
package com.iflytek.chinese.mandarin_simulation_test.login;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishLogin;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class LoginTwoActivity extends BaseActivity {

    /**
     * The generated binder fills these fields and nulls them again in its unbind.
     */
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.name_from)
    TextView name_from;
    @Bind(R.id.tv_u_name)
    TextView tv_u_name;
    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;

    /**
     * Code-request taps that come within this many milliseconds of the last accepted tap are
     * ignored.
     */
    private final static int INTERVAL = 2000;// 两次点击的间隔
    /**
     * Copied into countNum before each code request, so the button counts 59, 58, down to 0 after
     * a success.
     */
    private static int SECOND = 60; // 发送成功后，显示倒计时的秒数

    /**
     * Time of the last accepted code-request tap; it starts at 0, so the first tap always passes
     * the interval check.
     */
    private long mExitTime;
    int countNum = 0;
    /**
     * Third-party account from the intent, sent as the account parameter and stored as the user's
     * openid.
     */
    String account = null;
    /**
     * Stays null unless style was 11 or 12, and is then sent as a null source.
     */
    String source = null;
    String photoUrl;
    String nickName;
    /**
     * Created in processBusiness; dRunnable and getVerifyCode use it without a null check, so
     * processBusiness must run before either of them.
     */
    Handler handler;

    /**
     * Ticks once per second. Starting from countNum 60, the first run sends 59, and the sixtieth
     * run sends 0 and stops reposting.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countNum--;
            Message msg = new Message();
            // handleMessage reads only arg1, so the remaining seconds travel in that slot.
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            if (countNum == 0) {// 倒计时结束
                // Once zero is reached no further post is made; removing callbacks also drops any
                // extra pending copy of this runnable.
                handler.removeCallbacks(dRunnable);
            } else {
                handler.postDelayed(dRunnable, 1000);
            }
        }

    };

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();

    }

    @Override
    protected int getLayoutView() {
        return R.layout.login_two_activity;
    }

    @Override
    protected void processBusiness() {
        Intent intent = getIntent();
        photoUrl = intent.getStringExtra("photoUrl");
        nickName = intent.getStringExtra("nickName");
        account = intent.getStringExtra("account");
        // A missing style gives -1, which leaves name_from unchanged and source null.
        int style = intent.getIntExtra("style", -1);
        if (style == 11) {
            name_from.setText("来自QQ登录");
            source = "11";
        } else if (style == 12) {
            name_from.setText("来自微信登录");
            source = "12";
        }
        tv_u_name.setText(nickName);

        // Runs on the thread that created it, so view updates happen there. A count of 0 restores
        // the enabled button and its normal background. Any other count disables the button and
        // shows the seconds left, for example 45.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                int dCount = msg.arg1;
                if (dCount == 0) { // 倒计时结束
                    tv_get_yanzhengma.setText("获取验证码");
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                    tv_get_yanzhengma.setEnabled(true);
                } else {
                    tv_get_yanzhengma.setEnabled(false);
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner_off);
                    tv_get_yanzhengma.setText("已发送(" + dCount + ")");
                }
            }

            ;
        };

        // Shows the third-party photo in the head view with the default display options from
        // ImageUtils.
        ImageLoader.getInstance().displayImage(photoUrl, iv_head, ImageUtils.getDefaultDio());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the countdown stops posting to the views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }

    }

    @OnClick({R.id.image_clear, R.id.tv_get_yanzhengma, R.id.bt_login, R.id.activity_back})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // 清除手机号码
            case R.id.image_clear:
                edit_phone.setText("");
                break;
            // 获取验证码
            case R.id.tv_get_yanzhengma:
                MyUtils.closeInputMethod(getMyActivity());
                // mExitTime is updated before the number is validated, so a rejected tap also
                // opens a new window. A tap at 5000 ms with an empty field blocks a tap at 6000 ms
                // but not one at 7100 ms.
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    String code = MyUtils.getEditTextContent(edit_phone);
                    mExitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                        return;
                    } else if (!code.matches("^1[34578](\\d{9})$")) {
                        ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                        return;
                    }
                    // Reset before the request, so a success restarts the countdown from the full
                    // value.
                    countNum = SECOND;
                    getVerifyCode();

                }
                break;
            case R.id.bt_login:
                // The network check runs before the keyboard is closed or any field is read.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showLong(getMyActivity(), "当前无网络……");
                    return;
                }
                MyUtils.closeInputMethod(getMyActivity());
                String phone = MyUtils.getEditTextContent(edit_phone);
                String code = MyUtils.getEditTextContent(edit_code);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong(getMyActivity(), "请输入验证码");
                    return;
                }
                if (!phone.matches("^(1\\d{10})$")) {
                    ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                    return;
                }

                userLogin(phone, code, source);
                break;
            default:
                break;
        }

    }

    /**
     * Runs the login POST inside the monitor task. The reply string goes to handleDone and any
     * exception goes to handleFailed, and both switch to the UI thread before touching views.
     */
    private void userLogin(final String phoneNum, final String authCode, final String source) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "正在登录") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // msgCode 11 or 12 means success here. Any other value, including -1
                            // for a missing key, shows the server's message instead.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11 || code == 12) {
                                try {
                                    ToastUtils.showLong(getMyActivity(), "登录成功");
                                    // getString and getJSONObject throw on a missing key, so a
                                    // reply without token, thirdPartDetail or userDetail skips
                                    // saving and navigation. Only the log entry is written,
                                    // although the success toast has already shown.
                                    JSONObject jobject = obj.getJSONObject("data");
                                    String token = jobject.getString("token");
                                    JSONObject detailObj = jobject.getJSONObject("thirdPartDetail");
                                    // The currently stored user is loaded and overwritten field by
                                    // field, so values not set below carry over.
                                    User user = MyUtils.getCurrentUser(getMyActivity());
                                    String headImageUrl = detailObj.getString("imageUrl");
                                    String nickname = detailObj.getString("userName");
                                    JSONObject userDetailObj = jobject.getJSONObject("userDetail");
                                    String userName = userDetailObj.getString("name");
                                    String userHeadImageUrl = userDetailObj.getString("reserve2");
                                    String id = userDetailObj.getString("id");
                                    String telephone = userDetailObj.getString("telephone");
                                    // The server's name wins over the third-party nickname unless
                                    // it is empty.
                                    if (TextUtils.isEmpty(userName)) {
                                        user.setNickName(nickname);
                                        user.setUsername(nickname);
                                    } else {
                                        user.setNickName(userName);
                                        user.setUsername(userName);
                                    }
                                    // The reserve2 image from userDetail wins over the third-party
                                    // imageUrl unless it is empty.
                                    if (TextUtils.isEmpty(userHeadImageUrl)) {
                                        user.setHeadImageUrl(headImageUrl);
                                    } else {
                                        user.setHeadImageUrl(userHeadImageUrl);
                                    }
                                    user.setName("");
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setToken(token);
                                    user.setOpenid(account);
                                    // Only one login flag is set, matching source; a null source
                                    // sets neither flag.
                                    if ("11".equals(source)) {
                                        user.setQqLogin(true);
                                    } else if ("12".equals(source)) {
                                        user.setWeichatLogin(true);
                                    }
                                    String userString = new Gson().toJson(user);
                                    // The whole user is stored as a Gson JSON string under this
                                    // preferences key, replacing the previous value.
                                    NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                                    // Subscribers hear about FinishLogin before MainActivity is
                                    // started and this screen finishes.
                                    EventBus.getDefault().post(new FinishLogin());
                                    startActivity(MainActivity.class);
                                    overridePendingTransition(R.anim.fade, R.anim.hold);
                                    finish();

                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }

                            } else {
                                // A failure reply without a message key throws here and falls to
                                // the outer catch, which shows the generic failure toast.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "登录失败");
                        }

                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                // The toast needs the UI thread, but the log call below runs on the monitor's
                // callback thread.
                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "登录失败");
                    }
                });
                Log.e("error", cause.getMessage());

            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // Besides the phone and code, the body carries the intent's third-party data, the
                // source and a device identifier from getCollectUUID.
                RequestParams params = MyUtils.buildParams(HttpUrl.do_three_login);
                params.addBodyParameter("phoneNum", phoneNum);
                params.addBodyParameter("authCode", authCode);
                params.addBodyParameter("account", account);
                params.addBodyParameter("photoUrl", photoUrl);
                params.addBodyParameter("nickName", nickName);
                params.addBodyParameter("source", source);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so other Throwables are wrapped to
                    // reach handleFailed.
                    throw new Exception(throwable);
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs the Tencent session out each time the activity stops, including right after a
        // successful login.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getMyActivity());
        mTencent.logout(getMyActivity());
    }

    /**
     * Non-null only while a code request is in flight. Both result paths null it after dismissing,
     * so it is dismissed at most once.
     */
    Dialog progressDialog = null;

    /**
     * Shows a wait dialog and sends the POST on the executor. The result is then applied on the UI
     * thread, which starts the countdown on success and restores the button on failure.
     */
    private void getVerifyCode() {
        progressDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
        progressDialog.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.getVefiry_code);
                // Reads the phone field again rather than using the value checked in buttonClick.
                String phone = edit_phone.getText().toString().trim();
                params.addBodyParameter("phoneNum", phone);
                try {
                    String result = MyUtils.obtainPostResult(params, getMyActivity());
                    final JSONObject obj = new JSONObject(result);
                    // Unlike login, msgCode 0 is the only success code here.
                    final int code = obj.optInt("msgCode", -1);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (code == 0) {
                                // The first tick runs one second later, so the button first shows
                                // SECOND minus one.
                                handler.postDelayed(dRunnable, 1000);
                                ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
                            } else {
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                    // Cancels any tick and puts the button back, so the user can
                                    // ask again at once.
                                    handler.removeCallbacks(dRunnable);
                                    tv_get_yanzhengma.setText("获取验证码");
                                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                                    tv_get_yanzhengma.setEnabled(true);
                                } catch (Exception e) {
                                    // Reached when the error reply has no message key; in that
                                    // case the button keeps its current state.
                                    ToastUtils.showLong(getMyActivity(), "获取验证码失败");
                                }

                            }
                        }
                    });
                } catch (Throwable e) {
                    // Any Throwable, including a parse failure, restores the button.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            ToastUtils.showLong(getMyActivity(), "获取验证码失败");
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

}
