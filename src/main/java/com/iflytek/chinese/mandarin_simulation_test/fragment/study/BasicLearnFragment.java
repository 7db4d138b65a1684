/*
 * Study page that shows a full-width banner above three module rows and opens the matching study
 * activity when a row is tapped. The base fragment takes the study_one layout from getLayoutView.
 * processBusiness then adds the banner into the bound linear container, and the click binding
 * routes taps to buttonClick.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ShengDiaoActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ShengMuActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.YunMuActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.ScreenUtils;

/**
 * 基础学习
 */

public class BasicLearnFragment extends MyBaseFragment {
    public static synchronized BasicLearnFragment newInstance(){
        BasicLearnFragment frag = new BasicLearnFragment();
        return frag;
    }

    @Bind(R.id.linear)
    LinearLayout linear;

    @Override
    protected int getLayoutView() {
        return R.layout.study_one;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        int sw = ScreenUtils.getScreenWidth(getActivity());
        // The banner keeps a 3:1 width-to-height ratio, and integer division truncates: a 1080 px
        // screen gives 360 px, a 1000 px screen gives 333 px.
        int sh = sw *1/3;
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sw,sh));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.banner_jichuxuexi);
        // This hook needs linear to be bound already; if it were still null, addView would throw a
        // NullPointerException.
        linear.addView(imageView);
    }

    @OnClick({R.id.rl_module1, R.id.rl_module2, R.id.rl_module3})
    void buttonClick(View view){
        // Each module id opens its own activity, and a view with any other id falls through the
        // switch and does nothing.
        switch (view.getId()){
            case R.id.rl_module1:
                Intent intent1 = new Intent(getActivity(), ShengMuActivity.class);
                startActivity(intent1);
                break;

            case R.id.rl_module2:
                Intent intent2 = new Intent(getActivity(), YunMuActivity.class);
                startActivity(intent2);
                break;

            case R.id.rl_module3:
                Intent intent3 = new Intent(getActivity(), ShengDiaoActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
