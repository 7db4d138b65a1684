/*
 * Shows a Mandarin test certificate for the current user: name, avatar, a grade built from the
 * score passed in the intent, and a QR image. Back closes the screen, and finish also posts a
 * FinishCer event first. Share checks the network, fills the share* fields, waits 300 ms off the
 * UI thread and then shows a bottom popup. The popup's icons pass a platform name to
 * shareToPlatform, which reads those same fields, so buttonClick must fill them before any share
 * runs.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishCer;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.AnimtorUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

public class CertificateActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.iv_code)
    ImageView iv_code;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_grade)
    TextView tv_grade;
    @Bind(R.id.menu_container)
    FrameLayout menu_container;
    /**
     * Set in processBusiness and read again by the share branch of buttonClick.
     */
    User currentUser;
    @Bind(R.id.bt_finish)
    Button bt_finish;

    /**
     * Filled from the "recordId" intent extra and added to the share link's query string.
     */
    String recordId = null;

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_zhengshu;
    }

    @Override
    protected void processBusiness() {
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        String nickname = currentUser.getNickName();
        // TextUtils.isEmpty treats null and "" alike, so the phone number is shown whenever no
        // nickname is set.
        if(TextUtils.isEmpty(nickname)){
            tv_name.setText(currentUser.getTelePhone());
        }else {
            tv_name.setText(nickname);
        }
        String headImg = currentUser.getHeadImageUrl();
        // Stays null when the user has no avatar URL and is passed to displayImage as it is.
        String useheadImage = null;
        if(headImg!=null){
            // QQ / WeChat avatars are absolute URLs, others are relative to the resource server
            if(headImg.startsWith("http://q.qlogo.cn/qqapp")||headImg.startsWith("http://wx.qlogo.cn/mmopen")){
                useheadImage = headImg;
            }else {
                // Plain concatenation with no slash added, so a path "a.png" becomes
                // RESOURCE_BASE_URL + "a.png".
                useheadImage=HttpUrl.RESOURCE_BASE_URL+headImg;
            }

        }
        ImageLoader.getInstance().displayImage(useheadImage,iv_head, ImageUtils.getDefaultHead());

        Intent intent = getIntent();
        // -1 when the extra is absent; the value goes straight to MyUtils.getGrage.
        int scores = intent.getIntExtra("scores",-1);
        recordId = intent.getStringExtra("recordId");
        int style = intent.getIntExtra("style",0);
        // Any non-zero style hides the finish button and leaves only back and share.
        if(style != 0){
            bt_finish.setVisibility(View.GONE);
        }
        String grage = MyUtils.getGrage(scores);
        tv_grade.setText(grage);

        // The QR image is always loaded from HttpUrl.erwei_code, with display options built from
        // R.drawable.ewm.
        ImageLoader.getInstance().displayImage(HttpUrl.erwei_code,iv_code, ImageUtils.getDefaultDio(R.drawable.ewm));

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        ToastUtils.showShort(getMyActivity(),"网络断开,请重新连接网络");
    }

    @OnClick({R.id.activity_back,R.id.bt_shareTo,R.id.bt_finish})
    void buttonClick(View v){
        // Every id bound by @OnClick has a case, so no other view reaches this switch.
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_finish:
                // The event goes to the default bus before finish, so subscribers learn of it even
                // though back skips it.
                EventBus.getDefault().post(new FinishCer());
                finish();
                break;
            case R.id.bt_shareTo:
                // Returns before any share field is touched, so an earlier share's values stay as
                // they were.
                if(!NetUtils.isConnected(getMyActivity())){
                    ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect2));
                    return;
                }
                String nickname = currentUser.getNickName();
                // For example, the nickname "Li" gives "Li的普通话测试".
                shareText = nickname+"的普通话测试";
                shareimageUrl= HttpUrl.RESOURCE_BASE_URL+"resources/files/share/image/share.png";
                // With recordId "42", the link is BASE_URL +
                // "/psc/liscence/share.action?recordId=42".
                shareurl = HttpUrl.BASE_URL+"/psc/liscence/share.action?recordId="+recordId;
                MyUtils.closeInputMethod(getMyActivity());
                // give the input method time to close before showing the popup
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(300);
                        // The popup must be built on the UI thread, so the worker only sleeps and
                        // then posts showPopwindow back.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopwindow();
                            }
                        });
                    }
                }).start();

                break;
        }
    }

    /**
     * Written by buttonClick and read by shareToPlatform. shareimgPath stays empty here, so no
     * local image path is set, and a shareType of -1 means no type is set.
     */
    private String shareText;
    private String shareimageUrl;
    private String shareurl;
    private int shareType = -1;
    private String shareTitle = "普通话测试荣誉证书";
    private String shareimgPath="";
    /**
     * Builds ShareParams from the share fields and copies over only the non-empty ones.
     * platformName is one of Wechat.NAME, WechatMoments.NAME or QQ.NAME.
     */
    private void shareToPlatform(String platformName) {
        ShareSDK.initSDK(getMyActivity());//初始化
        Platform.ShareParams sp = new Platform.ShareParams();
        if(!TextUtils.isEmpty(shareTitle)){
            sp.setTitle(shareTitle);
        }
        if(!TextUtils.isEmpty(shareText)){
            sp.setText(shareText);
        }

        if(!TextUtils.isEmpty(shareimgPath)){
            sp.setImagePath(shareimgPath);
        }

        if(!TextUtils.isEmpty(shareimageUrl)){
            sp.setImageUrl(shareimageUrl);
        }
        if(!TextUtils.isEmpty(shareurl)){
            sp.setUrl(shareurl);
        }
        if(!TextUtils.isEmpty(shareurl)){
            sp.setTitleUrl(shareurl);
        }
        // shareType is a field, so once a link makes it SHARE_WEBPAGE, it stays that way for later
        // shares in this activity.
        if (!TextUtils.isEmpty(shareurl)) {
            shareType = Platform.SHARE_WEBPAGE;
        }
        if(shareType != -1){
            sp.setShareType(shareType);
        }
        Platform share = ShareSDK.getPlatform(platformName);//选择分享平台
        share.share(sp);
    }
    private void showPopwindow() {
        // Animates menu_container's colour away from 0 while the popup is open; onDismiss runs the
        // same two values in reverse.
        AnimtorUtils.color(menu_container,0,-2013265920);
        View view = getLayoutInflater().inflate(R.layout.share_dialog_two,null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // With a background drawable set, a focusable PopupWindow closes on outside touches and on
        // back.
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Zero specs are UNSPECIFIED, so getMeasuredHeight gives the content's natural height.
        view.measure(0, 0);
        // 得到contentView的宽高
        view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // A negative yoff moves the popup up from the spot just below rl_main by its own height. A
        // 300 px popup therefore covers rl_main's bottom 300 px.
        window.showAsDropDown(findViewById(R.id.rl_main), 0, -height);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimtorUtils.color(menu_container,-2013265920,0);
            }
        });
        view.findViewById(R.id.iv_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WeChat's package is missing, only a toast shows and the popup stays open.
                if(!MyUtils.isInstallApp(getMyActivity(),"com.tencent.mm")){
                    ToastUtils.showShort(getMyActivity(),"没有安装微信，请先安装微信");
                }else {
                    shareToPlatform(Wechat.NAME);
                    window.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_weixin_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyUtils.isInstallApp(getMyActivity(),"com.tencent.mm")){
                    ToastUtils.showShort(getMyActivity(),"没有安装微信，请先安装微信");
                }else {
                    shareToPlatform(WechatMoments.NAME);
                    window.dismiss();
                }
            }
        });
        // QQ has no install check, so it always shares and then dismisses the popup.
        view.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QQ.NAME);
                window.dismiss();
            }
        });

    }

}
