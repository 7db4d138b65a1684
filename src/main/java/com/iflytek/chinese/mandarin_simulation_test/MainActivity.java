/*
 * Runs the app's main screen: a five-tab bottom bar that swaps five fragments in one container,
 * one-time guide overlays, an update check that can download and install a new package, and a
 * membership-time check. The base activity's hooks drive it: beforeSetLayoutView sends a user
 * without a token to login or else starts getVipTimes, and processBusiness registers for bus
 * events, opens the database, starts getVersion2 and shows the tab named by tabStyle. buttonClick,
 * selectTab and processBusiness all follow one pattern: hide every fragment created so far,
 * restyle the bar, then add or show the chosen fragment in a single transaction. getVersion2 and
 * getVipTimes fetch data off the UI thread and post the results back before touching dialogs or
 * static state.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.bean.UpdateNewVersion;
import com.iflytek.chinese.mandarin_simulation_test.bean.UpdateVersion;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.VipTime;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.Proposition;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ReadingAloud;
import com.iflytek.chinese.mandarin_simulation_test.fragment.FindFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.HomeFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.OneFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.ThreeFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.TwoFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.DownLoadUseCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.taptwo.android.widget.PollStudyTime;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity {

    /**
     * Length of the back-press window in milliseconds; a second back press within this window ends
     * the app.
     */
    private static final int INTERVAL = 2000;
    @Bind(R.id.iv_tab1)
    ImageView iv_tab1;
    @Bind(R.id.iv_tab2)
    ImageView iv_tab2;
    @Bind(R.id.iv_tab3)
    ImageView iv_tab3;
    @Bind(R.id.iv_tab4)
    ImageView iv_tab4;
    @Bind(R.id.iv_tab5)
    ImageView iv_tab5;
    @Bind(R.id.tv_tab1)
    TextView tv_tab1;
    @Bind(R.id.tv_tab2)
    TextView tv_tab2;
    @Bind(R.id.tv_tab3)
    TextView tv_tab3;
    @Bind(R.id.tv_tab4)
    TextView tv_tab4;
    @Bind(R.id.tv_tab5)
    TextView tv_tab5;

    @Bind(R.id.linear_yingdao1)
    LinearLayout linear_yingdao1;
    @Bind(R.id.linear_yingdao2)
    RelativeLayout linear_yingdao2;
    @Bind(R.id.linear_yingdao3)
    RelativeLayout linear_yingdao3;

    @Bind(R.id.rl_inner_yindao2)
    RelativeLayout rl_inner_yindao2;

    @Bind(R.id.rl_inner_yindao3)
    RelativeLayout rl_inner_yindao3;
    @Bind(R.id.iv_know)
    ImageView iv_know;

    /**
     * Code for the shown tab, matching the switch in processBusiness: 1 is homeFragMain (rl_tab4),
     * 2 homeFrag (rl_tab1), 3 guanJiaFrag (rl_tab2), 4 findFrag (rl_tab5), 5 myFrag (rl_tab3). It
     * is saved with instance state and read back in processSaveBundle.
     */
    int tabStyle = 1;
    /**
     * Each fragment field stays null until its tab is first chosen; after that the same instance
     * is only hidden and shown again, never replaced.
     */
    OneFragmentTab homeFrag;
    TwoFragmentTab guanJiaFrag;
    ThreeFragmentTab myFrag;
    HomeFragmentTab homeFragMain;
    FindFragmentTab findFrag;
    private FragmentManager fragmentManager;
    /**
     * Shared between the download callbacks: built in onStarted, shown on the first onLoading,
     * then dismissed and set to null in onSuccess or onError.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned in processBusiness; the keys yingdao1 to yingdao3 hold 1 once the matching guide
     * overlay has been dismissed.
     */
    NSharedPreferences shareSP;
    /**
     * Starts at 0, so the first back press always sees a gap larger than INTERVAL and only shows
     * the toast.
     */
    private long mExitTime;
    /**
     * True means the next onLoading is the first of a download and must show the dialog; it is
     * reset to true when a download succeeds or fails.
     */
    boolean isStartDownLoad = true;

    @Override
    protected void beforeSetLayoutView() {
        // An empty token means no usable session, so the screen opens the login activity and
        // finishes; otherwise it queries the remaining membership time.
        User me = MyUtils.getCurrentUser(MainActivity.this);
        String token = me.getToken();
        if (TextUtils.isEmpty(token)) {
            startActivity(NewLoginActivity.class);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        }else {
            getVipTimes();
        }
    }

    @Override
    protected void addActivityHeadColor() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.main_home;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to exit; other keys return false, reported as not
        // handled.
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            bRet = true;
        }
        return bRet;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // Example: a press at 10000 ms stores mExitTime 10000 and shows the toast; a press at
        // 11500 ms gives a gap of 1500, not above 2000, so the app ends.
        if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Killing the process after finish ends the whole app, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Subscriber
    private void readAloud(ReadingAloud bean) {
        int yy = shareSP.get("yingdao2", 0);
        if (yy != 0) {
            linear_yingdao2.setVisibility(View.GONE);
        } else {
            linear_yingdao2.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber
    private void proposition(Proposition bean) {
        int yy = shareSP.get("yingdao3", 0);
        if (yy != 0) {
            linear_yingdao3.setVisibility(View.GONE);
        } else {
            linear_yingdao3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void processBusiness() {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        checkPermission();
        //打开数据库
        FileDao.getInstance(getMyActivity()).openDB();
        getVersion2();

        // Null when the manifest lacks this meta-data key; the value becomes the channel header
        // sent by downLoadFile.
        String IFLYTEK_CHANNEL = getMetaDataStringApplication("IFLYTEK_CHANNEL");
        GlobalParam.PscChannel = IFLYTEK_CHANNEL;

        shareSP = NSharedPreferences.getInstance(getMyActivity());
        int yy = shareSP.get("yingdao1", 0);
        // A flag of 0, also the default when nothing was stored, means the first guide has not yet
        // been dismissed.
        if (yy != 0) {
            linear_yingdao1.setVisibility(View.GONE);
        } else {
            linear_yingdao1.setVisibility(View.VISIBLE);
        }
        // These empty listeners make each overlay clickable, so taps on it are consumed instead of
        // reaching the tabs underneath.
        linear_yingdao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        linear_yingdao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        linear_yingdao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hides the first guide and stores its flag as 1 so that processBusiness keeps it hidden
        // on later launches.
        iv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_yingdao1.setVisibility(View.GONE);
                shareSP.update("yingdao1", 1);
            }
        });

        // The second and third guides close only from their inner areas; taps elsewhere on the
        // overlay are consumed by the empty listeners above.
        rl_inner_yindao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_yingdao2.setVisibility(View.GONE);
                shareSP.update("yingdao2", 1);
            }
        });

        rl_inner_yindao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_yingdao3.setVisibility(View.GONE);
                shareSP.update("yingdao3", 1);
            }
        });

        // fragmentManager must be set here before buttonClick or selectTab run, because both begin
        // their transactions with it.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideALLFrag(transaction);
        // Picks the starting tab from tabStyle (1 unless restored); a value outside 1 to 5 commits
        // a transaction that shows nothing.
        switch (tabStyle) {
            case 1: {
                selectTabFour();
                if (homeFragMain == null) {
                    homeFragMain = HomeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFragMain, "homeFragMain");
                } else {
                    transaction.show(homeFragMain);
                }
            }
            break;
            case 2: {
                selectTabOne();
                if (homeFrag == null) {
                    homeFrag = OneFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFrag, "homeFrag");
                } else {
                    transaction.show(homeFrag);
                }
            }
            break;
            case 3: {

                selectTabTwo();
                if (guanJiaFrag == null) {
                    guanJiaFrag = TwoFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, guanJiaFrag, "guanJiaFrag");
                } else {
                    transaction.show(guanJiaFrag);
                }
            }
            break;
            case 4: {
                selectTabFive();
                if (findFrag == null) {
                    findFrag = FindFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, findFrag, "findFrag");
                } else {
                    transaction.show(findFrag);
                }
            }
            break;
            case 5: {
                selectTabThree();
                if (myFrag == null) {
                    myFrag = ThreeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, myFrag, "myFrag");
                } else {
                    transaction.show(myFrag);
                }
            }
            break;
        }
        transaction.commit();
    }

    /**
     * Hides every fragment created so far, so that after the caller adds or shows one, only that
     * fragment is visible in the container.
     */
    private void hideALLFrag(FragmentTransaction transaction) {
        if (homeFrag != null) {
            transaction.hide(homeFrag);
        }
        if (guanJiaFrag != null) {
            transaction.hide(guanJiaFrag);
        }
        if (myFrag != null) {
            transaction.hide(myFrag);
        }
        if (homeFragMain != null) {
            transaction.hide(homeFragMain);
        }
        if (findFrag != null) {
            transaction.hide(findFrag);
        }
    }

    /**
     * Highlights tab 1 and resets the other four to their unselected icon and text colour; each
     * selectTab* method sets all five tabs, so no earlier highlight is left behind.
     */
    private void selectTabOne() {
        iv_tab1.setBackgroundResource(R.mipmap.home_on);
        tv_tab1.setTextColor(getResources().getColor(R.color.homebottom_text_select));

        iv_tab2.setBackgroundResource(R.mipmap.guanjia_not);
        tv_tab2.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab3.setBackgroundResource(R.mipmap.my_not);
        tv_tab3.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab4.setBackgroundResource(R.mipmap.tab_shouye_icon_n);
        tv_tab4.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab5.setBackgroundResource(R.mipmap.tab_faxian_icon_n);
        tv_tab5.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
    }

    /**
     * Highlights tab 3, which shows myFrag, and resets the other four.
     */
    private void selectTabThree() {
        iv_tab1.setBackgroundResource(R.mipmap.home_not);
        tv_tab1.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab2.setBackgroundResource(R.mipmap.guanjia_not);
        tv_tab2.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab3.setBackgroundResource(R.mipmap.my_on);
        tv_tab3.setTextColor(getResources().getColor(R.color.homebottom_text_select));

        iv_tab4.setBackgroundResource(R.mipmap.tab_shouye_icon_n);
        tv_tab4.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab5.setBackgroundResource(R.mipmap.tab_faxian_icon_n);
        tv_tab5.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
    }

    /**
     * Highlights tab 2, which shows guanJiaFrag, and resets the other four.
     */
    private void selectTabTwo() {
        iv_tab1.setBackgroundResource(R.mipmap.home_not);
        tv_tab1.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab2.setBackgroundResource(R.mipmap.guanjia_on);
        tv_tab2.setTextColor(getResources().getColor(R.color.homebottom_text_select));

        iv_tab3.setBackgroundResource(R.mipmap.my_not);
        tv_tab3.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab4.setBackgroundResource(R.mipmap.tab_shouye_icon_n);
        tv_tab4.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab5.setBackgroundResource(R.mipmap.tab_faxian_icon_n);
        tv_tab5.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
    }

    /**
     * Highlights tab 4, which shows homeFragMain and is the default start tab, and resets the
     * other four.
     */
    private void selectTabFour() {
        iv_tab1.setBackgroundResource(R.mipmap.home_not);
        tv_tab1.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab2.setBackgroundResource(R.mipmap.guanjia_not);
        tv_tab2.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab3.setBackgroundResource(R.mipmap.my_not);
        tv_tab3.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab4.setBackgroundResource(R.mipmap.tab_shouye_icon_s);
        tv_tab4.setTextColor(getResources().getColor(R.color.homebottom_text_select));

        iv_tab5.setBackgroundResource(R.mipmap.tab_faxian_icon_n);
        tv_tab5.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));
    }

    /**
     * Highlights tab 5, which shows findFrag, and resets the other four.
     */
    private void selectTabFive() {
        iv_tab1.setBackgroundResource(R.mipmap.home_not);
        tv_tab1.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab2.setBackgroundResource(R.mipmap.guanjia_not);
        tv_tab2.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab3.setBackgroundResource(R.mipmap.my_not);
        tv_tab3.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab4.setBackgroundResource(R.mipmap.tab_shouye_icon_n);
        tv_tab4.setTextColor(getResources().getColor(R.color.homebottom_text_unselect));

        iv_tab5.setBackgroundResource(R.mipmap.tab_faxian_icon_s);
        tv_tab5.setTextColor(getResources().getColor(R.color.homebottom_text_select));
    }

    @OnClick({R.id.rl_tab1, R.id.rl_tab3, R.id.rl_tab5, R.id.rl_tab2, R.id.rl_tab4})
    void buttonClick(View view) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideALLFrag(transaction);
        switch (view.getId()) {
            case R.id.rl_tab1: {
                tabStyle = 2;
                selectTabOne();
                // The first visit creates the fragment and adds it under its tag; later visits
                // only show the instance already held.
                if (homeFrag == null) {
                    homeFrag = OneFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFrag, "homeFrag");
                } else {
                    transaction.show(homeFrag);
                }
            }
            break;

            case R.id.rl_tab2: {
                tabStyle = 3;
                selectTabTwo();
                if (guanJiaFrag == null) {
                    guanJiaFrag = TwoFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, guanJiaFrag, "guanJiaFrag");
                } else {
                    transaction.show(guanJiaFrag);
                }
            }
            break;

            case R.id.rl_tab4: {
                tabStyle = 1;
                selectTabFour();
                if (homeFragMain == null) {
                    homeFragMain = HomeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFragMain, "homeFragMain");
                } else {
                    transaction.show(homeFragMain);
                }
            }
            break;
            case R.id.rl_tab5: {
                tabStyle = 4;
                selectTabFive();
                if (findFrag == null) {
                    findFrag = FindFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, findFrag, "findFrag");
                } else {
                    transaction.show(findFrag);
                }
            }
            break;

            case R.id.rl_tab3: {
                tabStyle = 5;
                selectTabThree();
                if (myFrag == null) {
                    myFrag = ThreeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, myFrag, "myFrag");
                } else {
                    transaction.show(myFrag);
                }
            }
            break;
        }
        transaction.commit();
    }

    /**
     * Does the same as buttonClick but takes a container ID directly, letting other code switch
     * tabs; an ID outside the five commits with every fragment hidden and none shown.
     */
    public void selectTab(int idd) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideALLFrag(transaction);
        switch (idd) {
            case R.id.rl_tab1: {
                tabStyle = 2;
                selectTabOne();
                if (homeFrag == null) {
                    homeFrag = OneFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFrag, "homeFrag");
                } else {
                    transaction.show(homeFrag);
                }
            }
            break;

            case R.id.rl_tab2: {
                tabStyle = 3;
                selectTabTwo();
                if (guanJiaFrag == null) {
                    guanJiaFrag = TwoFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, guanJiaFrag, "guanJiaFrag");
                } else {
                    transaction.show(guanJiaFrag);
                }
            }
            break;

            case R.id.rl_tab4: {
                tabStyle = 1;
                selectTabFour();
                if (homeFragMain == null) {
                    homeFragMain = HomeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, homeFragMain, "homeFragMain");
                } else {
                    transaction.show(homeFragMain);
                }
            }
            break;
            case R.id.rl_tab5: {
                tabStyle = 4;
                selectTabFive();
                if (findFrag == null) {
                    findFrag = FindFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, findFrag, "findFrag");
                } else {
                    transaction.show(findFrag);
                }
            }
            break;

            case R.id.rl_tab3: {
                tabStyle = 5;
                selectTabThree();
                if (myFrag == null) {
                    myFrag = ThreeFragmentTab.newInstance();
                    transaction.add(R.id.frame_maincontent, myFrag, "myFrag");
                } else {
                    transaction.show(myFrag);
                }
            }
            break;
        }
        transaction.commit();
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {
        // Restores the saved tab code, with 1 (homeFragMain) when the key is absent;
        // processBusiness then switches on this value.
        if (savedInstanceState != null) {
            tabStyle = savedInstanceState.getInt("tabStyle", 1);
        }
    }

    public void checkPermission() {
        // Only the audio-recording permission is checked; when it is missing, the whole
        // PERMISSIONS_STORAGE list is requested at once.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current tab code under the key processSaveBundle reads back.
        outState.putInt("tabStyle", tabStyle);
    }

    //动态获取权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together with code REQUEST_EXTERNAL_STORAGE whenever checkPermission finds
     * RECORD_AUDIO missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CAMERA",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.MODIFY_AUDIO_SETTINGS"
    };


    //安装apk
    private void installApk(File file) {
        try {
            // 通过Intent安装APK文件
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                Uri apkUri = FileProvider.getUriForFile(getMyActivity(), "com.iflytek.mandarin_simulation_test.fileprovider", file);//在AndroidManifest中的android:authorities值
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the installer open the content URI.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(install);
            } else {
                // Below API 24 a plain file URI is still accepted by the installer.
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                i.setDataAndType(Uri.fromFile(file), type);
                startActivity(i);
            }
        } catch (Exception e) {
            // A failure to start the installer is only logged; the user sees no message.
            Log.e("error", "安装错误");
        }
    }

    //校验下载的apk与当前应用包名及签名一致
    private boolean isSignedLikeThisApp(File file) {
        // Returns true only when the archive can be parsed, carries signatures, has this app's
        // package name, and its signature array equals the installed app's.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // a different count or order of signatures fails the check.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any lookup failure counts as a mismatch, so onSuccess deletes the file.
            return false;
        }
    }

    //删除文件夹
    private void deleteFile(File file) {
        // Removes a file, or a folder's contents depth-first and then the folder itself; a path
        // that does not exist is ignored.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }

    //下载文件
    private void downLoadFile(String url) {
        // Downloads the update package with the app version, channel and platform headers, then
        // checks it before installing.
        RequestParams paramsd = new RequestParams(url);
        paramsd.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
        paramsd.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramsd.addHeader("x-platform", "android");

        // The target folder under external storage is created if missing, and every download is
        // saved to the same fixed file name in it.
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_apk/");
        if (!extStorage.exists())
            extStorage.mkdirs();
        final File ff = new File(extStorage, "ifly_mandarin_test.apk");
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        x.http().get(paramsd, new DownLoadUseCallBack() {
            @Override
            public void onWaiting() {
                super.onWaiting();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onStarted() {
                // The dialog is only built here; it is first shown by onLoading.
                progressDialog = new ProgressDialog(getMyActivity());
                progressDialog.setCanceledOnTouchOutside(false);//点击外部不销毁
                //设置是否可以按下退回键取消
                progressDialog.setCancelable(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("下载中,请稍后……");
                //设置取消监听
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The first progress call shows the dialog; each call sets the percentage, for
                // example 3000000 of 12000000 bytes gives 3000000 * 100 / 12000000 = 25.
                if (isStartDownLoad) {
                    isStartDownLoad = false;
                    progressDialog.show();
                    progressDialog.setProgress((int) (current * 100 / total));
                } else {
                    progressDialog.setProgress((int) (current * 100 / total));
                }

                super.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                // Resetting the flag lets the next download show its dialog again.
                isStartDownLoad = true;
                progressDialog.dismiss();
                progressDialog = null;
                // A finished file is installed only if isSignedLikeThisApp accepts it; otherwise
                // it is deleted and the download is reported as failed.
                if (isSignedLikeThisApp(ff)) {
                    installApk(ff);
                } else {
                    deleteFile(ff);
                    ToastUtils.showShort(getMyActivity(), "下载失败");
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same cleanup as onSuccess, so the dialog is dismissed and the next download
                // starts fresh.
                isStartDownLoad = true;
                progressDialog.dismiss();
                progressDialog = null;
                ToastUtils.showShort(getMyActivity(), "下载失败");
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Asks the server for an update, sending the current version as masterNO and buildNO, and
     * offers the returned package in a dialog.
     */
    public void getVersion2() {
        // 创建任务监控callback
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false,
                "") {
            @Override
            protected void handleDone(Object returnVal) {// 该方法在子线程执行
                // handleDone runs off the UI thread, so the dialog work is posted to the UI
                // thread.
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() { // 在UI线程执行
                    public void run() {

                        try {
                            JSONObject oo = new JSONObject(result);
                            String content = oo.getString("data");
                            final UpdateNewVersion updateBean = new Gson().fromJson(content, UpdateNewVersion.class);
                            // No local version comparison is made here: any non-null parsed "data"
                            // object brings up the dialog.
                            if (updateBean != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                // The dialog cannot be cancelled, so the user has to choose one of
                                // the two buttons.
                                builder.setCancelable(false);
                                builder.setTitle("发现新版本！").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {//确定
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downLoadFile(HttpUrl.RESOURCE_BASE_URL + updateBean.getApkPath());
                                    }
                                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {//取消
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With forceUpdate equal to 1, declining the update closes
                                        // this screen.
                                        if (updateBean.getForceUpdate() == 1) {
                                            getMyActivity().finish();
                                        }
                                    }
                                }).show();

                            }

                        } catch (Throwable e) {
                        }


                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // A failed request is only printed, and no dialog appears.
                cause.printStackTrace();
            }
        };
        // 启动任务监控
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String currVersion = MyUtils.getAPKVersionName(getMyActivity());
                // The version name needs at least three dot-separated parts; with fewer, reading
                // split[2] throws before the request is sent.
                String[] split = currVersion.split("\\.");

                RequestParams params = MyUtils.buildParams(HttpUrl.update_version_new);
                // Example: version name 2.3.15 sends masterNO 2.3 and buildNO 15.
                String mas = split[0] + "." + split[1];
                params.addBodyParameter("masterNO", mas);
                params.addBodyParameter("buildNO", split[2]);

                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Undoes the bus registration and the database opening done in processBusiness.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        FileDao.getInstance(getMyActivity()).close();
    }

    /**
     * Returns the string stored under the given key in the application's manifest meta-data, or
     * null when the meta-data or the key is missing.
     */
    private String getMetaDataStringApplication(String metaString) {
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        Bundle metaData = getAppMetaDataBundle(packageManager, packageName);
        String channel = null;
        if (metaData != null && metaData.containsKey(metaString)) {
            channel = metaData.getString(metaString);
        }
        return channel;
    }

    /**
     * Returns the application's meta-data bundle, or null after logging if the lookup fails.
     */
    private Bundle getAppMetaDataBundle(PackageManager packageManager, String packageName) {
        Bundle metaData = null;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            metaData = ai.metaData;
        } catch (Exception e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        return metaData;
    }

    /**
     * True when the application's flags mark it debuggable; false if reading them fails.
     */
    public boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Older update check: sends a POST and offers the package only when the server's versionOuter
     * is above the local version code.
     */
    public void getVersion() {
        // 创建任务监控callback
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getMyActivity(), false,
                "") {
            @Override
            protected void handleDone(Object returnVal) {// 该方法在子线程执行
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() { // 在UI线程执行
                    public void run() {

                        try {
                            JSONObject oo = new JSONObject(result);
                            String content = oo.getString("data");
                            final UpdateVersion updateBean = new Gson().fromJson(content, UpdateVersion.class);
                            // Example: versionOuter 12 against a local code of 11 shows the
                            // dialog; 11 against 11 does nothing. A missing bean throws inside the
                            // try and is dropped silently.
                            int version = updateBean.getVersionOuter();
                            int localVer = MyUtils.getAPKVersionCode(getMyActivity());
                            if (version > localVer) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                                builder.setCancelable(false);
                                builder.setTitle("发现新版本！").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {//确定
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downLoadFile(HttpUrl.RESOURCE_BASE_URL + updateBean.getApkPath());
                                    }
                                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {//取消
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (updateBean.getForceUpdate() == 1) {
                                            getMyActivity().finish();
                                        }
                                    }
                                }).show();

                            }

                        } catch (Throwable e) {
                        }


                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
            }
        };
        // 启动任务监控
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.update_version);

                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }

    /**
     * Fetches the user's membership records on the shared executor, then sets
     * PollStudyTime.isLearnEndDayeExpired on the UI thread.
     */
    private void getVipTimes() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                User currentUser = MyUtils.getCurrentUser(getMyActivity());
                String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.get_VIP_times);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("phoneNum", currentUser.getTelePhone());
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                // The request carries the token, phone number, user ID and a device code from
                // getCollectUUID.
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    final String mContent = MyUtils.obtainGetResult(requestParams, getMyActivity());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject oo11 = new JSONObject(mContent);
                                // The code defaults to -1 when absent; only 11 is handled, and any
                                // other code leaves the flag unchanged.
                                int msgCode = oo11.optInt("msgCode", -1);
                                if(msgCode == 11) {
                                    String dataContent = oo11.getString("data");
                                    List<VipTime> vipTimes = JSON.parseArray(dataContent, VipTime.class);
                                    String learnEndDay = null;
                                    String cnt = null;

                                    // Records are read in order, so a later record of the same
                                    // kind overwrites learnEndDay or cnt from an earlier one.
                                    for (VipTime bean : vipTimes) {

                                        Log.i("TAG", "viptime =  "+ bean.toString());
                                        String expireTime = bean.getExpireTime();
                                        // A record with scode 1 and no expiry time is skipped.
                                        if (TextUtils.isEmpty(expireTime) && 1 == bean.getScode()) {
                                            continue;
                                        }
                                        if (2 == bean.getScode()) {
                                            learnEndDay = expireTime;
                                            try {
                                                // Keeps only the text before the first space,
                                                // dropping a time part so judgeTimeExpired can parse
                                                // it as yyyy-MM-dd.
                                                learnEndDay = learnEndDay.split(" ")[0];
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                learnEndDay = "";
                                            }
                                        } else {
                                            // Formats remaining hours with the pattern #.0, for
                                            // example 2.5 to 2.5 and 12 to 12.0; a count of 0 or
                                            // less yields an empty cnt.
                                            DecimalFormat df = new DecimalFormat("#.0");
                                            cnt = "剩余" + df.format(bean.getScount()) + "小时";
                                            if (bean.getScount() <= 0) {
                                                cnt = "";
                                            }
                                        }
                                    }

                                    // The flag ends false only when learnEndDay is set and
                                    // judgeTimeExpired reports it not past; every other path sets
                                    // it true whatever cnt holds.
                                    if (TextUtils.isEmpty(learnEndDay)) {
                                        if (TextUtils.isEmpty(cnt) || ("").equals(cnt)) {
                                            PollStudyTime.isLearnEndDayeExpired = true;
                                        } else {
                                            PollStudyTime.isLearnEndDayeExpired = true;
                                        }
                                    } else {
                                        boolean overdue = judgeTimeExpired(learnEndDay);
                                        if (overdue) {
                                            if (TextUtils.isEmpty(cnt)|| ("").equals(cnt)) {
                                                PollStudyTime.isLearnEndDayeExpired = true;
                                            } else {
                                                PollStudyTime.isLearnEndDayeExpired = true;
                                            }


                                        } else {
                                        PollStudyTime.isLearnEndDayeExpired = false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An unparsable reply or end day is logged and leaves the flag
                                // unchanged.
                                Log.e("error",e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                }
            }
        });
    }

    private boolean judgeTimeExpired(String learnEndDay) throws Exception{
        // Formatting today and parsing it back cuts off the time of day, so an end day equal to
        // today is not after it and returns false. Text not in yyyy-MM-dd form makes parse throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        Date nowDate = sdf.parse(sdf.format(currentDate)); // 返回当前时间

        Date endDate = sdf.parse(learnEndDay);

        if (nowDate.after(endDate)) {
            return true;
        }
        return false;
    }
}
