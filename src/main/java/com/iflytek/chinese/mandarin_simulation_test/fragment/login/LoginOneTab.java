/*
 * Login screen fragment offering password login or SMS-code login, switched by the
 * isYanZhengMaLogin flag and by swapping which of two layouts is visible. buttonClick dispatches
 * every bound click by view id: it validates input, then calls newLogin, newLogin2 or
 * getVerifyCode, or hands QQ and WeChat login to the host activity. Both login paths send the
 * request through DCTaskMonitorCallBack. When the response reports msgCode 11, they merge the
 * returned user data into the current User, store it as JSON in preferences and open MainActivity.
 * getVerifyCode requests a code on a worker thread; on success it starts a per-second countdown in
 * which dRunnable decrements countNum and messages the handler built in processBusiness, which
 * relabels and disables the code button until the count reaches zero.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.ForgetPassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoginOneTab extends MyBaseFragment {
    /**
     * Countdown length in seconds; buttonClick loads it into countNum before each code request.
     */
    private static int SECOND = 60;
    /**
     * Minimum gap in milliseconds between accepted taps on the get-code button.
     */
    private static final int INTERVAL = 2000;
    /**
     * Seconds left in the code-button countdown, set on a tap and decremented by dRunnable; it is
     * read and written only on the handler's thread and the click thread.
     */
    int countNum = 0;
    /**
     * Time of the last accepted get-code tap; starting at 0 means the first tap always passes the
     * interval check.
     */
    private long mExitTime;

    public static synchronized LoginOneTab newInstance() {
        LoginOneTab frag = new LoginOneTab();
        return frag;
    }



    /**
     * Filled in by the generated ViewBinder and set back to null by its unbind, so these fields
     * are only usable between the two.
     */
    @Bind(R.id.edit_phone)
    EditText edit_phone;

    @Bind(R.id.tv_get_yanzhengma)
    Button tv_get_yanzhengma;

    @Bind(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;

    @Bind(R.id.edit_pass)
    EditText edit_pass;

    @Bind(R.id.rl_yanzhengma_login)
    RelativeLayout rl_yanzhengma_login;

    @Bind(R.id.rl_password_login)
    RelativeLayout rl_password_login;

    @Bind(R.id.tv_change_yanzhengma_login)
    TextView tv_change_yanzhengma_login;



    /**
     * Every listed id reaches this method through the generated binder, which also filters out
     * rapid repeat clicks.
     */
    @OnClick({R.id.image_clear,R.id.tv_get_yanzhengma,R.id.bt_login,
            R.id.linear_qq_log,
            R.id.linear_weixin_log,R.id.tv_change_yanzhengma_login,
            R.id.tv_forget_password})
    void buttonClick(View view) {
        // Ids not handled by a case fall through and do nothing.
        switch (view.getId()) {
            case R.id.image_clear:
                edit_phone.setText("");
                break;

            //点击获取验证码
            case R.id.tv_get_yanzhengma:
                Log.d("TAG","tv_get_yanzhengma");
                MyUtils.closeInputMethod(getActivity());


                /**
                 * 防止短时间内重复点击多次发送短信
                 */
                if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                    // mExitTime is stamped before validation, so a tap with an empty or malformed
                    // number still blocks the next tap for 2 seconds.
                    String str1 = MyUtils.getEditTextContent(edit_phone);

                    mExitTime = System.currentTimeMillis();

                    if (TextUtils.isEmpty(str1)) {
                        ToastUtils.showLong(getActivity(), "请输入手机号码");
                        return;
                    }
                    // Accepts exactly 11 digits whose first is 1 and second is 3, 4, 5, 7 or 8;
                    // anything else, including spaces or a country prefix, is rejected.
                    if (!str1.matches("^1[34578](\\d{9})$")) {
                        ToastUtils.showLong(getActivity(), "请输入正确的手机号码");
                        return;
                    }

                    // countNum must be set here because dRunnable, once getVerifyCode posts it,
                    // decrements from this value: 60 gives labels 59, 58 and so on down to 0, one
                    // second apart.
                    countNum = SECOND;
                    getVerifyCode();

                }


                break;

// 点击登录按钮开始登陆
            case R.id.bt_login:
                Log.d("TAG","bt_login");
                // Login checks only that the phone field is non-empty; the format rule above
                // applies only to code requests.
                String str1 = MyUtils.getEditTextContent(edit_phone);
                if (TextUtils.isEmpty(str1)) {
                    ToastUtils.showLong(getActivity(), "请输入手机号码");
                    return;
                }

                // The flag chooses which credential is read and sent: password in the default
                // mode, SMS code after the switch has been tapped.
                if (!isYanZhengMaLogin) {

                    String str2 = MyUtils.getEditTextContent(edit_pass);
                    if (TextUtils.isEmpty(str2)) {
                        ToastUtils.showLong(getActivity(), "请输入密码");
                        return;
                    }


                    newLogin(str1,str2);

                } else {

                    String str3 = MyUtils.getEditTextContent(edit_yanzhengma);
                    if (TextUtils.isEmpty(str3)) {
                        ToastUtils.showLong(getActivity(), "请输入验证码");
                        return;
                    }

                    newLogin2(str1,str3);

                }



                break;

            //用QQ登录
            case R.id.linear_qq_log:
                // Assumes the host activity is a NewLoginActivity; hosting the fragment elsewhere
                // makes this cast throw on tap.
                NewLoginActivity loginActivity = (NewLoginActivity)getActivity();
                loginActivity.loginQQ();
                break;


            //用微信登录
            case R.id.linear_weixin_log:
                NewLoginActivity loginActivity2 = (NewLoginActivity)getActivity();
                loginActivity2.weixinLogin();
                break;

            //忘记密码
            case R.id.tv_forget_password:
                Log.d("TAG","tv_forget_password");
                Intent intent = new Intent(getActivity(), ForgetPassWordActivity.class);
                startActivity(intent);
                break;

            //切换验证码和密码登陆界面
            case R.id.tv_change_yanzhengma_login:
                Log.d("TAG","tv_change_yanzhengma_login");

                // Flips the mode and shows exactly one of the two input layouts; the label always
                // names the mode that the next tap switches to.
                if (!isYanZhengMaLogin) {
                    isYanZhengMaLogin = true;
                    rl_yanzhengma_login.setVisibility(View.VISIBLE);
                    rl_password_login.setVisibility(View.GONE);
                    tv_change_yanzhengma_login.setText("切换至密码登录");
                } else {
                    isYanZhengMaLogin = false;
                    rl_yanzhengma_login.setVisibility(View.GONE);
                    rl_password_login.setVisibility(View.VISIBLE);
                    tv_change_yanzhengma_login.setText("切换至验证码登录");


                }


                break;

        }
    }





    Handler handler;
    /**
     * One countdown tick: after each decrement it sends the new value to the handler and
     * reschedules itself every 1000 ms until the count hits 0. For example, with countNum at 2, it
     * sends 1 and reposts, then sends 0 and stops, so the handler resets the button.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {


            // Decrementing before sending means the first visible value is SECOND minus one, shown
            // one second after the request succeeds.
            countNum = countNum - 1;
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
     * False means password login, the mode shown before any toggle.
     */
    boolean isYanZhengMaLogin = false;

    @Override
    protected int getLayoutView() {
        return R.layout.new_login_onefrag;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        // handler stays null until this runs, and dRunnable, getVerifyCode and onDestroy all use
        // it. It is created with the no-argument constructor, so it is tied to the looper of the
        // thread that calls processBusiness.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 carries the count from dRunnable; zero restores the enabled "get code"
                // look, and any other value disables the button and shows the seconds left.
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
        // The null check covers the case where processBusiness never ran; removing dRunnable stops
        // further ticks from touching views after destruction.
        if (handler != null) {
            handler.removeCallbacks(dRunnable);
        }
    }


    //用密码登陆
    private void newLogin(final String phone,final String password) {
        // Password login: the Callable below runs the request, and handleDone or handleFailed
        // receives its outcome.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "正在登录") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG","newLogin");
                // The Callable returns the response body as a String, which is why this cast
                // holds.
                final String result = (String)returnVal;



                final Activity activity = getActivity();
                // A detached fragment has no activity, so the response is dropped without any
                // toast.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            final JSONObject obj = new JSONObject(result);
                            // A missing or non-integer msgCode becomes -1 and goes to the error
                            // branch.
                            final int code = obj.optInt("msgCode", -1);
                            Log.d("TAG","ssss code-:"+code);


                            // Only msgCode 11 is treated as success; every other value shows the
                            // server's message.
                            if (code == 11) {

                                try{
                                    JSONObject jobject = obj.getJSONObject("data");
                                    String token = jobject.getString("token");
                                    JSONObject obj2 = jobject.getJSONObject("userInfo");
                                    // Fields from userInfo are written onto the existing current
                                    // User and then saved over the stored copy, so User fields not
                                    // set here keep their previous values.
                                    User user = MyUtils.getCurrentUser(getActivity());
                                    String name = obj2.getString("name");
                                    String userName = obj2.getString("userName");
                                    // The head image URL is read from the response field named
                                    // reserve2.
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


                                    String gsonString = new Gson().toJson(user);

                                    // The user is saved before MainActivity starts, so the next
                                    // screen can read the new token from preferences.
                                    NSharedPreferences.getInstance(getActivity()).update
                                            ("user_info_iflytek_mandarin_test", gsonString);

                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();

                                }catch (Exception e) {
                                    // A missing field in data or userInfo is only logged: this
                                    // inner catch keeps the outer failure toast from showing, and
                                    // the user stays on the login screen.
                                    Log.e("error",e.getMessage());
                                }



                            } else {
                                // If the response has no message field, this throws and the
                                // catch below shows the login-failure toast.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }


                        } catch (Exception e) {
                            Log.e("error",e.getMessage());
                            // Reached when the body is not valid JSON or the error branch fails,
                            // for example because message is absent.
                            ToastUtils.showShort(activity, "登录失败");
                        }
                    }
                });



            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Request failures toast only while the fragment is attached, but they are logged
                // either way.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(activity, "登录失败");
                        }
                    });
                }
                Log.e("error",cause.getMessage());
                Log.d("TAG","handleFailed");
            }


        };

        // call() may only throw Exception, so any Throwable from the request is wrapped.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The body carries the device id from getCollectUUID, the phone and the plain
                // password.
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new);
                String collectUUID = MyUtils.getCollectUUID(getActivity());
                params.addBodyParameter("macCode", collectUUID);
                params.addBodyParameter("loginMobile", phone);
                params.addBodyParameter("password", password);
                try {
                    String result = MyUtils.obtainPostResult(params,getActivity());
                    return result;

                } catch (Throwable throwable) {
                    Log.d("TAG","throwable");
                    throw new Exception(throwable);
                }

            }

        });



    }



    //用验证码登陆
    private void newLogin2(final String phone,final String authCode) {
        // Code login: same flow and response handling as newLogin, but it sends authCode instead
        // of password to the same login URL.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "正在登录") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG","newLogin2");

                final String result = (String)returnVal;



                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            final JSONObject obj = new JSONObject(result);
                            final int code = obj.optInt("msgCode", -1);
                            Log.d("TAG","ssss code-:"+code);


                            if (code == 11) {

                               try{
                                   JSONObject jobject = obj.getJSONObject("data");
                                   String token = jobject.getString("token");
                                   JSONObject obj2 = jobject.getJSONObject("userInfo");
                                   User user = MyUtils.getCurrentUser(getActivity());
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


                                   String gsonString = new Gson().toJson(user);

                                   NSharedPreferences.getInstance(getActivity()).update
                                           ("user_info_iflytek_mandarin_test", gsonString);

                                   Intent intent = new Intent(getActivity(), MainActivity.class);
                                   startActivity(intent);
                                   getActivity().finish();
                               }catch (Exception e) {
                                   Log.e("error",e.getMessage());
                               }



                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }


                        } catch (Exception e) {
                            Log.e("error",e.getMessage());
                            ToastUtils.showShort(activity, "登录失败");
                        }
                    }
                });



            }

            @Override
            protected void handleFailed(Throwable cause) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(activity, "登录失败");
                        }
                    });
                }
                Log.e("error",cause.getMessage());
                Log.d("TAG","handleFailed");
            }


        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new);
                String collectUUID = MyUtils.getCollectUUID(getActivity());
                params.addBodyParameter("macCode", collectUUID);
                params.addBodyParameter("loginMobile", phone);
                // Sending authCode in place of password is the only difference from the password
                // request.
                params.addBodyParameter("authCode", authCode);
                try {
                    String result = MyUtils.obtainPostResult(params,getActivity());
                    return result;

                } catch (Throwable throwable) {
                    Log.d("TAG","throwable");
                    throw new Exception(throwable);
                }

            }

        });



    }





    // 获取验证码的方法
    Dialog progressDialog = null;
    private void getVerifyCode() {
        // The dialog is created and shown on the tapping thread before the request is handed to
        // the executor; only the UI-thread callbacks below dismiss it.
        progressDialog = MyUtils.createDialog(getActivity(), "请稍后");
        progressDialog.show();
        // The code request runs on the shared executor, so the network call stays off the UI
        // thread.
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new_getAuthCode);
                Log.d("TAG",HttpUrl.login_new_getAuthCode);

                // The phone is read again from the field here rather than passed in, so an edit
                // made after the tap is what gets sent.
                String phone = edit_phone.getText().toString().trim();
                Log.d("TAG","phone--:"+phone);
                params.addBodyParameter("loginMobile", phone);
                params.addBodyParameter("authType", "1");
                try {

                    // The code request uses GET with loginMobile and authType "1", while both
                    // login methods use POST.
                    String result = MyUtils.obtainGetResult(params, getActivity());

                    Log.d("TAG","result--:"+result);
                    // Parsing happens on the worker thread; invalid JSON jumps to the Throwable
                    // catch, which resets the button.
                    final JSONObject obj = new JSONObject(result);
                    final int code = obj.optInt("msgCode", -1);


                    // If the fragment is detached by the time the response arrives, nothing
                    // further runs, including the dialog dismissal.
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


                            if (code == 11) {

                                // The countdown starts only after the server accepts the request,
                                // one second later, from the countNum that buttonClick set.
                                handler.postDelayed(dRunnable, 1000);

                                ToastUtils.showLong(getActivity(), "获取验证码成功,请稍后短信查收");

                            } else {
                                // The button reset sits after getString, so when message is
                                // missing only the generic toast appears and the button's current
                                // state is kept.
                                try {
                                    String msg = obj.getString("message");
                                    ToastUtils.showLong(getActivity(), msg);
                                    handler.removeCallbacks(dRunnable);
                                    tv_get_yanzhengma.setText("获取验证码");
                                    tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                                    tv_get_yanzhengma.setEnabled(true);
                                } catch (Exception e1) {
                                    ToastUtils.showLong(activity, "获取验证码失败");
                                }
                            }


                        }
                    });



                } catch (Throwable e) {

                    Log.d("TAG","throwable");

                    // Catching Throwable covers request errors, JSON errors and anything else
                    // thrown on the worker thread.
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

                            // Network or parse errors reset the button the same way a server
                            // refusal does.
                            ToastUtils.showLong(activity, "获取验证码失败");
                            // Removing dRunnable before the reset stops a countdown already in
                            // progress from overwriting the restored label.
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
