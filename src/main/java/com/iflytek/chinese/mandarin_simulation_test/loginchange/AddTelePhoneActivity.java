/*
 * Collects a phone number, an SMS code and a password to register a user who arrived through a QQ
 * or WeChat login, then signs them in. processBusiness reads the login details from the launching
 * Intent, fills the header and builds the handler that drives the code button's countdown.
 * buttonClick checks the input. The code button calls getVerifyCode, whose success reply starts
 * dRunnable ticking once a second through the handler. The login button calls userLogin, which
 * posts everything to the register endpoint and, on success, saves the merged user as JSON, posts
 * FinishLogin and opens MainActivity.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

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

public class AddTelePhoneActivity extends BaseActivity {
    /**
     * Minimum gap in milliseconds between two accepted taps on the code button.
     */
    private static final int INTERVAL = 2000;

    /**
     * Countdown length in seconds, copied into countNum each time a code is requested.
     */
    private static int SECOND = 60; //默认60秒
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.setting_password)
    EditText setting_password;
    @Bind(R.id.setting_password_again)
    EditText setting_password_again;

    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.name_from)
    TextView name_from;
    @Bind(R.id.tv_u_name)
    TextView tv_u_name;

    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;

    Handler handler;


    /**
     * Set from the launching Intent and sent again with the register request.
     */
    String photoUrl, nickName;
    /**
     * Seconds left on the code button; dRunnable decrements it and the handler shows it.
     */
    int countNum = 0;
    String account = null;
    /**
     * "11" or "12" for the two login styles; it stays null for any other style.
     */
    String source = null;

    /**
     * Time of the last accepted code-button tap. It starts at 0, so the first tap always passes
     * the interval check.
     */
    private long mExitTime;

    /**
     * Each run counts down one step and reposts itself 1000 ms later until countNum reaches 0.
     * With countNum at 60 it sends 59, 58 … 0, so the button comes back about 60 seconds after a
     * successful code request.
     */
    private Runnable dRunnable = new Runnable() {
        public void run() {
            countNum = countNum - 1;
            // The count travels in arg1 so that handleMessage can show it on the main thread.
            Message msg = new Message();
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            if (countNum == 0) {
                // At zero the runnable stops reposting, and removeCallbacks also drops any copy
                // still queued.
                handler.removeCallbacks(dRunnable);
            } else {
                handler.postDelayed(dRunnable, 1000L);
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
        return R.layout.add_telephone_activity;
    }

    @Override
    protected void processBusiness() {

        Intent intent = getIntent();
        photoUrl = intent.getStringExtra("photoUrl");
        nickName = intent.getStringExtra("nickName");
        account = intent.getStringExtra("account");
        // Without the extra, style is -1, which leaves name_from unchanged and source null.
        int style = intent.getIntExtra("style", -1);
        if (style == 11) {//qq登陆
            name_from.setText("来自QQ登录");
            source = "11";
        } else if (style == 12) {//微信登陆
            name_from.setText("来自微信登录");
            source = "12";
        }
        tv_u_name.setText(nickName);


        // dRunnable and getVerifyCode use this field, so a code request needs processBusiness to
        // have run first.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                int dCount = msg.arg1;
                // A count of 0 restores the enabled "get code" look; any other count disables the
                // button and shows the seconds left.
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


        // Loads the photo from the launch Intent into iv_head, using the display options from
        // ImageUtils.
        ImageLoader.getInstance().displayImage(photoUrl, iv_head, ImageUtils.getDefaultDio());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so that no more ticks are posted after the screen is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }

    @OnClick({R.id.activity_back, R.id.image_clear, R.id.bt_login, R.id.tv_get_yanzhengma})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_get_yanzhengma://获取验证码
                MyUtils.closeInputMethod(getMyActivity());
                // Taps within INTERVAL of the last accepted tap are ignored; for example, a tap
                // 1500 ms after the previous one does nothing.
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    String name = MyUtils.getEditTextContent(edit_phone);
                    // The time is recorded before the number is checked, so a rejected number
                    // still blocks the button for two seconds.
                    mExitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                        break;
                    } else if (!name.matches("^1[34578](\\d{9})$")) {
                        ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                        break;
                    }
                    // The counter is set here, but ticking starts only once getVerifyCode gets a
                    // success reply.
                    countNum = SECOND;
                    getVerifyCode();
                }
                break;
            case R.id.image_clear:
                edit_phone.setText("");
                break;
            case R.id.bt_login:
                // Connectivity is checked before any field, so with no network the offline toast
                // is the only message shown.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showLong(getMyActivity(), "当前无网络……");
                    break;
                }
                MyUtils.closeInputMethod(getMyActivity());
                String content_phone = MyUtils.getEditTextContent(edit_phone);
                String content_code = MyUtils.getEditTextContent(edit_code);

                if (TextUtils.isEmpty(content_phone)) {
                    ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                    break;
                } else if (TextUtils.isEmpty(content_code)) {
                    ToastUtils.showLong(getMyActivity(), "请输入验证码");
                    break;
                } else if (!content_phone.matches("^(1\\d{10})$")) {
                    ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                    break;
                }


                String content_password_ = MyUtils.getEditTextContent(setting_password);
                String content_password_again = MyUtils.getEditTextContent(setting_password_again);
                if (TextUtils.isEmpty(content_password_)) {
                    ToastUtils.showLong(getMyActivity(), "请输入密码");
                    break;
                } else if (!content_password_.matches("[[a-zA-Z][0-9]]{4,18}$")) {
                    ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.password_tip));
                    break;
                } else if (TextUtils.isEmpty(content_password_again)) {
                    ToastUtils.showLong(getMyActivity(), "请确认密码");
                    break;
                } else if (!content_password_.equals(content_password_again)) {
                    ToastUtils.showLong(getMyActivity(), "两次输入的密码不一致");
                    break;
                }
                // source is the field set from the launch style, not anything typed on this
                // screen.
                userLogin(content_phone, content_code, source, content_password_);

                break;
        }
    }

    Dialog progressDialog = null;

    /**
     * Runs the register request through DCTaskMonitorCallBack with a "logging in" message. Both
     * callbacks switch to the UI thread before touching views.
     */
    private void userLogin(final String phoneNum, final String authCode, final String source, final String password) {
        DCTaskMonitorCallBack dcTaskMonitor =
                new DCTaskMonitorCallBack(getMyActivity(), true, "正在登录") {
                    @Override
                    protected void handleDone(Object returnVal) {
                        // The callable below returns the POST result, so returnVal is cast to the
                        // raw response text.
                        final String result = (String) returnVal;
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // msgCode defaults to -1 when absent, which falls to the error
                                    // branch; both 11 and 12 count as success.
                                    int code = obj.optInt("msgCode", -1);
                                    if (11 == code || 12 == code) {
                                        try {
                                            ToastUtils.showLong(getMyActivity(), "登录成功");
                                            JSONObject jobject = obj.getJSONObject("data");
                                            String token = jobject.getString("token");
                                            JSONObject obj2 = jobject.getJSONObject("userInfo");
                                            // Starts from the user that MyUtils.getCurrentUser
                                            // returns, so fields not set below keep whatever that
                                            // user already held.
                                            User user = MyUtils.getCurrentUser(getMyActivity());
                                            String name = obj2.getString("name");
                                            String userName = obj2.getString("userName");
                                            // The head image URL comes from the reserve2 field of
                                            // userInfo.
                                            String headImageUrl = obj2.getString("reserve2");
                                            String id = obj2.getString("id");
                                            String telephone = obj2.getString("loginMobile");
                                            // This source comes from the server reply and shadows
                                            // the method parameter, so the login flag set below
                                            // follows what the server reports.
                                            String source = obj2.getString("source");

                                            user.setSource(source);
                                            user.setNickName(name);
                                            user.setUsername(userName);
                                            user.setHeadImageUrl(headImageUrl);
                                            user.setName(name);
                                            user.setUserId(id);
                                            user.setTelePhone(telephone);
                                            user.setToken(token);
                                            // The openid is the account extra from the launching
                                            // Intent.
                                            user.setOpenid(account);
                                            if ("11".equals(source)) {
                                                user.setQqLogin(true);
                                            } else if ("12".equals(source)) {
                                                user.setWeichatLogin(true);
                                            }
                                            // The JSON replaces the saved user under this key,
                                            // which keeps the login after this screen closes.
                                            String userString = new Gson().toJson(user);
                                            NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                                            // FinishLogin is posted to EventBus subscribers before
                                            // MainActivity starts and this screen finishes.
                                            EventBus.getDefault().post(new FinishLogin());
                                            startActivity(MainActivity.class);
                                            overridePendingTransition(R.anim.fade, R.anim.hold);
                                            finish();
                                        } catch (Exception e) {
                                            Log.e("error", e.getMessage());
                                        }
                                    } else {
                                        // A non-success reply must carry message; if it does not,
                                        // the outer catch shows the generic failure toast.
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
            public Object call() throws Exception {
                // The body combines the typed phone number, code and password with the account,
                // photo, nickname and source from the launch.
                RequestParams params = MyUtils.buildParams(HttpUrl.user_new_register);
                params.addBodyParameter("loginMobile", phoneNum);
                params.addBodyParameter("authCode", authCode);
                params.addBodyParameter("account", account);
                params.addBodyParameter("photoUrl", photoUrl);
                params.addBodyParameter("nickName", nickName);
                params.addBodyParameter("source", source);//是qq登录还是微信登录“11”-qq,”12“-微信
                params.addBodyParameter("password", password);
                // macCode carries the device identifier from MyUtils.getCollectUUID.
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    // Throwables from the post are wrapped in Exception to fit the throws clause
                    // of call.
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, a Tencent SDK instance is created and logged out, so leaving
        // this screen, even briefly, ends that SDK session.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getMyActivity());
        mTencent.logout(getMyActivity());

    }

    /**
     * Shows a wait dialog and requests an SMS code for the typed number on the executor. Back on
     * the UI thread it dismisses the dialog and either starts the countdown or resets the button.
     */
    private void getVerifyCode() {
        progressDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
        progressDialog.show();
        getExecutorService().execute(new Runnable() {
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new_getAuthCode);
                String phone = edit_phone.getText().toString().trim();
                params.addBodyParameter("loginMobile", phone);
                // authType is sent as the fixed value "2" for this request.
                params.addBodyParameter("authType", "2");
                try {
                    String result = MyUtils.obtainGetResult(params, getMyActivity());
                    final JSONObject obj = new JSONObject(result);
                    // msgCode defaults to -1, so a reply without it is treated as a failure.
                    final int code = obj.optInt("msgCode", -1);
                    getMyActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The field is cleared after dismissal so it never holds a dialog that
                            // is already closed.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (code == 11) {

                                // The first tick comes 1000 ms later; countNum was already set to
                                // SECOND in buttonClick.
                                handler.postDelayed(dRunnable, 1000L);
                                ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
                            } else {
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                    // Stops any countdown and puts the button back in its enabled
                                    // state.
                                    handler.removeCallbacks(dRunnable);
                                    tv_get_yanzhengma.setText("获取验证码");
                                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                                    tv_get_yanzhengma.setEnabled(true);
                                } catch (Exception e) {
                                    // If the error reply has no message, only this toast shows and
                                    // the button is left as it was.
                                    ToastUtils.showLong(getMyActivity(), "获取验证码失败");
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // Network and JSON errors both end here; the button is reset.
                    getMyActivity().runOnUiThread(new Runnable() {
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
