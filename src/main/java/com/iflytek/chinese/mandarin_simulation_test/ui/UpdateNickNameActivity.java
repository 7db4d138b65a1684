/*
 * Lets the signed-in user change the account nickname, with the field prefilled from the current
 * user. buttonClick rejects empty input and input over 10 bytes in GBK. updateNickName then shows
 * a wait dialog and sends the token, nickname, user id and device code from a background executor.
 * The reply is handled on the UI thread. On success the stored user record is rewritten, a
 * RefreshName event carrying the new name is posted, the keyboard is hidden and the screen closes.
 * Other replies and request errors close the dialog and show a failure message.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshName;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.KeybordUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class UpdateNickNameActivity extends BaseActivity {

	@Bind(R.id.edit_nick)
	EditText edit_nick;
	/**
	 * Set when updateNickName shows the dialog and set back to null by the first reply path that
	 * dismisses it.
	 */
	Dialog startDialog = null;

	@Override
	protected int getLayoutView() {
		return R.layout.update_nickname;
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
		User user = MyUtils.getCurrentUser(this);
		edit_nick.setText(user.getNickName());
	}

	@OnClick({ R.id.activity_back, R.id.bt_save })
	void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			KeybordUtils.closeKeybord(edit_nick, this);
			finish();
			break;
		case R.id.bt_save:
			String nickContent = MyUtils.getEditTextContent(edit_nick);
			if (TextUtils.isEmpty(nickContent)) {// 判断是否为空
				ToastUtils.showShort(getMyActivity(), "昵称请输入1-5个汉字");
			} else {
				try {
					// GBK uses 2 bytes per Chinese character and 1 per ASCII character, so the
					// 10-byte cap allows 5 Chinese characters or up to 10 ASCII ones. For example,
					// 5 Chinese characters give 10 bytes and pass, while 6 give 12 and are
					// rejected.
					byte[] bytes = nickContent.getBytes("gbk");
					if (bytes.length > 10) {
						ToastUtils.showShort(getMyActivity(), "昵称请输入1-5个汉字");
					} else {
						updateNickName(nickContent);
					}
				} catch (Exception e) {
					// An encoding failure is only logged; no message is shown and no request is
					// sent.
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改昵称
	 * 
	 */
	private void updateNickName(final String nickContent) {
		startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
		startDialog.show();
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				// The user is read again on the background thread, and this same object is updated
				// and saved if the server accepts the new name.
				final User user = MyUtils.getCurrentUser(getMyActivity());
				String token = user.getToken();
				RequestParams params = MyUtils.buildParams(HttpUrl.reset_nickName);
				params.addBodyParameter("token", token);
				params.addBodyParameter("nickName", nickContent);
				params.addBodyParameter("userId", user.getUserId());
				params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
				try {
					final String mContent = MyUtils.obtainPostResult(params, getMyActivity());
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (startDialog != null) {
									startDialog.dismiss();
									startDialog = null;
								}
								JSONObject obj = new JSONObject(mContent);
								// Only msgCode 11 counts as success. A reply without that field
								// gets -1 and is reported as a failure.
								int msgCode = obj.optInt("msgCode", -1);
								if(msgCode ==11){
									user.setNickName(nickContent);
									// The whole user object is serialized with Gson and replaces
									// the stored user record.
									String proJsonPro = new Gson().toJson(user);
									NSharedPreferences.getInstance(getMyActivity()).update(
											"user_info_iflytek_mandarin_test", proJsonPro);
									ToastUtils.showShort(getMyActivity(), "修改成功");
									RefreshName fresh = new RefreshName();
									fresh.setName(nickContent);
									// Screens subscribed to RefreshName receive the new name
									// directly through the event bus.
									EventBus.getDefault().post(fresh);
									//隐藏键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(edit_nick.getWindowToken(), 0);
									finish();
								}else{
									ToastUtils.showShort(getMyActivity(), "设置失败");
								}
							} catch (Exception e) {
								// A reply that is not JSON ends here: the dialog closes and the
								// failure message is shown.
								if (startDialog != null) {
									startDialog.dismiss();
									startDialog = null;
								}
								ToastUtils.showShort(getMyActivity(), "设置失败");
								e.printStackTrace();
							}
						}
					});
				} catch (Throwable e) {
					// A failed request closes the dialog and shows the failure message; the error is logged.
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (startDialog != null) {
								startDialog.dismiss();
								startDialog = null;
							}
							ToastUtils.showShort(getMyActivity(), "设置失败");
						}
					});
					e.printStackTrace();
				}
			}
		});
	}
}
