/*
 * Runs a timed topic-speaking exercise: it loads a topic title and model audio, plays that audio,
 * records the user for up to three minutes through a speech evaluator, then fetches a server
 * evaluation and opens a report screen. processBusiness reads the resource ID and fetches the
 * topic, and onResume fetches the last study record for the "last score" row. Tapping the record
 * image opens a raw audio file, starts the evaluator and posts a 400 ms volume poll and a 1 s
 * countdown. When the countdown runs out, startEvaluating stops input and shows a waiting dialog.
 * onResult then turns the raw capture into a WAV, archives it and posts the score. The flags
 * startRecord, isPlaying and isPlayingYuanWen, together with dos, countTime and currentWavPath,
 * are shared by the click handler, the evaluator callbacks and onStop.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ShortRead;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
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
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * 命题说话的页面(升级版)
 */

public class PropositionalSpeechNewActivity extends BaseStudyActivity implements SpeechListenner{

    /**
     * These view fields are filled by the generated view binder from the layout and cleared again
     * when it unbinds.
     */
    @Bind(R.id.iv_image_yuanwen)
    ImageView mModelEssayVoice;

    @Bind(R.id.iv_record_voice)
    ImageView mRecordVoice;

    @Bind(R.id.tv_bt)
    TextView tv_bt;

    @Bind(R.id.rl_topic_shangci_chengji)
    RelativeLayout mLastScoresRL;

    @Bind(R.id.iv_animation_volume)
    ImageView iv_animation_volume;

    @Bind(R.id.tv_start_luyin_text)
    TextView tv_start_luyin_text;

    @Bind(R.id.tv_start_luyin_text2)
    TextView tv_start_luyin_text2;

    @Bind(R.id.liear_luyin)
    LinearLayout liear_luyin;

    @Bind(R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;

    @Bind(R.id.ll_evaluate_result)
    LinearLayout mEvaluateResult;

    @Bind(R.id.ll_default)
    LinearLayout mDefault;

    @Bind(R.id.tv_score)
    TextView mScore;

    @Bind(R.id.tv_time)
    TextView mTime;

    @Bind(R.id.tv_topic_shangci_chengji)
    TextView mLastScoresTv;

    @Bind(R.id.tv_title)
    TextView mTitle;

    @Bind(R.id.rl_start_record)
    RelativeLayout mStartRecord;

    /**
     * Supplies the token and user ID sent with every server request on this screen. It is set in
     * processBusiness.
     */
    User currentUser;

    private SpeechEvaluatingUtil mSpeechUtil;

    /**
     * Frame animation on the model-audio icon while that audio plays. Every path that ends
     * playback stops it and sets it to null, so a non-null value means an animation may still be
     * running.
     */
    AnimationDrawable imageVoiceAnimation;

    /**
     * Name of the raw capture file for the current recording, formed from the start time in
     * milliseconds. onResult reads this file back to build the WAV.
     */
    String rawName;

    /**
     * Waiting dialog created by startEvaluating. onResult, onError, onEndOfSpeech and onStop each
     * dismiss it and set it back to null.
     */
    Dialog startDialog;

    Utils utils = new Utils();

    /**
     * MD5 of the current time in milliseconds. It prefixes the archived result text file and the
     * archived WAV copy written by onResult.
     */
    String fileSuccessName = "";

    /**
     * Formats the time that names each per-result archive folder under iflytek_evaluating.
     */
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Used only to post and cancel mPollTask; its handleMessage does nothing.
     */
    private Handler voiceHandler = new VoiceHandler(this);

    /**
     * Used only to post and cancel the countdown runnable dRunnable.
     */
    private Handler myHandler = new MyHandler(this);

    /**
     * Multiplier used by transformToCentesimalSystem to rescale a total score.
     */
    private static final double SCORE_SCALE = 2.5;

    private String lastScore = "";

    /**
     * Passed to the base class by processBusiness through setType.
     */
    private final String LEARN_TOPIC = "learn_topic";

    //=========音量动画start=========

    private Runnable mPollTask;

    /**
     * Countdown tick. It is posted once per second while recording.
     */
    private Runnable dRunnable;

    /**
     * Latest rounded input volume. onVolumeChanged writes it and mPollTask reads it to choose the
     * volume image.
     */
    int useVolume  = 0;

    /**
     * 3 × 60 × 1000 = 180000 ms. This is the recording length; countTime starts at this value and
     * is reset to it.
     */
    private static long MAX_TIME = 3 * 60 * 1000;

    /**
     * Stream to the raw capture file. It is opened when recording starts, written by
     * onVolumeChanged, and closed by onResult, onError, onEndOfSpeech or onStop.
     */
    DataOutputStream dos = null;

    /**
     * Evaluation type, passed to the base class, to the evaluator and to the result parser.
     */
    String eval_type = "topic";

    /**
     * Local WAV of the latest evaluated recording. While it is empty the play button shows its
     * disabled icon and tapping it does nothing.
     */
    String currentWavPath = "";

    String paper = "";

    /**
     * Model-audio path taken from the topic detail. Backslashes are turned into slashes before it
     * is appended to the resource base URL.
     */
    private String audioUrl = "";

    private String title = "";

    boolean isPlayingYuanWen = false;

    /**
     * WAV path handed to the report screens. It holds the server's wavUrl from the last record
     * until a new evaluation replaces it with currentWavPath.
     */
    String lastWavUrl = "";

    String commentsInfo = "";

    String scoreLevel = "";

    /**
     * Score dimensions parsed from the last study record's scoreJson.
     */
    DimensionResult lastDimensionResult = null;

    /**
     * The runnables are built here because they read instance fields. Each one re-posts itself
     * until stopRecorder, startEvaluating or onError removes it.
     */
    public PropositionalSpeechNewActivity() {
        mPollTask = new Runnable() {
            WeakReference<PropositionalSpeechNewActivity> mActivity;

            @Override
            public void run() {
                // Maps the latest volume to an image level every 400 ms.
                int level = generateLevel(useVolume);
                updateDisplay_2(level);
                voiceHandler.postDelayed(mPollTask, 400);
            }
        };

        dRunnable = new Runnable() {
            @Override
            public void run() {
                // Counts down by one second per tick. Starting from 180000, the 180th tick reaches
                // 0 and calls startEvaluating instead of re-posting itself.
                countTime = countTime - 1000;
                if (countTime > 0) {
                    tv_start_luyin_text.setText(utils.stringForTime((int) (countTime)));
                    myHandler.postDelayed(dRunnable,
                            1000);
                } else {
                    startEvaluating();
                }
            }
        };
    }

    /**
     * True from the first tap on the record image until stopRecorder, startEvaluating or onError
     * clears it. While it is true, further taps cannot stop the recording early.
     */
    boolean startRecord = false;

    /**
     * True while the user's own recording plays through mediaPlayer. The completion listener, the
     * error listener and every stop path clear it.
     */
    boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        queryLastRead();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_mingtishuohua_new;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        setEvalType(eval_type);
        setFileType("0");
        setType(LEARN_TOPIC);
        setLearnType("3");
        setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);
        EventBus.getDefault().register(this);
        resId = getIntent().getStringExtra("resId");
        setResId(resId);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getMyActivity());
        getData(resId);
    }

    /**
     * Subscribed to the playback-complete event. It stops the music and the icon animation and
     * restores the idle model-audio icon.
     */
    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }

        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    /**
     * Same reset as musciCompelete, for a playback error event, but without calling stopMusic.
     */
    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    /**
     * One handler for all five click targets, dispatched on the view ID. The network check applies
     * only to the model-audio, record and playback cases.
     */
    @OnClick({R.id.activity_back,R.id.iv_click_image,R.id.rl_yuanwen, R.id.rl_topic_shangci_chengji, R.id.iv_record_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                // When an earlier record is on display, back restores the default view instead of
                // closing the screen.
                if (isShowLastRecord) {
                    revertUi();
                } else {
                    finish();
                }
                break;
            case R.id.rl_yuanwen:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }

                // Any running icon animation and model audio are stopped first, so pressing while
                // the audio plays acts as a stop.
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }

                MusicCommandUtils.stopMusic(getMyActivity());

                // Playback starts only when nothing is playing and the topic's audio path has
                // loaded. Otherwise, including when audioUrl is still empty, the else branch
                // leaves the model audio stopped. The user's own playback is stopped first, so
                // only one source sounds at a time.
                if (!isPlayingYuanWen && !TextUtils.isEmpty(audioUrl)) {
                    isPlaying = false;
                    stopMediaPlayer();
                    // The play button stays in its disabled form until an evaluated recording
                    // exists.
                    if (TextUtils.isEmpty(currentWavPath)) {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    } else {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    isPlayingYuanWen = true;
                    mModelEssayVoice.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    // The background set just above is an animation drawable, so the cast gives
                    // the animation to start.
                    imageVoiceAnimation = (AnimationDrawable) mModelEssayVoice.getBackground();
                    imageVoiceAnimation.start();
                    String useMpPath = audioUrl.replace("\\", "/");
                    MusicCommandUtils.startMusic(getMyActivity(),
                            HttpUrl.RESOURCE_BASE_URL + useMpPath, 1);
                } else {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getMyActivity());
                    mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;
            case R.id.iv_click_image:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }

                // Starting a recording silences both the model audio and the user's own playback
                // before the microphone opens.
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }

                isPlaying = false;
                stopMediaPlayer();

                MusicCommandUtils.stopMusic(getMyActivity());

                isPlayingYuanWen = false;
                mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

                // The first tap starts a session. A later tap while recording only shows a
                // reminder that three minutes are required, and only if time remains.
                if (!startRecord) {
                    ToastUtils.showShort(getMyActivity(), "请开始录音");
                    startRecord = true;
                    // The screen switches from the idle controls to the volume image and countdown
                    // text.
                    iv_animation_volume.setVisibility(View.VISIBLE);
                    iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                    tv_start_luyin_text.setVisibility(View.VISIBLE);
                    tv_start_luyin_text2.setVisibility(View.GONE);
                    liear_luyin.setVisibility(View.GONE);

                    mDefault.setVisibility(View.VISIBLE);
                    mEvaluateResult.setVisibility(View.GONE);

                    liear_yuanwen.setVisibility(View.GONE);
                    // 设置参数
                    String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                    rawName = currentTimeMillis + ".raw";
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File mAudioFile = new File(file, rawName);
                    // If the file cannot be opened the failure is only logged and recording still
                    // starts. onVolumeChanged skips writes whenever dos is null.
                    try {
                        dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // This activity is the listener. Its onVolumeChanged, onResult, onError and
                    // onEndOfSpeech callbacks drive the rest of the session.
                    mSpeechUtil.startEvaluating("ppr_pingce", eval_type, resId, this);
                    voiceHandler.postDelayed(mPollTask, 400);
                    // countTime is reset before the first countdown tick is posted, so every
                    // session counts down from 180000.
                    countTime = MAX_TIME;
                    myHandler.postDelayed(dRunnable,
                            1000);

                } else {
                    if(countTime > 0){
                        ToastUtils.showShort(getMyActivity(), "请说满3分钟");
                    }
                }
                break;
            case R.id.rl_topic_shangci_chengji:
                // Opens the report screen with the data from the last study record.
                jumpToTestReportSecondActivity();
                break;
            case R.id.iv_record_voice:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }

                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Nothing happens until an evaluated recording exists. A tap while it plays stops
                // it, and otherwise it starts playing.
                if (!TextUtils.isEmpty(currentWavPath)) {
                    if (isPlaying) {
                        isPlaying = false;
                        stopMediaPlayer();
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    } else {
                        MusicCommandUtils.stopMusic(getMyActivity());
                        isPlayingYuanWen = false;
                        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

                        isPlaying = true;
                        try {
                            // Any earlier player is released first, so only one player holds the
                            // audio at a time.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                            mediaPlayer.setOnErrorListener(mOnErrorListener);

                            // The path is a local WAV file, so the synchronous prepare returns
                            // before start is called.
                            mediaPlayer.setDataSource(currentWavPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mRecordVoice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPlaying = false;
                            stopMediaPlayer();
                            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        }
                    }
                }
                break;
        }
    }

    private void jumpToTestReportSecondActivity() {
        // Opens ReadTopicReportActivity with the topic and the last record's WAV, comments and
        // level.
        Intent intent1 = new Intent(getMyActivity(), ReadTopicReportActivity.class);
        intent1.putExtra("title", title);
        intent1.putExtra("audioUrl", audioUrl);
        intent1.putExtra("currentWavPath", lastWavUrl);
        intent1.putExtra("commentsInfo", commentsInfo);
        intent1.putExtra("scoreLevel", scoreLevel);
        startActivity(intent1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;

        isPlaying = false;
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }

        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        mSpeechUtil.getmSpeechEvaluator().cancel();
        stopMediaPlayer();
        if (startRecord && dos != null) {
            try {
                dos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopRecorder();
    }

    /**
     * Loads the topic title and model-audio path. A msgCode of 11 is treated as success; any other
     * code shows the server's message. Parse and request failures show the load-failure toast.
     */
    private void getData(final String resId) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {

            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("msgCode", -1) == 11) {
                                String contentData = obj.getString("data");

                                Gson gson = new Gson();
                                ShortRead shortRead = gson.fromJson(contentData, ShortRead.class);
                                title = shortRead.getTitle();
                                tv_bt.setText(shortRead.getTitle());
                                audioUrl = shortRead.getAudioUrl();
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }

                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showLong(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(getMyActivity(), "数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Any Throwable from the request is wrapped in an Exception to fit Callable's
                // signature, and reaches handleFailed.
                RequestParams params = MyUtils.buildParams(HttpUrl.propositionalSpeech_url_detail);
                params.addBodyParameter("resId", resId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("psc_debug", "true");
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Fetches this user's last study record for the resource. On msgCode 11 it stores the WAV,
     * comments, level and score dimensions and shows the "last score" row. Code -14 is ignored
     * without a toast, any other code shows the server's message, and request failures are only
     * logged.
     */
    private void queryLastRead() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后") {

            @Override
            protected void handleDone(final Object returnVal) {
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
                                    // getJSONObject throws when "data" is missing, so a missing
                                    // record ends in the inner catch and the row stays hidden.
                                    if (data != null) {
                                        String scoreJson = data.getString("scoreJson");
                                        lastWavUrl = data.getString("wavUrl");
                                        commentsInfo = data.getString("commentsInfo");
                                        scoreLevel = data.getString("scoreLevel");
                                        Gson gson = new Gson();
                                        lastDimensionResult = gson.fromJson(scoreJson, DimensionResult.class);
                                        mLastScoresRL.setVisibility(View.VISIBLE);
                                        mLastScoresTv.setText("上次成绩 " + scoreLevel);
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if(code != -14){
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }

                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.lastStudyRecord);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("learnType", "3");
                params.addBodyParameter("resId", resId);
                // Sends a device identifier along with the user credentials.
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
     * Static nested handler holding the activity only through a weak reference. Its handleMessage
     * is empty, so it serves only to post runnables.
     */
    private static class VoiceHandler extends Handler {
        WeakReference<PropositionalSpeechNewActivity> mActivity;

        VoiceHandler(PropositionalSpeechNewActivity mActivity) {
            this.mActivity = new WeakReference<PropositionalSpeechNewActivity>(mActivity);
        }

        public void handleMessage(Message msg) {

        }
    }

    private static class MyHandler extends Handler {
        WeakReference<PropositionalSpeechNewActivity> mActivity;

        MyHandler(PropositionalSpeechNewActivity mActivity) {
            this.mActivity = new WeakReference<PropositionalSpeechNewActivity>(mActivity);
        }

        public void handleMessage(Message msg) {

        }
    }


    /**
     * The player for the user's own recording. At most one exists at a time; it is released before
     * a new one is made and in stopMediaPlayer.
     */
    MediaPlayer mediaPlayer;
    /**
     * Natural end of playback restores the play icon and clears isPlaying.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        //MediaPlayer发生错误时的监听器
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            // Returning true marks the error as handled, so the platform does not then also call
            // the completion listener.
            return true;
        }
    };

    /**
     * Null-safe stop and release. stop can throw in some player states, and the catch then still
     * releases the player and clears the field.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable throwable) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * Buckets a volume into levels 1–6 in steps of 3 starting at 15. For example 17 gives 1, 22
     * gives 3 and 35 gives 6. Values below 15, and 36 or above, give 0.
     */
    private static int generateLevel(int useVolume) {
        int style = 0;
        if (useVolume >= 15) {
            if (useVolume >= 15 && useVolume < 18) {
                style = 1;
            } else if (useVolume >= 18 && useVolume < 21) {
                style = 2;
            } else if (useVolume >= 21 && useVolume < 24) {
                style = 3;
            } else if (useVolume >= 24 && useVolume < 27) {
                style = 4;
            } else if (useVolume >= 27 && useVolume < 30) {
                style = 5;
            } else if (useVolume >= 30 && useVolume < 36) {
                style = 6;
            }
        }
        return style;
    }

    /**
     * A level outside 0–6 leaves the current image in place.
     */
    private void updateDisplay_2(int style) {
        switch (style) {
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
        }
    }

    /**
     * Returns the screen to idle. It resets the countdown text and countTime and removes both
     * posted runnables, which would otherwise keep polling and counting. It then clears
     * startRecord and stops the evaluator.
     */
    private void stopRecorder() {
        tv_start_luyin_text.setText("03:00");
        countTime = MAX_TIME;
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
    }

    @Override
    public void onBeginOfSpeech() {

    }

    /**
     * Reaching here is handled as an interruption. The session is cancelled, the raw stream is
     * closed and the user is asked to record again.
     */
    @Override
    public void onEndOfSpeech() {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRecorder();
        ToastUtils.showShort(getMyActivity(), "语音中断,请重新录音");
    }

    /**
     * Each audio chunk is appended to the raw file and also measured. The measured volume is
     * rounded to a whole number for mPollTask.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        int length = data.length;
        try {
            if (dos != null) {
                dos.write(data, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        double measuredVolume = MyUtils.doublecalculateVolume(data);
        useVolume = (int) FormatMathUtil.round(measuredVolume, 0);
    }

    @Override
    public void onResult(final String result) {
        mEvaluteResult = result;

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

        // The parsed dimension result is serialized back to JSON. That JSON is the score sent to
        // the server.
        EvaluateParseResult evaluateParseResult = MyUtils.parseEaluateTopic(result, eval_type);
        Gson gson = new Gson();
        score = gson.toJson(evaluateParseResult.getDimenResult());

        String curMills = String.valueOf(System.currentTimeMillis());
        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        String format = myFmt2.format(new Date());
        final File filezz = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_evaluating/" + format + "/");
        if (!filezz.exists()) {
            filezz.mkdirs();
        }

        // The WAV is written beside the raw file under a new millisecond name. currentWavPath is
        // set here, which enables the play button.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        File fileRaw1 = new File(file, rawName);
        String wavNameTwo = System.currentTimeMillis() + ".wav";
        filewav = new File(file, wavNameTwo);
        String path1 = fileRaw1.getAbsolutePath();
        currentWavPath = filewav.getAbsolutePath();
        // Conversion finishes on this thread before the archive thread starts, because that thread
        // copies the finished WAV.
        MyUtils.copyWaveFile(path1, currentWavPath);
        // Writes the session ID, the raw result, the paper name and a WAV copy into the per-result
        // archive folder, off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyUtils.lookLog2(filezz, "sid.txt", EVENT_SESSION_ID);
                    MyUtils.lookLog2(filezz, fileSuccessName + "xml.txt", result);
                    MyUtils.lookLog2(filezz, "pprName.txt", paper);
                    File use2 = new File(filezz, fileSuccessName + ".wav");
                    MyUtils.copyFileToFileStreams(filewav, use2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        getEvaluateResult(score);
        getFileServerInfo();
    }

    /**
     * Posts the score JSON with the learn type and device identifier. On msgCode 11 it stores the
     * returned comments and level, points lastWavUrl at the new local WAV and opens the report,
     * even when "data" fails to parse. Other codes show nothing, and failures show a toast.
     */
    private void getEvaluateResult(final String scoreJson) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后") {

            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("msgCode", -1) == 11) {
                                try {
                                    JSONObject data = obj.getJSONObject("data");
                                    if (data != null) {
                                        commentsInfo = data.getString("commentsInfo");
                                        scoreLevel = data.getString("scoreLevel");
                                        lastWavUrl = currentWavPath;
                                    }
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                                jumpToTestReportActivity();
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "获取评测结果失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "获取评测结果失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.evaluateResult);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("scoreJson", scoreJson);
                params.addBodyParameter("learnType", "3");
                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    private void jumpToTestReportActivity() {
        // Opens ReadTopicReportSecondActivity with the same extras as the last-record report.
        Intent intent1 = new Intent(getMyActivity(), ReadTopicReportSecondActivity.class);
        intent1.putExtra("title", title);
        intent1.putExtra("audioUrl", audioUrl);
        intent1.putExtra("currentWavPath", lastWavUrl);
        intent1.putExtra("commentsInfo", commentsInfo);
        intent1.putExtra("scoreLevel", scoreLevel);
        startActivity(intent1);
    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }

    /**
     * Ends the session much as stopRecorder does, but cancels the evaluator instead of stopping it
     * and leaves countTime as it was. Recording start resets countTime anyway. The play icon
     * reflects whether an earlier evaluated recording exists.
     */
    @Override
    public void onError(SpeechError speechError) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        speechError.getErrorCode();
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
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        ToastUtils.showShort(getMyActivity(), "异常中断,请重新录音");
    }

    @Override
    public String onEvent(String sid) {
        EVENT_SESSION_ID = sid;
        return null;
    }

    private boolean isShowLastRecord = false;
    /**
     * Restores the default title, panels and start button, and clears the last-record flag.
     */
    private void revertUi() {
        isShowLastRecord = false;
        mTitle.setText("命题说话");
        mLastScoresRL.setVisibility(View.VISIBLE);
        mDefault.setVisibility(View.VISIBLE);
        mEvaluateResult.setVisibility(View.GONE);

        mStartRecord.setVisibility(View.VISIBLE);
    }

    /**
     * Scales a numeric string by 2.5 and formats it with no decimals, rounding half to even. For
     * example "36.4" becomes 91 and "36.2" (90.5) becomes "90". A non-numeric string throws
     * NumberFormatException.
     */
    private String transformToCentesimalSystem(String totalScore) {
        Double score = Double.valueOf(totalScore) * SCORE_SCALE;
        DecimalFormat df = new DecimalFormat( "#" );
        return df.format(score);
    }

    @Subscriber
    private void finishRead(FinishRead bean) {
        finish();
    }

    /**
     * Milliseconds left in the current recording. dRunnable counts it down and it is reset to
     * MAX_TIME on start and stop.
     */
    long countTime = MAX_TIME;

    long testTime = 0;

    /**
     * Called when the countdown runs out. testTime is taken before countTime is reset; at the
     * natural end countTime is 0, so testTime is 180000. Stopping the evaluator ends the input,
     * and the waiting dialog stays up until onResult, onError or onEndOfSpeech dismisses it.
     */
    private void startEvaluating() {
        testTime = MAX_TIME - countTime;
        tv_start_luyin_text.setText("03:00");
        countTime = MAX_TIME;
        liear_luyin.setVisibility(View.VISIBLE);
        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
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
}
