/*
 * Runs the login screen with three routes: phone plus SMS code, QQ and WeChat. buttonClick
 * dispatches each click. The SMS request runs on the executor and, on success, starts a one-second
 * countdown through dRunnable and handler that disables the code button. The phone route and both
 * third-party routes end in a server login that writes a User as JSON to preferences and opens
 * MainActivity. The third-party routes first fill the shared fields openid, nickName and photoUrl:
 * QQ through loginListener and updateUserInfo, WeChat through the WeChatCode event handled by
 * getWXToken. The EventBus registration made in processBusiness is removed in onDestroy.
 */
package com.iflytek.chinese.mandarin_simulation_test.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.WeChatPersonInfor;
import com.iflytek.chinese.mandarin_simulation_test.bean.WeChatToken;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishLogin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.WeChatCode;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.JniManager;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * @ClassName: FirstLoginActivity
 * @Description: 登录界面
 */

public class FirstLoginActivity extends BaseActivity {

    /**
     * These three fields are filled by the generated binder's bind and set back to null by its
     * unbind, so they are usable only between those calls.
     */
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;
    // 读写、定位等需要申请的权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The whole list is requested in one call, but only when RECORD_AUDIO is missing. If that
     * permission is already granted, nothing in the list is asked for.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CAMERA",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.MODIFY_AUDIO_SETTINGS"
    };
    /**
     * Seconds left on the code button's countdown. buttonClick sets it to SECOND before requesting
     * a code, and dRunnable counts it down to 0.
     */
    int countNum = 0;
    /**
     * Countdown length in seconds. At 60, the button stays disabled for about a minute after a
     * successful request.
     */
    private static int SECOND = 60;
    /**
     * Created in processBusiness on the main thread. It both runs dRunnable and applies the
     * countdown text, so it must exist before any code request.
     */
    Handler handler;
    //获取验证码按钮两次点击的最小时间差
    private static final int INTERVAL = 2000;
    //上一次点击获取验证码的系统时间
    private long mExitTime;
    /**
     * Kept so the user-info request started in updateUserInfo has a live owner while it runs.
     */
    private UserInfo mInfo;
    /**
     * Static, so one instance is shared by all instances of this activity and by the static
     * initOpenidAndToken. It is created only when still null.
     */
    public static Tencent mTencent;
    /**
     * Preferences helper set in processBusiness. getWXToken uses it later to store the WeChat open
     * id.
     */
    NSharedPreferences shapre;

    @Override
    protected int getLayoutView() {
        return R.layout.login_one_activity;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    /**
     * 未获得录音权限时申请所需权限
     */
    public void checkPermission() {
        // Only RECORD_AUDIO decides whether to prompt. The request code is
        // REQUEST_EXTERNAL_STORAGE.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Each run decrements countNum, reports it to handler, and reschedules itself one second later
     * until the count reaches 0. Starting from 60, the button shows 59, 58 and so on, then returns
     * to "获取验证码" at 0.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countNum = countNum - 1;
            Message msg = new Message();
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            // Stopping at 0 ends the chain. removeCallbacks also drops any copy still queued, such
            // as one posted by a second successful request.
            if (countNum == 0) {
                handler.removeCallbacks(dRunnable);
            } else {
                handler.postDelayed(dRunnable, 1000);
            }
        }
    };

    /**
     * 接收关闭页面消息
     */

    @Subscriber
    private void finishPage(FinishLogin message) {
        // Any FinishLogin event posted on the EventBus closes this screen, for example after the
        // account-binding screen completes a login.
        finish();
    }

    @Override
    protected void processBusiness() {
        // Registration is needed before the @Subscriber methods can receive FinishLogin and
        // WeChatCode events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        shapre = NSharedPreferences.getInstance(getMyActivity());
        shapre.get("weixin_open_id", "");
        checkPermission();
        // Message.arg1 carries the remaining seconds. A value of 0 re-enables the button with its
        // normal background; any other value keeps it disabled and shows the count.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
        // Because the field is static, a recreated activity keeps the Tencent instance made by an
        // earlier one.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing dRunnable stops the countdown so it cannot touch the button after the activity
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }

    /**
     * @Title: onStop
     * @Description: 退出的时候 取消授权
     */

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, a Tencent instance is obtained and logged out, so a QQ
        // session from this screen does not survive it being hidden.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getMyActivity());
        mTencent.logout(getMyActivity());
    }

    Dialog progressDialog = null;

    /**
     * @Title: getVerifyCode
     * @Description: 获取验证码
     */

    private void getVerifyCode() {
        // The dialog is shown on the main thread before the request runs. Every result path,
        // success or failure, dismisses it and sets it to null.
        progressDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
        progressDialog.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.getVefiry_code);
                String phone = edit_phone.getText().toString().trim();
                params.addBodyParameter("phoneNum", phone);
                try {
                    String result = MyUtils.obtainPostResult(params, getMyActivity());
                    final JSONObject obj = new JSONObject(result);
                    // A reply without msgCode yields -1, which takes the failure branch. Only 0
                    // counts as success.
                    final int code = obj.optInt("msgCode", -1);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (code == 0) {
                                // The countdown starts only after the server accepts, with its
                                // first tick one second later, so countNum must already hold
                                // SECOND at this point.
                                handler.postDelayed(dRunnable, 1000);
                                ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
                            } else {
                                try {
                                    // The server's message is shown and the button is reset. If
                                    // the reply has no message field, getString throws and the
                                    // generic failure toast appears instead.
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getMyActivity(), msg);
                                    handler.removeCallbacks(dRunnable);
                                    tv_get_yanzhengma.setText("获取验证码");
                                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                                    tv_get_yanzhengma.setEnabled(true);
                                } catch (Exception e) {
                                    ToastUtils.showLong(getMyActivity(), "获取验证码失败");
                                }

                            }
                        }
                    });
                } catch (final Throwable e) {
                    // Network or JSON errors land here. The dialog is dismissed and the button
                    // reset on the main thread, because the error arose on the executor thread.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(getMyActivity(), "获取验证码失败");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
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


    private void loginToWeiXin() {
        // The WeChat API is created and registered with the id from JniManager before any request
        // is sent.
        IWXAPI mApi = WXAPIFactory.createWXAPI(this, new JniManager().getWeiXinId(), true);
        mApi.registerApp(new JniManager().getWeiXinId());
        // A random state value travels with the auth request. It is not stored here.
        final String uuid = UUID.randomUUID().toString();
        // With no WeChat app installed, only a toast is shown. Otherwise the authorization code
        // comes back later as a WeChatCode event handled by getWXToken.
        if (mApi != null && mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = uuid;
            mApi.sendReq(req);
        } else {
            ToastUtils.showShort(getMyActivity(), "用户未安装微信");
        }
    }

    @OnClick({R.id.image_clear, R.id.tv_get_yanzhengma, R.id.bt_login, R.id.linear_qq_log, R.id.linear_weixin_log})
    void buttonClick(View view) {
        // Single dispatcher for all five bound views, keyed on the clicked view's id.
        switch (view.getId()) {
            case R.id.image_clear:
                edit_phone.setText("");
                break;
            //获取验证码
            case R.id.tv_get_yanzhengma:
                MyUtils.closeInputMethod(getMyActivity());
                // Throttle: a click within 2000 ms of the last accepted click does nothing.
                // mExitTime is updated before validation, so even an empty or invalid number
                // starts a new 2-second window.
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    String code = MyUtils.getEditTextContent(edit_phone);
                    mExitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                        return;
                    }
                    // The number must be 11 digits, starting with 1 followed by 3, 4, 5, 7 or 8.
                    // For example, 13812345678 passes and 16012345678 is rejected.
                    if (!code.matches("^1[34578](\\d{9})$")) {
                        ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                        return;
                    }
                    // countNum is seeded here because getVerifyCode's success branch only
                    // schedules dRunnable and does not reset the count.
                    countNum = SECOND;
                    getVerifyCode();
                }
                break;
            case R.id.bt_login:
                // The network check comes first, so with no connection no field is validated.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showLong(getMyActivity(), "当前无网络……");
                    return;
                }
                MyUtils.closeInputMethod(getMyActivity());
                String phoneNum = MyUtils.getEditTextContent(edit_phone);
                String authCode = MyUtils.getEditTextContent(edit_code);
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showLong(getMyActivity(), "请输入验证码");
                    return;
                }
                // This check is looser than the one for requesting a code: any 11 digits starting
                // with 1 pass. For example, 16012345678 is accepted here.
                if (!phoneNum.matches("^(1\\d{10})$")) {
                    ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                    return;
                }
                userLogin(phoneNum, authCode);
                break;
            case R.id.linear_qq_log:
                // A QQ login starts only when there is no valid session. With a valid session,
                // this click does nothing.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(getMyActivity(), "all", loginListener);
                }
                break;
            case R.id.linear_weixin_log:
                loginToWeiXin();
                break;
        }
    }

    /**
     * @param phoneNum
     * @param authCode
     * @Title: userLogin
     * @Description: 网络登录
     */

    private void userLogin(final String phoneNum, final String authCode) {
        // The monitor runs the Callable below and hands its return value to handleDone or its
        // failure to handleFailed. Both handlers post UI work with runOnUiThread.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "正在登录") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // Both 11 and 12 count as a successful phone login. Any other value
                            // shows the server's message.
                            if (code == 11 || code == 12) {
                                try {
                                    ToastUtils.showLong(getMyActivity(), "登录成功");
                                    JSONObject jobject = obj.getJSONObject("data");
                                    final JSONObject detailInfo = jobject.getJSONObject("userDetailInfo");
                                    // The stored user is loaded, its fields are overwritten from
                                    // the reply, and the result is saved back under the same
                                    // preferences key that MyUtils reads.
                                    User user = MyUtils.getCurrentUser(getMyActivity());
                                    String name = detailInfo.getString("name");
                                    String id = detailInfo.getString("id");
                                    String telephone = detailInfo.getString("telephone");
                                    String userName = detailInfo.getString("userName");
                                    String token = jobject.getString("token");
                                    String headImageUrl = detailInfo.getString("reserve2");
                                    user.setHeadImageUrl(headImageUrl);
                                    user.setName(name);
                                    user.setNickName(name);
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setUsername(userName);
                                    user.setToken(token);
                                    String userString = new Gson().toJson(user);
                                    NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                                    startActivity(MainActivity.class);
                                    overridePendingTransition(R.anim.fade, R.anim.hold);
                                    finish();
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                                //如果登录失败
                            } else {
                                // If the message field is missing, getString throws into the outer
                                // catch, which shows "登录失败".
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

        // The Callable can only throw Exception, so any Throwable from the POST is wrapped so it
        // can leave call().
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_user);
                params.addBodyParameter("phoneNum", phoneNum);
                params.addBodyParameter("authCode", authCode);
                // The device identifier from MyUtils is sent as macCode along with the phone
                // number and code.
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    String result = MyUtils.obtainPostResult(params, getMyActivity());
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * @param style 用来区分登录的方式  11 是QQ  12  是微信
     * @Title: userLoginQQ_WeiXin
     * @Description: 第三方登录
     */

    private void userLoginQQ_WeiXin(final int style) {
        // style, 11 for QQ and 12 for WeChat, is sent as source and decides which login flag the
        // saved user gets. openid, photoUrl and nickName must already be set by updateUserInfo or
        // getWXToken.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "正在登录") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // msgCode 11 means the account is known, so the user is saved and
                            // MainActivity opens. 12 sends the user to LoginTwoActivity, and any
                            // other value shows the server's message.
                            if (code == 11) {
                                try {
                                    JSONObject jobject = obj.getJSONObject("data");
                                    String token = jobject.getString("token");
                                    final JSONObject linkInfo = jobject.getJSONObject("userLinkInfo");
                                    User user = MyUtils.getCurrentUser(getMyActivity());
                                    String headImageUrl = linkInfo.getString("imageUrl");
                                    String nickname = linkInfo.getString("userName");
                                    JSONObject detailInfo = jobject.getJSONObject("userDetailInfo");
                                    String detailName = detailInfo.getString("name");
                                    String detailHeadImageUrl = detailInfo.getString("reserve2");
                                    String id = detailInfo.getString("id");
                                    String telephone = detailInfo.getString("telephone");
                                    // Values from userDetailInfo win over those from userLinkInfo.
                                    // For example, an empty detail name with link userName "Tom"
                                    // stores "Tom" as both nickname and username.
                                    if(TextUtils.isEmpty(detailName)){
                                        user.setNickName(nickname);
                                        user.setUsername(nickname);
                                    }else {
                                        user.setNickName(detailName);
                                        user.setUsername(detailName);
                                    }
                                    if(TextUtils.isEmpty(detailHeadImageUrl)){
                                        user.setHeadImageUrl(headImageUrl);
                                    }else {
                                        user.setHeadImageUrl(detailHeadImageUrl);
                                    }
                                    // name is cleared for third-party logins, and the open id of
                                    // the third-party account is kept on the user.
                                    user.setName("");
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setToken(token);
                                    user.setOpenid(openid);
                                    // Only the flag for the current route is set to true. A flag
                                    // already true on the stored user is left as it was.
                                    if (style == 11) {
                                        user.setQqLogin(true);
                                    } else if (style == 12) {
                                        user.setWeichatLogin(true);
                                    }
                                    String userString = new Gson().toJson(user);
                                    NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                                    startActivity(MainActivity.class);
                                    overridePendingTransition(R.anim.fade, R.anim.hold);
                                    finish();
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            }
                            // This activity is not finished here. It stays underneath
                            // LoginTwoActivity and can be closed later by a FinishLogin event.
                            if (code == 12) {
                                Intent intent = new Intent();
                                intent.putExtra("photoUrl", photoUrl);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("style", style);
                                intent.putExtra("account", openid);
                                intent.setClass(getMyActivity(), LoginTwoActivity.class);
                                startActivity(intent);
                            } else if (code != 11) {
                                ToastUtils.showShort(getMyActivity(), obj.getString("message"));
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
            @Override
            public Object call() throws Exception {
                // The shared fields are read when the task runs, not when the method is called, so
                // a later QQ or WeChat callback could change what is sent.
                RequestParams params = MyUtils.buildParams(HttpUrl.do_other_login);
                params.addBodyParameter("account", openid);
                String collectUUID = MyUtils.getCollectUUID(getMyActivity());
                params.addBodyParameter("macCode", collectUUID);
                params.addBodyParameter("photoUrl", photoUrl);
                params.addBodyParameter("nickName", nickName);
                params.addBodyParameter("source", style + "");
                try {
                    String result = MyUtils.obtainPostResult(params, getMyActivity());
                    return result;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }

    /**
     * A QQ login result passes through BaseUiListener's empty-response checks and then reaches
     * doComplete. There the open id and token are stored before profile details are requested.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };
    /**
     * Static and shared: written by initOpenidAndToken and getWXToken, read by userLoginQQ_WeiXin
     * and stored in preferences by getWXToken.
     */
    static private String openid = null;

    /**
     * openid is assigned before the emptiness check, but the token and open id reach mTencent only
     * when all three values are non-empty. A missing key throws, and the exception is swallowed
     * with nothing changed.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            openid = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录 / API 调用的回调
        if (requestCode == 11101 || requestCode == 10102) {
            // Results for these two request codes are passed to the Tencent SDK, which reports
            // them through loginListener. Other results go only to the superclass.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps the Tencent listener. A null response or an empty JSON object ends with a failure
     * toast, and anything else shows a success toast and calls doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.showShort(getMyActivity(), "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showShort(getMyActivity(), "登录失败");
                return;
            }
            ToastUtils.showShort(getMyActivity(), "登录成功");
            doComplete((JSONObject) response);
        }

        /**
         * Hook for subclasses. The base version does nothing, so only overrides such as
         * loginListener act on the response.
         */
        protected void doComplete(JSONObject values) {

        }

        /**
         * Errors and cancellations are ignored, so no message is shown when the user backs out of
         * QQ login.
         */
        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Filled by updateUserInfo or getWXToken on background threads, then read by
     * userLoginQQ_WeiXin and passed on to LoginTwoActivity.
     */
    String nickName = null;
    String photoUrl = null;

    /**
     * @Title: updateUserInfo
     * @Description: 获取用户的信息
     */

    private void updateUserInfo() {
        // Profile details are requested only with a valid session, which initOpenidAndToken sets
        // up. Otherwise the QQ flow stops here without calling the server.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // The profile reply is read on a new thread. The server login is then posted
                    // back to the main thread, where the monitor and its toasts run.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = (JSONObject) response;
                                String figureurl_qq_1 = json.getString("figureurl_qq_1");
                                String figureurl_qq_2 = json.getString("figureurl_qq_2");
                                // The second avatar URL is preferred. The first is used only when
                                // the second is empty.
                                if (TextUtils.isEmpty(figureurl_qq_2)) {
                                    photoUrl = figureurl_qq_1;
                                } else {
                                    photoUrl = figureurl_qq_2;
                                }
                                nickName = json.getString("nickname");
                                // An empty nickname is normalized to the empty string. A missing
                                // nickname key throws instead.
                                if (TextUtils.isEmpty(nickName)) {
                                    nickName = "";
                                }
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userLoginQQ_WeiXin(11);
                                    }
                                });
                            } catch (Exception e) {
                                // A missing key only prints the stack trace, so the QQ login
                                // silently stops before the server call.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * @param entity
     * @Title: getWXToken
     * @Description: 获得微信传送过来的code
     */
    @Subscriber
    private void getWXToken(WeChatCode entity) {
        // Receives the WeChat authorization code posted on the EventBus after loginToWeiXin. Two
        // blocking GET requests run on the executor: the code is exchanged for a token and open
        // id, and those are used to fetch the profile.
        final String Wcode = entity.getCode();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams("https://api.weixin.qq.com/sns/oauth2/access_token");
                //使用微信授权验证
                params.addBodyParameter("grant_type", "authorization_code");
                JniManager jniManager = new JniManager();
                params.addBodyParameter("appid", jniManager.getWeiXinId());
                params.addBodyParameter("secret", "YOUR_WECHAT_APP_SECRET");
                params.addBodyParameter("code", Wcode);
                try {
                    String result = MyUtils.obtainGetResult(params, getMyActivity());
                    WeChatToken weChatToken = GsonUtils.jsonToObject(result, WeChatToken.class);
                    RequestParams params2 = MyUtils.buildParams("https://api.weixin.qq.com/sns/userinfo");
                    // The token and open id from the first reply authorize the profile request. If
                    // the first reply failed to parse, the catch below handles it.
                    params2.addBodyParameter("access_token", weChatToken.getAccess_token());
                    params2.addBodyParameter("openid", weChatToken.getOpenid());
                    String resultTwo = MyUtils.obtainGetResult(params2, getMyActivity());
                    WeChatPersonInfor infor = GsonUtils.jsonToObject(resultTwo, WeChatPersonInfor.class);
                    photoUrl = infor.getHeadimgurl();
                    nickName = infor.getNickname();
                    // The open id is taken from the profile reply and overwrites the shared field
                    // used by userLoginQQ_WeiXin.
                    openid = infor.getOpenid();
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The open id is saved to preferences before the server login with
                            // style 12 starts.
                            shapre.update("weixin_open_id", openid);
                            userLoginQQ_WeiXin(12);
                        }
                    });
                } catch (Throwable e) {
                    // Any failure in either request or in parsing shows one generic toast and logs
                    // the exception with its stack trace.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getMyActivity(), "登录失败");
                        }
                    });
                    Log.e("error", "wechat login", e);
                }
            }
        });
    }

}
