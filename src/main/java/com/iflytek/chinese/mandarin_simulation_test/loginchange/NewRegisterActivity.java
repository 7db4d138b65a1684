/*
 * Runs a phone-number registration screen. It checks the phone number, asks the server for an SMS
 * verification code, and then runs a 60-tick, one-second countdown on the code button. It also
 * checks the code and password and posts the registration. Clicks enter through buttonClick.
 * getVerifyCode sends its request on the executor from getExecutorService and returns to the UI
 * thread with runOnUiThread. On success it posts dRunnable, which lowers countNum each second and
 * passes it to handler so the button is repainted. userRegister runs its request through
 * DCTaskMonitorCallBack. On success it saves the returned user as JSON, posts FinishLogin and
 * opens MainActivity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class NewRegisterActivity extends BaseActivity{
    /**
     * Seconds left in the verification-code countdown. buttonClick sets it to SECOND, and
     * dRunnable lowers it toward 0.
     */
    int countNum = 0;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;
    @Bind(R.id.setting_password)
    EditText setting_password;
    @Bind(R.id.setting_password_again)
    EditText setting_password_again;
    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;
    /**
     * Minimum gap in milliseconds between two accepted taps on the get-code button.
     */
    private static final int INTERVAL = 2000;
    /**
     * Time of the last get-code tap that passed the INTERVAL check. It starts at 0, so the first
     * tap is always accepted.
     */
    private long mExitTime;
    /**
     * Starting value of the countdown. With the one-second repost in dRunnable, this gives 60
     * button updates over about 60 seconds.
     */
    private static int SECOND = 60;
    Handler handler;
    /**
     * One countdown tick: it lowers countNum, sends the new value in arg1 and reposts itself until
     * the value reaches 0. It uses handler, so processBusiness must have created handler before
     * the first post. Example: from 60, the first tick sends 59, and the sixtieth tick sends 0 and
     * stops reposting.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countNum--;
            Message msg = new Message();
            msg.arg1 = countNum;
            handler.sendMessage(msg);
            // Posting stops at 0, and the 0 message just sent makes handleMessage enable the
            // button again.
            if(countNum == 0){
                handler.removeCallbacks(dRunnable);
            }else {
                handler.postDelayed(dRunnable, 1000);
            }
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.newlogin_register;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
        // Receives the count from dRunnable on the thread that created this Handler and repaints
        // tv_get_yanzhengma. dRunnable is the only code in this class that sends it messages.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int dCount = msg.arg1;
                // A count of 0 brings back the normal label and background and enables the button.
                // Any other count disables the button and shows the seconds left, so the user
                // cannot request a new code during the countdown.
                if(dCount == 0){
                    tv_get_yanzhengma.setText("获取验证码");
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                    tv_get_yanzhengma.setEnabled(true);
                }else {
                    tv_get_yanzhengma.setEnabled(false);
                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner_off);
                    tv_get_yanzhengma.setText("已发送("+dCount+")");
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*隐藏软键盘*/
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }

    /**
     * Handles every bound click, choosing the action by view id. The register branch returns early
     * at the first failed check, so userRegister runs only when every field passes.
     */
    @OnClick({R.id.image_clear,R.id.tv_get_yanzhengma,R.id.bt_register, R.id.activity_back})
    void buttonClick(View view) {
       switch (view.getId()) {
           case R.id.activity_back:
               finish();
               break;
           case R.id.image_clear:
               edit_phone.setText("");
               break;
           case R.id.tv_get_yanzhengma:
               Log.d("TAG", "tv_get_yanzhengma");
               MyUtils.closeInputMethod(getMyActivity());
               // Taps within INTERVAL of the last accepted tap are dropped. Example: a tap 1500 ms
               // after an accepted one is ignored, and a tap 2500 ms after is handled.
               if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                   String code = MyUtils.getEditTextContent(edit_phone);
                   // The timestamp is recorded before the number is checked, so a tap with an
                   // empty or wrong number also starts the 2-second window.
                   mExitTime = System.currentTimeMillis();
                   if (TextUtils.isEmpty(code)) {
                       ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                   } else {
                       // The whole string must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8,
                       // then nine digits. Example: 13812345678 passes and 12812345678 fails.
                       if (!code.matches("^1[34578](\\d{9})$")) {
                           ToastUtils.showLong(getMyActivity(), "请输入正确的手机号码");
                       } else {
                           // The countdown value is set before the request, but dRunnable is
                           // posted only after the server reports success.
                           countNum = SECOND;
                           getVerifyCode();
                       }
                   }
               }
               break;
           case R.id.bt_register:
               Log.d("TAG", "bt_register");
               /**
                * 判断手机号
                */
               String str1 = MyUtils.getEditTextContent(edit_phone);
               if (TextUtils.isEmpty(str1)) {
                   ToastUtils.showLong(getMyActivity(), "请输入手机号码");
                   return;
               }
               /**
                * 验证码
                */
               String str2 = MyUtils.getEditTextContent(edit_yanzhengma);
               if (TextUtils.isEmpty(str2)) {
                   ToastUtils.showLong(getMyActivity(), "请输入验证码");
                   return;
               }
               Log.d("TAG", "str2--:" + str2.length());
               /**
                * 密码
                */
               String setting_passwordStr = MyUtils.getEditTextContent(setting_password);
               String setting_password_againStr = MyUtils.getEditTextContent(setting_password_again);
               if (TextUtils.isEmpty(setting_passwordStr)) {
                   ToastUtils.showLong(getMyActivity(), "请输入密码");
                   return;
               } else {
                   // String.matches must match the whole input, and the nested class means any
                   // ASCII letter or digit. The password therefore has to be 4 to 18 such
                   // characters. Example: abc1 passes, abc is too short and ab_12 fails on the
                   // underscore.
                   if (!setting_passwordStr.matches("[[a-zA-Z][0-9]]{4,18}$")) {
                       ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.password_tip));
                       return;
                   } else {
                       if (TextUtils.isEmpty(setting_password_againStr)) {
                           ToastUtils.showLong(getMyActivity(), "请确认密码");
                           return;
                       } else {
                           // Compares the two password fields exactly. The confirmation is only
                           // checked after the first password has passed the pattern check.
                           if (!setting_passwordStr.equals(setting_password_againStr)) {
                               ToastUtils.showLong(getMyActivity(), "两次输入的密码不一致");
                               return;
                       }
                   }
               }
           }
           // Reached only when every check above passed, because each failed check returns from
           // buttonClick.
           userRegister(str1, str2, setting_passwordStr);
               break;
   }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending countdown tick, so dRunnable does not keep posting and updating the
        // button after the activity is destroyed. The null check covers a destroy that happens
        // before processBusiness created handler.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }

    /**
     * Loading dialog shared by getVerifyCode and its callbacks. The callbacks dismiss it and set
     * it back to null.
     */
    Dialog progressDialog = null;
    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The dialog is shown on the calling UI thread before the background request starts, and
        // each result path dismisses it.
        progressDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
        progressDialog.show();
        // The network call runs off the UI thread. Every UI change after it is wrapped in
        // runOnUiThread.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new_getAuthCode);
                Log.d("TAG",HttpUrl.login_new_getAuthCode);
                // The phone number is read again from the field at request time, not passed in
                // from buttonClick.
                String phone = edit_phone.getText().toString().trim();
                Log.d("TAG", "phone--:" + phone);
                params.addBodyParameter("loginMobile", phone);
                params.addBodyParameter("authType","2");
                try {
                    // A blocking request through MyUtils. A network failure, or a result that is
                    // not JSON, throws into the Throwable catch below.
                    final String result = MyUtils.obtainGetResult(params, getMyActivity());
                    Log.d("TAG", "result--:" + result);
                    final JSONObject obj = new JSONObject(result);
                    // A missing or non-numeric msgCode becomes -1, which takes the failure branch.
                    final int code = obj.optInt("msgCode", -1);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 加载条消失
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // A msgCode of 11 counts as success in this class, both here and in
                            // userRegister.
                            if (code == 11) {
                                // Starts the countdown one second from now. countNum already holds
                                // SECOND from buttonClick.
                                handler.postDelayed(dRunnable, 1000);
                                ToastUtils.showLong(getMyActivity(), "获取验证码成功,请稍后短信查收");
                            } else {
                                // If the response has no "message", getString throws and the catch
                                // shows the failure toast.
                                try {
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


                } catch (Throwable e) {
                    // Any failure in the request or in parsing ends here. The dialog is closed and
                    // the button restored, so the user can try again.
                    Log.d("TAG", "throwable");
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 加载条消失
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            ToastUtils.showLong(getMyActivity(), "获取验证码失败");
                            // Cancels any countdown tick that is still queued before the button is
                            // reset to its normal state.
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

    /*
    * 注册
    */
    private void userRegister(final String loginMobile, final String authCode, final String password) {

        // The monitor runs the Callable given to executeTaskOnMonitor below. It then calls
        // handleDone with its return value, or handleFailed with the error.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), true, "请稍后") {

            protected void handleDone(final Object returnVal) {
                Log.d("TAG", "userRegister:"+returnVal);
                // The value is the String returned by obtainPostResult in the Callable below.
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            final int code = obj.optInt("msgCode", -1);
                            // On success the response must hold data.token and data.userInfo with
                            // every field read below. A missing field throws into the inner catch,
                            // which only logs. In that case the user is not saved and the screen
                            // stays open.
                            if (code == 11) {
                                try {
                                    ToastUtils.showLong(getMyActivity(), "注册成功");

                                    JSONObject jobject = obj.getJSONObject("data");
                                    String token = jobject.getString("token");
                                    JSONObject obj2 = jobject.getJSONObject("userInfo");
                                    // Updates the current User with the server's fields and does
                                    // not build a new one. The whole object is then written back
                                    // as JSON.
                                    User user = MyUtils.getCurrentUser(getMyActivity());
                                    String name = obj2.getString("name");
                                    String userName = obj2.getString("userName");
                                    String headImageUrl = obj2.getString("reserve2");
                                    String id = obj2.getString("id");
                                    String telephone = obj2.getString("loginMobile");
                                    String source = obj2.getString("source");
                                    user.setSource(source);
                                    user.setNickName(name);
                                    user.setUsername(userName);
                                    user.setHeadImageUrl(headImageUrl);
                                    user.setName(name);
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setToken(token);
                                    // Gson serializes the updated user, and the result replaces
                                    // the stored value under the user_info_iflytek_mandarin_test
                                    // key.
                                    String userString = new Gson().toJson(user);
                                    Log.d("TAG", "user-:" + id);
                                    NSharedPreferences.getInstance(getMyActivity())
                                            .update("user_info_iflytek_mandarin_test",
                                                    userString);
                                    // Announces through EventBus that login is finished, for any
                                    // subscriber of FinishLogin.
                                    EventBus.getDefault().post(new FinishLogin());
                                    ToastUtils.showLong(getMyActivity(), "注册成功");
                                    Intent intent = new Intent(getMyActivity(), MainActivity.class);
                                    startActivity(intent);
                                    // Closes this screen after starting MainActivity, so pressing
                                    // back from MainActivity does not return to registration.
                                    finish();
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else {
                                // A failure response without message throws here, and the outer
                                // catch shows the generic failure toast.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "注册失败");
                        }
                    }
                });
            }

            // The toast goes through runOnUiThread, so it shows on the UI thread whatever thread
            // calls handleFailed.
            protected void handleFailed(Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "注册失败");
                    }
                });
                Log.e("error", cause.getMessage());
            }
        };

        // Builds and sends the registration POST with the phone number, the code, the password and
        // a device identifier from MyUtils.getCollectUUID.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.user_new_register);
                params.addBodyParameter("loginMobile", loginMobile);
                params.addBodyParameter("authCode", authCode);
                params.addBodyParameter("password", password);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // call may throw only Exception, so any Throwable from the request is wrapped
                    // and reaches handleFailed.
                    throw new Exception(throwable);
                }
            }
        });
    }
}
