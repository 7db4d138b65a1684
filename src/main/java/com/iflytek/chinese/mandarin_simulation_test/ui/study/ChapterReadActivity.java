/*
 * Runs one passage-reading exercise: it loads a passage and its audio URL from the server, records
 * the user's reading into a raw file while a speech evaluator scores it, then checks the result
 * and opens a report. processBusiness configures the base class and calls getCharpterData, whose
 * reply fills the text, greys the tail after "//" and calls queryLastRead to show the previous
 * score. A tap on iv_click_image starts recording, a 400 ms volume poll and a four-minute
 * countdown. A second tap, the countdown running out, or an evaluator callback ends it. The shared
 * flags isPlaying, isPlayingYuanWen and startRecord keep reference playback, own playback and
 * recording from overlapping.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeReadMusic;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishRead;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseStudyActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.time.Utils;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * Implements SpeechListenner so that mSpeechUtil can call back into onResult, onError,
 * onEndOfSpeech, onVolumeChanged and onEvent during an evaluation started from buttonClick.
 */
public class ChapterReadActivity extends BaseStudyActivity implements SpeechListenner {

    @Bind(R.id.iv_ziti1)
    ImageView iv_ziti1;
    @Bind(R.id.iv_ziti2)
    ImageView iv_ziti2;
    @Bind(R.id.iv_ziti3)
    ImageView iv_ziti3;
    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;
    @Bind(R.id.tv_textcontent1)
    TextView tv_textcontent1;
    @Bind(R.id.rl_shangci_chengji)
    RelativeLayout rl_shangci_chengji;
    @Bind(R.id.tv_shangci_chengji)
    TextView tv_shangci_chengji;
    @Bind(R.id.rl_select_ziti)
    RelativeLayout rl_select_ziti;
    @Bind(R.id.tv_start_luyin_text)
    TextView tv_start_luyin_text;
    @Bind(R.id.tv_start_luyin_text2)
    TextView tv_start_luyin_text2;
    @Bind(R.id.iv_image_yuanwen)
    ImageView iv_image_yuanwen;
    @Bind(R.id.iv_click_image)
    ImageView iv_click_image;
    @Bind(R.id.iv_play_voice)
    ImageView iv_play_voice;
    @Bind(R.id.iv_animation_volume)
    ImageView iv_animation_volume;
    @Bind(R.id.liear_luyin)
    LinearLayout liear_luyin;
    @Bind(R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;
    /**
     * Set in processBusiness. onStop, onError and the recording paths call through it, so they all
     * depend on processBusiness having run first.
     */
    private SpeechEvaluatingUtil mSpeechUtil;
    private String passageId;
    private String title;
    User currentUser;
    /**
     * Passed to setType in processBusiness.
     */
    private final String LEARN_CHAPTER = "learn_chapter";
    /**
     * Holds the characters before "//" after removeAllSymbol. queryLastRead aligns the previous
     * attempt's syllables against it one character at a time. It stays empty until the passage
     * reply arrives.
     */
    private String used="";//原文字体
    /**
     * Its length is the denominator of the missed-syllable ratio in onResult.
     */
    private String originalData;//考虑缺字所用的原文,遮去//后面的符号
    /**
     * File name of the current recording. It is set when recording starts and used again in
     * onResult to find the raw file for conversion.
     */
    String rawName;
    String textContent="";
    String eval_type="read_chapter";
    /**
     * Open only while a recording runs. onResult, onError, onEndOfSpeech and onStop each close it.
     */
    DataOutputStream dos = null;
    LayoutInflater inflater = null;
    String mp3Path = null;//原文音频
    /**
     * Appended to passageId in processBusiness to build paper.
     */
    private String pprContent = "_Result4_py";
    /**
     * Passed to startEvaluating as the passage reference, and archived as pprName.txt after an
     * accepted attempt.
     */
    String paper = null;
    /**
     * Requested with code 12 in processBusiness. onRequestPermissionsResult handles that code.
     */
    private String[] current_use_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Nothing is set up here. Views, listeners and data are prepared in processBusiness.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_duanwen_langdu;
    }

    /**
     * Any FinishRead event posted on the default EventBus closes this screen. This only works
     * while the registration made in processBusiness is active.
     */
    @Subscriber
    private void finishRead(FinishRead bean) {
        finish();
    }

    //取消后停掉dialog
    @Subscriber
    private void stopMusicPro(ChangeReadMusic bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    //播放完成
    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    //播放失败
    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        isPlayingYuanWen = false;
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    /**
     * The play icon is enabled only once currentWavPath holds an accepted recording. queryLastRead
     * runs on every resume, so the previous-score row is refreshed after returning from a report.
     * If this runs before the passage reply, used is still empty and queryLastRead takes its
     * no-skip branch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }

        queryLastRead();
    }

    /**
     * Abandons everything in progress when the screen is hidden: the wait dialog, the reference
     * animation and audio, the evaluator session, the raw stream, both repeating runnables and own
     * playback. The layout is then restored to its idle state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        // Set to zero here. The start branch of iv_click_image sets it back to four minutes before
        // the countdown is posted.
        countTime = 0;
        MusicCommandUtils.stopMusic(getMyActivity());
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
        // This path calls cancel on the evaluator, while the tap-to-stop branch and stopRecorder
        // call stopEvaluating.
        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        stopMediaPlayer();
        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        tv_start_luyin_text.setVisibility(View.GONE);
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        isPlaying = false;
    }

    /**
     * The base-class setters come first. currentUser must be set before getCharpterData, because
     * the request reads its token and userId. paper must be built before any recording starts.
     */
    @Override
    protected void processBusiness() {
        this.setEvalType(eval_type);
        this.setFileType("0");
        this.setType(LEARN_CHAPTER);
        this.setLearnType("2");
        this.setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);

        // Only the write permission is checked. The request asks for both permissions, and
        // processing continues without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, current_use_permission, 12);
        }

        // Paired with the unregister call in onDestroy. Without this registration the FinishRead,
        // ChangeReadMusic, MusicCompleteFrag and PlayErrorFrag subscribers never fire.
        EventBus.getDefault().register(this);
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getMyActivity());
        passageId = getIntent().getStringExtra("id");
        setResId(passageId);
        // For example, passageId "123" gives paper "123_Result4_py".
        paper = passageId + pprContent;
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        // The middle-size icon starts selected. The text keeps its layout size until one of the
        // three size buttons is tapped.
        iv_ziti1.setImageResource(R.mipmap.common_xiao_icon_n);
        iv_ziti2.setImageResource(R.mipmap.common_zhong_icon_s);
        iv_ziti3.setImageResource(R.mipmap.common_da_icon_n);
        getCharpterData();
    }

    /**
     * The single click handler for all nine listened views. It dispatches on the view id, and each
     * case returns early or breaks.
     */
    @OnClick({R.id.activity_back, R.id.iv_show_ziti, R.id.tv_shangci_chengji, R.id.iv_ziti1, R.id.iv_ziti2, R.id.iv_ziti3,
            R.id.rl_yuanwen, R.id.iv_click_image, R.id.iv_play_voice})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.iv_show_ziti:
                //是否点击字体
                if (!isShowZiTi) {
                    isShowZiTi = true;
                    rl_select_ziti.setVisibility(View.VISIBLE);
                } else {
                    isShowZiTi = false;
                    rl_select_ziti.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_shangci_chengji:
                // Pads a copy of the previous result with style 1 for every character after "//",
                // so the list covers the greyed tail shown in the report. ecListTwo itself is not
                // padded, so repeated taps send the same list.
                ArrayList<Integer> reportList = new ArrayList<>(ecListTwo);
                if(supplementNum>0) {
                    ArrayList<Integer> noUseList = new ArrayList();
                    for(int i=0;i<supplementNum;i++) {
                        noUseList.add(1);
                    }
                    reportList.addAll(noUseList);
                }
                // The report opened here is built from the last-read values set by queryLastRead
                // (lastWavUrl and lastDimensionResult) with playStyle 1. A fresh attempt in
                // onResult uses playStyle 2.
                Intent intent = new Intent(getMyActivity(), ReadChapterReportSecondActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("textContent",textContent);
                intent.putExtra("currentWavPath", lastWavUrl);
                intent.putExtra("dimenResult", lastDimensionResult);
                intent.putExtra("mp3Path", mp3Path);
                intent.putExtra("playStyle", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ecList",reportList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // All three size icons are set to unselected first, then the tapped one is marked
            // selected. The sizes are 14.5, 17.5 and 20.5, in setTextSize's default sp unit.
            case R.id.iv_ziti1:
                tv_biaoti.setTextSize(14.5f);
                tv_textcontent1.setTextSize(14.5f);
                iv_ziti1.setImageResource(R.mipmap.common_xiao_icon_n);
                iv_ziti2.setImageResource(R.mipmap.common_zhong_icon_n);
                iv_ziti3.setImageResource(R.mipmap.common_da_icon_n);
                iv_ziti1.setImageResource(R.mipmap.common_xiao_icon_s);
                break;
            case R.id.iv_ziti2:
                iv_ziti1.setImageResource(R.mipmap.common_xiao_icon_n);
                iv_ziti2.setImageResource(R.mipmap.common_zhong_icon_n);
                iv_ziti3.setImageResource(R.mipmap.common_da_icon_n);
                tv_biaoti.setTextSize(17.5f);
                tv_textcontent1.setTextSize(17.5f);
                iv_ziti2.setImageResource(R.mipmap.common_zhong_icon_s);
                break;
            case R.id.iv_ziti3:
                iv_ziti1.setImageResource(R.mipmap.common_xiao_icon_n);
                iv_ziti2.setImageResource(R.mipmap.common_zhong_icon_n);
                iv_ziti3.setImageResource(R.mipmap.common_da_icon_n);
                iv_ziti3.setImageResource(R.mipmap.common_da_icon_s);
                tv_biaoti.setTextSize(20.5f);
                tv_textcontent1.setTextSize(20.5f);
                break;
            // Toggles playback of the passage audio. The network check comes first because the
            // audio is fetched from RESOURCE_BASE_URL.
            case R.id.rl_yuanwen:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                MusicCommandUtils.stopMusic(getMyActivity());
                // If mp3Path is still null because the passage has not loaded, the tap stops any
                // music and does nothing else.
                if (!isPlayingYuanWen) {
                    if (mp3Path == null) {
                        break;
                    }
                    // Own playback is stopped before the reference audio starts, so that only one
                    // source plays at a time.
                    isPlaying = false;
                    stopMediaPlayer();
                    if (TextUtils.isEmpty(currentWavPath)) {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    } else {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    // Other code dismisses this wait dialog, for example stopMusicPro when a
                    // ChangeReadMusic event arrives, or onStop.
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                    startDialog.show();
                    isPlayingYuanWen = true;
                    iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    // The cast relies on animation_stu_yuanwen being an animation drawable, since
                    // getBackground returns the drawable that was just set.
                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                    imageVoiceAnimation.start();
                    // Backslashes become forward slashes before the path is joined to the base
                    // URL. For example, "audio\p1.mp3" becomes "audio/p1.mp3".
                    String useMpPath = mp3Path.replace("\\", "/");
                    String mp3Url = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                    MusicCommandUtils.startMusic(getMyActivity(), mp3Url, 1);

                } else {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getMyActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;

            // Toggles recording. All playback is stopped first, so nothing plays while the user
            // reads.
            case R.id.iv_click_image:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                isPlaying = false;
                stopMediaPlayer();
                MusicCommandUtils.stopMusic(getMyActivity());
                isPlayingYuanWen = false;

                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                if (!startRecord) {
                    ToastUtils.showShort(getMyActivity(), "请开始录音");
                    startRecord = true;
                    iv_animation_volume.setVisibility(View.VISIBLE);
                    iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                    tv_start_luyin_text.setVisibility(View.VISIBLE);
                    tv_start_luyin_text2.setVisibility(View.GONE);
                    liear_luyin.setVisibility(View.GONE);
                    liear_yuanwen.setVisibility(View.GONE);
                    // The raw file is named by the current time in milliseconds with a ".raw"
                    // suffix, inside the iflytek_madenWav folder on external storage.
                    String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                    rawName = currentTimeMillis + ".raw";
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                    if (!file.exists())
                        file.mkdirs();
                    File mAudioFile = new File(file, rawName);
                    // If the file cannot be opened, the exception is printed and the evaluation
                    // still starts.
                    try {
                        dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    mSpeechUtil.startEvaluating("ppr_pingce", eval_type, paper, this);
                    // The volume icon is refreshed every 400 ms. The countdown starts at 4 × 60 ×
                    // 1000 = 240000 ms and ticks once a second.
                    voiceHandler.postDelayed(mPollTask, 400);
                    countTime = 4 * 60 * 1000;
                    myHandler.postDelayed(dRunnable, 1000);
                } else {
                    tv_start_luyin_text.setText("04:00");
                    countTime = 4 * 60 * 1000;
                    liear_luyin.setVisibility(View.VISIBLE);
                    liear_yuanwen.setVisibility(View.VISIBLE);
                    iv_animation_volume.setVisibility(View.GONE);
                    voiceHandler.removeCallbacks(mPollTask);
                    myHandler.removeCallbacks(dRunnable);
                    tv_start_luyin_text.setVisibility(View.GONE);
                    tv_start_luyin_text2.setVisibility(View.VISIBLE);
                    startRecord = false;
                    mSpeechUtil.stopEvaluating();
                    isPlaying = false;
                    startDialog = MyUtils.createDialog(getMyActivity(), "正在获取评测结果,请稍后…");
                    startDialog.show();
                }
                break;
            // Plays or stops the user's own accepted recording. Nothing happens before one exists.
            case R.id.iv_play_voice:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                if (!TextUtils.isEmpty(currentWavPath)) {
                    if (isPlaying) {
                        isPlaying = false;
                        stopMediaPlayer();
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    } else {
                        MusicCommandUtils.stopMusic(getMyActivity());
                        isPlayingYuanWen = false;
                        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                        isPlaying = true;
                        // A new MediaPlayer is made for each play. prepare runs synchronously on
                        // the local file, and any failure clears isPlaying and releases the
                        // player.
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                            mediaPlayer.setOnErrorListener(mOnErrorListener);
                            mediaPlayer.setDataSource(currentWavPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            iv_play_voice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPlaying = false;
                            stopMediaPlayer();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 暂停录音
     */
    private void stopRecorder() {
        tv_start_luyin_text.setText("04:00");
        countTime = 4 * 60 * 1000;
        liear_luyin.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        tv_start_luyin_text.setVisibility(View.GONE);
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        startRecord = false;
        mSpeechUtil.stopEvaluating();
        isPlaying = false;

    }

    /**
     * 关闭MediaPlayer
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable t) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable te) {
                }
            }
        }
    }

    /**
     * Pairs with the register call in processBusiness.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the reference-audio handlers. Whichever path stops it also sets it to null, so
     * each later check only has to test for null.
     */
    AnimationDrawable imageVoiceAnimation;
    /**
     * Only one wait dialog is tracked at a time. Every dismiss sets the field to null.
     */
    Dialog startDialog;
    MediaPlayer mediaPlayer;
    /**
     * True while reference audio is expected to be playing. It decides whether an rl_yuanwen tap
     * starts or stops playback.
     */
    boolean isPlayingYuanWen = false;
    //字体选择框是否显示
    boolean isShowZiTi = false;

    /**
     * Loads the passage on a background task behind a loading dialog, then parses the reply on the
     * UI thread. msgCode 11 means success. The passage content is itself a JSON string whose
     * Sentences array holds Text pieces, and these pieces are joined in order.
     */
    private void getCharpterData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt defaults to -1, so a reply without msgCode goes to the else
                            // branch. If "message" is also missing there, the outer catch shows
                            // the failure toast.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                JSONObject obj1 = obj.getJSONObject("data");
                                String audioUrl = obj1.getString("audioUrl");
                                JSONObject passage = obj1.getJSONObject("passage");
                                String content = passage.getString("content");
                                title = passage.getString("title");
                                JSONObject passage2 = new JSONObject(content);
                                String Sentences = passage2.getString("Sentences");
                                JSONArray jarray = new JSONArray(Sentences);
                                StringBuilder sBuild = new StringBuilder();
                                // For example, Sentences [{"Text":"AB"},{"Text":"C//D"}] gives
                                // textContent "ABC//D".
                                for(int i=0;i<jarray.length();i++) {
                                    JSONObject object = (JSONObject) jarray.get(i);
                                    String text = object.getString("Text");
                                    sBuild.append(text);
                                }
                                tv_biaoti.setText(title);
                                textContent = sBuild.toString();
                                // When the text has no "//", split[1] throws after used has
                                // already been set from the whole text, so supplementNum stays 0.
                                try {
                                    String[] split = textContent.split("//");
                                    used = MyUtils.removeAllSymbol(split[0]);
                                    String noUse = MyUtils.removeAllSymbol(split[1]);
                                    supplementNum = noUse.toCharArray().length;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Two ideographic spaces indent the first line. The "//" index is
                                // taken on showContent, so the span offset includes them. For
                                // example, "AB//C" gives the index 4 and greys characters 4 to 7,
                                // which covers "//C".
                                String showContent = "\u3000\u3000"+textContent;
                                int noUseIndex = showContent.indexOf("//");
                                SpannableStringBuilder style=new SpannableStringBuilder(showContent);
                                if (noUseIndex >= 0) {
                                    style.setSpan(new ForegroundColorSpan(0xFFBBBBBB),noUseIndex,showContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //“//”之后的内容置灰
                                }
                                tv_textcontent1.setText(style);
                                // split[0] normally exists. The fallback to the whole text runs
                                // only when split returns an empty array, as it does for text that
                                // is only "//".
                                try {
                                    String[] split = textContent.split("//");
                                    originalData = MyUtils.removeAllSymbol(split[0]);
                                } catch (Exception e) {
                                    originalData = MyUtils.removeAllSymbol(textContent);
                                    e.printStackTrace();
                                }

                                // Setting mp3Path lets rl_yuanwen start playback. queryLastRead is
                                // called again now that used holds the passage characters, so the
                                // alignment of the previous attempt uses them.
                                mp3Path = audioUrl;
                                queryLastRead();
                                String useMpPath = mp3Path.replace("\\", "/");
                                String mp3Url = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            // Any missing key or bad JSON leaves title, textContent and mp3Path as
                            // they were. The error is logged and the load-failure toast is shown.
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            // A failed request changes no fields. It logs the error and shows the failure toast on
            // the UI thread.
            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "数据加载失败");
                    }
                });
            }
        };
        // The request runs inside the Callable. Any Throwable is wrapped in an Exception so that
        // it fits the throws clause of call.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Sends token and userId from currentUser, the value from getCollectUUID, and
                // passageId.
                RequestParams params = MyUtils.buildParams(HttpUrl.study_chapter_getContent);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("passageId", passageId);
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * True from the start tap until a stop path resets it. It selects the start or stop branch of
     * iv_click_image.
     */
    boolean startRecord = false;

    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * Treated as an interruption. The evaluator is cancelled, the raw stream is closed, the layout
     * is reset through stopRecorder, and the user is asked to read again. This path produces no
     * score.
     */
    @Override
    public void onEndOfSpeech() {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        mSpeechUtil.getmSpeechEvaluator().cancel();
        //写音频流
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRecorder();
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        ToastUtils.showShort(getMyActivity(), "语音中断,请重新朗读");
    }

    /**
     * Each audio chunk from the evaluator is appended to the raw file, and its measured volume is
     * kept in useVolume. mPollTask reads useVolume every 400 ms.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        //写音频流
        int length = bytes.length;
        try {
            if (dos != null) {
                dos.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        double measuredVolume = MyUtils.doublecalculateVolume(bytes);
        // The measured volume is rounded to zero places and cast to int. For example, a measured
        // 22.0 gives 22, which generateLevel maps to level 3.
        useVolume = (int) FormatMathUtil.round(measuredVolume, 0);
    }

    //“//”之后不需朗读的字数
    private int supplementNum = 0;

    /**
     * The raw stream is closed first so that the file is complete before it is converted. The
     * result is parsed, and the attempt is either rejected or turned into a WAV, archived and
     * reported.
     */
    @Override
    public void onResult(final String result) {
        mEvaluteResult = result;
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        //写音频流
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String curMills = String.valueOf(System.currentTimeMillis());
        // The archive files for this attempt share a name taken from the MD5 of the current
        // milliseconds.
        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        // Archive folders are named by the yyyy-MM-dd_HH:mm:ss pattern of myFmt2, so there is one
        // folder per second under iflytek_evaluating.
        String format = myFmt2.format(new Date());
        final File evaluatingDir = new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/iflytek_evaluating/").append(format).append("/").toString());
        if (!evaluatingDir.exists()) {
            evaluatingDir.mkdirs();
        }
        // eval_type starts as "read_chapter" and this class never reassigns it, so this branch is
        // the one that runs.
        if ("read_chapter".equals(eval_type)) {
            final EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(result, eval_type);
            String dimenResult = evaluateParseResult.getDimenResult().toString();
            // score receives the dimension result serialised as JSON by Gson.
            score = new Gson().toJson(evaluateParseResult.getDimenResult());

            DimensionResult dimenResult1 = evaluateParseResult.getDimenResult();
            //跳转到报告页面
            ArrayList<Integer> ecList = new ArrayList<>();

            // judgeCategory is called before getEvaluateStyle for each syllable. A style of 1
            // counts as missed.
            ArrayList<Syll> useList = evaluateParseResult.getUseList();
            int missedCount = 0;
            for (Syll syll : useList) {
                syll.judgeCategory();
                int evaluateStyle = syll.getEvaluateStyle();
                if(evaluateStyle==1) {
                    missedCount++;
                }
                ecList.add(evaluateStyle);
            }
            // Missed ratio = missed syllables / readable characters, rounded to 2 places HALF_UP.
            // Example: 26 of 50 gives 0.52, which is rejected; 25 of 50 gives 0.50, which is
            // accepted. A missing or empty originalData counts as rejected.
            BigDecimal a = new BigDecimal(String.valueOf(missedCount));
            BigDecimal b = new BigDecimal(String.valueOf(originalData == null ? 0 : originalData.length()));
            Double ab = b.signum() == 0 ? 1d : a.divide(b, 2, RoundingMode.HALF_UP).doubleValue();
            // A rejected attempt makes no WAV, archive or report. currentWavPath keeps whatever it
            // held before.
            if(ab>0.5) {
                iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                ToastUtils.showShort(getMyActivity(),"漏读的字太多,请重新朗读");
            } else {
                iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                // The raw file is found again from the same folder and rawName used when recording
                // began. currentWavPath then points at the new WAV, which lets iv_play_voice play
                // it.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                File rawFile = new File(file, rawName);
                String wavNameTwo = String.valueOf(System.currentTimeMillis()) + ".wav";
                filewav = new File(file, wavNameTwo);
                String rawPath = rawFile.getAbsolutePath();
                currentWavPath = filewav.getAbsolutePath();
                MyUtils.copyWaveFile(rawPath, currentWavPath);
                // copyWaveFile is called on this thread before the archive thread starts. The
                // archive thread writes the session id, the result text and paper, and copies the
                // WAV into evaluatingDir.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyUtils.lookLog2(evaluatingDir, "sid.txt", EVENT_SESSION_ID);
                            MyUtils.lookLog2(evaluatingDir, fileSuccessName + "xml.txt", result);
                            MyUtils.lookLog2(evaluatingDir, "pprName.txt", paper);
                            File evalWavFile = new File(evaluatingDir, fileSuccessName + ".wav");
                            MyUtils.copyFileToFileStreams(filewav, evalWavFile);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                getFileServerInfo();

                //跳转到报告页面
                if(supplementNum>0) {
                    ArrayList<Integer> noUseList = new ArrayList();
                    for(int i=0;i<supplementNum;i++) {
                        noUseList.add(1);
                    }
                    ecList.addAll(noUseList);
                }
                // The fresh report gets playStyle 2 and the WAV just produced.
                Intent intent = new Intent(getMyActivity(), ReadChapterReportActivity.class);
                intent.putExtra("dimenResult", dimenResult1);
                intent.putExtra("title",title);
                intent.putExtra("textContent",textContent);
                intent.putExtra("currentWavPath", currentWavPath);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ecList",ecList);
                intent.putExtras(bundle);
                intent.putExtra("playStyle", 2);
                intent.putExtra("mp3Path", mp3Path);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }

    /**
     * Closes the stream, restores the idle layout and cancels the evaluator. currentWavPath is
     * left unchanged, so an earlier accepted recording can still be played.
     */
    @Override
    public void onError(SpeechError speechError) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        int errorCode = speechError.getErrorCode();
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        tv_start_luyin_text.setVisibility(View.GONE);
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        startRecord = false;
        mSpeechUtil.getmSpeechEvaluator().cancel();
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        ToastUtils.showShort(getMyActivity(), "异常中断,请重新朗读");
    }

    /**
     * The session id is kept so that onResult can archive it as sid.txt.
     */
    @Override
    public String onEvent(String sid) {
        EVENT_SESSION_ID = sid;
        return null;
    }


    //音频
    String currentWavPath = null;


    /**
     * Clears isPlaying when playback ends, so the next iv_play_voice tap starts playback again.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not call
     * mOnCompletionListener afterwards. isPlaying and the icon are reset here instead.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            return true;
        }
    };

    //音量
    int useVolume = 0;
    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * posts to the main thread's looper and mPollTask can update views.
     */
    private Handler voiceHandler = new Handler();
    /**
     * Reposts itself every 400 ms until a stop path removes it.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            int level = generateLevel(useVolume);
            updateDisplay_2(level);
            voiceHandler.postDelayed(mPollTask, 400);
        }
    };

    /**
     * 录音的数据
     */
    String fileSuccessName = null;
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Maps volume to bands three wide starting at 15: 15–17 gives 1, 18–20 gives 2, and so on to
     * 27–29 giving 5, then 30–35 gives 6. Values below 15 or at 36 and above give 0. For example,
     * 22 gives 3.
     */
    private int generateLevel(int volume) {
        int level = 0;
        if (volume >= 15) {
            if (volume >= 15 && volume < 18) {
                level = 1;
            } else if (volume >= 18 && volume < 21) {
                level = 2;
            } else if (volume >= 21 && volume < 24) {
                level = 3;
            } else if (volume >= 24 && volume < 27) {
                level = 4;
            } else if (volume >= 27 && volume < 30) {
                level = 5;
            } else if (volume >= 30 && volume < 36) {
                level = 6;
            }
            return level;
        }
        return 0;
    }

    /**
     * Levels 0 to 6 each select an icon. Any other value leaves the current icon in place.
     */
    private void updateDisplay_2(int audioLevel) {
        switch (audioLevel) {
            case 0:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                break;
            case 1:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin1_btn);
                break;
            case 2:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin2_btn);
                break;
            case 3:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin3_btn);
                break;
            case 4:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin4_btn);
                break;
            case 5:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin5_btn);
                break;
            case 6:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin6_btn);
                break;
            default:
                break;
        }
    }



    /**
     * Runs the countdown runnable on the main thread.
     */
    private Handler myHandler = new Handler();
    Utils utils = new Utils();
    boolean isPlaying = true;//正在播放或者准备播放状态
    long countTime = 60 * 4 * 1000;//4分钟
    /**
     * Each tick subtracts 1000 ms. Starting from 240000, the first tick shows 239000 ms through
     * stringForTime. Once the value reaches 0, about four minutes later, the tick shows the wait
     * dialog and calls stopRecorder instead of reposting.
     */
    private Runnable dRunnable = new Runnable() {

        @Override
        public void run() {
            countTime = countTime - 1000;
            if (countTime > 0) {
                tv_start_luyin_text.setText(utils.stringForTime((int) countTime));
                myHandler.postDelayed(this, 1000);
            } else {
                startDialog = MyUtils.createDialog(getMyActivity(), "正在获取评测结果,请稍后…");
                startDialog.show();
                stopRecorder();
            }

        }
    };


    /**
     * Styles from the previous attempt, used for the previous-score report. It is rebuilt on each
     * successful queryLastRead.
     */
    ArrayList<Integer> ecListTwo = new ArrayList<>();
    DimensionResult lastDimensionResult = null;
    String lastWavUrl = null;
    /**
     * Fetches the previous attempt without a loading dialog. On msgCode 11 it shows the previous
     * score and rebuilds ecListTwo. A code of -14 is ignored silently, and any other code shows
     * the server message.
     */
    private void queryLastRead() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                try {
                                    JSONObject data = obj.getJSONObject("data");
                                    if (data != null) {
                                        String scoreJson = data.getString("scoreJson");
                                        lastWavUrl = data.getString("wavUrl");
                                        lastDimensionResult = new Gson().fromJson(scoreJson,DimensionResult.class);
                                        rl_shangci_chengji.setVisibility(View.VISIBLE);
                                        // intValue drops the fraction, so a total of 87.9 shows as
                                        // 87.
                                        BigDecimal score = new BigDecimal(lastDimensionResult.getTotal_score());
                                        int showScore = score.intValue();
                                        tv_shangci_chengji.setText("上次成绩 " +showScore);
                                        String content = data.getString("evalDetail");
                                        final EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(content, eval_type);
                                        // Cleared first so that repeated resumes do not append to
                                        // the previous list.
                                        ecListTwo.clear();
                                        ArrayList<Syll> useList = evaluateParseResult.getUseList();
                                        ArrayList<String> usedList = new ArrayList<>();
                                        // Splits used into one-character strings so they can be
                                        // compared with each syllable's content.
                                        for(int j=0;j<used.length();j++) {
                                            usedList.add(used.substring(j,j+1));
                                        }
                                        int index = 0;
                                        // Fewer syllables than characters means some were skipped.
                                        // Characters are walked in order, and 1 (漏读) is inserted
                                        // where the next syllable does not match or none is left.
                                        // Example: text "ABC" with syllables A and C gives
                                        // [styleA, 1, styleC].
                                        if(usedList.size()>useList.size()) {//存在漏读
                                            for(int i=0;i<usedList.size();i++) {
                                                if(index>=useList.size() || !usedList.get(i).equals(useList.get(index).getContent())) {//漏读

                                                    ecListTwo.add(1);
                                                } else {
                                                    Syll syll = useList.get(index);
                                                    syll.judgeCategory();
                                                    int evaluateStyle = syll.getEvaluateStyle();
                                                    ecListTwo.add(evaluateStyle);
                                                    index++;
                                                }
                                            }
                                        } else {//没有漏读
                                            for (Syll syll : useList) {
                                                syll.judgeCategory();
                                                int evaluateStyle = syll.getEvaluateStyle();
                                                ecListTwo.add(evaluateStyle);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if (code != -14) {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            // Failure is only logged, so the previous-score row keeps its current state.
            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.query_last_read_charpter);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("passageId", passageId);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Code 12 comes from processBusiness. Only the first result, the write permission, is checked.
     * A denial shows a warning and the screen carries on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
