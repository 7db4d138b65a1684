/*
 * Fragment for the user's own account page. It shows the avatar, nickname, remaining card count
 * and study-time status, and rows that open profile, recharge, recharge-record, study-card and
 * settings screens. On every resume and every pull-to-refresh it calls getVipTimes and
 * hideFunction. Each runs a request off the UI thread and posts its result back with
 * runOnUiThread, but only after checking that getActivity() is not null. Event-bus subscribers
 * update the avatar or name, or reload the VIP times after a payment event. getVipTimes also
 * writes the static flag PollStudyTime.isLearnEndDayeExpired, which other code can read.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.VipTime;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PayForSuccess;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshHead;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshName;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.ImageActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.MySettingsActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ReChargeRecordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ReChargeStudyCardActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.RechargePageActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UserInformationActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.taptwo.android.widget.PollStudyTime;
import org.xutils.http.RequestParams;

/**
 * 客户中心
 */
public class ThreeFragmentTab extends MyBaseFragment {

	@Bind(R.id.iv_head)
	ImageView iv_head;
	@Bind(R.id.tv_u_name)
	TextView tv_u_name;
	@Bind(R.id.tv_card_count)
	TextView tv_card_count;
	@Bind(R.id.tv_have_time)
	TextView tv_have_time;
	@Bind(R.id.fragment_ptr_home_ptr_frame)
	PtrFrameLayout mPtrFrameLayout;
	@Bind(R.id.linear_main)
	LinearLayout linear_main;

	@Bind(R.id.goto_recharge)
	RelativeLayout goto_recharge;

	@Bind(R.id.rl_chongzhi_record)
	RelativeLayout rl_chongzhi_record;

	@Bind(R.id.rl_chongzhi_study_card)
	RelativeLayout rl_chongzhi_study_card;

	/**
	 * Loaded in processBusiness and again on each refresh. The background tasks read a fresh user
	 * of their own and do not use this field.
	 */
	User currentUser;

	LayoutInflater inflater;

	TextView tv_head_name;
	ImageView iv_head2;
	EditText edit_name;

	/**
	 * Written only by onActivityResult.
	 */
	String headUrl = null;

	/**
	 * Takes no arguments, matching getNeedArguments, which ignores its bundle.
	 */
	public static synchronized ThreeFragmentTab newInstance() {
		ThreeFragmentTab frag = new ThreeFragmentTab();
		return frag;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.three_frag_tab;
	}

	@Override
	protected void getNeedArguments(Bundle bundle) {

	}
	
	/**
	 * Both requests run again each time the fragment resumes, so the labels and recharge rows are
	 * current after returning from a recharge screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getVipTimes();
		hideFunction();
	}

	/**
	 * Subscriber for RefreshHead events. It resolves the URL the same way as the initial load.
	 */
	@Subscriber
	private void refreshHead(RefreshHead entity) {
		String headImg = entity.getHeadUrl();
		refreshHeadImage(headImg);
	}

	/**
	 * A successful payment triggers a reload of the card count and study time.
	 */
	@Subscriber
	private void payFor(PayForSuccess entity) {
		getVipTimes();
	}

	@Subscriber
	private void refreshName(RefreshName entity) {
		tv_u_name.setText(entity.getName());
	}

	/**
	 * Needs MyUtils.getCurrentUser to return a user, because its nickname and avatar are read
	 * without a null check.
	 */
	@Override
	protected void processBusiness() {
		inflater = LayoutInflater.from(getActivity());
		 currentUser = MyUtils.getCurrentUser(getActivity());
		String nickname = currentUser.getNickName();
		String img = currentUser.getHeadImageUrl();
		tv_u_name.getPaint().setFakeBoldText(true); // 加粗
		refreshHeadImage(img);

		// An empty nickname leaves the label's existing text in place.
		if (!TextUtils.isEmpty(nickname)) {
			tv_u_name.setText(nickname);
		}

		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling is allowed only when linear_main is scrolled to its top, not the frame's
				// own content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, linear_main, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getVipTimes();
				hideFunction();
				currentUser = MyUtils.getCurrentUser(getActivity());
				String img = currentUser.getHeadImageUrl();
				refreshHeadImage(img);

				String nickname = currentUser.getNickName();
				if (!TextUtils.isEmpty(nickname)) {
					tv_u_name.setText(nickname);
				}

				// The requests above are asynchronous, so the header closes at once and the labels
				// update later when the responses arrive.
				mPtrFrameLayout.refreshComplete();

			}
		});
		// Horizontal drags do not start a pull, so sideways gestures are left to other views.
		mPtrFrameLayout.disableWhenHorizontalMove(true);

		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ImageActivity.class);
				getActivity().startActivity(intent);

			}
		});

	}

	/**
	 * Each id maps to exactly one activity, and all of them are opened with plain startActivity.
	 * The default branch is not reached by the five ids bound here.
	 */
	@OnClick({ R.id.rl_personal, R.id.goto_recharge, // 充值
			R.id.rl_chongzhi_record, // 充值记录
			R.id.rl_chongzhi_study_card, // 充值学习卡
			R.id.rl_setting }) // 设置
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.rl_personal:
			Intent intent = new Intent(getActivity(), UserInformationActivity.class);
			startActivity(intent);
			break;


		case R.id.goto_recharge:
			Intent recharge = new Intent(getActivity(), RechargePageActivity.class);
			startActivity(recharge);
			 break;
			
		case R.id.rl_chongzhi_record:
			Intent rechargeRecord = new Intent(getActivity(), ReChargeRecordActivity.class);
			startActivity(rechargeRecord);
			break;

		case R.id.rl_chongzhi_study_card:
			Intent rechargeStudyCard = new Intent(getActivity(), ReChargeStudyCardActivity.class);
			startActivity(rechargeStudyCard);
			break;
			
		case R.id.rl_setting:
			Intent setting = new Intent(getActivity(), MySettingsActivity.class);
			startActivity(setting);
			break;

		default:
			break;
		}
	}

	// 更新用户名
	private void updateName(final String nickName) {
		// Posts the new nickname on the shared executor. On msgCode 11 it stores the user,
		// serialized with Gson, in shared preferences and updates the label. Any other code shows
		// the server's message. Failures of the request itself are swallowed.
		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				final User currentUser = MyUtils.getCurrentUser(getActivity());
				String token = currentUser.getToken();
				RequestParams requestParams = MyUtils.buildParams(HttpUrl.update_user);
				requestParams.addBodyParameter("token", token);
				requestParams.addBodyParameter("nickName", nickName);
				requestParams.addBodyParameter("userId", currentUser.getUserId());
				requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
				String mContent;
				try {
					mContent = MyUtils.obtainPostResult(requestParams, getActivity());

					Log.d("TAG", "mContent-name-" + mContent);

					// The fragment may have been detached while the request ran. Without an
					// activity there is no UI thread to post to, so the result is dropped.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								JSONObject resultJson = new JSONObject(mContent);
								int msgCode = resultJson.optInt("msgCode", -1);
								if (msgCode == 11) {
									currentUser.setNickName(nickName);
									String userString = new Gson().toJson(currentUser);
									NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_mandarin_test", userString);
									tv_u_name.setText(nickName);
								} else {
									String msg = resultJson.getString("message");
									ToastUtils.showShort(getActivity(), msg);
								}
							} catch (Exception e) {
								Log.e("error", e.getMessage());
							}
						};
					});
				} catch (Throwable e) {

				}

			}
		});
	}

	// 获取 VipTime
	private void getVipTimes() {

		// Loads the user's VIP entries with a GET request and turns them into the card-count and
		// study-time labels.
		Log.i("TAG", "getVipTimes");

		ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				final User currentUser = MyUtils.getCurrentUser(getActivity());
				String token = currentUser.getToken();
				RequestParams requestParams = MyUtils.buildParams(HttpUrl.get_VIP_times);
				requestParams.addBodyParameter("token", token);
				requestParams.addBodyParameter("phoneNum", currentUser.getTelePhone());
				requestParams.addBodyParameter("userId", currentUser.getUserId());
				requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));

				String mContent;
				
				try {
					mContent = MyUtils.obtainGetResult(requestParams, getActivity());
					Log.d("TAG", "getVipTimes-" + mContent);
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								JSONObject resultJson = new JSONObject(mContent);
								int msgCode = resultJson.optInt("msgCode", -1);
								if (msgCode == 11) {
									String dataContent = resultJson.getString("data");
									// data must be a JSON array. Each element is parsed into a
									// VipTime.
									List<VipTime> vipTimes = JSON.parseArray(dataContent, VipTime.class);

									String learnEndDay = "";
									String cnt = "";
									// Each entry is sorted by scode. An entry with scode 1 and no
									// expireTime sets the count label. scode 2 supplies the end
									// date. Anything else supplies an hours string. A later entry
									// of the same kind overwrites an earlier one.
									for (VipTime bean : vipTimes) {

										Log.i("TAG", "viptime =  " + bean.toString());
										String expireTime = bean.getExpireTime();
										if (TextUtils.isEmpty(expireTime) && 1 == bean.getScode()) {
											tv_card_count.setText("剩余" + bean.getScount().intValue() + "次");
										} else if (2 == bean.getScode()) {

											learnEndDay = expireTime;

											try {
												// Keeps the text before the first space, so a
												// date-time value becomes the yyyy-MM-dd part that
												// judgeTimeExpired parses.
												learnEndDay = learnEndDay.split(" ")[0];
											} catch (Exception e) {
												e.printStackTrace();
												learnEndDay = "";
											}

										} else {

											// Hours are shown with one decimal. For example,
											// scount 3.46 gives "剩余3.5小时". A count of zero or less
											// clears cnt, so no hours are shown.
											DecimalFormat df = new DecimalFormat("0.0");
											cnt = "剩余" + df.format(bean.getScount()) + "小时";
											if (bean.getScount() <= 0) {
												cnt = "";
											}

										}

									}

									// The count label is otherwise set only by an scode-1 entry.
									// An empty list still shows a zero count.
									if (vipTimes.size() == 0) {

										tv_card_count.setText("剩余" + 0 + "次");
									}

									// 截止时间为空或已过期
									if (TextUtils.isEmpty(learnEndDay) || judgeTimeExpired(learnEndDay)) {

											// Reached when the end date is missing or has passed.
											// If hours remain, the flag is set true and the hours
											// are shown in the highlight colour. If the date is
											// present but expired and there are no hours, the past
											// date is shown greyed. Otherwise the label reads
											// "暂未获得学习时长".
											if (!TextUtils.isEmpty(cnt)&&!"".equals(cnt)) {
												// 截止时间为空或已过期,但是cnt不为空
												PollStudyTime.isLearnEndDayeExpired = true;
												tv_have_time.setTextColor(getResources().getColor(R.color.my_color_time));
												tv_have_time.setText(cnt);
											} else if (!TextUtils.isEmpty(learnEndDay) && judgeTimeExpired(learnEndDay) && "".equals(cnt)) {
												// 截止时间不为空,但是cnt为空
												PollStudyTime.isLearnEndDayeExpired = false;
												tv_have_time.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
												tv_have_time.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
												tv_have_time.setText("截至" + learnEndDay);
											}else {
												// 截止时间为空,但是cnt为空
												PollStudyTime.isLearnEndDayeExpired = false;
												tv_have_time.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
												tv_have_time.setText("暂未获得学习时长");
												
										}

									} else {

										// The end date is today or later. The date is shown alone,
										// or as "截至date / hours" when hours also remain.
										PollStudyTime.isLearnEndDayeExpired = false;

										if (TextUtils.isEmpty(cnt) || "".equals(cnt)) {

											tv_have_time.setTextColor(getResources().getColor(R.color.my_color_time));

											tv_have_time.setText("截至" + learnEndDay);

										} else {
											tv_have_time.setText("截至" + learnEndDay + " / " + cnt);
										}

									}

								} else {
									String msg = resultJson.getString("message");
									ToastUtils.showShort(getActivity(), msg);
								}
							} catch (Exception e) {
								// Any JSON or date-parse error lands here, including a
								// ParseException from judgeTimeExpired. It is only logged, and the
								// labels keep their previous text.
								Log.e("error", e.getMessage());
							}
						};
					});
				} catch (Throwable e) {

					// A failed request posts an empty runnable, so nothing on screen changes.
					Activity activity = getActivity();
					if (activity != null) activity.runOnUiThread(new Runnable() {
						public void run() {

						};
					});
				}

			}
		});

	}

	/**
	 * Day-only format shared by judgeTimeExpired. It is an instance field, so the format is not
	 * rebuilt on every call.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	// 判断学习截止是否过期
	private boolean judgeTimeExpired(String learnEndDay) throws Exception {
		// Formatting and re-parsing truncates now to the start of today. An end date that equals
		// today is therefore not expired, because after() needs today to be strictly later.
		Date date = new Date();
		Date date1 = sdf.parse(sdf.format(date));

		Date date2 = sdf.parse(learnEndDay);
		return date1.after(date2);

	}

	/**
	 * Only resultCode 2111 with non-null data is handled. The "head" extra is shown in both avatar
	 * views and the caption changes to "点击更换". Other codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("TAG", "onActivityResult");
		Log.d("TAG", "resultCode--:" + resultCode);
		if (resultCode == 2111) {
			if (data != null) {
				headUrl = data.getStringExtra("head");
				Log.d("TAG", "headUrl-:" + headUrl);
				ImageLoader.getInstance().displayImage(headUrl, iv_head2, ImageUtils.getDefaultDio());
				ImageLoader.getInstance().displayImage(headUrl, iv_head, ImageUtils.getDefaultDio());
				tv_head_name.setText("点击更换");
			}

		}
	}

	/**
	 * A URL that starts with one of the four absolute prefixes is used as is. Any other value is
	 * treated as a relative path and appended to HttpUrl.RESOURCE_BASE_URL. A null img passes null
	 * to the image loader.
	 */
	private void refreshHeadImage(String img) {
		String useheadImage = null;
		if (img != null) {
			if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://wx.qlogo.cn/mmopen") || img.startsWith("http://thirdqq.qlogo.cn")
					|| img.startsWith("http://thirdwx.qlogo.cn")) {
				useheadImage = img;
			} else {
				useheadImage = HttpUrl.RESOURCE_BASE_URL + img;
			}
		}

		Log.d("TAG", "useheadImage--:" + useheadImage);
		ImageLoader.getInstance().displayImage(useheadImage, iv_head, ImageUtils.getDefaultDio());
	}

	/**
	 * Asks the server whether payment is enabled for this build and channel, then shows or hides
	 * the three recharge rows to match.
	 */
	private void hideFunction() {
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "请稍后") {
			@Override
			protected void handleDone(Object returnVal) {

				Log.d("TAG", "hideFunction-:" + returnVal);

				final String result = (String) returnVal;
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							JSONObject obj = new JSONObject(result);
							int msgCode = obj.optInt("msgCode", -1);
							if (msgCode == 11) {
								// apkSecret is itself a JSON string keyed by channel. Only the
								// entry for GlobalParam.PscChannel is read.
								String mContent = obj.getJSONObject("data").getString("apkSecret");
								com.alibaba.fastjson.JSONObject apkSecret = JSON.parseObject(mContent);
								if (apkSecret.containsKey(GlobalParam.PscChannel)) {
									int decide = apkSecret.getJSONObject(GlobalParam.PscChannel).getInteger("payEnabled");

									// payEnabled 1 shows the rows and 0 hides them. Any other
									// value, or a missing channel key, leaves visibility
									// unchanged.
									if (decide == 1) {
										goto_recharge.setVisibility(View.VISIBLE);
										rl_chongzhi_record.setVisibility(View.VISIBLE);
										rl_chongzhi_study_card.setVisibility(View.VISIBLE);
									} else if (decide == 0) {
										goto_recharge.setVisibility(View.GONE);
										rl_chongzhi_record.setVisibility(View.GONE);
										rl_chongzhi_study_card.setVisibility(View.GONE);
									}

								}
							} else {
								String msg = obj.getString("message");
								ToastUtils.showShort(getActivity(), msg);
							}
						} catch (Exception e) {
							// 去除判断必须显示的功能
							goto_recharge.setVisibility(View.VISIBLE);
							// On any parse error the rows are made visible, so the payment screens
							// stay reachable.
							rl_chongzhi_record.setVisibility(View.VISIBLE);
							rl_chongzhi_study_card.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				// Failures are only logged, and the rows keep their current visibility.
				Log.e("error", cause.getMessage());
			}
		};

		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = MyUtils.buildParams(HttpUrl.hide_function);
				String apkVersionName = MyUtils.getAPKVersionName(getActivity());
				Log.d("TAG", "apkVersionName-:" + apkVersionName);
				// The version name needs at least three dot-separated parts. For example, "3.2.15"
				// sends masterNO "3.2" and buildNO "15".
				String[] split = apkVersionName.split("\\.");
				String mas = split[0] + "." + split[1];
				Log.d("TAG", "masterNO-:" + mas);
				Log.d("TAG", "buildNO-:" + split[2]);
				params.addBodyParameter("masterNO", mas);
				params.addBodyParameter("buildNO", split[2]);
				try {
					return MyUtils.obtainGetResult(params, getActivity());
				} catch (Throwable e) {
					// Wraps the Throwable in an Exception, because Callable.call may throw only
					// Exception. The failure then reaches the monitor's handleFailed.
					throw new Exception(e);
				}
			}
		});
	}

}
