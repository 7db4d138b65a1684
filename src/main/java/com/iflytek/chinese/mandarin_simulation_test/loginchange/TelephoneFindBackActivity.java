/*
 * Screen where a user whose identity was already verified sets a new password. processBusiness
 * reads the mode and user id from the launching intent, buttonClick validates the two password
 * fields, and updatePassWord posts the new password with that user id on a background task, then
 * reports the server's answer on the UI thread. The userId field is filled once from the intent
 * and is what the reset request sends, so the screen relies on the caller supplying it.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/*
* 手机号找回密码
*
* */
public class TelephoneFindBackActivity extends BaseActivity {
    @Bind(R.id.setting_password)
    EditText setting_password;
    @Bind(R.id.setting_password_again)
    EditText setting_password_again;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Set from the intent extra "style" and -1 when it is absent; only the value 2 changes the
     * screen's wording.
     */
    int style = -1;
    String userId = null;

    @Override
    protected int getLayoutView() {
        return R.layout.telephone_find_back;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle basebundle) {

    }

    @Override
    protected void processBusiness() {
        Intent intent = getIntent();
        style = intent.getIntExtra("style", -1);
        userId = intent.getStringExtra("userId");
        Log.d("TAG", "userId--:" + userId);
        // Mode 2 relabels the screen for email recovery; any other value, including the -1
        // default, keeps the texts from the layout.
        if (style == 2) {
            title.setText("邮箱找回");
            tv_tip.setText("您已通过邮箱验证,请重新设置密码");
        }
    }


    @OnClick(
            {R.id.activity_back, R.id.bt_finish})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_finish:
                Log.d("TAG", "bt_finish bt_finish bt_finish");
                String password = MyUtils.getEditTextContent(setting_password);
                String confirmPassword = MyUtils.getEditTextContent(setting_password_again);
                // Checks run in a fixed order and stop at the first failure (empty password,
                // format, empty confirmation, mismatch), so each tap shows at most one toast.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showLong(getMyActivity(), "请输入密码");
                    return;
                }
                // The nested brackets form a union of letters and digits, and matches() needs the
                // whole string to fit: "abc1" passes, "ab1" is too short, "abc_1" fails on the
                // underscore, and anything longer than 18 characters fails.
                if (!password.matches("[[a-zA-Z][0-9]]{4,18}$")) {
                    ToastUtils.showLong(getMyActivity(), getResources().getString(R.string.password_tip));
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showLong(getMyActivity(), "请确认密码");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showLong(getMyActivity(), "两次输入的密码不一致");
                    return;
                }
                updatePassWord(userId, password);
                break;
            default:
                break;
        }
    }

    /*
    * 更新密码
    * */
    private void updatePassWord(final String userId, final String password) {
        // The callback subclass decides what the user sees; the request itself runs later through
        // executeTaskOnMonitor, and its outcome arrives in handleDone or handleFailed.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object result) {
                Log.d("TAG", "updatePassWord-:" + result);
                final String s = (String) result;
                // Toasts and finish() go through runOnUiThread so they run on the main thread
                // whatever thread delivers the result.
                TelephoneFindBackActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(s);
                            int code = obj.optInt("msgCode", -1);
                            // msgCode 11 is the success code; any other code shows the server's
                            // own message text to the user.
                            if (code == 11) {
                                ToastUtils.showLong(TelephoneFindBackActivity.this.getMyActivity(), "重置密码成功");
                                TelephoneFindBackActivity.this.finish();
                            } else {
                                // getString throws when "message" is missing, which lands in the
                                // catch below and shows the generic failure toast instead.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(TelephoneFindBackActivity.this.getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", "updatePassWord", e);
                            ToastUtils.showShort(TelephoneFindBackActivity.this.getMyActivity(), "重置密码失败");
                        }
                    }
                });

            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.d("TAG", "cause-:" + cause.getLocalizedMessage());
                Log.e("error", "updatePassWord", cause);
                TelephoneFindBackActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(TelephoneFindBackActivity.this.getMyActivity(), "重置密码失败");
                    }
                });
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.forget_pass_reset);
                params.addBodyParameter("password", password);
                params.addBodyParameter("userId", userId);
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable from the POST,
                    // including an Error, is wrapped before it leaves call().
                    throw new Exception(throwable);
                }
            }
        });


    }

}
