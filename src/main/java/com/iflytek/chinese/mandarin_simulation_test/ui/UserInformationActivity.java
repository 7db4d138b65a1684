/*
 * Shows the current user's profile (head image, nickname, name, phone, email, place and password
 * status) and routes taps to screens that edit each item. processBusiness registers with EventBus,
 * fills head and nickname from the cached user and shows a wait dialog. Each onResume then fetches
 * the profile in a background task, and handleDone fills the views on the UI thread. The response
 * handler and buttonClick share the two phone strings, the hide flag and passWordStatus, which
 * decide what the eye icon shows and which password screen opens. Head and name changes also
 * arrive through onActivityResult and the RefreshHead and RefreshName events.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.UserSettingHeadActivity;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.UserInfor;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshHead;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshName;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class UserInformationActivity extends BaseActivity{
    @Bind(R.id.tv_username)     TextView tv_username;
    @Bind(R.id.iv_userHead)     ImageView iv_userHead;
    @Bind(R.id.tv_telephone)    TextView tv_telephone;
    @Bind(R.id.tv_mail)         TextView tv_mail;
    @Bind(R.id.tv_nickname)     TextView tv_nickname;
    @Bind(R.id.tv_place_where)  TextView tv_place_where;
    @Bind(R.id.tv_login_status) TextView tv_login_status;
    
    @Bind(R.id.rl_username)  RelativeLayout rl_username;
    @Bind(R.id.rl_telephone) RelativeLayout rl_telephone;
    @Bind(R.id.rl_mail)      RelativeLayout rl_mail;
    @Bind(R.id.rl_juzhudi)   RelativeLayout rl_juzhudi;
    @Bind(R.id.rl_loginPass) RelativeLayout rl_loginPass;
    
    /**
     * Set in processBusiness and dereferenced in onResume, so processBusiness must run before the
     * first resume or the fetch throws a NullPointerException.
     */
    User currentUser=null;
    /**
     * Shown once in processBusiness and set to null by whichever response handler runs first, so
     * later fetches started by onResume skip the dismissal.
     */
    Dialog startDialog=null;
    /**
     * When true the full number is shown; buttonClick flips it, and the response handler reads it
     * so that a refetch keeps the current choice.
     */
    boolean hide=false;
    String password=null;
    int passWordStatus=1; //1未设置，2已经设置
    private String originalNumber=null;  //原始手机号码
    private String hideNumber=null;  //隐藏手机号码
    
    
    @Override
    protected int getLayoutView() {
        return R.layout.new_user_information;
    }
    
    /**
     * Maps the URL the same way showHead does, but for a head URL posted on the EventBus.
     */
    @Subscriber
    private void refreshHead(RefreshHead entity) {
        String headImg=entity.getHeadUrl();
        String useheadImage=null;
        if(headImg!=null) {
            if (headImg.startsWith("http://q.qlogo.cn/qqapp") || headImg.startsWith("http://wx.qlogo.cn/mmopen") || headImg.startsWith("http://thirdqq.qlogo.cn") || headImg.startsWith("http://thirdwx.qlogo.cn")) {
                useheadImage = headImg;
            } else {
                useheadImage = HttpUrl.RESOURCE_BASE_URL+headImg;
            }
        }
        ImageLoader.getInstance().displayImage(useheadImage,iv_userHead,ImageUtils.getDefaultHead());
    }
    
    /**
     * Receives events only between the register call in processBusiness and the unregister call in
     * onDestroy.
     */
    @Subscriber
    private void refreshName(RefreshName entity) {
        tv_nickname.setText(entity.getName());
    }
    
    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }
    
    
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {
    
    }
    
    @Override
    protected void processBusiness() {
        EventBus.getDefault().register(this);
        currentUser= MyUtils.getCurrentUser(getMyActivity());
        String nickname = currentUser.getNickName();
        String img = currentUser.getHeadImageUrl();
        showHead(img);
        if(!TextUtils.isEmpty(nickname)){
            tv_nickname.setText(nickname);
        }
        startDialog= MyUtils.createDialog(getMyActivity(),"请稍后…");
        startDialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any edit screen reloads the whole profile from
        // the server.
        getUserInfor(currentUser.getUserId(), currentUser.getToken());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @OnClick({R.id.activity_back,R.id.rl_update_head,R.id.iv_eyes,R.id.rl_nickname,R.id.rl_loginPass,R.id.rl_juzhudi})
    void buttonClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_update_head:
                Intent intent=new Intent(getMyActivity(), UserSettingHeadActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.iv_eyes:
                // With hide false, a tap shows originalNumber and sets hide; the next tap shows
                // hideNumber again. An empty stored string skips the text change, so the label
                // stays as it was.
                if(!hide){
                    hide=true;
                    if(!TextUtils.isEmpty(originalNumber)){
                        tv_telephone.setText(originalNumber);
                    }
                }else {
                    hide=false;
                    if(!TextUtils.isEmpty(hideNumber)){
                        tv_telephone.setText(hideNumber);
                    }
                }
                break;
            case R.id.rl_nickname: //更改昵称
                startActivity(UpdateNickNameActivity.class);
                break;
            case R.id.rl_juzhudi: //更改居住地
                startActivity(UpdatePlaceActivity.class);
                break;
            case R.id.rl_loginPass:
                // passWordStatus stays 1 until a fetch finds a non-empty password, so before the
                // first successful load this opens the set-password screen.
                if(passWordStatus==1){
                    //设置密码
                    startActivity(NewSettingPassWordActivity.class);
                }else {
                    //更改密码
                    startActivity(NewChangePassWordActivity.class);
                }
            default:
                break;
        }
    }
    
    private void getUserInfor(final String userId, final String token) {
        // Both handlers post their view work through runOnUiThread, because views may only be
        // changed on the main thread.
        DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),false,"请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result=(String)returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(startDialog!=null){
                                startDialog.dismiss();
                                startDialog=null;
                            }
                            JSONObject obj=new JSONObject(result);
                            // optInt returns -1 when msgCode is missing or not a number, so only a
                            // value of 11 takes the data path; anything else reads message.
                            int msgCode = obj.optInt("msgCode", -1);
                            if(msgCode==11){
                                String content = obj.getString("data");
                                // A missing data key makes getString throw, which lands in the
                                // catch below; a null parse result skips every view update.
                                UserInfor userInfor= JSON.parseObject(content,UserInfor.class);
                                if(userInfor!=null){
                                    //用户姓名，仅在source为-1时显示
                                    String userName = userInfor.getUserName();
                                    User currentUser = MyUtils.getCurrentUser(getMyActivity());
                                    String source = currentUser.getSource();
                                    if("-1".equals(source)){
                                        rl_username.setVisibility(View.VISIBLE);
                                        tv_username.setText(userName);
                                    }else {
                                        rl_username.setVisibility(View.GONE);
                                    }
                                    showHead(userInfor.getPhotoUrl());
                                    String loginMobile = userInfor.getLoginMobile();
                                    // originalNumber always takes the raw value, even when the
                                    // masking below fails.
                                    originalNumber=loginMobile;
                                    try{
                                        //隐藏第4到7位
                                        loginMobile=loginMobile.substring(0, 3)+"****"+loginMobile.substring(7);
                                        hideNumber=loginMobile;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // A null or empty number hides the whole phone row; otherwise
                                    // the label follows the hide flag.
                                    if(TextUtils.isEmpty(loginMobile)){
                                        rl_telephone.setVisibility(View.GONE);
                                    }else {
                                        rl_telephone.setVisibility(View.VISIBLE);
                                        tv_telephone.setText(hide?originalNumber:loginMobile);
                                    }
                                    String email = userInfor.getEmail();
                                    // Both branches set the same color and the same listener that
                                    // opens UpdateMailActivity; an empty email only leaves
                                    // tv_mail's text unchanged.
                                    if(TextUtils.isEmpty(email)){
                                        tv_mail.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
                                        // rl_mail gets its listener here at runtime rather than
                                        // through the binder, so the row does nothing until the
                                        // first successful fetch.
                                        rl_mail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(UpdateMailActivity.class);
                                            }
                                        });
                                    }else {
                                        tv_mail.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
                                        tv_mail.setText(email);
                                        rl_mail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(UpdateMailActivity.class);
                                            }
                                        });
                                    }
                                    String nickName = userInfor.getName();
                                    if(TextUtils.isEmpty(nickName)){
                                        // The server's nickname replaces the cached one set in
                                        // processBusiness.
                                        tv_nickname.setText("暂无");
                                    }else {
                                        tv_nickname.setText(nickName);
                                    }
                                    // "province city"; with no province the label keeps 未设置.
                                    if(!TextUtils.isEmpty(userInfor.getProvince())){
                                        tv_place_where.setText(userInfor.getProvince()+" "+userInfor.getCity());
                                    }
                                    
                                    password = userInfor.getPassword();
                                    if(TextUtils.isEmpty(password)){
                                        tv_login_status.setText("未设置");
                                        passWordStatus=1;
                                    }else {
                                        tv_login_status.setText("修改密码");
                                        passWordStatus=2;
                                    }
                                }
                            }else {
                                // getString throws when message is missing, so that case ends in
                                // the generic failure toast instead.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(),msg);
                            }
                        }catch (Exception e){
                            // Any exception in this block dismisses the dialog if it is still
                            // shown and shows a generic failure toast; the views keep whatever the
                            // previous load set.
                            Log.e("error",e.getMessage());
                            if(startDialog!=null){
                                startDialog.dismiss();
                                startDialog=null;
                            }
                            ToastUtils.showShort(getMyActivity(),"数据加载失败");
                        }
                    }
                });
            }
    
            @Override
            protected void handleFailed(final Throwable cause) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(startDialog!=null){
                            startDialog.dismiss();
                            startDialog=null;
                        }
                        ToastUtils.showShort(getMyActivity(),"数据加载失败");
                    }
                });
                Log.e("error",cause.getMessage());
            }
        };
        // The Callable sends userId and token as body parameters to get_person_information. Any
        // Throwable from obtainGetResult is wrapped in an Exception, because Callable.call may
        // only throw Exception.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams request = MyUtils.buildParams(HttpUrl.get_person_information);
                request.addBodyParameter("userId",userId);
                request.addBodyParameter("token",token);
                try {
                    Object o = MyUtils.obtainGetResult(request,getMyActivity());
                    return o;
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
        
    }
    
    /**
     * Example: "/head/1.png" becomes RESOURCE_BASE_URL + "/head/1.png". A value starting with one
     * of the four listed avatar hosts is used unchanged, and null is passed through as null.
     */
    private void showHead(String img) {
        String useheadImage=null;
        if(img!=null) {
            if (img.startsWith("http://q.qlogo.cn/qqapp") || img.startsWith("http://wx.qlogo.cn/mmopen") || img.startsWith("http://thirdqq.qlogo.cn") || img.startsWith("http://thirdwx.qlogo.cn")) {
                useheadImage = img;
            } else {
                useheadImage = HttpUrl.RESOURCE_BASE_URL+img;
            }
        }
        ImageLoader.getInstance().displayImage(useheadImage,iv_userHead,ImageUtils.getDefaultHead());
    }
    
    /**
     * Acts only when resultCode is 2111 and data is non-null; requestCode is not checked. The
     * posted RefreshHead also reaches this activity's refreshHead because it is registered. The
     * direct display that follows always adds the RESOURCE_BASE_URL prefix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(resultCode==2111&&data!=null){
            String headUrl=data.getStringExtra("head");
            RefreshHead bean=new RefreshHead();
            bean.setHeadUrl(headUrl);
            EventBus.getDefault().post(bean);
            headUrl= HttpUrl.RESOURCE_BASE_URL+headUrl;
            ImageLoader.getInstance().displayImage(headUrl,iv_userHead,ImageUtils.getDefaultHead());
        }
        
    }
}
