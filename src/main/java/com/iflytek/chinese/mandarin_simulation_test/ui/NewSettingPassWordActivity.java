/*
 * Lets the current user set a new password without giving an old one. buttonClick checks the new
 * password and its confirmation in order, stops at the first failure with a toast, and then passes
 * the user's id and token with the new password to updatePassWord. That method posts them in a
 * background task to the same reset-password URL that the change screen uses. On the UI thread it
 * reports success and closes the screen on msgCode 11, and otherwise shows the server's message or
 * a failure toast.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewSettingPassWordActivity extends BaseActivity {

	@Bind(R.id.setting_password)
	EditText setting_password;
	@Bind(R.id.setting_password_again)
	EditText setting_password_again;
	@Override
	protected int getLayoutView() {
		return R.layout.new_setting_password;
	}
	@Override
	protected void addActivityHeadColor() {
		super.addActivityHeadColor();
	}
	@Override
	protected void processSaveBundle(Bundle processSaveBundle) {
		
	}

	@Override
	protected void processBusiness() {
		
	}
	
	
	/**
	 * Both ids share this handler; the binder passes in the clicked view, so getId picks the
	 * branch.
	 */
	@OnClick({R.id.activity_back,R.id.bt_finish})
	void buttonClick(View view){
		switch (view.getId()) {
		case R.id.activity_back:
			finish();
			break;
			
		case R.id.bt_finish:
			String newPass=MyUtils.getEditTextContent(setting_password);
			String newPassAgain=MyUtils.getEditTextContent(setting_password_again);
			if(TextUtils.isEmpty(newPass)){
				ToastUtils.showLong(getMyActivity(), "请输入新密码");
				break;
			}
			// The rule is the same as on the change screen: the whole input must be 4 to 18 ASCII
			// letters or digits, so "pass12" passes while "pass 12" fails on the space.
			String ruleStr="[[a-zA-Z][0-9]]{4,18}$";
			if(!newPass.matches(ruleStr))
			{
				ToastUtils.showLong(getMyActivity(), "请输入4-18位字母数字组合密码");
				break;
			}
			if(TextUtils.isEmpty(newPassAgain)){
				ToastUtils.showLong(getMyActivity(), "请确认密码");
				break;
			}
			//判断两次输入密码是否一致
			if(!newPass.equals(newPassAgain)){
				ToastUtils.showLong(getMyActivity(), "两次输入的密码不一致");
				break;
			}
			// The current user is used without a null check, so this branch assumes one exists.
			User currentUser=MyUtils.getCurrentUser(getMyActivity());
			
			updatePassWord(currentUser.getUserId(),newPass,currentUser.getToken());
			break;

		default:
			break;
		}
	}
	
	private void updatePassWord(final String userId, final String newPass,
			final String token) {
		// 创建回调
		DCTaskMonitorCallBack tabMonitor = new DCTaskMonitorCallBack(
				getMyActivity(), true, "请稍后") {
			// 请求成功
			protected void handleDone(Object resultObj) {
				final String result = (String) resultObj;
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject resultJson = new JSONObject(result);
							// A missing or non-numeric msgCode reads as -1 and is handled as an
							// error.
							int msgCode = resultJson.optInt("msgCode", -1);
							if (msgCode == 11) {
								ToastUtils.showLong(getMyActivity(), "设置密码成功");
								finish();
							} else {
								// getString throws if "message" is absent. The catch below then
								// shows that setting it failed.
								String errorMsg = resultJson
										.getString("message");
								ToastUtils.showShort(getMyActivity(), errorMsg);

							}
						} catch (Exception e) {
							ToastUtils.showShort(getMyActivity(), "设置密码失败");
							Log.e("error", e.getMessage());
						}
					}
				});
			}

			// 请求失败
			protected void handleFailed(Throwable throwable) {
				getMyActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShort(getMyActivity(), "设置密码失败，请检查网络后重试");
					}
				});
				Log.e("error", throwable.getMessage());
			}

		};
		// 执行异步网络请求任务
		tabMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils
						.buildParams(HttpUrl.person_center_reset_password);
				// No oldPassword parameter is sent, unlike NewChangePassWordActivity's request to
				// the same URL.
				params.addBodyParameter("newPassword", newPass);
				params.addBodyParameter("userId", userId);
				params.addBodyParameter("token", token);
				try {
					String result = MyUtils.obtainPostResult(params,
							getMyActivity());
					return result;
				} catch (Throwable e) {
					// Wrapping lets any Throwable leave call(), whose signature allows only
					// Exception.
					throw new Exception(e);
				}
			}
		});

	}
}
