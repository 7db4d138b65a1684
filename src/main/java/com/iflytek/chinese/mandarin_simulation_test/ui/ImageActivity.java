package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the current user's head image full width. Opened from the head image of the customer
 * centre, with no extras.
 */
public class ImageActivity extends BaseActivity {
    @Bind(R.id.iv_big_head)
    ImageView iv_big_head;

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.image_head_big;
    }

    @Override
    protected void processBusiness() {
        String img = MyUtils.getCurrentUser(getMyActivity()).getHeadImageUrl();
        String useheadImage = null;
        if (img != null) {
            // Same rule as the customer centre: QQ and WeChat head URLs are used as given, any
            // other value is a path under RESOURCE_BASE_URL.
            if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://wx.qlogo.cn/mmopen") || img.startsWith("http://thirdqq.qlogo.cn")
                    || img.startsWith("http://thirdwx.qlogo.cn")) {
                useheadImage = img;
            } else {
                useheadImage = HttpUrl.RESOURCE_BASE_URL + img;
            }
        }
        ImageLoader.getInstance().displayImage(useheadImage, iv_big_head, ImageUtils.getDefaultDio());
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
