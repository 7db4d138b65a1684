/*
 * Shows the result of a finished recharge order. processBusiness reads the orderNumber extra,
 * starts a request for that order's payment details, and posts FinishTest on the default EventBus.
 * On a success reply the callback fills in the card type, the user name and the times count, then
 * posts PayForSuccess. The finish button posts FinishRecharge before closing, while back only
 * closes. Failures show a toast or are logged, and the text views keep their layout values.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.VipInfo;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishRecharge;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishTest;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PayForSuccess;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 充值成功页面
 */
public class ReChargeSuccessActivity extends BaseActivity {

    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_style)
    TextView tv_style;
    @Bind(R.id.tv_times)
    TextView tv_times;
    /**
     * Set in processBusiness before the request starts; the request body reads its phone number,
     * token and user id.
     */
    User currentUser;


    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.recharge_success;
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // getStringExtra gives null when the extra is absent, and that value is passed on
        // unchanged.
        String OrderNumber = getIntent().getStringExtra("orderNumber");
        getOrderInfor( OrderNumber);
        // FinishTest is posted at once, before the order details arrive and whatever their
        // outcome.
        EventBus.getDefault().post(new FinishTest());

    }

    /**
     * Both ids share one handler; only bt_finish also posts FinishRecharge.
     */
    @OnClick({R.id.activity_back, R.id.bt_finish})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                ReChargeSuccessActivity.this.finish();
                break;
            case R.id.bt_finish:
                EventBus.getDefault().post(new FinishRecharge());
                ReChargeSuccessActivity.this.finish();
                break;
            default:
                break;
        }
    }
    private void getOrderInfor(final String orderNumber) {

        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object o) {
                final String result = (String) o;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode becomes -1 and goes to the branch that reads
                            // message.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11 || code == 12) {
                                // A malformed data block is only logged by this inner catch, with
                                // no toast, unlike the outer catch.
                                try {
                                    JSONObject obb2 = obj.getJSONObject("data");

                                    // chargeType 1, 2 or 3 picks the card label; any other value,
                                    // including the -1 default when the key is missing, leaves
                                    // tv_style unchanged.
                                    int  chargeType =obb2.getJSONObject("chargeRecord").optInt("chargeType", -1);
                                    if (chargeType == 1){
                                        tv_style.setText("次卡");
                                    }else if (chargeType == 2){
                                        tv_style.setText("月卡");
                                    }else if (chargeType == 3){
                                        tv_style.setText("年卡");
                                    }



                                    // The JSON text of userVipInfo is mapped to VipInfo with Gson;
                                    // a failure here skips the remaining lines of this block.
                                    String userVipInfo = obb2.getString("userVipInfo");
                                    VipInfo vipInfo = GsonUtils.jsonToObject(userVipInfo, VipInfo.class);
                                    tv_phone.setText(vipInfo.getUserName());
                                    // Example: times 5 shows 5次.
                                    tv_times.setText(vipInfo.getTimes()+"次");

                                    // Posted only after every field is filled; any earlier
                                    // exception in this block skips it.
                                    EventBus.getDefault().post(new PayForSuccess());
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }

                            } else {
                                // Other codes show the server's message; if message is absent,
                                // getString throws into the outer catch.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                // A network failure is logged and the user is told the details could not load.
                Log.e("error", throwable.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "获取订单信息失败，请检查网络");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The request carries the order number and the user's identity fields, and is sent
                // with obtainPostResult.
                RequestParams params = MyUtils.buildParams(HttpUrl.getPay_Information);
                params.addBodyParameter("orderNo", orderNumber);
                params.addBodyParameter("clientIp", "192.168.111.111");

                params.addBodyParameter("appId", "YOUR_APP_ID");
                params.addBodyParameter("phoneNum", currentUser.getTelePhone());
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode",MyUtils. getCollectUUID(getMyActivity()));
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Any Throwable is wrapped so it fits the checked throws clause of
                    // Callable.call.
                    throw new Exception(throwable);
                }
            }
        });
    }


}
