/*
 * Runs an account-and-password login screen as a fragment, with links to password recovery and to
 * QQ and WeChat login through the host activity. buttonClick checks which view was clicked,
 * validates input, and calls newLogin, which posts the credentials and a device id through a
 * DCTaskMonitorCallBack. A success reply (msgCode 11) is copied into the current User, saved as
 * JSON in preferences, and leads either to telephone binding or to MainActivity, closing the host.
 * Any other reply, or an error, ends in a toast. The views come from the generated ViewBinder, so
 * they are usable only between bind and unbind.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.BindTelephoneActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.ForgetPassWordActivity;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoginTwoTab extends MyBaseFragment {

    /**
     * These fields stay package-private because the generated binder assigns them directly and
     * nulls them in unbind.
     */
    @Bind(R.id.edit_changyan)
    EditText edit_changyan;
    @Bind(R.id.edit_pass)
    EditText edit_pass;

    /**
     * Returns a new fragment with no arguments; getNeedArguments and processBusiness do nothing
     * for this screen.
     */
    public static synchronized LoginTwoTab newInstance() {
        LoginTwoTab frag = new LoginTwoTab();
        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.new_login_twofrag;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }


    @Override
    protected void processBusiness() {

    }

    /**
     * The id list must match the views wired in the ViewBinder. Each case acts on one id, and ids
     * not listed fall through the switch with no effect.
     */
    @OnClick({R.id.bt_login, R.id.tv_forget_password, R.id.image_clear, R.id.linear_qq_log, R.id.linear_weixin_log})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.image_clear:
                Log.d("TAG", "image_clear");
                // Only the account field is cleared; the password is left as typed.
                edit_changyan.setText("");
                break;
            case R.id.bt_login:
                Log.d("TAG", "bt_login");
                // The account is checked before the password, so when both are empty only the
                // account prompt shows. TextUtils.isEmpty treats null and "" alike, and either one
                // stops the login.
                String changyan = MyUtils.getEditTextContent(edit_changyan);
                if (TextUtils.isEmpty(changyan)) {
                    ToastUtils.showLong(getActivity(), "请输入畅言网帐号");
                    return;
                }
                String pass = MyUtils.getEditTextContent(edit_pass);
                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.showLong(getActivity(), "请输入密码");
                    return;
                }
                newLogin(changyan, pass);
                break;
            case R.id.tv_forget_password:
                Log.d("TAG", "tv_forget_password");
                Intent intent = new Intent(getActivity(), ForgetPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_qq_log:
                // Both social-login cases cast the host to NewLoginActivity, so this fragment must
                // be hosted by that activity or these clicks throw ClassCastException.
                NewLoginActivity loginActivity = (NewLoginActivity) getActivity();
                loginActivity.loginQQ();
                break;
            case R.id.linear_weixin_log:
                NewLoginActivity activity = (NewLoginActivity) getActivity();
                activity.weixinLogin();
                break;
        }
    }

    private void newLogin(final String loginName, final String password) {
        // The callable passed to executeTaskOnMonitor produces the raw reply string. handleDone
        // receives it as returnVal, and handleFailed receives what the callable threw.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "正在登录") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG", "newLogin changyan login");
                final String result = (String) returnVal;
                // If the fragment has been detached, getActivity is null and the reply is dropped
                // without any toast.
                final Activity activity = LoginTwoTab.this.getActivity();
                if (activity == null) {
                    return;
                }
                // All JSON parsing and UI work is posted with runOnUiThread, so it runs on the
                // main thread whatever thread delivers the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt returns -1 when msgCode is missing or not numeric, so such
                            // replies take the failure branch below.
                            int code = obj.optInt("msgCode", -1);
                            Log.d("TAG", "ssss code-:" + code);
                            if (code == 11) {
                                //登录成功
                                try {
                                    // getJSONObject and getString throw when a key is missing,
                                    // which lands in the inner catch. That catch only logs, so the
                                    // user stays on this screen with no toast.
                                    JSONObject dataObj = obj.getJSONObject("data");
                                    String token = dataObj.getString("token");
                                    JSONObject userInfo = dataObj.getJSONObject("userInfo");

                                    // The existing current user is updated in place, so fields
                                    // this reply does not carry keep their old values.
                                    User user = MyUtils.getCurrentUser(LoginTwoTab.this.getActivity());

                                    String name = userInfo.getString("name");
                                    String userName = userInfo.getString("userName");
                                    String headImageUrl = userInfo.getString("reserve2");
                                    String id = userInfo.getString("id");
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either gives an empty telephone and later sends the user
                                    // to bind a phone.
                                    String telephone = userInfo.isNull("loginMobile") ? "" : userInfo.getString("loginMobile");
                                    String source = userInfo.getString("source");

                                    user.setSource(source);
                                    user.setNickName(name);
                                    user.setUsername(userName);
                                    user.setHeadImageUrl(headImageUrl);
                                    // The server's name is stored twice, as nick name and as name.
                                    user.setName(name);
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setToken(token);

                                    // The whole User is serialized with Gson and written under the
                                    // preferences key below, replacing any earlier saved user.
                                    String userString = new Gson().toJson(user);

                                    Log.d("TAG", "user-:" + id);

                                    //保存用户信息
                                    NSharedPreferences.getInstance(LoginTwoTab.this.getActivity()).update("user_info_iflytek_mandarin_test", userString);

                                    Log.d("TAG", "telephone--:" + telephone);
                                    // Both branches start the next activity and then finish the
                                    // host, so the back button cannot return to the login screen.
                                    if (TextUtils.isEmpty(telephone)) {
                                        //没有手机号码，跳转绑定手机号码页面
                                        Intent intent = new Intent(LoginTwoTab.this.getActivity(), BindTelephoneActivity.class);
                                        intent.putExtra("userId", id);
                                        LoginTwoTab.this.startActivity(intent);
                                        LoginTwoTab.this.getActivity().finish();
                                    } else {
                                        //跳转主页
                                        Intent intent = new Intent(LoginTwoTab.this.getActivity(), MainActivity.class);
                                        LoginTwoTab.this.startActivity(intent);
                                        LoginTwoTab.this.getActivity().finish();
                                    }
                                } catch (Exception e) {
                                    // This catch covers only the success branch's parsing, storing
                                    // and navigation.
                                    Log.e("error", e.getMessage());
                                }
                            } else {
                                // On failure the server message is shown as a toast. If "message"
                                // is missing, the exception is caught and the login-failure toast
                                // is shown.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(LoginTwoTab.this.getActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(LoginTwoTab.this.getActivity(), "登录失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // The failure toast is shown only while the fragment is attached, but the cause is
                // logged either way.
                final Activity activity = LoginTwoTab.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(activity, "登录失败");
                        }
                    });
                }
                Log.e("error", cause.getMessage());
                Log.d("TAG", "handleFailed");
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The request body carries the device id from getCollectUUID as macCode, along
                // with the login name and password.
                RequestParams params = MyUtils.buildParams(HttpUrl.login_new);
                String collectUUID = MyUtils.getCollectUUID(getActivity());
                params.addBodyParameter("macCode", collectUUID);
                params.addBodyParameter("loginName", loginName);
                params.addBodyParameter("password", password);
                try {
                    return MyUtils.obtainPostResult(params, getActivity());
                } catch (Throwable throwable) {
                    Log.d("TAG", "throwable");
                    // Callable.call may only throw Exception, so any Throwable from the post is
                    // wrapped before it leaves.
                    throw new Exception(throwable);
                }
            }
        });
    }

}
