/*
 * Shows one pinyin item from the launching intent as a pager of practice pages, with a speaker
 * button for its local audio and a button that plays its demonstration video, downloading it first
 * if needed. processBusiness derives the title, file name and request key and starts a background
 * fetch. Its UI-thread callback builds the pager adapter, whose pages read the fetched text or the
 * keyword when they are created. Later refreshes reach the pages through EventBus posts instead of
 * a new adapter. Click handlers, page changes and worker callbacks share currentTab,
 * currentKeyWord, startDialog and imageVoiceAnimation.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataSentence;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataSyll;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataTongueTwister;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.Fresh2Word;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayError;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SentenceFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SyllableFragmentSecond;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.TongueTwisterFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.WordFragmentSecond;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseStudyActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.ui.PlayVideoActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.DownLoadUseCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.AnimtorUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.DensityUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.video.VideoView;
import com.iflytek.chinese.mandarin_simulation_test.widget.CustomViewPager;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudyDetailSecondActivity extends BaseStudyActivity {
    ImageView bt_play_small;
    User currentUser;
    @Bind(R.id.iv_laba)
    ImageView iv_laba;
    @Bind(R.id.menu_container)
    FrameLayout menu_container;
    @Bind(R.id.tv_ziti)
    TextView tv_ziti;
    @Bind(R.id.viewPager)
    public CustomViewPager mViewPager;
    /**
     * The running speaker animation on iv_laba; null means none is running. Every stop path nulls
     * it, so a later stop does not touch a finished drawable.
     */
    AnimationDrawable imageVoiceAnimation;
    @Bind(R.id.linear_tab_select)
    LinearLayout linear_tab_select;
    @Bind(R.id.tv_t_ciyu)
    TextView tv_t_ciyu;
    @Bind(R.id.tv_t_hanzi)
    TextView tv_t_hanzi;
    @Bind(R.id.tv_change_data)
    TextView tv_change_data;
    @Bind(R.id.bt_playVideo)
    Button bt_playVideo;
    SyllableFragmentSecond oneFrag;
    WordFragmentSecond twoFrag;
    SentenceFragment threeFrag;
    TongueTwisterFragment fourFrag;
    SyllableWordPagerAdapter mPagerAdapter;
    @Bind(R.id.iv_show_p)
    ImageView iv_show_p;
    /**
     * Mirrors the checkbox in the pinyin popup and is kept equal to GlobalParam.selectPinYin,
     * which processBusiness resets to true to match this default.
     */
    boolean isShowPinyin = true;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_title1)
    TextView tv_title1;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.tv_title3)
    TextView tv_title3;
    @Bind(R.id.tv_title4)
    TextView tv_title4;
    @Bind(R.id.view_h1)
    View view_h1;
    @Bind(R.id.view_h2)
    View view_h2;
    @Bind(R.id.view_h3)
    View view_h3;
    @Bind(R.id.view_h4)
    View view_h4;
    @Bind(R.id.linear_tab3)
    LinearLayout linear_tab3;
    @Bind(R.id.linear_tab4)
    LinearLayout linear_tab4;
    @Bind(R.id.tv_ff)
    TextView tv_ff;
    /**
     * Label of the calling page, taken from the pageID extra. The fetch methods compare it with
     * two fixed labels to ask for 10 characters or 6 words instead of the smaller default counts.
     */
    private String pageId;
    private String title;
    private String showZiCount = "10";
    private String showCiCount = "6";
    /**
     * True when the title contains a hyphen. It then selects the compared-sound endpoint, keeps
     * four tabs instead of two and changes the requested counts.
     */
    private boolean isCompareVoice = false;
    String mainContent = null;
    /**
     * Absolute path of the item's mp3 in app-private storage, which the speaker button plays.
     */
    String ppath = null;
    /**
     * Keyword sent to the server and handed to the sentence and tongue-twister pages. With
     * canScoll set, each refresh replaces it with a value from MyUtils.generateParam.
     */
    String currentKeyWord = null;
    String playVideoUrl = null;

    public void setShowZiCount(String showZiCount) {
        this.showZiCount = showZiCount;
    }

    public void setShowCiCount(String showCiCount) {
        this.showCiCount = showCiCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TAG", "StudyDetailSecond---");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_study_detail_second;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void beforeSetLayoutView() {
    }

    /**
     * Base file name for the item's audio and video: the keyword itself, or a word in place of a
     * tone mark.
     */
    String mPath = null;

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the speaker animation and the audio when the screen leaves view, so neither keeps
        // running in the background.
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in processBusiness; without it the bus would keep
        // delivering events to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    public void enbaleChangeGroup() {
        tv_change_data.setEnabled(true);
    }

    public void unEnbaleChangeGroup() {
        tv_change_data.setEnabled(false);
    }

    public void enbalePlayVideoButton() {
        bt_playVideo.setEnabled(true);
    }

    public void unEnbalePlayVideoButton() {
        bt_playVideo.setEnabled(false);
    }

    /**
     * Runs when the player posts MusicComplete: stops the animation and restores the idle speaker
     * icon. playError below does the same on PlayError, so a failed playback does not leave the
     * icon animating.
     */
    @Subscriber
    private void playFinish(MusicComplete bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        iv_laba.setBackgroundResource(R.mipmap.xuexi_yinpin2_icon);
    }


    @Subscriber
    private void playError(PlayError bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        iv_laba.setBackgroundResource(R.mipmap.xuexi_yinpin2_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the refresh and video buttons each time the screen returns to the foreground.
        enbaleChangeGroup();
        enbalePlayVideoButton();
    }

    /**
     * Requested together under request code 12; the result handler checks only the first entry,
     * the write permission.
     */
    private String[] current_use_permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets up the screen from the launching intent and starts the first data load. The permission
     * request does not wait for an answer; loading continues either way.
     */
    @Override
    protected void processBusiness() {
        if (ContextCompat.checkSelfPermission(StudyDetailSecondActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, current_use_permission, 12);
        }
        GlobalParam.selectPinYin = true;
        // Registered before any fetch starts, so the subscriber methods are in place before
        // results are posted.
        EventBus.getDefault().register(this);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // The speaker animates from the moment the screen opens until a completion or error event,
        // a page change, a speaker tap or onStop stops it.
        iv_laba.setBackgroundResource(R.drawable.animation_stu_detail);
        imageVoiceAnimation = (AnimationDrawable) iv_laba.getBackground();
        imageVoiceAnimation.start();
        Intent intent = getIntent();

        // Defaults: showStyle 1 opens the character page and 2 the word page; canScoll false keeps
        // the tab strip and swiping.
        showStyle = intent.getIntExtra("showStyle", 1);
        canScoll = intent.getBooleanExtra("canScoll", false);
        pageId = intent.getStringExtra("pageID");

        // With canScoll the tab strip is hidden, and a single label for the opened page is shown
        // instead.
        if (canScoll) {
            linear_tab_select.setVisibility(View.GONE);
            if (showStyle == 1) {
                tv_t_hanzi.setVisibility(View.VISIBLE);
            } else if (showStyle == 2) {
                tv_t_ciyu.setVisibility(View.VISIBLE);
            }
        }

        title = intent.getStringExtra("title");

        if (title != null && title.contains("-")) {
            isCompareVoice = true;
        } else {
            isCompareVoice = false;
        }

        // Maps "iq" and "ih" to their display titles. The hyphen is added after the compare test,
        // so these two titles do not turn on comparison mode.
        if ("iq".equals(title)) {
            title = "-i(前)";
        } else if ("ih".equals(title)) {
            title = "-i(后)";
        }
        tv_title.setText(title);
        //判断是否需要显示4个Tab页按钮
        if (!isCompareVoice) {
            linear_tab3.setVisibility(View.GONE);
            linear_tab4.setVisibility(View.GONE);
        }
        // The content extra must be present. Spaces are removed, so "zh i" becomes "zhi", and the
        // result serves both as the request key and as the start of the file name.
        String key = intent.getStringExtra("content");
        key = key.replace(" ", "");
        currentKeyWord = key;
        // The loading dialog appears only when online; getEvaluateData dismisses it on success or
        // failure.
        if (NetUtils.isConnected(getMyActivity())) {
            startDialog = MyUtils.createDialog(getMyActivity(), "数据加载中,请稍后…");
            startDialog.show();
        }
        getEvaluateData(currentKeyWord);

        // Creates the folder that ppath points into if it does not exist.
        File fileDir = new File(getFilesDir(), "/ifly_smym_wavm/stand/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Each tone mark maps to a word, and any other key is used unchanged. For "ˇ", mPath is
        // "three", so playVideoUrl ends in common/three.mp4 and ppath ends in
        // /ifly_smym_wavm/stand/three.mp3.
        mPath = key;
        if ("ˉ".equals(key)) {
            mPath = "one";
        } else if ("ˊ".equals(key)) {
            mPath = "two";
        } else if ("ˇ".equals(key)) {
            mPath = "three";
        } else if ("ˋ".equals(key)) {
            mPath = "four";
        }

        playVideoUrl = HttpUrl.RESOURCE_BASE_URL + "common/" + mPath + ".mp4";
        File filePlay = new File(fileDir, mPath + ".mp3");
        ppath = filePlay.getAbsolutePath();
        // The on-screen label uses the key with "iq"/"ih" replaced and every 'v' shown as 'ü', so
        // "lv" displays as "lü". This runs after mPath was set, so file names keep the 'v'.
        if (key.equals("iq")) {
            key = "i(前)";
        } else if (key.equals("ih")) {
            key = "i(后)";
        }
        String biaoti = key;
        biaoti = biaoti.replace('v', 'ü');
        tv_ziti.setText(biaoti);
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    /**
     * canScoll comes from the intent. currentTab is the selected page index: onPageSelected sets
     * it and the refresh button reads it.
     */
    boolean canScoll = false;
    int currentTab = 0;

    /**
     * One handler for all bound clicks, told apart by view id.
     */
    @OnClick({R.id.activity_back, R.id.linear_tab2, R.id.tv_change_data, R.id.linear_tab1, R.id.bt_playVideo, R.id.iv_show_p, R.id.iv_laba, R.id.linear_tab3, R.id.linear_tab4})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_show_p:

                showPopwindow(iv_show_p);
                break;
            case R.id.iv_laba:
                // Replays the item audio. It stops any running animation and music, waits 300 ms
                // on the UI thread, then restarts the animation and calls startMusic with ppath
                // and mode 2. playFinish or playError stops the animation again.
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                MusicCommandUtils.stopMusic(getMyActivity());
                SystemClock.sleep(300);
                iv_laba.setBackgroundResource(R.drawable.animation_stu_detail);
                imageVoiceAnimation = (AnimationDrawable) iv_laba.getBackground();
                imageVoiceAnimation.start();
                MusicCommandUtils.startMusic(getMyActivity(), ppath, 2);
                break;
            case R.id.bt_playVideo:
                // Looks for mPath.mp4 in iflytek_study_audio on external storage, the same place
                // downLoadFile saves to. A video is therefore downloaded once and played from disk
                // afterwards.
                File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_study_audio/");
                if (!extStorage.exists()) {
                    extStorage.mkdirs();
                }

                // 检查是否已经下载视频,是,播放,否,下载

                String fileName = mPath + ".mp4";
                File fileUse = new File(extStorage, fileName);
                if (fileUse.exists()) {
                    Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                    intent.putExtra("videoPath", fileUse.getAbsolutePath());
                    startActivityForResult(intent, 0);
                    // Fades menu_container from transparent to 0x99000000, black at about 60%
                    // opacity, behind the player; onActivityResult fades it back.
                    AnimtorUtils.color(menu_container, Color.TRANSPARENT, 0x99000000);
                } else {
                    downLoadFile(playVideoUrl, fileName);
                }
                break;
            case R.id.linear_tab1:
                // The header is updated here and again by onPageSelected when the pager moves;
                // both calls leave the same state.
                changeTab1();
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.linear_tab2:
                changeTab2();
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_change_data:
                // Refresh: tells the pages to reset and stop, then reloads. If the adapter does
                // not exist yet, because the first load has not finished or has failed, the whole
                // first load runs again. Otherwise only the current page is refreshed: pages 0 and
                // 1 fetch new content, while pages 2 and 3 receive the keyword itself.
                EventBus.getDefault().post(new ChangeStudyTab());
                EventBus.getDefault().post(new StopRunning());

                if (mPagerAdapter == null) {
                    if (NetUtils.isConnected(getMyActivity())) {
                        startDialog = MyUtils.createDialog(getMyActivity(), "数据加载中,请稍后…");
                        startDialog.show();
                    }
                    getEvaluateData(currentKeyWord);
                } else {
                    // With canScoll, each refresh draws a new keyword, which later refreshes and
                    // page loads reuse.
                    if (canScoll) {
                        String params = MyUtils.generateParam();
                        currentKeyWord = params;
                    }
                    if (currentTab == 0) {
                        getEvaluateDataChange1(currentKeyWord);
                    } else if (currentTab == 1) {
                        getEvaluateDataChange2(currentKeyWord);
                    } else if (currentTab == 2) {
                        EventBus.getDefault().post(new ReceiveDataSentence(currentKeyWord));
                    } else if (currentTab == 3) {
                        EventBus.getDefault().post(new ReceiveDataTongueTwister(currentKeyWord));
                    }
                }
                break;
            case R.id.linear_tab3:
                changeTab3();
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.linear_tab4:
                changeTab4();
                mViewPager.setCurrentItem(3, true);
                break;

        }
    }

    private void getEvaluateSentenceData(String currentKeyWord) {
        final String finalMPath = getPath(currentKeyWord);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params.addBodyParameter("pinyinIndex", finalMPath);
                    params.addBodyParameter("wordsType", "2");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params.addBodyParameter("count", "1");
                    params.addBodyParameter("userId", currentUser.getUserId());
                    final String sententceContent = MyUtils.obtainGetResult(params, getMyActivity());
                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            EventBus.getDefault().post(new ReceiveDataSentence(sententceContent));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps each tone mark to its digit for the pinyinIndex parameter and returns any other string
     * unchanged: "ˋ" gives "4" and "zhi" gives "zhi".
     */
    private String getPath(String pinyinIndex) {
        String mPath = pinyinIndex;
        if ("ˉ".equals(pinyinIndex)) {
            mPath = "1";
        } else if ("ˊ".equals(pinyinIndex)) {
            mPath = "2";
        } else if ("ˇ".equals(pinyinIndex)) {
            mPath = "3";
        } else if ("ˋ".equals(pinyinIndex)) {
            mPath = "4";
        }
        return mPath;
    }

    /**
     * Worker-thread catch blocks call this to close the loading dialog on the UI thread, where the
     * dialog must be touched.
     */
    private void dismissStartDialogOnUi() {
        getMyActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (startDialog != null) {
                    startDialog.dismiss();
                    startDialog = null;
                }
            }
        });
    }

    /**
     * Progress dialog for the video download, kept apart from startDialog; only the download
     * callbacks dismiss it.
     */
    Dialog downloadDialog = null;

    /**
     * Downloads url with xUtils into iflytek_study_audio/fileName on external storage, sending app
     * version, channel and platform headers. It opens the player on success or shows a toast on
     * failure. The dialog appears only when online, and both outcomes close it if it exists.
     */
    private void downLoadFile(String url, String fileName) {
        if (NetUtils.isConnected(getMyActivity())) {
            downloadDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
            downloadDialog.show();
        }
        RequestParams paramsd = new RequestParams(url);
        paramsd.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
        paramsd.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramsd.addHeader("x-platform", "android");
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_study_audio/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        final File ff = new File(extStorage, fileName);
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        // The overrides that only call super keep the base callback's behavior.
        x.http().post(paramsd, new DownLoadUseCallBack() {


            @Override
            public void onWaiting() {
                super.onWaiting();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
            }

            // Plays from ff, the save path set above, which is also where buttonClick looks for
            // the file next time.
            @Override
            public void onSuccess(File result) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                intent.putExtra("videoPath", ff.getAbsolutePath());
                startActivityForResult(intent, 0);
                AnimtorUtils.color(menu_container, Color.TRANSPARENT, 0x99000000);
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                ToastUtils.showShort(getMyActivity(), "播放失败,请重新播放");
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Only result code 2018210 from the player undoes the dimming applied before launch; any other
     * result leaves menu_container dimmed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2018210) {
            AnimtorUtils.color(menu_container, 0x99000000, Color.TRANSPARENT);
        }
    }


    /**
     * Shows a small popup with one checkbox that switches pinyin on or off for all pages. It
     * updates isShowPinyin and GlobalParam.selectPinYin and posts ShowPinYin.
     */
    private void showPopwindow(View v) {
        View view = getLayoutInflater().inflate(R.layout.pop_studywindow, null);
        CheckBox check = (CheckBox) view.findViewById(R.id.checkbuttons);

        if (isShowPinyin) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isShowPinyin = true;
                    GlobalParam.selectPinYin = true;
                    ShowPinYin show = new ShowPinYin(isShowPinyin);
                    EventBus.getDefault().post(show);
                } else {
                    isShowPinyin = false;
                    GlobalParam.selectPinYin = false;
                    ShowPinYin show = new ShowPinYin(isShowPinyin);
                    EventBus.getDefault().post(show);
                }
            }
        });

        // 107 by 43 dp, placed 90 dp left of and 30 dp below the anchor's top-left corner on
        // screen.
        PopupWindow window = new PopupWindow(view,
                DensityUtils.dp2px(getMyActivity(), 107),
                DensityUtils.dp2px(getMyActivity(), 43));

        window.setFocusable(true);
        // Focus plus a background drawable lets a touch outside the popup close it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        view.measure(0, 0);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        window.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                - DensityUtils.dp2px(getMyActivity(), 90), location[1]
                + DensityUtils.dp2px(getMyActivity(), 30));
    }

    private void setPlayAndPause() {
        if (isPlaying) {
            videoView.pause();
            bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);

        } else {
            videoView.setVideoPath(videoPath);
            bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinbofangzhong_btn);
        }
        isPlaying = !isPlaying;
    }

    PopupWindow windowVideo;
    ImageView rl_back;
    VideoView videoView;
    String videoPath = null;
    private boolean isPlaying = false;

    private void showPopVideo() {

        View view = getLayoutInflater().inflate(R.layout.play_yinjie, null);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        bt_play_small = (ImageView) view.findViewById(R.id.bt_play_small);
        rl_back = (ImageView) view.findViewById(R.id.rl_back);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                isPlaying = true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


            @Override
            public void onCompletion(MediaPlayer mp) {
                bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
                isPlaying = false;
                videoView.seekTo(0);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {


            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
                isPlaying = false;
                videoView.seekTo(0);
                return true;
            }
        });

        bt_play_small.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                setPlayAndPause();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                windowVideo.dismiss();
                windowVideo = null;
            }
        });

        windowVideo = new PopupWindow(view,
                DensityUtils.dp2px(getMyActivity(), 332),
                DensityUtils.dp2px(getMyActivity(), 252));
        windowVideo.setFocusable(true);
        windowVideo.setBackgroundDrawable(new BitmapDrawable());
        windowVideo.setOutsideTouchable(false);
        view.measure(0, 0);
        windowVideo.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Each changeTab method colors one of the four titles as selected, shows only that tab's
     * underline and sets the pinyin button: visible on the first three pages, hidden on the
     * fourth.
     */
    private void changeTab2() {

        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(
                R.color.homebottom_text_select));
        view_h1.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);
        iv_show_p.setVisibility(View.VISIBLE);
    }

    private void changeTab3() {

        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(
                R.color.homebottom_text_select));
        tv_title4.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        view_h1.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.VISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        iv_show_p.setVisibility(View.VISIBLE);

    }

    private void changeTab4() {

        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(
                R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        view_h1.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        iv_show_p.setVisibility(View.INVISIBLE);

    }

    private void changeTab1() {
        tv_title1.setTextColor(getResources().getColor(
                R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        tv_title3.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        tv_title4.setTextColor(getResources().getColor(
                R.color.jichu_tab));
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
        view_h3.setVisibility(View.INVISIBLE);
        view_h4.setVisibility(View.INVISIBLE);
        iv_show_p.setVisibility(View.VISIBLE);
    }

    Dialog startDialog;
    int showStyle = 1;
    String oneTabContent = null;
    String twoTabContent = null;

    /**
     * First load. On the executor it fetches only the list for the opened page: showStyle 1
     * fetches characters (wordsType 0) into oneTabContent, and showStyle 2 fetches words
     * (wordsType 1) into twoTabContent. Counts are 10 with the character page label and 6 with the
     * word page label; otherwise 4, or 2 for compared words. For example, showStyle 2 with a
     * hyphenated title from another page asks for 2. On the UI thread it then builds the adapter
     * and pager.
     */
    private void getEvaluateData(String pinyinIndex) {
        final String finalMPath = getPath(pinyinIndex);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (showStyle == 1) {
                        RequestParams params = MyUtils.buildParams(isCompareVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                        params.addBodyParameter("pinyinIndex", finalMPath);
                        params.addBodyParameter("wordsType", "0");
                        params.addBodyParameter("token", currentUser.getToken());
                        params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                        params.addBodyParameter("userId", currentUser.getUserId());
                        if ("单字练习".equals(pageId)) {
                            params.addBodyParameter("count", "10");
                        } else {
                            if (isCompareVoice) {
                                params.addBodyParameter("count", "4");
                            } else {
                                params.addBodyParameter("count", "4");
                            }
                        }
                        // The adapter reads these fields when it creates the first two pages, so
                        // they must be set before the adapter is built below.
                        oneTabContent = MyUtils.obtainGetResult(params, getMyActivity());
                    } else if (showStyle == 2) {
                        RequestParams params2 = MyUtils.buildParams(isCompareVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                        params2.addBodyParameter("pinyinIndex", finalMPath);
                        params2.addBodyParameter("wordsType", "1");
                        params2.addBodyParameter("token", currentUser.getToken());
                        params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                        if ("词语练习".equals(pageId)) {
                            params2.addBodyParameter("count", "6");
                        } else {
                            if (isCompareVoice) {
                                params2.addBodyParameter("count", "2");
                            } else {
                                params2.addBodyParameter("count", "4");
                            }
                        }
                        params2.addBodyParameter("userId", currentUser.getUserId());
                        twoTabContent = MyUtils.obtainGetResult(params2, getMyActivity());
                    }

                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            // The adapter is created only after a fetch succeeds. On failure
                            // mPagerAdapter stays null, which the refresh button uses to retry the
                            // whole load.
                            mPagerAdapter = new SyllableWordPagerAdapter(getSupportFragmentManager());
                            // A limit of 3 pages on each side means all four pages stay created
                            // once made.
                            mViewPager.setOffscreenPageLimit(3);
                            mViewPager.setAdapter(mPagerAdapter);

                            if (canScoll) {
                                // Disables swiping, so with canScoll only code changes the page;
                                // the tab strip is hidden too.
                                mViewPager.setScanScroll(false);
                            }
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                                // On the first visit to page 1 after a character load,
                                // twoTabContent is still empty, so getEvaluateDataChange2Fresh
                                // fetches and fills it. Every page change also stops the audio and
                                // animation, restores the idle icon and posts reset events before
                                // updating the header.
                                @Override
                                public void onPageSelected(int position) {
                                    currentTab = position;
                                    if (TextUtils.isEmpty(twoTabContent) && currentTab == 1) {
                                        if (NetUtils.isConnected(getMyActivity())) {
                                            startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
                                            startDialog.show();
                                        }
                                        if (canScoll) {
                                            String params = MyUtils.generateParam();
                                            currentKeyWord = params;
                                        }
                                        getEvaluateDataChange2Fresh(currentKeyWord);
                                    }

                                    if (imageVoiceAnimation != null) {
                                        imageVoiceAnimation.stop();
                                        imageVoiceAnimation = null;
                                    }

                                    iv_laba.setBackgroundResource(R.mipmap.xuexi_yinpin2_icon);

                                    MusicCommandUtils.stopMusic(getMyActivity());

                                    EventBus.getDefault().post(new ChangeStudyTab());
                                    EventBus.getDefault().post(new MusicCompleteFrag());
                                    switch (position) {
                                        case 0:
                                            changeTab1();
                                            break;
                                        case 1:
                                            changeTab2();
                                            break;
                                        case 2:
                                            changeTab3();
                                            break;
                                        case 3:
                                            changeTab4();
                                            break;
                                        default:
                                            break;
                                    }

                                }

                                @Override
                                public void onPageScrolled(int position,
                                                           float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            // Opens the page matching showStyle; any other showStyle stays on page
                            // 0.
                            if (showStyle == 1) {
                                mViewPager.setCurrentItem(0, true);
                            } else if (showStyle == 2) {
                                mViewPager.setCurrentItem(1, true);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // Only the dialog is closed. No adapter is set, so the pager stays empty until
                    // the refresh button retries.
                    throwable.printStackTrace();
                    dismissStartDialogOnUi();
                }
            }
        });
    }

    private void getEvaluateDataChange(String pinyinIndex) {
        final String finalMPath = getPath(pinyinIndex);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params.addBodyParameter("pinyinIndex", finalMPath);
                    params.addBodyParameter("wordsType", "0");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params.addBodyParameter("count", showCiCount);
                    params.addBodyParameter("userId", currentUser.getUserId());
                    final String oneTabContent = MyUtils.obtainGetResult(params, getMyActivity());

                    RequestParams params2 = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params2.addBodyParameter("pinyinIndex", finalMPath);
                    params2.addBodyParameter("wordsType", "1");
                    params2.addBodyParameter("token", currentUser.getToken());
                    params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params2.addBodyParameter("count", "2");
                    params2.addBodyParameter("userId", currentUser.getUserId());
                    final String twoTabContent = MyUtils.obtainGetResult(params2, getMyActivity());

                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            EventBus.getDefault().post(new ReceiveDataSyll(oneTabContent));
                            EventBus.getDefault().post(new ReceiveDataWord(twoTabContent));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refetches the character list for page 0 with the same endpoint and counts as the first load
     * and passes it to the page through ReceiveDataSyll. The result lives in a local, so
     * oneTabContent keeps the first load. Failures are only logged.
     */
    private void getEvaluateDataChange1(String pinyinIndex) {
        final String finalMPath = getPath(pinyinIndex);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(isCompareVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                    params.addBodyParameter("pinyinIndex", finalMPath);
                    params.addBodyParameter("wordsType", "0");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    if ("单字练习".equals(pageId)) {
                        params.addBodyParameter("count", "10");
                    } else {
                        if (isCompareVoice) {
                            params.addBodyParameter("count", "4");
                        } else {
                            params.addBodyParameter("count", "4");
                        }
                    }
                    params.addBodyParameter("userId", currentUser.getUserId());
                    final String oneTabContent = MyUtils.obtainGetResult(params, getMyActivity());

                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            EventBus.getDefault().post(new ReceiveDataSyll(oneTabContent));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as above for page 1: refetches words with the first load's counts and posts
     * ReceiveDataWord; twoTabContent keeps its earlier value.
     */
    private void getEvaluateDataChange2(String pinyinIndex) {
        final String finalMPath = getPath(pinyinIndex);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params2 = MyUtils.buildParams(isCompareVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                    params2.addBodyParameter("pinyinIndex", finalMPath);
                    params2.addBodyParameter("wordsType", "1");
                    params2.addBodyParameter("token", currentUser.getToken());
                    params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    if ("词语练习".equals(pageId)) {
                        params2.addBodyParameter("count", "6");
                    } else {
                        if (isCompareVoice) {
                            params2.addBodyParameter("count", "2");
                        } else {
                            params2.addBodyParameter("count", "4");
                        }
                    }
                    params2.addBodyParameter("userId", currentUser.getUserId());
                    final String twoTabContent = MyUtils.obtainGetResult(params2, getMyActivity());

                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            EventBus.getDefault().post(new ReceiveDataWord(twoTabContent));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills page 1 the first time it is shown. Unlike getEvaluateDataChange2, it stores the result
     * in twoTabContent, so onPageSelected will not fetch again, and it posts Fresh2Word. Its count
     * ignores pageId: 2 for compared sounds, otherwise 4.
     */
    private void getEvaluateDataChange2Fresh(String pinyinIndex) {
        final String finalMPath = getPath(pinyinIndex);
        getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params2 = MyUtils.buildParams(isCompareVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                    params2.addBodyParameter("pinyinIndex", finalMPath);
                    params2.addBodyParameter("wordsType", "1");
                    params2.addBodyParameter("token", currentUser.getToken());
                    params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    if (isCompareVoice) {
                        params2.addBodyParameter("count", "2");
                    } else {
                        params2.addBodyParameter("count", "4");
                    }
                    params2.addBodyParameter("userId", currentUser.getUserId());
                    twoTabContent = MyUtils.obtainGetResult(params2, getMyActivity());

                    getMyActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }

                            EventBus.getDefault().post(new Fresh2Word(twoTabContent));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    dismissStartDialogOnUi();
                }
            }
        });
    }

    /**
     * Creates pages on demand and records each one in the activity's fields. Pages 0 and 1 get the
     * fetched text, and pages 2 and 3 get the keyword and the compare flag, all read when the page
     * is created. getCount is 4 with comparison and 2 without, matching the hidden tabs; titles
     * are empty.
     */
    private class SyllableWordPagerAdapter extends FragmentPagerAdapter {
        public SyllableWordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {
            MyBaseFragment oneFrag = null;
            if (step == 0) {
                oneFrag = StudyDetailSecondActivity.this.oneFrag = SyllableFragmentSecond.newInstance(oneTabContent, title);
            } else if (step == 1) {
                oneFrag = StudyDetailSecondActivity.this.twoFrag = WordFragmentSecond.newInstance(twoTabContent, title);
            } else if (step == 2) {
                oneFrag = StudyDetailSecondActivity.this.threeFrag = SentenceFragment.newInstance(currentKeyWord, title, isCompareVoice);
            } else if (step == 3) {
                oneFrag = StudyDetailSecondActivity.this.fourFrag = TongueTwisterFragment.newInstance(currentKeyWord, title, isCompareVoice);
            }
            return oneFrag;
        }

        @Override
        public int getCount() {
            return isCompareVoice ? 4 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Matches the code-12 request in processBusiness and shows a toast if the first permission,
     * write storage, was refused. Other request codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
