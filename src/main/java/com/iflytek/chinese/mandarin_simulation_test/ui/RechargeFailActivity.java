/*
 * Shows the outcome of a recharge that did not complete. processBusiness maps the status code
 * passed in the launching Intent to display text and shows the current user's phone number.
 * buttonClick either closes the screen or, for the recharge button, returns the payStyle it was
 * given under result code 201704 so the caller can start a new payment.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import java.util.HashMap;

public class RechargeFailActivity extends BaseActivity {

    @Bind(R.id.tv_reason)
    TextView tv_reason;
    @Bind(R.id.tv_zhanghao)
    TextView tv_zhanghao;
    /**
     * Table from status code to message, filled in processBusiness; it has no entry for "02",
     * which RechargePageActivity treats as paid.
     */
    private HashMap<String, String> errorMap = new HashMap<>();

    int payStyle = 0;
    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.recharge_fail;
    }


    @Override
    protected void processBusiness() {

        errorMap.put("01", "待付款");
        errorMap.put("03", "待退款");
        errorMap.put("04", "已经退款");
        errorMap.put("05", "退款失败");
        errorMap.put("06", "已完结");
        errorMap.put("07", "交易关闭");
        // Becomes -1 when the extra is missing; the value is only stored here and sent back
        // unchanged on recharge.
        payStyle = getIntent().getIntExtra("payStyle", -1);
        String code = getIntent().getStringExtra("code");
        // An unknown or null code gives null here, so tv_reason keeps the text it had from the
        // layout.
        String reason = errorMap.get(code);
        if(!TextUtils.isEmpty(reason)) {
            tv_reason.setText(reason);
        }

        User currentUser = MyUtils.getCurrentUser(getMyActivity());
        tv_zhanghao.setText(currentUser.getTelePhone());
    }

    @OnClick({R.id.activity_back, R.id.bt_cancel, R.id.bt_recharge})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.bt_recharge:
                Intent intent = new Intent();
                intent.putExtra("payStyle", payStyle);
                // RechargePageActivity.onActivityResult matches exactly this result code and reads
                // payStyle from this Intent, so changing only one side stops the retry.
                setResult(201704, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
