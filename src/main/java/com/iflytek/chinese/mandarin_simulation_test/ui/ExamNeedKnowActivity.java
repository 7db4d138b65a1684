/*
 * Static page that only reacts to the back button. Of the BaseActivity hooks, getLayoutView
 * supplies the layout; processSaveBundle and processBusiness stay empty because the page has no
 * state to restore and no data to load.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

/**
 * 了解考试: a static page describing the four parts of the Putonghua test.
 */
public class ExamNeedKnowActivity extends BaseActivity {
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.exam_need_know;
    }

    @Override
    protected void processBusiness() {

    }

    /**
     * Wired by ExamNeedKnowActivity$$ViewBinder; finishing returns to the previous screen.
     */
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
