/*
 * A study screen for one tongue twister. It fetches the text, pinyin and an audio path from the
 * server, then lets the user play the reference audio, record their own reading for scoring, and
 * replay that recording. buttonClick drives three controls that share the flags isPlayingYuanWen,
 * startRecord and isPlaying, so starting one action first stops the others. While recording,
 * onVolumeChanged appends each audio chunk to a raw file, and two Handler loops run a volume meter
 * and a two-minute limit. onResult, onError and onEndOfSpeech end a session; onResult converts the
 * raw file to .wav, sets currentWavPath and redraws the text coloured per syllable.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ParseWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataTongueTwister;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NoNeedPinYin;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.SymbolUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * The SpeechListenner methods below are the evaluator's callbacks for the session started in
 * buttonClick. They are where the recording state is reset after each session.
 */
public class TongueTwisterFragment extends MyBaseFragment implements SpeechListenner{

    @Bind (R.id.tv_tongue_twister)
    TextView mTongueTwisterContent;

    @Bind (R.id.ll_wrong_tips)
    LinearLayout ll_wrong_tips;

    @Bind (R.id.iv_image_yuanwen)
    ImageView iv_image_yuanwen;
    @Bind (R.id.iv_click_image)
    ImageView iv_click_image;

    @Bind (R.id.iv_play_voice)
    ImageView iv_play_voice;
    @Bind (R.id.iv_animation_volume)
    ImageView iv_animation_volume;

    @Bind (R.id.liear_luyin)
    LinearLayout liear_luyin;
    @Bind (R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;
    @Bind(R.id.tv_start_luyin_text2)
    TextView tv_start_luyin_text2;

    /**
     * Holds the last server response JSON from getDatas. updateView uses it to redraw the plain
     * text over a coloured result when a new recording starts.
     */
    String mResult = "";

    /**
     * Relative path of the reference audio from the server. On play it is appended to
     * HttpUrl.RESOURCE_BASE_URL; while it is empty, a tap on the reference only shows a toast.
     */
    String audioUrl = "";


    /**
     * Argument from newInstance. getDatas sends it, after getPinyinIndex, as the pinyinIndex
     * request parameter.
     */
    String content = "";
    String keywords = "";

    /**
     * Selects which of two study endpoints getDatas calls.
     */
    boolean isComparedVoice = false;
    Typeface typeface = null;

    ArrayList<Syll> sUseList = new ArrayList<>();
    String textContent = "";//评测用的文本(带拼音)

    /**
     * Evaluation mode passed to the evaluator and the base class. onResult parses syllables only
     * while it equals "read_chapter".
     */
    String eval_type = "read_chapter";

    StudyDetailSecondActivity mainActivity;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Raw audio sink for the current recording. It is opened when recording starts, written by
     * onVolumeChanged, and flushed and closed by onResult, onError, onEndOfSpeech or onStop.
     */
    DataOutputStream dos  = null;
    /**
     * Error-detail flags keyed by a syllable's evaluate style. Each value holds three
     * comma-separated flags, one for each status icon in the error dialog.
     */
    HashMap<Integer, String> statusMap = new HashMap<>();

    LayoutInflater inflater = null;
    AnimationDrawable imageVoiceAnimation;
    Dialog                    startDialog;

    String mp3Path                = null;
    MediaPlayer mediaPlayer;
    ArrayList<Syll> contentList   = new ArrayList<>();
    private final String LEARN_TWISTER = "learn_twister";


    /**
     * True while the reference audio plays. It decides whether the reference button stops or
     * starts playback, and whether recording waits before it starts.
     */
    boolean isPlayingYuanWen = false;
    /**
     * True from the start of a recording until it is stopped, cancelled or fails. buttonClick uses
     * it to toggle between start and stop.
     */
    boolean startRecord      = false;


    /**
     * Reads the keys written by newInstance. A missing key leaves content and keywords null and
     * isComparedVoice false.
     */
    @Override
    protected void getNeedArguments(Bundle bundle) {
        content = bundle.getString("content");
        keywords = bundle.getString("keywords");
        isComparedVoice = bundle.getBoolean("isComparedVoice");
    }

    @Subscriber
    private void showPingyin(ShowPinYin bean) {
    }

    /**
     * Reset on a StopRunning event: ends tracking of reference playback and cancels any recording
     * in progress without waiting for a result.
     */
    @Subscriber
    private void stopRuning(StopRunning bean) {
        mp3Path = null;
        isPlayingYuanWen = false;
        stopRunningEvaluating();

    }
    /**
     * Tears down an active recording by cancelling the evaluator, so no result is waited for and
     * no dialog is shown. When nothing is recording, only the start hint reappears.
     */
    private void stopRunningEvaluating() {
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        if (startRecord) {
            myHandler.removeCallbacks(dRunnable);
            // Gives the host activity back its group switch and video button.
            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
            liear_luyin.setVisibility(View.VISIBLE);
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            liear_yuanwen.setVisibility(View.VISIBLE);
            iv_animation_volume.setVisibility(View.GONE);
            voiceHandler.removeCallbacks(mPollTask);
            startRecord = false;
            mSpeechUtil.getmSpeechEvaluator().cancel();
            isPlaying = false;
        }
    }

    /**
     * Runs when the reference audio finishes. It stops the speaker animation and resets the icon,
     * so the next tap starts playback again.
     */
    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getActivity());
        isPlayingYuanWen = false;
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    /**
     * Same reset as on completion, except that the music utility is not told to stop.
     */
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
     * On a tab change it re-enables the activity controls, stops the user's replay, and sets the
     * play button by whether a recording exists. It then calls onStop directly, so recording,
     * timers and reference playback are torn down as if the fragment had stopped.
     */
    @Subscriber
    private void changeStudyTab(ChangeStudyTab bean) {
        if(mainActivity!=null){
            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
        }
        isPlaying = false;
        stopMediaPlayer();
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        onStop();
    }

    private static final int INTERVAL = 1000;

    /**
     * Time of the last accepted tap on the reference or record button. Both buttons share it, so a
     * tap on one also debounces the other.
     */
    private long mExitTime;

    /**
     * Configures the base class for tongue twister study, then sets up local state. mainActivity
     * and currentUser must be assigned before getDatas, because its request reads both.
     */
    @Override
    protected void processBusiness() {

        setEvalType(eval_type);
        setFileType("0");
        setType(LEARN_TWISTER);
        setLearnType("5");//绕口令学习
        setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);
        mainActivity = (StudyDetailSecondActivity) getActivity();
        currentUser = MyUtils.getCurrentUser(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simhei.ttf");
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());

        inflater = getActivity().getLayoutInflater();
        // Flags for evaluate styles 2 to 8 only; a style outside that range has no entry here.
        statusMap.put(2, "0,1,0");
        statusMap.put(3, "0,0,1");
        statusMap.put(4, "0,1,1");
        statusMap.put(5, "1,0,0");
        statusMap.put(6, "1,1,0");
        statusMap.put(7, "1,0,1");
        statusMap.put(8, "1,1,1");
        getDatas(content);
    }

    /**
     * Handles the three controls. The reference and record buttons need a network connection and
     * share a one-second debounce. Each path stops whatever else is playing before it starts, so
     * only one of reference audio, recording and replay is active at a time.
     */
    @OnClick({R.id.rl_yuanwen, R.id.iv_click_image, R.id.iv_play_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            //原文的播放
            case R.id.rl_yuanwen:
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    break;
                }
                // A tap within 1000 ms of the last one is dropped but still moves the window. With
                // taps at 0, 500 and 1200 ms only the first is kept, because 1200 - 500 = 700 is
                // under 1000.
                if (System.currentTimeMillis() - mExitTime < 1000) {
                    mExitTime = System.currentTimeMillis();
                    break;
                }
                mExitTime = System.currentTimeMillis();
                if (TextUtils.isEmpty(audioUrl)) {
                    ToastUtils.show(getActivity(), "没有获取到音频文件", 0);
                    break;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Playback is stopped before the toggle, so a tap while the reference plays ends
                // with the audio stopped.
                MusicCommandUtils.stopMusic(getActivity());
                if (isPlayingYuanWen) {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                } else {
                    // Starting the reference stops the user's own replay. The replay button is
                    // then set enabled or disabled by whether a recording exists.
                    isPlaying = false;
                    stopMediaPlayer();
                    if (TextUtils.isEmpty(currentWavPath)) {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    } else {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    isPlayingYuanWen = true;
                    iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                    imageVoiceAnimation.start();
                    // The full address is the resource base URL plus the relative audioUrl.
                    String wavPath = HttpUrl.RESOURCE_BASE_URL + audioUrl;
                    MusicCommandUtils.startMusic(getActivity(), wavPath, 1);
                }
                break;

            //录音和停止
            case R.id.iv_click_image:
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    break;
                }
                if (System.currentTimeMillis() - mExitTime < 1000) {
                    mExitTime = System.currentTimeMillis();
                    break;
                }
                mExitTime = System.currentTimeMillis();
                Log.d("TAG", "go into go into");
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Any accepted tap on the record button stops replay and the reference audio. It
                // also disables the replay button until the session ends.
                isPlaying = false;
                stopMediaPlayer();
                iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                MusicCommandUtils.stopMusic(getActivity());
                //点开始录音
                if (!startRecord) {
                    // If the reference was playing, recording starts only after a 600 ms wait on a
                    // pool thread, behind a progress dialog. Otherwise it starts at once. Both
                    // branches run the same setup steps.
                    if (isPlayingYuanWen) {
                        startDialog = MyUtils.createDialog(getActivity(), "请稍后…");
                        startDialog.show();
                        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(600);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // getActivity() is read after the sleep; if the fragment was
                                // detached by then, nothing starts.
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startDialog.dismiss();
                                        startDialog = null;

                                        ToastUtils.showShort(getActivity(), "请开始录音");
                                        startRecord = true;
                                        iv_animation_volume.setVisibility(View.VISIBLE);
                                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                                        liear_luyin.setVisibility(View.GONE);
                                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                                        liear_yuanwen.setVisibility(View.GONE);
                                        // The raw file is named by the current time in
                                        // milliseconds, under iflytek_madenWav on external
                                        // storage. onResult later finds it through rawName.
                                        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                                        rawName = currentTimeMillis + ".raw";
                                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        File mAudioFile = new File(file, rawName);

                                        try {
                                            // If the file cannot be opened, the session is aborted
                                            // before the evaluator starts.
                                            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
                                            stopRunningEvaluating();
                                            return;
                                        }
                                        // 已评测过时，恢复原文显示
                                        if (!TextUtils.isEmpty(currentWavPath)) {
                                            updateView(mResult);
                                        }
                                        mSpeechUtil.startEvaluating(textContent, eval_type, "", TongueTwisterFragment.this);
                                        // Starts the volume meter after 400 ms and the countdown
                                        // after 1 s. Both are removed on stop, error, end of
                                        // speech or onStop.
                                        voiceHandler.postDelayed(mPollTask, 400);

                                        // Reset to two minutes for each session; dRunnable counts
                                        // it down.
                                        countTime = 120000;
                                        //所有评测都不能超过两分钟
                                        myHandler.postDelayed((dRunnable), 1000);
                                        tv_start_luyin_text2.setVisibility(View.GONE);

                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtils.showShort(getActivity(), "请开始录音");
                        startRecord = true;
                        iv_animation_volume.setVisibility(View.VISIBLE);
                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                        liear_luyin.setVisibility(View.GONE);
                        liear_yuanwen.setVisibility(View.GONE);
                        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                        rawName = currentTimeMillis + ".raw";
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File mAudioFile = new File(file, rawName);

                        try {
                            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
                            stopRunningEvaluating();
                            break;
                        }
                        if (!TextUtils.isEmpty(currentWavPath)) {
                            updateView(mResult);
                        }
                        mSpeechUtil.startEvaluating(textContent, eval_type, "", TongueTwisterFragment.this);
                        voiceHandler.postDelayed(mPollTask, 400);
                        countTime = 120000;
                        //所有评测都不能超过两分钟
                        myHandler.postDelayed((dRunnable), 1000);
                        tv_start_luyin_text2.setVisibility(View.GONE);
                    }

                } else {//点停止录音
                    // Stop tap: the same teardown as stopRecorder, plus restoring the start hint.
                    // stopEvaluating ends the session and waits for scoring. The dialog shown here
                    // is dismissed by onResult, onError or onEndOfSpeech.
                    tv_start_luyin_text2.setVisibility(View.VISIBLE);
                    myHandler.removeCallbacks(dRunnable);
                    mainActivity.enbaleChangeGroup();
                    mainActivity.enbalePlayVideoButton();
                    liear_luyin.setVisibility(View.VISIBLE);
                    iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    liear_yuanwen.setVisibility(View.VISIBLE);
                    iv_animation_volume.setVisibility(View.GONE);
                    voiceHandler.removeCallbacks(mPollTask);
                    startRecord = false;
                    mSpeechUtil.stopEvaluating();
                    isPlaying = false;
                    startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");
                    startDialog.show();
                }
                //设置状态
                isPlayingYuanWen = false;
                // Reached unless an early break fired. The reference is treated as stopped after
                // both start and stop.
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                break;

            //播放自己录音的按钮
            case R.id.iv_play_voice:
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    break;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Replay does nothing until a recording exists. Once one exists, the tap toggles
                // between stopping and starting playback.
                if (!TextUtils.isEmpty(currentWavPath)) {
                    if (isPlaying) {
                        isPlaying = false;
                        stopMediaPlayer();
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    } else {
                        //停止原文的播放
                        MusicCommandUtils.stopMusic(getActivity());
                        isPlayingYuanWen = false;
                        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                        //播放音频
                        isPlaying = true;
                        try {
                            // Any previous player is released and replaced. prepare runs
                            // synchronously, which suits a local .wav file.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = new MediaPlayer();

                            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                            mediaPlayer.setOnErrorListener(mOnErrorListener);
                            // currentWavPath is the .wav that onResult made from the raw
                            // recording.
                            mediaPlayer.setDataSource(currentWavPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            iv_play_voice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    String rawName;

    // 停止MediaPlayer
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // If stop throws, for example when the player is in a state that does not allow
            // stopping, release is still attempted and the player reference is dropped.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            } catch (Throwable e) {
                Log.d("TAG", "catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable e1) {
                    Log.d("TAG", "catch release");
                }
            }

        }
    }

    /**
     * Runs the two-minute limit on the main thread.
     */
    private Handler myHandler = new Handler();
    long countTime = 120000;

    /**
     * Ticks once a second. countTime starts at 120000, so after 120 ticks it reaches 0 and
     * stopRecorder ends the session as if the user had tapped stop. Removing this runnable from
     * myHandler stops the countdown.
     */
    private Runnable dRunnable = new Runnable() {

        @Override
        public void run() {
            countTime = countTime - 1000;
            if (countTime > 0) {
                Log.d("TAG", "countTime--:" + countTime);
                myHandler.postDelayed(dRunnable, 1000);
            } else {
                stopRecorder();
            }
        }

    };

    /**
     * Runs the volume meter on the main thread.
     */
    private Handler voiceHandler = new Handler();

    /**
     * Every 400 ms it maps the latest useVolume to a level and updates the meter image, then posts
     * itself again until it is removed.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            int level = generateLevel(useVolume);
            updateDisplay(level);
            voiceHandler.postDelayed(mPollTask, 400);
        }
    };

    /**
     * Last rounded volume from onVolumeChanged; read by mPollTask.
     */
    int useVolume = 0;

    /**
     * 根据音量确定音量的档位 0-6
     *
     * @param amplitude
     */
    private int generateLevel(int amplitude) {

        int level = 0;
        {
            // Bands are 3 wide from 15 to 30, and 30 to 35 is level 6; for example, 22 gives level
            // 3. Values below 15, and values of 36 or more, match no band and keep level 0.
            if (amplitude < 15) {
                // 低于15保持0档
            } else if (amplitude >= 15 && amplitude < 18) {
                level = 1;
            } else if (amplitude >= 18 && amplitude < 21) {
                level = 2;
            } else if (amplitude >= 21 && amplitude < 24) {
                level = 3;
            } else if (amplitude >= 24 && amplitude < 27) {
                level = 4;
            } else if (amplitude >= 27 && amplitude < 30) {
                level = 5;
            } else if (amplitude >= 30 && amplitude < 36) {
                level = 6;
            }
        }
        return level;
    }

    /**
     * Shows the meter image for levels 0 to 6. Any other value leaves the image unchanged.
     */
    private void updateDisplay(int status) {

        switch (status) {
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
            case 0:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                break;
        }
    }


    /**
     * Replay finished: resets the flag and the button, so the next tap replays again.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //停止播放音频
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };
    /**
     * Returning true marks the error as handled, so the player does not also call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener       = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            return true;
        }
    };

    /**
     * True while the user's recording replays; buttonClick toggles on it.
     */
    boolean isPlaying = true;

    String             fileSuccessName = null;
    /**
     * Names a per-result folder in onResult by local date and time.
     */
    SimpleDateFormat            myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Timeout stop, called by dRunnable. It does the same teardown as the stop tap, except that
     * the start hint is not restored.
     */
    private void stopRecorder() {
        myHandler.removeCallbacks(dRunnable);
        mainActivity.enbaleChangeGroup();
        mainActivity.enbalePlayVideoButton();
        liear_luyin.setVisibility(View.VISIBLE);
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        startRecord = false;

        mSpeechUtil.stopEvaluating();
        isPlaying = false;
        startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");
        startDialog.show();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.study_frag_tongue_twister;
    }

    /**
     * Packs the arguments that getNeedArguments reads back under the same keys.
     */
    public static synchronized TongueTwisterFragment newInstance(String content, String keywords,
                                                                 boolean isComparedVoice) {
        TongueTwisterFragment frag = new TongueTwisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("keywords", keywords);
        bundle.putBoolean("isComparedVoice", isComparedVoice);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Path of the latest .wav recording. Null or empty means there is nothing to replay, which
     * several places use to enable or disable the replay button; changeAnotherGroup clears it.
     */
    String currentWavPath = null;

    /**
     * Syncs the replay button with whether a recording exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    /**
     * Cancels the evaluator and closes the raw stream, so a half-finished session is abandoned. It
     * removes both Handler loops so neither touches the views after stopping, stops reference and
     * replay audio, and restores the idle layout. changeStudyTab also calls it directly.
     */
    @Override
    public void onStop() {
        super.onStop();
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getActivity());
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
        isPlayingYuanWen = false;
        mSpeechUtil.getmSpeechEvaluator().cancel();
        if (dos != null) {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);

        stopMediaPlayer();
        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        isPlaying = false;

    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("TAG", "onBeginOfSpeech  onBeginOfSpeech  onBeginOfSpeech");
    }

    /**
     * Treated as an interruption: the session is cancelled, the raw file is closed and a retry
     * toast is shown. currentWavPath is untouched, so an earlier recording stays playable.
     */
    @Override
    public void onEndOfSpeech() {

        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        stopRunningEvaluating();
        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }

        ToastUtils.showShort(getActivity(), "语音中断,请重新朗读");
    }

    /**
     * Each chunk from the evaluator is appended to the raw file, so the file holds the session's
     * audio in arrival order; write errors are only logged. The chunk's volume, rounded to a whole
     * number, feeds the meter.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        int length = data.length;
        try {
            dos.write(data, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        double vlum = MyUtils.doublecalculateVolume(data);
        useVolume = (int) FormatMathUtil.round(vlum, 0);
    }

    /**
     * Ends a scored session. It closes the raw file and converts it to a new .wav whose path
     * becomes currentWavPath, which enables replay. It then parses the syllables and redraws the
     * text coloured by score.
     */
    @Override
    public void onResult(String result) {
        mEvaluteResult = result;
        String curMills = String.valueOf(System.currentTimeMillis());
        // MD5 of the current time in milliseconds, kept in fileSuccessName.
        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        Log.d("TAG", "fileSuccessName--:" + fileSuccessName);

        String format = myFmt2.format(new Date());
        Log.d("TAG", "format--:" + format);

        // Creates a folder named by myFmt2 under iflytek_evaluating.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_evaluating/" + format + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        ll_wrong_tips.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        // This local rawName is a File built from the field of the same name, which was set when
        // the recording started.
        File rawName = new File(file, this.rawName);
        String wavPath = System.currentTimeMillis() + ".wav";
        filewav = new File(file, wavPath);
        //raw 转化为 wav
        final String patha = rawName.getAbsolutePath();
        currentWavPath = filewav.getAbsolutePath();
        // The .wav is named by the current time in milliseconds and sits in the same folder as the
        // raw file.
        MyUtils.copyWaveFile(patha, currentWavPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();


        getFileServerInfo();
        if ("read_chapter".equals(eval_type)) {
            EvaluateParseResult parseResult = MyUtils.ParseEvaluateSylls(result, eval_type);
            String dimension = parseResult.getDimenResult().toString();//总体评价
            Log.d("TAG", "dimension-:" + dimension);
            Log.d("TAG", "allSylls-aaa-:" + parseResult.getUseList().size());
            ArrayList<Syll> settingResultSyll = parseResult.getUseList();
            // Normalises each symbol before pinyin is built. 'ɑ' becomes 'a', and unless the
            // symbol is listed in NoNeedPinYin, every 'v' becomes 'u'.
            for (Syll syll : settingResultSyll) {
                String symbol = syll.getSymbol();
                symbol = symbol.replace("ɑ", "a");
                if (!(NoNeedPinYin.getList().contains(symbol))) {
                    symbol = symbol.replace('v', 'u');
                }
                syll.setPhonetic(symbol);
                syll.judgeCategory();
                syll.generate_PinYin();
                syll.getYm();
                syll.getSm();
                syll.getMyPinYin();
            }
            // The parsed syllables must line up with the Chinese characters of tempWords;
            // handleResult consumes them in that order.
            mTongueTwisterContent.setText(Html.fromHtml(handleResult(settingResultSyll)));
        }
    }

    private String handleResult(ArrayList<Syll> list) {
        StringBuilder builder = new StringBuilder();

        int index = 0;
        // Walks tempWords one character at a time. Each character that isChinese (below)
        // accepts consumes the next syllable from list in order, so list must hold at least one
        // syllable per such character. Other characters are copied with a <br> after them, which
        // breaks the line at punctuation. Example: "吃葡萄，" uses three syllables and ends with
        // "，<br>".
        char[] tempChar = tempWords.toCharArray();
        for (int i = 0; i < tempChar.length; i++) {
            if (isChinese(String.valueOf(tempChar[i]))) {
                Syll syll = list.get(index);
                index++;
                builder.append(getEvaluateResultText(syll));
            } else {
                builder.append(tempChar[i] + "<br>");
            }
        }
        return builder.toString();
    }

    @Override
    public void onToReadResult(ArrayList<Unit> toRead_list) {

    }

    /**
     * Picks a colour by evaluate style: 1 gives #b3afab, 0 gives #6b79ba and any other value gives
     * #ff606a. A null syllable adds nothing.
     */
    private String getEvaluateResultText(Syll syll) {
        return syll == null ? "" : syll.getEvaluateStyle() == 1 ? "<font color='#b3afab'>" + syll.getContent() + "</font>" :
                syll.getEvaluateStyle() == 0 ? "<font color='#6b79ba'>" + syll.getContent() + "</font>" : "<font color='#ff606a'>" + syll.getContent() + "</font>";
    }

    /**
     * Closes the raw file, restores the idle layout, removes both timers and cancels the
     * evaluator. It then sets the replay button by whether an earlier recording exists.
     */
    @Override
    public void onError(SpeechError error) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        int errorCode = error.getErrorCode();


        Log.d("TAG", "errorCode--:" + errorCode);
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        startRecord = false;

        mSpeechUtil.getmSpeechEvaluator().cancel();


        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }

        ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
    }

    /**
     * Stores the session id in EVENT_SESSION_ID and returns null.
     */
    @Override
    public String onEvent(String sessionId) {
        EVENT_SESSION_ID = sessionId;
        Log.d("TAG", "sid--:" + sessionId);
        return null;
    }

    /**
     * Returns true if any character of str lies in U+4E00 to U+9FA5, because find() searches
     * rather than matching the whole string; callers pass one character at a time. The pattern is
     * compiled on each call.
     */
    public static boolean isChinese(String str) {

        String regEx = "[\u4e00-\u9fa5]";

        Pattern pat = Pattern.compile(regEx);// 编译正则表达式

        Matcher matcher = pat.matcher(str);// 指定字符串匹配该正则表达式

        boolean flg = false;
        if (matcher.find())
            flg = true;

        return flg;

    }

    /**
     * Twister text with the "#@#" separators removed. handleResult walks it to place the scored
     * syllables.
     */
    String        tempWords = "";

    /**
     * Builds contentList with one Syll per character of txt. Chinese characters take the next
     * "|"-separated pinyin in order and other characters get an empty symbol, so tempPinYin needs
     * at least one entry per Chinese character. Example: "好，吗" with "hao3|ma0" yields three
     * entries, and the comma's symbol is empty.
     */
    private void createOriginContent(String txt, String tempPinYin) {
        char[] tempCharContents = txt.toCharArray();
        String[] splitList = tempPinYin.split("\\|");
        int pyIndex = 0;
        for (int i = 0; i < tempCharContents.length; i++) {
            Syll syll = new Syll();
            String content = String.valueOf(tempCharContents[i]);
            syll.setContent(content);
            if (isChinese(content)) {
                String pinYin = splitList[pyIndex];
                syll.setSymbol(pinYin);
                syll.generate_PinYin();
                syll.getMyPinYin();
                pyIndex++;
            } else {
                syll.setSymbol("");
            }
            contentList.add(syll);
        }
    }

    /**
     * Merges a scored list with contentList. Each Chinese position takes the next item of list,
     * and each other position keeps its contentList entry, so the result has contentList's length.
     */
    private ArrayList<Syll> getPCResultList(ArrayList<Syll> list) {
        ArrayList<Syll> list2 = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (isChinese(contentList.get(i).getContent())) {
                list2.add(list.get(index));
                index++;
            } else {
                list2.add(contentList.get(i));
            }
        }
        return list2;
    }

    /**
     * Grid adapter that shows a score for each character, with pinyin above it. Correct and missed
     * characters do nothing on tap; wrong ones open an error dialog.
     */
    private class GridSyllAdatper extends BaseAdapter {

        private ArrayList<Syll> mList;
        private boolean isShowPinYin;
        private          Context context;

        public GridSyllAdatper(ArrayList<Syll> allSyllList, Context context) {
            this.mList = allSyllList;
            this.context = context;
            isShowPinYin = true;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setShowPinYin(boolean isShowPinYin) {
            this.isShowPinYin = isShowPinYin;
        }

        @Override
        public Syll getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.juzi_pingce_item, parent, false);
                holder = new ViewHolder();
                holder.tv_pingyin = (TextView) convertView.findViewById(R.id.tv_pingyin);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                holder.ll_symbol = (LinearLayout) convertView.findViewById(R.id.ll_symbol);
                holder.ll_word = (LinearLayout) convertView.findViewById(R.id.ll_word);
                holder.tv_symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Syll bean = mList.get(position);
            holder.tv_pingyin.setTypeface(typeface);
            holder.tv_pingyin.getPaint().setFakeBoldText(true);


            String phonetic = bean.getPhonetic();
            // An item with no phonetic is shown as a bare symbol instead of a word cell.
            if (TextUtils.isEmpty(phonetic)) {
                holder.ll_symbol.setVisibility(View.VISIBLE);
                holder.ll_word.setVisibility(View.GONE);
                holder.tv_symbol.setText(bean.getContent());
            } else {
                holder.ll_symbol.setVisibility(View.GONE);
                holder.ll_word.setVisibility(View.VISIBLE);
            }


            holder.tv_pingyin.setText(SymbolUtils.replaceChars(bean).getSymbol());
            // Pinyin shows only if both the global setting and this adapter allow it. INVISIBLE
            // rather than GONE keeps the row height.
            if (GlobalParam.selectPinYin && isShowPinYin) {
                holder.tv_pingyin.setVisibility(View.VISIBLE);
            } else {
                holder.tv_pingyin.setVisibility(View.INVISIBLE);
            }
            holder.tv_text.setText(bean.getContent());
            int pingDuanResult = bean.getEvaluateStyle();
            /*评测结果状态（0正常标记，1漏读，其他为错误）*/
            if (pingDuanResult == 0) {
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.homebottom_text_select));
                holder.tv_text.setTextColor(getResources().getColor(R.color.homebottom_text_select));
                // Correct items use start, middle and end backgrounds in rows of six. With 8
                // items, positions 1 and 7 start a row, 6 and 8 end one, and the rest are middle.
                if ((position + 1) % 6 == 1) {
                    holder.tv_text.setBackgroundResource(R.mipmap.common_ci1_bg);
                } else if ((position + 1) % 6 == 0 || position + 1 == mList.size()) {
                    holder.tv_text.setBackgroundResource(R.mipmap.common_ci3_bg);
                } else {
                    holder.tv_text.setBackgroundResource(R.mipmap.common_ci2_bg);
                }
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (pingDuanResult == 1) {//lou du
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.lou_du));
                holder.tv_text.setTextColor(getResources().getColor(R.color.lou_du));
                holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_loudu_icon);
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.repeat_red));
                holder.tv_text.setTextColor(getResources().getColor(R.color.repeat_red));
                holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_cuowu_icon);
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View dialogView = inflater.inflate(R.layout.dialog_error_fenxi, null);
                        final Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                        mDialog.setContentView(dialogView);
                        TextView tv_pingyin = (TextView) mDialog.findViewById(R.id.tv_pingyin);
                        TextView tv_word = (TextView) mDialog.findViewById(R.id.tv_word);
                        ImageView iv_statue1 = (ImageView) mDialog.findViewById(R.id.iv_statue1);
                        ImageView iv_statue2 = (ImageView) mDialog.findViewById(R.id.iv_statue2);
                        ImageView iv_statue3 = (ImageView) mDialog.findViewById(R.id.iv_statue3);

                        tv_pingyin.setTypeface(typeface);
                        tv_pingyin.getPaint().setFakeBoldText(true);

                        tv_pingyin.setText(SymbolUtils.replaceChars(bean).getSymbol());
                        tv_word.setText(bean.getContent());

                        int errorType = bean.getEvaluateStyle();
                        // The style picks three flags, and a "1" shows the error icon. Style 6
                        // maps to "1,1,0", so the first two icons show errors and the third shows
                        // correct.
                        String[] split = statusMap.get(errorType).split(",");
                        String p1 = split[0];
                        String p2 = split[1];
                        String p3 = split[2];
                        if ("1".equals(p1)) {
                            iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(p2)) {
                            iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(p3)) {
                            iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        mDialog.show();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_pingyin;
            public TextView tv_text;
            public TextView tv_symbol;

            public LinearLayout ll_word;
            public LinearLayout ll_symbol;
        }
    }



    //-------------获取绕口令数据------

    User currentUser;

    /**
     * List id from the latest successful response.
     */
    private String          listId;
    ParseWord       parseWord;


    /**
     * Fetches one twister for pinyinIndex on a monitored background task. On success the response
     * is stored in mResult and drawn by updateView on the UI thread. On failure a toast is shown
     * if the fragment is still attached.
     */
    private void getDatas(final String pinyinIndex) {
        final DCTaskMonitorCallBack DCTaskMonitorCallBack = new DCTaskMonitorCallBack(mainActivity, true, "请稍等") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResult = result;
                        updateView(result);
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(activity, "数据加载失败");
                    }
                });
            }
        };

        /** 此方法用于添加任务并运行 */
        DCTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The endpoint depends on isComparedVoice. The other parameters identify the user
                // and the device and ask for one entry.
                RequestParams params = MyUtils.buildParams(isComparedVoice ? HttpUrl.jichuxuexi_compared_sound_study : HttpUrl.jichuxuexi_zici_study);
                params.addBodyParameter("pinyinIndex", getPinyinIndex(pinyinIndex));
                params.addBodyParameter("wordsType", "3");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getContext()));
                params.addBodyParameter("count", "1");
                params.addBodyParameter("userId", currentUser.getUserId());

                try {
                    return MyUtils.obtainGetResult(params, mainActivity);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }


    /**
     * Maps the four tone marks to "1" to "4", and the spellings iou, uei and uen to iu, ui and un.
     * Any other value, including null, is returned unchanged.
     */
    private String getPinyinIndex(String pinyinIndex) {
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
        return mPath;
    }

    /**
     * Parses a response. msgCode 11 means success; any other code, or a missing one (read as -1),
     * shows the server's message. Only the first word entry is used, and an empty list leaves the
     * screen as it was.
     */
    private void updateView(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int msgCode = obj.optInt("msgCode", -1);
            if (msgCode == 11) {
                String data = obj.getString("data");
                parseWord = new Gson().fromJson(data, ParseWord.class);
                if (parseWord != null) {
                    listId = parseWord.getListId();
                    if (parseWord.getWordsList() != null && parseWord.getWordsList().size() > 0) {
                        String words = parseWord.getWordsList().get(0).getWords();
                        audioUrl = parseWord.getWordsList().get(0).getAudioUrl();
                        String phonetic = parseWord.getWordsList().get(0).getPhonetic();
                        // The "#@#" separator is handled three ways: removed for tempWords, turned
                        // into "|" between pinyin, and turned into a line break for display. For
                        // "AB#@#CD" the display shows two lines, while tempWords is "ABCD".
                        tempWords = words.replace("#@#", "");
                        String tempPhonetic = phonetic.replace("#@#", "|");
                        words = words.replace("#@#", "\n");
                        // Evaluation text: the characters on one line and the "|"-separated pinyin
                        // on the next.
                        textContent = tempWords + "\n" + tempPhonetic;
                        mTongueTwisterContent.setText(words);

                    }
                }
            } else {
                String msg = obj.getString("message");
                ToastUtils.showShort(mainActivity, msg);
            }
        } catch (Exception e) {
            // Any parse failure, including a missing "message" field, is logged and shows the
            // load-failure toast. The previous text and audioUrl stay as they were.
            Log.e("error", e.getMessage());
            ToastUtils.showShort(mainActivity, "数据加载失败");
        }
    }

    /**
     * Loads another twister when an event with non-empty content arrives. Before the new fetch,
     * clearing currentWavPath disables replay and the error tips are hidden.
     */
    @Subscriber
    public void changeAnotherGroup(ReceiveDataTongueTwister receiveDataTongueTwister){
        if(receiveDataTongueTwister==null){
            return;
        }
        if(TextUtils.isEmpty(receiveDataTongueTwister.getContent())){
            return;
        }
        currentWavPath = "";
        ll_wrong_tips.setVisibility(View.INVISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        getDatas(receiveDataTongueTwister.getContent());
    }

}
