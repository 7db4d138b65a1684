/*
 * Lets the signed-in user pick one of two payment channels and buy a recharge. buttonClick checks
 * that the agreement box is ticked and that the chosen payment app is installed. requestPayFor
 * then posts a prepay request and hands the returned charge to DripPay. When payment succeeds,
 * mIPayListener calls getOrderInfor, which polls the order status until it is "02" and opens
 * ReChargeSuccessActivity, or runs out of retries and opens RechargeFailActivity for a result. The
 * fields payStyle, orderNumber and executeCount carry state between these steps, and a
 * FinishRecharge event on the default EventBus closes the screen.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishRecharge;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.listener.IPayListener;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class RechargePageActivity extends BaseActivity {
    /**
     * Mirrors the agreement checkbox; processBusiness ticks the box, so this is true once the
     * screen is set up.
     */
    boolean isRead = false;
    @Bind(R.id.iv_pay1)
    ImageView iv_pay1;
    @Bind(R.id.iv_pay2)
    ImageView iv_pay2;
    @Bind(R.id.checkbutton)
    CheckBox checkbutton;

    /**
     * Rows rl_pay1 and rl_pay2 always set these two flags together as opposites; only payZhiFuBao
     * is read when paying.
     */
    boolean payZhiFuBao = true;
    boolean payWeiXin = false;

    User currentUser;
    String weixinOpenId;

    /**
     * Callbacks from DripPay.createPayment. Only success continues the flow, by querying the order
     * on the server; cancel does nothing and an error only shows a toast.
     */
    private IPayListener mIPayListener = new IPayListener() {
        @Override
        public void onSuccess(Charge charge) {
            getOrderInfor();
        }

        @Override
        public void onCancel(Charge charge) {

        }

        @Override
        public void onError(Charge charge, String e) {
            ToastUtils.showShort(getMyActivity(), "支付出错 " + e);
        }
    };

    /**
     * Set to 1 or 2 when a payment starts and passed to RechargeFailActivity, so a retry from
     * there uses the same channel.
     */
    int payStyle = 0;

    /**
     * Filled from the prepay response and sent by getOrderInfor and to the success screen; it
     * stays null until a prepay response carries an order number.
     */
    String orderNumber = null;
    /**
     * Poll budget shared by every getOrderInfor call of this activity; nothing here refills it.
     */
    int executeCount = 3;

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.chongzhi_page;
    }


    @Override
    protected void processBusiness() {
        // Paired with unregister in onDestroy so that finishTest receives FinishRecharge events
        // while the screen exists.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());

        // The listener is set before setChecked(true) so that the initial check also sets isRead.
        checkbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isRead = true;
                } else {
                    isRead = false;
                }
            }
        });
        checkbutton.setChecked(true);
        weixinOpenId = NSharedPreferences.getInstance(getMyActivity()).get("weixin_open_id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides any soft keyboard left open for this window each time the screen resumes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Subscriber
    private void finishTest(FinishRecharge entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.activity_back, R.id.rl_pay1, R.id.rl_pay2, R.id.bt_finish, R.id.tv_user_xieyi})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_finish:
                // The agreement is checked first, then the chosen channel's app must be installed,
                // and only then are payStyle set and the prepay sent; a failed check just shows a
                // toast.
                if (isRead) {
                    if (payZhiFuBao) {
                        if (!MyUtils.isInstallApp(getMyActivity(), "com.eg.android.AlipayGphone")) {
                            ToastUtils.showShort(getMyActivity(), "请安装支付宝app");
                        } else {
                            payStyle = 1;
                            requestPayFor(1);
                        }
                    } else {
                        if (!MyUtils.isInstallApp(getMyActivity(), "com.tencent.mm")) {
                            ToastUtils.showShort(getMyActivity(), "请安装微信app");
                        } else {
                            payStyle = 2;
                            requestPayFor(2);
                        }

                    }
                } else {
                    ToastUtils.showShort(getMyActivity(), "请阅读用户充值协议");
                }
                break;
            case R.id.rl_pay1:
                iv_pay1.setVisibility(View.VISIBLE);
                iv_pay2.setVisibility(View.GONE);
                payZhiFuBao = true;
                payWeiXin = false;
                break;
            case R.id.rl_pay2:
                iv_pay1.setVisibility(View.GONE);
                iv_pay2.setVisibility(View.VISIBLE);
                payZhiFuBao = false;
                payWeiXin = true;
                break;
            case R.id.tv_user_xieyi:
                startActivity(UserAgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the prepay POST off the UI thread through DCTaskMonitorCallBack with a progress
     * message, then parses the JSON reply on the UI thread. style 1 or 2 picks the channel
     * parameter, and any other value sends no channel.
     */
    private void requestPayFor(final int style) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // msgCode 11 or 12 counts as success: data.chareBean is the charge
                            // given to DripPay, and data.chargeRecord.orderNo is saved for
                            // polling. A missing key throws and is only logged, so no payment
                            // starts.
                            if (code == 11 || code == 12) {
                                try {
                                    JSONObject dataObj = obj.getJSONObject("data");
                                    String payContent = dataObj.getString("chareBean");
                                    JSONObject chargeRecord = dataObj.getJSONObject("chargeRecord");
                                    orderNumber = chargeRecord.getString("orderNo");
                                    DripPay.createPayment(getMyActivity(), Charge.from(payContent), mIPayListener);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if (code != -14) {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.prePayFor);
                params.addBodyParameter("appId", "YOUR_APP_ID");
                params.addBodyParameter("clientIp", "192.168.111.111");
                // deviceId and macCode both carry the same collected UUID.
                params.addBodyParameter("deviceId", MyUtils.getCollectUUID(getMyActivity()));
                if (style == 1) {
                    params.addBodyParameter("channel", "alipay");
                }else if (style == 2) {
                    params.addBodyParameter("channel", "wxpay");
                }
                params.addBodyParameter("currency", "CNY");
                params.addBodyParameter("subject", "次卡");
                params.addBodyParameter("chargeType", "1");
                params.addBodyParameter("phoneNum", currentUser.getTelePhone());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                // Any Throwable from the post is wrapped in an Exception so it fits call()'s
                // throws clause.
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Queries the order stored in orderNumber and acts on order_status. "02" opens the success
     * screen. Any other status retries after 800 ms while executeCount allows, and otherwise opens
     * RechargeFailActivity with payStyle and the status as its code.
     */
    private void getOrderInfor() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11 || code == 12) {
                                try {
                                    JSONObject dataObj = obj.getJSONObject("data");
                                    JSONObject orderResult = dataObj.getJSONObject("orderResult");
                                    String payStatus = orderResult.getString("order_status");
                                    if ("02".equals(payStatus)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("orderNumber", orderNumber);
                                        intent.setClass(getMyActivity(), ReChargeSuccessActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // With executeCount starting at 3, this check passes at 3,
                                        // 2, 1 and 0. A first query can therefore be followed by
                                        // four retries, five queries in all, before the count
                                        // reaches -1 and the fail screen opens.
                                        if (executeCount >= 0) {
                                            executeCount--;
                                            SystemClock.sleep(800);
                                            getOrderInfor();
                                        } else {
                                            Intent intent = new Intent(getMyActivity(), RechargeFailActivity.class);
                                            intent.putExtra("payStyle", payStyle);
                                            intent.putExtra("code", payStatus);
                                            // Started for a result so that a recharge chosen on
                                            // the fail screen comes back through onActivityResult.
                                            startActivityForResult(intent, 0);
                                        }
                                    }

                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }

                            } else {
                                // Every code other than 11 and 12, -14 included, shows the server
                                // message here.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }

                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.getPay_Information);
                params.addBodyParameter("orderNo", orderNumber);
                params.addBodyParameter("clientIp", "192.168.111.111");
                params.addBodyParameter("appId", "YOUR_APP_ID");
                params.addBodyParameter("phoneNum", currentUser.getTelePhone());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the code RechargeFailActivity sets for its recharge button. The returned
        // payStyle restarts the prepay on the same channel, and missing data or any other style
        // does nothing. A new prepay replaces orderNumber, but executeCount keeps whatever is left
        // of the poll budget.
        if (resultCode == 201704) {
            if (data != null) {
                int payStyle = data.getIntExtra("payStyle", -1);
                if (payStyle == 1) {
                    requestPayFor(1);
                } else if (payStyle == 2) {
                    requestPayFor(2);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
