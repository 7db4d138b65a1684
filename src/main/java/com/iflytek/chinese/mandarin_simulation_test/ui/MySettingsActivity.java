/*
 * Settings page: buttonClick, wired by MySettingsActivity$$ViewBinder, switches on the clicked
 * view id to close the page, open AboutUsActivity or log out. Of the BaseActivity hooks only
 * getLayoutView does anything; the page has no state or data to load.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

/**
 * 设置: opens 关于我们, and logs out.
 */
public class MySettingsActivity extends BaseActivity {
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.my_settings;
    }

    @Override
    protected void processBusiness() {

    }

    @OnClick({R.id.activity_back, R.id.rl_about_us, R.id.rl_logout})
    void buttonClick(View v) {
        switch (v.getId()) {
            /*返回键*/
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_about_us:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_logout:
                // Finishes every open screen and goes back to the login page.
                MyUtils.finishALLAndLogin(getMyActivity());
                break;
            // Only the three bound ids reach this method, so nothing is done here.
            default:
                break;
        }
    }
}
