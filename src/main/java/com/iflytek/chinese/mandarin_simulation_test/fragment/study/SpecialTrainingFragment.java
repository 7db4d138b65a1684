/*
 * Shows the special training menu from the study_four layout and opens one of two practice screens
 * when an entry is tapped. It reads no arguments and does no setup in processBusiness, so all its
 * behaviour sits in the click handler.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ComprehensivePracticeActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ContrastiveSoundActivity;

public class SpecialTrainingFragment extends MyBaseFragment {
    public static synchronized SpecialTrainingFragment newInstance() {
        SpecialTrainingFragment frag = new SpecialTrainingFragment();


        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_four;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {

    }

    /**
     * Both bound ids arrive here and are told apart by view id. Each case starts a fresh activity
     * from the hosting one, and any other id falls through the switch with no action.
     */
    @OnClick({R.id.rl_duibi, R.id.rl_zonghe})
    void buttonClick(View view) {

        switch (view.getId()) {
            case R.id.rl_duibi:
                //对比听音
                Intent intent = new Intent(getActivity(), ContrastiveSoundActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zonghe:
                //综合练习
                Intent intent2 = new Intent(getActivity(), ComprehensivePracticeActivity.class);
                startActivity(intent2);
                break;


        }

    }
}
