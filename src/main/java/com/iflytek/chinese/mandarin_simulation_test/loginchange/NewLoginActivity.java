/*
 * Login screen with two fragment tabs in a pager, plus QQ and WeChat login that both end in one
 * call to the app's own third-party login endpoint. Tab headers and pager pages are kept in step
 * both ways: tapping a header moves the pager, and swiping restyles the headers. QQ login goes
 * through the Tencent SDK, whose result is forwarded from onActivityResult; the code then fetches
 * the nickname and avatar. WeChat login sends an auth request, and getWXToken handles the code
 * when a WeChatCode event is posted, trading it over HTTP for a token and then a profile. Both
 * paths fill openid, nickName and photoUrl before calling userLoginQQ_WeiXin, which reads those
 * fields, so they must be set first.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.WeChatPersonInfor;
import com.iflytek.chinese.mandarin_simulation_test.bean.WeChatToken;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.WeChatCode;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginOneTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.login.LoginTwoTab;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.JniManager;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class NewLoginActivity extends BaseActivity {
    /**
     * Static so that the static initOpenidAndToken can set it. It holds the QQ or WeChat openid,
     * which userLoginQQ_WeiXin sends as the account and stores on the User.
     */
    private static String openid = null;
    private static int SECOND = 60;
    @Bind(R.id.tv_title1)
    TextView tv_title1;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.view_h1)
    View view_h1;
    @Bind(R.id.view_h2)
    View view_h2;
    /**
     * Set by the pager adapter each time it creates the matching tab fragment.
     */
    LoginOneTab oneFrag;
    LoginTwoTab twoFrag;
    LoginPagerAdapter mPagerAdapter;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;
    /**
     * Static and created once in processBusiness. loginQQ and initOpenidAndToken dereference it,
     * so it must exist before either of them runs.
     */
    public static Tencent mTencent;
    private static final int INTERVAL = 2000;
    private UserInfo mInfo;
    /**
     * Preferences store; the WeChat openid is written here after a WeChat profile lookup succeeds.
     */
    NSharedPreferences shapre;


    @Override
    protected int getLayoutView() {
        return R.layout.new_login_activity;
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
        // Registering lets the getWXToken subscriber receive WeChatCode events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        shapre = NSharedPreferences.getInstance(getMyActivity());
        shapre.get("weixin_open_id", "");
        // Because the field is static, an instance created by an earlier screen is reused.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // The starting header style matches page 0, the same style changeTab0 applies.
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title1.getPaint().setFakeBoldText(true);
        mPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        // With a limit of one page on each side and only two pages, both fragments stay created.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        // Swipes restyle the headers here. A header tap that changes the page also lands here
        // after buttonClick has styled the headers, and since changeTab only sets fixed styles,
        // running it twice gives the same result.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面切换后调用
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 occur, matching getCount.
                switch (position) {
                    case 0:
                        changeTab0();
                        break;
                    case 1:
                        changeTab1();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        mViewPager.setCurrentItem(0, true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getMyActivity());
        mTencent.logout(getMyActivity());
    }

    /**
     * Starts WeChat authorization. The app id comes from JniManager and is registered with WeChat,
     * then an auth request asking for the user-info scope goes to the WeChat app. No result is
     * returned here.
     */
    private void loginToWeiXin() {
        final IWXAPI mApi;
        mApi = WXAPIFactory.createWXAPI(this, new JniManager().getWeiXinId(), true);
        mApi.registerApp(new JniManager().getWeiXinId());
        final String state = UUID.randomUUID().toString();
        // When WeChat is not installed, no request is sent and only a toast is shown.
        if (mApi != null && mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            mApi.sendReq(req);
        } else {
            ToastUtils.showShort(getMyActivity(), "用户未安装微信");
        }
    }

    /**
     * Click handler for the register button and both tab headers, wired up by the generated
     * ViewBinder.
     */
    @OnClick({R.id.bt_register, R.id.rl_tab2, R.id.rl_tab1})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                startActivity(NewRegisterActivity.class);
                break;
            case R.id.rl_tab1:
                changeTab0();
                // The header is styled first, then the pager animates to the matching page.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rl_tab2:
                changeTab1();
                mViewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the first tab as selected: title 1 bold in the select color, title 2 plain in the tab
     * color, and only the view_h1 underline visible. Both titles are un-bolded first, so the
     * result is the same whichever tab was active before.
     */
    private void changeTab0() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title1.getPaint().setFakeBoldText(true);
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of changeTab0 for the second tab: title 2 bold and selected, title 1 plain, and only
     * view_h2 visible.
     */
    private void changeTab1() {
        tv_title1.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(false);
        tv_title2.getPaint().setFakeBoldText(true);
        tv_title2.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in processBusiness, so WeChatCode events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies the two fixed pages. FragmentPagerAdapter calls getItem only when a page's fragment
     * is not already in the FragmentManager, and each call stores the new instance in oneFrag or
     * twoFrag.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {
        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {
            // Any step other than 0 or 1 gives null; getCount keeps the pager from asking for one.
            MyBaseFragment frag = null;
            if (step == 0) {
                oneFrag = LoginOneTab.newInstance();
                frag = oneFrag;
            } else if (step == 1) {
                twoFrag = LoginTwoTab.newInstance();
                frag = twoFrag;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty; the visible tab labels are tv_title1 and tv_title2.
            return "";
        }

    }

    /**
     * Opens the QQ login only when there is no valid session. With a valid session nothing happens
     * here, not even updateUserInfo. The login result comes back through onActivityResult to
     * loginListener.
     */
    public void loginQQ() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(getMyActivity(), "all", loginListener);
        }
    }

    public void weixinLogin() {
        loginToWeiXin();
    }

    /**
     * Reached only after BaseUiListener has rejected null or empty responses. It stores the token
     * and openid on mTencent, then fetches the QQ profile.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    /**
     * Reads access_token, expires_in and openid. openid is stored even if the other two are empty,
     * but mTencent's session is set only when all three are non-empty. A missing key makes
     * getString throw before openid is assigned; the exception is swallowed, so earlier values
     * stay in place.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            openid = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to the Tencent SDK with loginListener; every result
        // still reaches the superclass.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Filters QQ callbacks. Null or empty responses and SDK errors show a failure toast, cancel
     * does nothing, and only a non-empty JSONObject reaches doComplete, which subclasses override.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.showShort(getMyActivity(), "登录失败");
                return;
            }
            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showShort(getMyActivity(), "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Empty by default; loginListener supplies the work.
         */
        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort(getMyActivity(), "登录失败");
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Asks the QQ SDK for the user's profile, only while the session set by initOpenidAndToken is
     * valid. The reply is parsed on a new thread that fills photoUrl and nickName, then
     * userLoginQQ_WeiXin(11) is posted to the UI thread; style 11 later sets the QQ login flag.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = (JSONObject) response;
                                String figureurl_qq_1 = json.getString("figureurl_qq_1");
                                String figureurl_qq_2 = json.getString("figureurl_qq_2");
                                // Prefers figureurl_qq_2; for example, if it is "" then the
                                // figureurl_qq_1 URL is sent instead.
                                if (TextUtils.isEmpty(figureurl_qq_2)) {
                                    photoUrl = figureurl_qq_1;
                                } else {
                                    photoUrl = figureurl_qq_2;
                                }
                                nickName = json.getString("nickname");
                                if (TextUtils.isEmpty(nickName)) {
                                    nickName = "";
                                }
                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        userLoginQQ_WeiXin(11);
                                    }
                                });
                            } catch (Exception e) {
                                // A missing key stops the flow before the login call, with only a
                                // stack trace and no toast.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onCancel() {

                }
            };
            // UserInfo is built from the token now held by mTencent, and the listener above
            // receives the profile.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Profile data from the latest QQ or WeChat lookup. It is written before userLoginQQ_WeiXin
     * runs and read by its request and by the -12 branch.
     */
    String nickName = null;
    String photoUrl = null;

    /**
     * Handles the WeChat auth code on the executor. It makes two requests in order: the code is
     * exchanged for an access token and openid, and then both are used to fetch the profile, which
     * fills photoUrl, nickName and openid. On the UI thread it then saves the openid and calls
     * userLoginQQ_WeiXin(12); style 12 later sets the WeChat login flag.
     */
    @Subscriber
    private void getWXToken(WeChatCode entity) {
        final String Wcode = entity.getCode();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams("https://api.weixin.qq.com/sns/oauth2/access_token");
                params.addBodyParameter("grant_type", "authorization_code");
                params.addBodyParameter("appid", new JniManager().getWeiXinId());
                params.addBodyParameter("secret", "YOUR_WECHAT_APP_SECRET");
                params.addBodyParameter("code", Wcode);
                try {
                    String result = MyUtils.obtainGetResult(params, getMyActivity());
                    WeChatToken weChatToken = GsonUtils.jsonToObject(result, WeChatToken.class);
                    // The second request needs the first response's access_token and openid, so
                    // the two run one after the other.
                    RequestParams params2 = MyUtils.buildParams("https://api.weixin.qq.com/sns/userinfo");
                    params2.addBodyParameter("access_token", weChatToken.getAccess_token());
                    params2.addBodyParameter("openid", weChatToken.getOpenid());
                    String resultTwo = MyUtils.obtainGetResult(params2, getMyActivity());
                    WeChatPersonInfor infor = GsonUtils.jsonToObject(resultTwo, WeChatPersonInfor.class);
                    photoUrl = infor.getHeadimgurl();
                    nickName = infor.getNickname();
                    openid = infor.getOpenid();
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shapre.update("weixin_open_id", openid);
                            userLoginQQ_WeiXin(12);
                        }
                    });
                } catch (Throwable e) {
                    // Catching Throwable covers errors from the helpers too, so any failure in
                    // either request ends in the failure toast.
                    Log.e("error", "wechat login", e);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getMyActivity(), "登录失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts openid as the account, a device code, photoUrl, nickName and the style as source to
     * the third-party login URL. It runs through a DCTaskMonitorCallBack created with a progress
     * message. The reply's msgCode decides the outcome: 11 saves the user and opens MainActivity,
     * -12 opens AddTelePhoneActivity with the profile, and any other value shows the server's
     * message.
     */
    private void userLoginQQ_WeiXin(final int style) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "正在登录") {
            @Override
            protected void handleDone(final Object returnVal) {
                // The task result is the response body as a string; parsing and all UI work are
                // posted to the UI thread.
                final String result = (String) returnVal;
                NewLoginActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode reads as -1 and falls through to the message
                            // branch.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                try {
                                    // A missing field in data or userInfo throws before anything
                                    // is saved, and only a log line is written, with no toast.
                                    JSONObject jobject = obj.getJSONObject("data");
                                    String token = jobject.getString("token");
                                    JSONObject obj2 = jobject.getJSONObject("userInfo");
                                    // The current user is updated in place and then saved as JSON
                                    // under the preferences key below.
                                    User user = MyUtils.getCurrentUser(NewLoginActivity.this.getMyActivity());
                                    String name = obj2.getString("name");
                                    String userName = obj2.getString("userName");
                                    // The avatar comes from the server's reserve2 field, not from
                                    // the photoUrl that was sent.
                                    String headImageUrl = obj2.getString("reserve2");
                                    String id = obj2.getString("id");
                                    String telephone = obj2.getString("loginMobile");
                                    String source = obj2.getString("source");

                                    user.setSource(source);
                                    user.setNickName(name);
                                    user.setUsername(userName);
                                    user.setHeadImageUrl(headImageUrl);
                                    user.setName(name);
                                    user.setUserId(id);
                                    user.setTelePhone(telephone);
                                    user.setToken(token);
                                    // openid is the static field filled by the QQ or WeChat path
                                    // that led here.
                                    user.setOpenid(openid);
                                    // Only the flag matching the style is set; the other keeps
                                    // whatever value the loaded user had.
                                    if (style == 11) {
                                        user.setQqLogin(true);
                                    } else if (style == 12) {
                                        user.setWeichatLogin(true);
                                    }
                                    String userString = new Gson().toJson(user);
                                    NSharedPreferences.getInstance(NewLoginActivity.this.getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                                    ToastUtils.showShort(NewLoginActivity.this.getMyActivity(), "登录成功");
                                    // Calling finish after starting MainActivity removes this
                                    // screen from the back stack.
                                    NewLoginActivity.this.startActivity(MainActivity.class);
                                    NewLoginActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                                    NewLoginActivity.this.finish();
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if (code == -12) {
                                ToastUtils.showShort(NewLoginActivity.this.getMyActivity(), "登录成功");
                                Intent intent = new Intent();
                                intent.putExtra("photoUrl", photoUrl);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("style", style);
                                intent.putExtra("account", openid);
                                intent.setClass(NewLoginActivity.this.getMyActivity(), AddTelePhoneActivity.class);
                                NewLoginActivity.this.startActivity(intent);
                            } else {
                                // getString throws if message is missing, and the outer catch
                                // turns that into a failure toast.
                                String msg = obj.getString("message");
                                ToastUtils.showShort(NewLoginActivity.this.getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(NewLoginActivity.this.getMyActivity(), "登录失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", "third party login", cause);
                NewLoginActivity.this.getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(NewLoginActivity.this.getMyActivity(), "登录失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.third_part_login);
                params.addBodyParameter("account", openid);
                // macCode carries the device UUID from MyUtils.getCollectUUID.
                String collectUUID = MyUtils.getCollectUUID(NewLoginActivity.this.getMyActivity());
                params.addBodyParameter("macCode", collectUUID);
                params.addBodyParameter("photoUrl", photoUrl);
                params.addBodyParameter("nickName", nickName);
                // source is the style number as text, 11 for QQ or 12 for WeChat.
                params.addBodyParameter("source", String.valueOf(style));
                try {
                    return MyUtils.obtainPostResult(params, NewLoginActivity.this.getMyActivity());
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable, Errors included,
                    // is wrapped to get out of call.
                    throw new Exception(throwable);
                }
            }
        });
    }
}
