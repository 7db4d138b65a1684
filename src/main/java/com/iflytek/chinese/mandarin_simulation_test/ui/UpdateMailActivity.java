/*
 * Lets the signed-in user change the email address stored for the account. buttonClick checks that
 * the input is non-empty and matches an address pattern. updateMail then shows a wait dialog and
 * sends the token, new address, user id and device code from a background executor. The reply is
 * handled back on the UI thread. The success, rejection, bad-reply and request-error paths each
 * dismiss and null startDialog. On success the stored user record is rewritten with the new
 * address and the screen closes.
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
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.KeybordUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateMailActivity extends BaseActivity {

	@Bind(R.id.edit_mail)
	EditText edit_mail;
	/**
	 * Set when updateMail shows the dialog and set back to null by whichever reply path dismisses
	 * it first, so later null checks skip a second dismiss.
	 */
	Dialog startDialog = null;

	@Override
	protected int getLayoutView() {
		return R.layout.update_mail;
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
		MyUtils.getCurrentUser(this);
	}

	@OnClick({ R.id.activity_back, R.id.bt_save })
	void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			KeybordUtils.closeKeybord(edit_mail, this);
			finish();
			break;
		case R.id.bt_save:
			String mailContent = MyUtils.getEditTextContent(edit_mail);
			if (TextUtils.isEmpty(mailContent)) {
				ToastUtils.showShort(getMyActivity(), "请输入邮箱地址");
			} else {
				Pattern p = Pattern.compile("^[a-z0-9A-Z]+([-|\\._][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
				Matcher m = p.matcher(mailContent);  
				boolean b = m.matches(); 
				if(b==true)
				updateMail(mailContent);
				else
					ToastUtils.showLong(getMyActivity(),"请输入合法的邮箱地址");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改邮箱
	 * 
	 */
	private void updateMail(final String mailContent) {
		startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
		startDialog.show();
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				// The user is read again on the background thread, and this same object is updated
				// and saved if the server accepts the change.
				final User user = MyUtils.getCurrentUser(getMyActivity());
				String token = user.getToken();
				RequestParams params = MyUtils.buildParams(HttpUrl.update_email);
				params.addBodyParameter("token", token);
				params.addBodyParameter("email", mailContent);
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
								if(msgCode==11){
									user.setEmail(mailContent);
									// The whole user object is serialized with Gson and replaces
									// the stored user record, not just the email field.
									String proJsonPro = new Gson().toJson(user);
									NSharedPreferences.getInstance(getMyActivity()).update(
											"user_info_iflytek_mandarin_test", proJsonPro);
									ToastUtils.showShort(getMyActivity(), "修改成功");
									//隐藏键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									// The keyboard is hidden explicitly before the screen closes.
									imm.hideSoftInputFromWindow(edit_mail.getWindowToken(), 0);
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
					// A failed request closes the dialog and shows the failure message; the error
					// is also logged.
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
