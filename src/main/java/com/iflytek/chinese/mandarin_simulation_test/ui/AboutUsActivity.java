/*
 * Screen that shows the about_us layout and has only a back button, which finishes the activity.
 * BaseActivity drives the lifecycle through the overridden hooks, and the generated ViewBinder
 * wires the click to buttonClick.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.about_us;
    }

    @Override
    protected void processBusiness() {

    }




    @OnClick(R.id.activity_back)
    void buttonClick(View v) {
        switch (v.getId()) {
            /*返回键*/
            case R.id.activity_back:
                finish();
                break;
        }
    }
}
