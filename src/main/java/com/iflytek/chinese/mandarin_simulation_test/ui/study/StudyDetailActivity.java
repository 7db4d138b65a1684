/*
 * Shows the study page for one pinyin item passed in the "content" extra: a heading, a description
 * read from the bundled pinyin.txt asset, a speaker button that replays a local mp3, a video
 * button, and a two-page ViewPager with syllable and word fragments. processBusiness registers
 * with EventBus, starts the audio and calls getEvaluateData, whose background request fills
 * oneTabContent before the adapter is built on the UI thread. The word page's data is fetched when
 * page 1 is first selected. The change-data button re-requests the current tab's data and hands it
 * to the fragments as EventBus events. Playback state is shared through imageVoiceAnimation, the
 * speaker icon and MusicCommandUtils.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataSyll;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.Fresh2Word;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayError;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopMain;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopPlay;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SyllableFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.WordFragment;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseStudyActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.ui.PlayVideoActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.DownLoadUseCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.AnimtorUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.DensityUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.StreamTool;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.video.VideoView;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every clickable bound view is routed into buttonClick, which dispatches on the view id.
 */
public class StudyDetailActivity extends BaseStudyActivity {

    @Bind(R.id.iv_show_p)
    ImageView iv_show_p;

    @Bind(R.id.tv_title1)
    TextView tv_title1;
    @Bind(R.id.tv_title2)
    TextView tv_title2;
    @Bind(R.id.view_h1)
    View view_h1;
    @Bind(R.id.view_h2)
    View view_h2;
    @Bind(R.id.tv_ff)
    TextView tv_ff;
    @Bind(R.id.tv_ziti)
    TextView tv_ziti;
    @Bind(R.id.iv_laba)
    ImageView iv_laba;
    @Bind(R.id.menu_container)
    FrameLayout menu_container;
    @Bind(R.id.viewPager)
    public ViewPager mViewPager;
    @Bind(R.id.tv_change_data)
    TextView tv_change_data;
    @Bind(R.id.rl_yindao4)
    RelativeLayout rl_yindao4;
    @Bind(R.id.rl_inner_yindao4)
    RelativeLayout rl_inner_yindao4;

    @Bind(R.id.bt_playVideo)
    Button bt_playVideo;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Holds the "yingdao4" value that decides whether the guide overlay rl_yindao4 is shown.
     */
    NSharedPreferences shareSP;

    /**
     * Kept in step with GlobalParam.selectPinYin; the popup checkbox changes both and broadcasts a
     * ShowPinYin event.
     */
    boolean isShowPinyin = true;

    /**
     * Raw UTF-8 text of the pinyin.txt asset, parsed as JSON in processBusiness.
     */
    String mainContent = null;
    /**
     * Absolute path of the item's mp3 under files/ifly_smym_wavm/stand/, played at start and on
     * each speaker tap.
     */
    String ppath = null;
    /**
     * The "content" extra with spaces removed; every data request starts from this value.
     */
    String currentKeyWord = null;
    /**
     * Video download address: RESOURCE_BASE_URL + "common/" + mPath + ".mp4".
     */
    String playVideoUrl = null;
    /**
     * File stem shared by the mp3 and the mp4. For example, the item "uei" gives "ui", and the
     * tone mark "ˇ" gives "three".
     */
    String mPath = null;
    Typeface typeface = null;
    private String[] current_use_permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The speaker's frame animation while audio plays. It is set to null whenever it is stopped,
     * so each stop site checks for null first.
     */
    AnimationDrawable imageVoiceAnimation;
    /**
     * 1 or 2 selects the page title. The value is -1 when the extra is absent, and then the title
     * is left as the layout has it.
     */
    int tvStyle = 0;
    Dialog downloadDialog = null;

    User currentUser;
    /**
     * Stays null until the first getEvaluateData succeeds; the change-data button uses this to
     * choose between a first load and a refresh.
     */
    SyllableWordPagerAdapter mPagerAdapter;
    ImageView bt_play_small;
    PopupWindow windowVideo;
    VideoView videoView;

    String videoPath = null;
    private boolean isPlaying = false;

    /**
     * Set by the adapter's getItem. The speaker button checks their isStartRecord and refuses to
     * replay while either fragment is recording.
     */
    SyllableFragment oneFrag;
    WordFragment twoFrag;
    /**
     * Raw server responses handed to the fragments in newInstance. twoTabContent stays empty until
     * page 1 is first selected and getEvaluateDataChange2Fresh succeeds.
     */
    String oneTabContent = null;
    String twoTabContent = null;
    Dialog startDialog;
    ImageView rl_back;
    /**
     * Updated by onPageSelected: 0 is the syllable page and 1 is the word page. It chooses which
     * refresh the change-data button runs.
     */
    int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "StudyDetailSecond---");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_study_detail;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void beforeSetLayoutView() {

    }


    /**
     * Stops the speaker animation and the audio, so sound does not continue once the activity is
     * no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getMyActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in processBusiness.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controls disabled through the public unEnbale methods are turned back on each time the
        // activity resumes.
        enbaleChangeGroup();
        enbalePlayVideoButton();
    }

    public void enbaleChangeGroup() {
        tv_change_data.setEnabled(true);
    }

    public void unEnbaleChangeGroup() {
        tv_change_data.setEnabled(false);
    }

    public void enableViewPager() {
        mViewPager.setEnabled(true);
    }

    public void unEnableViewPager() {
        mViewPager.setEnabled(false);
    }

    public void enbalePlayVideoButton() {
        bt_playVideo.setEnabled(true);
    }

    public void unEnbalePlayVideoButton() {
        bt_playVideo.setEnabled(false);
    }

    /**
     * MusicComplete, StopMain and PlayError are handled the same way: the animation stops and the
     * static speaker icon comes back.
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
    private void stopMain(StopMain bean) {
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
    protected void processBusiness() {
        // The storage permission is requested with code 12 only when write access is missing.
        // Setup continues without waiting for the answer, which arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(StudyDetailActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StudyDetailActivity.this, current_use_permission,
                    12);
        }
        // Resets the shared flag to match isShowPinyin's initial true, so the fragments start with
        // pinyin shown.
        GlobalParam.selectPinYin = true;
        tvStyle = getIntent().getIntExtra("tvStyle", -1);
        if (tvStyle == 1) {
            tv_title.setText("韵母学习");
        } else if (tvStyle == 2) {
            tv_title.setText("声调学习");
        }
        shareSP = NSharedPreferences.getInstance(getMyActivity());
        // The overlay is shown only while "yingdao4" is 0, which is also the default when nothing
        // is stored yet.
        int yy = shareSP.get("yingdao4", 0);
        if (yy != 0) {
            rl_yindao4.setVisibility(View.GONE);
        } else {
            rl_yindao4.setVisibility(View.VISIBLE);
        }
        // Swallows taps on the guide overlay
        rl_yindao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the inner area hides the overlay and stores 1, so it does not appear on later
        // visits.
        rl_inner_yindao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_yindao4.setVisibility(View.GONE);
                shareSP.update("yingdao4", 1);
            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "fonts/simhei.ttf");
        EventBus.getDefault().register(this);
        // Starting state of the header: the first tab is highlighted, and the second tab's
        // underline and title are in the unselected look.
        view_h2.setVisibility(View.INVISIBLE);
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // The animation starts here because the mp3 starts playing further down. The cast requires
        // animation_stu_detail to be an animation-list drawable.
        iv_laba.setBackgroundResource(R.drawable.animation_stu_detail);
        imageVoiceAnimation = (AnimationDrawable) iv_laba.getBackground();
        imageVoiceAnimation.start();

        String key = getIntent().getStringExtra("content");
        key = key.replace(" ", "");
        currentKeyWord = key;
        // The dialog is shown only when online. getEvaluateData runs either way, and both its
        // success path and its failure path close the dialog if it exists.
        if (NetUtils.isConnected(getMyActivity())) {
            startDialog = MyUtils.createDialog(getMyActivity(), "数据加载中,请稍后…");
            startDialog.show();
        }
        getEvaluateData(currentKeyWord);
        // Creates files/ifly_smym_wavm/stand/ if it is missing; the mp3 path below points into it.
        File fileDir = new File(getFilesDir(), "/ifly_smym_wavm/" + "stand" + "/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        if (key.equals("iq")) {
            key = "i(前)";
        } else if (key.equals("ih")) {
            key = "i(后)";
        }
        // Display title: v becomes ü and a becomes ɑ, "ee" becomes ê, and the i variants get a
        // leading dash. For example, "ai" shows "ɑi" and "iq" shows "-i(前)".
        String biaoti = key;
        biaoti = biaoti.replace('v', 'ü');
        String showBiaoTi = biaoti.replace("a", "ɑ");
        if ("ee".equals(showBiaoTi)) {
            showBiaoTi = "ê";
        }
        if (showBiaoTi.contains("前")) {
            showBiaoTi = "-i(前)";
        } else if (showBiaoTi.contains("后")) {
            showBiaoTi = "-i(后)";
        }
        tv_ziti.setText(showBiaoTi);


        // Tone marks map to word stems and three long finals to short ones. For example, "ˋ" gives
        // mPath "four" (four.mp3, four.mp4), and "iou" gives "iu".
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
        if ("iou".equals(mPath)) {
            mPath = "iu";
        }
        if ("uei".equals(mPath)) {
            mPath = "ui";
        }
        if ("uen".equals(mPath)) {
            mPath = "un";
        }
        if ("i(前)".equals(mPath)) {
            mPath = "iq";
        }
        if ("i(后)".equals(mPath)) {
            mPath = "ih";
        }

        // With mPath "ui", the video URL ends in "common/ui.mp4" and the local audio is ui.mp3 in
        // fileDir.
        playVideoUrl = HttpUrl.RESOURCE_BASE_URL + "common/" + mPath + ".mp4";
        File filePlay = new File(fileDir, mPath + ".mp3");
        ppath = filePlay.getAbsolutePath();
        MusicCommandUtils.startMusic(getMyActivity(), ppath, 2);

        // The description is looked up in Data under biaoti (ü replaced, ɑ not). A missing asset
        // or key is caught and printed, and tv_ff keeps its layout text.
        try {
            InputStream input = getAssets().open("pinyin.txt");
            byte[] streamBytes = StreamTool.getStreamBytes(input);
            mainContent = new String(streamBytes, "utf-8");
            JSONObject json = new JSONObject(mainContent);
            JSONObject data = json.getJSONObject("Data");
            // Shortened the same way as mPath, so "iou" looks up the "iu" entry.
            if ("iou".equals(biaoti)) {
                biaoti = "iu";
            }
            if ("uei".equals(biaoti)) {
                biaoti = "ui";
            }
            if ("uen".equals(biaoti)) {
                biaoti = "un";
            }
            JSONObject jsonSimple = data.getJSONObject(biaoti);
            String show = jsonSimple.getString("Describes");
            tv_ff.setText(show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }


    @OnClick({R.id.activity_back, R.id.tv_change_data,
            R.id.iv_show_p, R.id.linear_tab1, R.id.linear_tab2, R.id.iv_laba, R.id.bt_playVideo})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_show_p:
                showPopwindow(iv_show_p);
                break;
            case R.id.iv_laba:
                // A replay is refused while either fragment is recording, so playback does not mix
                // into a recording.
                if ((oneFrag != null && oneFrag.isStartRecord()) || (twoFrag != null && twoFrag
                        .isStartRecord())) {
                    Log.i("TAG", "正在录音");
                    return;
                }

                // Ignore repeated taps within INTERVAL ms
                if ((System.currentTimeMillis() - mExitTime) < INTERVAL) {
                    // A tap inside the window also restarts it. Tapping every 1000 ms, which is
                    // under 1200, therefore never replays.
                    mExitTime = System.currentTimeMillis();
                    return;
                }
                mExitTime = System.currentTimeMillis();
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Order: stop this page's audio, tell the fragments to stop via StopPlay, block
                // this thread for 300 ms, then restart the animation and the same mp3 from ppath.
                MusicCommandUtils.stopMusic(getMyActivity());
                EventBus.getDefault().post(new StopPlay());
                SystemClock.sleep(300);
                iv_laba.setBackgroundResource(R.drawable.animation_stu_detail);
                imageVoiceAnimation = (AnimationDrawable) iv_laba.getBackground();
                imageVoiceAnimation.start();
                MusicCommandUtils.startMusic(getMyActivity(), ppath, 2);
                break;
            case R.id.bt_playVideo:
                // When offline, only a toast is shown; any audio that is playing is left running.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                // Stops the speaker audio and posts ChangeStudyTab and StopRunning to the
                // fragments before the video opens.
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                iv_laba.setBackgroundResource(R.mipmap.xuexi_yinpin2_icon);
                MusicCommandUtils.stopMusic(getMyActivity());
                EventBus.getDefault().post(new ChangeStudyTab());
                EventBus.getDefault().post(new StopRunning());
                File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_study_audio/");
                if (!extStorage.exists()) {
                    extStorage.mkdirs();
                }
                String fileName = mPath + ".mp4";
                final File fileUse = new File(extStorage, fileName);
                // A video already saved under external storage iflytek_study_audio/ is opened
                // directly. Otherwise downLoadFile saves it to that same path and opens it when
                // the download succeeds.
                if (fileUse.exists()) {
                    Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                    intent.putExtra("videoPath", fileUse.getAbsolutePath());
                    startActivityForResult(intent, 0);
                    // Animates menu_container's color from 0 to 0x99000000 while the player is
                    // open; onActivityResult reverses it.
                    AnimtorUtils.color(menu_container, 0, 0x99000000);
                } else {
                    downLoadFile(playVideoUrl, fileName);
                }
                break;
            // Tab header taps set the highlight directly and then scroll. If the page changes,
            // onPageSelected sets the same highlight again.
            case R.id.linear_tab1:
                changeTab1();
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.linear_tab2:
                changeTab2();
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_change_data:
                EventBus.getDefault().post(new ChangeStudyTab());
                EventBus.getDefault().post(new StopRunning());
                // With no adapter yet, the first load has failed or not finished, so it is retried
                // in full instead of refreshing one tab.
                if (mPagerAdapter == null) {
                    if (NetUtils.isConnected(getMyActivity())) {
                        startDialog = MyUtils.createDialog(getMyActivity(), "数据加载中,请稍后…");
                        startDialog.show();
                    }
                    getEvaluateData(currentKeyWord);
                    return;
                }
                if (NetUtils.isConnected(getMyActivity())) {
                    startDialog = MyUtils.createDialog(getMyActivity(), "数据加载中,请稍后…");
                    startDialog.show();
                }
                // Only the visible tab is refreshed: page 0 through getEvaluateDataChange1
                // (ReceiveDataSyll), page 1 through getEvaluateDataChange2 (ReceiveDataWord).
                if (currentTab == 0) {
                    getEvaluateDataChange1(currentKeyWord);
                } else if (currentTab == 1) {
                    getEvaluateDataChange2(currentKeyWord);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Downloads url into external iflytek_study_audio/fileName with app version, channel and
     * platform headers. On success it opens PlayVideoActivity on the saved file. On error it
     * closes the dialog and shows a toast. The other callbacks only defer to DownLoadUseCallBack.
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
        // Final so that the success callback can pass the saved file's path to the player.
        final File ff = new File(extStorage, fileName);
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        x.http().get(paramsd, new DownLoadUseCallBack() {

            @Override
            public void onWaiting() {
                super.onWaiting();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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

            @Override
            public void onSuccess(File result) {
                // The dialog exists only if the device was online when the download started, hence
                // the null check.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                intent.putExtra("videoPath", ff.getAbsolutePath());
                startActivityForResult(intent, 0);
                AnimtorUtils.color(menu_container, 0, 0x99000000);
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.getMessage();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2018210 fades menu_container back from 0x99000000 to 0; any other
        // result leaves the darkened color.
        if (resultCode == 2018210) {
            AnimtorUtils.color(menu_container, 0x99000000, 0);
        }
    }

    /**
     * Shows a 107×43 dp popup with a checkbox that reflects isShowPinyin. Toggling it updates
     * isShowPinyin and GlobalParam.selectPinYin and posts ShowPinYin for the fragments.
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        PopupWindow window = new PopupWindow(view, DensityUtils.dp2px(getMyActivity(), 107), DensityUtils.dp2px(getMyActivity(), 43));
        window.setFocusable(true);
        // A background drawable is set so that, on older Android versions, outside touches and the
        // back key can dismiss the popup.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is placed 90 dp left of and 30 dp below the anchor's top-left corner. For an
        // anchor at (1000, 200) px where dp2px doubles values, it opens at (820, 260).
        window.showAtLocation(v, Gravity.NO_GRAVITY,
                (location[0] - DensityUtils.dp2px(getMyActivity(), 90)),
                (location[1] + DensityUtils.dp2px(getMyActivity(), 30)));
    }

    /**
     * Two fixed pages. getItem builds a fragment from the current content field and records it in
     * oneFrag or twoFrag. FragmentPagerAdapter calls getItem only when no fragment exists for that
     * position yet, so later data reaches existing fragments through EventBus events.
     */
    private class SyllableWordPagerAdapter extends FragmentPagerAdapter {


        public SyllableWordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int step) {
            switch (step) {
                case 0:
                    oneFrag = SyllableFragment.newInstance(oneTabContent);
                    return oneFrag;
                case 1:
                    twoFrag = WordFragment.newInstance(twoTabContent);
                    return twoFrag;
                default:
                    break;
            }
            return null;
        }


        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The titles are empty because the tab headers are the activity's own tv_title1/tv_title2
         * views.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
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

        videoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
                        isPlaying = false;
                        videoView.seekTo(0);
                    }
                });

        videoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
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
            public void onClick(View view) {
                setPlayAndPause();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.stopPlayback();
                windowVideo.dismiss();
                windowVideo = null;
            }
        });

        windowVideo = new PopupWindow(view, DensityUtils.dp2px(getMyActivity(), 332), DensityUtils.dp2px(getMyActivity(), 252));
        windowVideo.setFocusable(true);
        windowVideo.setBackgroundDrawable(new BitmapDrawable());
        windowVideo.setOutsideTouchable(false);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        windowVideo.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Debounce window for the speaker button. mExitTime holds the last tap time and starts at 0,
     * so the first tap always passes.
     */
    private static final int INTERVAL = 1200;
    private long mExitTime;

    /**
     * Swaps the selected color and underline between the two tab headers; changeTab1 is the mirror
     * image.
     */
    private void changeTab2() {
        tv_title1.setTextColor(getResources().getColor(R.color.jichu_tab));
        tv_title2.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        view_h1.setVisibility(View.INVISIBLE);
        view_h2.setVisibility(View.VISIBLE);

    }

    private void changeTab1() {
        tv_title1.setTextColor(getResources().getColor(R.color.homebottom_text_select));
        tv_title2.setTextColor(getResources().getColor(R.color.jichu_tab));
        view_h1.setVisibility(View.VISIBLE);
        view_h2.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests the syllable data (wordsType "0", count "10") on the executor thread, stores it in
     * oneTabContent, then builds the adapter on the UI thread. oneTabContent must be set before
     * the adapter exists, because getItem(0) reads it.
     */
    private void getEvaluateData(String pinyinIndex) {
        // This local shadows the field of the same name and uses digits for tones. For example,
        // "ˇ" becomes "3" here, while the field holds "three".
        String mPath = pinyinIndex;
        if ("ˉ".equals(pinyinIndex)) {
            mPath = "1";
        } else if ("ˊ".equals(pinyinIndex)) {
            mPath = "2";
        } else if ("ˇ".equals(pinyinIndex)) {
            mPath = "3";
        } else if ("ˋ".equals(pinyinIndex)) {
            mPath = "4";
        } else if ("iou".equals(pinyinIndex)) {
            mPath = "iu";
        } else if ("uei".equals(pinyinIndex)) {
            mPath = "ui";
        } else if ("uen".equals(pinyinIndex)) {
            mPath = "un";
        }
        final String finalMPath = mPath;
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params.addBodyParameter("pinyinIndex", finalMPath);
                    params.addBodyParameter("wordsType", "0");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params.addBodyParameter("count", "10");
                    params.addBodyParameter("userId", currentUser.getUserId());
                    // obtainGetResult runs on the executor thread. Anything it throws, and a null
                    // currentUser above, ends in the catch block.
                    oneTabContent = MyUtils.obtainGetResult(params, getMyActivity());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            // Each successful call creates a new adapter and a new page listener,
                            // replacing the old ones.
                            mPagerAdapter = new SyllableWordPagerAdapter(getSupportFragmentManager());
                            mViewPager.setOffscreenPageLimit(1);
                            mViewPager.setAdapter(mPagerAdapter);
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset,
                                                           int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Any page change stops the speaker and its animation, posts
                                    // ChangeStudyTab and MusicCompleteFrag to the fragments, and
                                    // updates the header.
                                    currentTab = position;
                                    // The word tab is loaded lazily on first selection
                                    if (TextUtils.isEmpty(twoTabContent) && currentTab == 1) {
                                        if (NetUtils.isConnected(getMyActivity())) {
                                            startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
                                            startDialog.show();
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
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            // Always starts on the syllable page.
                            mViewPager.setCurrentItem(0, true);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Closes the loading dialog so the change-data button can retry the load.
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
            }
        });
    }

    /**
     * Sends the same syllable request as getEvaluateData, but the result goes into a local that
     * shadows the oneTabContent field. It is delivered only as a ReceiveDataSyll event; the field
     * and the adapter stay as they were.
     */
    private void getEvaluateDataChange1(String pinyinIndex) {
        String mPath = pinyinIndex;
        if ("ˉ".equals(pinyinIndex)) {
            mPath = "1";
        } else if ("ˊ".equals(pinyinIndex)) {
            mPath = "2";
        } else if ("ˇ".equals(pinyinIndex)) {
            mPath = "3";
        } else if ("ˋ".equals(pinyinIndex)) {
            mPath = "4";
        } else if ("iou".equals(pinyinIndex)) {
            mPath = "iu";
        } else if ("uei".equals(pinyinIndex)) {
            mPath = "ui";
        } else if ("uen".equals(pinyinIndex)) {
            mPath = "un";
        }
        final String finalMPath = mPath;
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params.addBodyParameter("pinyinIndex", finalMPath);
                    params.addBodyParameter("wordsType", "0");
                    params.addBodyParameter("token", currentUser.getToken());
                    params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params.addBodyParameter("count", "10");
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
            }
        });
    }

    /**
     * Sends the word request (wordsType "1", count "6"). The response is delivered as a
     * ReceiveDataWord event and is not stored in the twoTabContent field.
     */
    private void getEvaluateDataChange2(String pinyinIndex) {
        String mPath = pinyinIndex;
        if ("ˉ".equals(pinyinIndex)) {
            mPath = "1";
        } else if ("ˊ".equals(pinyinIndex)) {
            mPath = "2";
        } else if ("ˇ".equals(pinyinIndex)) {
            mPath = "3";
        } else if ("ˋ".equals(pinyinIndex)) {
            mPath = "4";
        } else if ("iou".equals(pinyinIndex)) {
            mPath = "iu";
        } else if ("uei".equals(pinyinIndex)) {
            mPath = "ui";
        } else if ("uen".equals(pinyinIndex)) {
            mPath = "un";
        }
        final String finalMPath = mPath;
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params2 = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params2.addBodyParameter("pinyinIndex", finalMPath);
                    params2.addBodyParameter("wordsType", "1");
                    params2.addBodyParameter("token", currentUser.getToken());
                    params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params2.addBodyParameter("count", "6");
                    params2.addBodyParameter("userId", currentUser.getUserId());
                    String twoTabContent = MyUtils.obtainGetResult(params2, getMyActivity());
                    final String finalTwoTabContent2 = twoTabContent;
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            EventBus.getDefault().post(new ReceiveDataWord(finalTwoTabContent2));
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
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
            }
        });
    }

    /**
     * Sends the same word request as getEvaluateDataChange2, but stores the response in
     * twoTabContent and posts Fresh2Word. Once the field is non-empty, onPageSelected stops
     * fetching on later selections of page 1.
     */
    private void getEvaluateDataChange2Fresh(String pinyinIndex) {
        String mPath = pinyinIndex;
        if ("ˉ".equals(pinyinIndex)) {
            mPath = "1";
        } else if ("ˊ".equals(pinyinIndex)) {
            mPath = "2";
        } else if ("ˇ".equals(pinyinIndex)) {
            mPath = "3";
        } else if ("ˋ".equals(pinyinIndex)) {
            mPath = "4";
        } else if ("iou".equals(pinyinIndex)) {
            mPath = "iu";
        } else if ("uei".equals(pinyinIndex)) {
            mPath = "ui";
        } else if ("uen".equals(pinyinIndex)) {
            mPath = "un";
        }
        final String finalMPath = mPath;
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestParams params2 = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
                    params2.addBodyParameter("pinyinIndex", finalMPath);
                    params2.addBodyParameter("wordsType", "1");
                    params2.addBodyParameter("token", currentUser.getToken());
                    params2.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                    params2.addBodyParameter("count", "6");
                    params2.addBodyParameter("userId", currentUser.getUserId());
                    // If the server returns an empty string, the field stays empty and the next
                    // selection of page 1 fetches again.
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
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12:
                // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the
                // first entry of the requested array. An empty array, as from a cancelled request,
                // shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
