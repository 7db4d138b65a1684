/*
 * Shows a menu of the four tones. Back finishes the screen, and each of the four rows opens
 * StudyDetailActivity with that tone's mark as the "content" extra and tvStyle 2. The rows differ
 * only in the mark they send: first tone ˉ, second ˊ, third ˇ, fourth ˋ. The screen loads no data,
 * so processBusiness and processSaveBundle are empty.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

public class ShengDiaoActivity extends BaseActivity {
    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_shengdiao;
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {

    }


    @OnClick({R.id.activity_back, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_one://一声
                // The same tvStyle value 2 goes with every tone, so StudyDetailActivity tells the
                // four apart only by the content string.
                Intent intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content","ˉ");
                intent.putExtra("tvStyle",2);
                startActivity(intent);
                break;
            case R.id.rl_two:
                Intent intent2 = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent2.putExtra("content","ˊ");
                intent2.putExtra("tvStyle",2);
                startActivity(intent2);
                break;
            case R.id.rl_three:
                Intent intent3 = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent3.putExtra("content","ˇ");
                intent3.putExtra("tvStyle",2);
                startActivity(intent3);
                break;
            case R.id.rl_four:
                Intent intent4 = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent4.putExtra("content","ˋ");
                intent4.putExtra("tvStyle",2);
                startActivity(intent4);
                break;
        }
    }
}
