/*
 * Runs the second exam section, a timed read-aloud of a word list. A prompt sound plays first;
 * when it ends, the screen starts a 150-second countdown, a 50-second minimum-reading timer, two
 * recording files and a speech evaluation session. Microphone buffers arrive through
 * onVolumeChanged and are written both as raw PCM and, on a single-thread executor, as Speex
 * frames. Next or countdown expiry stops the session; onResult scores it and either opens
 * ThreeTestActivity or offers a retry. Network loss, stream events, errors and onStop all reset
 * the screen into a retry state that iv_controll restarts from.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.speex.Speex;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.SIDSaveBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ConnectSuccess;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.time.Utils;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.AlertDialogCallBack;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.EvaluatingErrorMap;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ShortAndByte;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;
import com.iflytek.cloud.SpeechError;
import com.pinger.library.FlowLayout;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The scroll callback hides the swipe hint, and the SpeechListenner callbacks receive
 * speech-start, end, volume, result, error and session-id events from the evaluation session
 * started through SpeechEvaluatingUtil.
 */
public class TwoTestActivity extends BaseActivity  implements
        MyScrollView.OnScrollListener, SpeechListenner {


    /**
     * Speex音频文件头
     */
    private static byte[] SpeexRtmpHead = new byte[]{(byte) 0xB2};
    /**
     * Bottom panel shown while the prompt plays; it is swapped for rl_bottom2 when the prompt
     * completes or a reset runs before that.
     */
    @Bind(R.id.rl_bottom1)
    LinearLayout rl_bottom1;
    @Bind(R.id.rl_bottom2)
    RelativeLayout rl_bottom2;
    /**
     * Stays disabled with a dimmed colour until the prompt finishes or a reset enables it;
     * clicking it ends the recording and waits for the result.
     */
    @Bind(R.id.bt_next)
    Button bt_next;
    /**
     * Last result object returned by getMusicResult, assigned even when it is null.
     */
    EvaluatingResult resultEvaluatingResult;
    NSharedPreferences shareSp;
    User currentUser;
    @Bind(R.id.linear_shanghua)
    LinearLayout linear_shanghua;
    @Bind(R.id.flowlayout)
    FlowLayout flowlayout;
    LayoutInflater inflater;
    @Bind(R.id.sing_scrollview)
    MyScrollView sing_scrollview;
    MediaPlayer localPlayer;
    @Bind(R.id.iv_animation)
    ImageView iv_animation;
    AnimationDrawable ivAnimateDrawable;
    @Bind(R.id.tv_showtime)
    TextView tv_showtime;
    /**
     * Retry control; it only acts while isCanTest is true, and its label toggles between the retry
     * text set by resets and the recording text set when a new attempt starts.
     */
    @Bind(R.id.iv_controll)
    Button iv_controll;
    /**
     * Speex encoder, initialised in processBusiness and afterwards used only by combinationData on
     * mExecutor.
     */
    Speex speex;
    Handler myHandler = new Handler();
    Handler myHandlerSecond = new Handler();
    String PaperCode = null;
    /**
     * Starts true and is cleared when the prompt completes or an audio id arrives; while it is
     * still true, the disconnect and stop handlers do the panel swap and Next enabling that prompt
     * completion would otherwise have done.
     */
    boolean warningFinish = true;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Exam text with symbols stripped; its character count is the denominator of both
     * missed-reading ratios.
     */
    private String originalData = null;
    /**
     * File name of the raw PCM recording for the current attempt; onResult converts this file to
     * WAV.
     */
    private String rawName2;
    /**
     * File name of the Speex recording for the current attempt, or a .raw name when stream event 1
     * overwrites it; onResult stores whichever value it holds under file_name_save.
     */
    private String rawName;
    private String wavName;
    /**
     * Gates the weak-network handling of stream event 5; it is cleared before every deliberate
     * stop so that closing the stream is not treated as a failure, and set again when a retry
     * starts.
     */
    boolean isShowNetWeak = true;
    /**
     * Initialised to read_word and not reassigned in this class, so the scoring branch in onResult
     * is always taken.
     */
    String eval_type = "read_word";
    String textContent = null;
    /**
     * Speex output opened in append mode; written only from mExecutor tasks and, in onResult, also
     * flushed and closed through mExecutor.
     */
    FileOutputStream dos = null;
    /**
     * Buffered raw PCM output, written directly on the thread that delivers onVolumeChanged and
     * closed by onResult, onError or onEndOfSpeech.
     */
    DataOutputStream dosSecond = null;

    /**
     * A single worker keeps encoded frames in arrival order and lets onResult queue the close of
     * dos behind every pending write.
     */
    ExecutorService mExecutor = null;
    /**
     * Minimum reading time in milliseconds; Next is refused until dRunnable2 counts it down to
     * zero.
     */
    long needTime = 50 * 1000;
    boolean haveReadEnoughTime = false;
    /**
     * Minimum-reading timer, one tick per second: 50000 drops by 1000 per tick, so the 50th tick
     * reaches 0, stops rescheduling and sets haveReadEnoughTime, about 50 seconds after it was
     * first posted.
     */
    private Runnable dRunnable2 = new Runnable()
    {
        public void run()
        {
            needTime = needTime - 1000;
            if (needTime > 0)
            {
                haveReadEnoughTime = false;
                myHandlerSecond.postDelayed(dRunnable2, 1000);
            } else
            {
                myHandlerSecond.removeCallbacks(dRunnable2);
                haveReadEnoughTime = true;
            }
        }
    };

    /**
     * Formats the remaining milliseconds of countTime for tv_showtime.
     */
    Utils utils = new Utils();
    //倒计时
    Dialog startDialog;
    /**
     * Progress dialog shown while a stream connection is pending; it is dismissed by stream events
     * 1 and 4 and by a failed audio-id request.
     */
    Dialog startDialog2;
    /**
     * Countdown in milliseconds; every reset restores 150000, and the timer stops when it reaches
     * 0.
     */
    long countTime = 150 * 1000;
    /**
     * Countdown tick: 150000 minus 1000 per second shows 149000 first and reaches 0 on the 150th
     * tick, which ends the recording exactly as Next does, but without the minimum-time check.
     */
    private Runnable dRunnable = new Runnable()
    {
        public void run()
        {
            countTime = countTime - 1000;
            if (countTime > 0)
            {
                tv_showtime.setText(utils.stringForTime((int) countTime));
                myHandler.postDelayed(dRunnable, 1000);
            } else
            {
                myHandler.removeCallbacks(dRunnable);
                if (ivAnimateDrawable != null)
                {
                    ivAnimateDrawable.stop();
                    ivAnimateDrawable = null;
                }
                // Mirrors the Next path: clearing isShowNetWeak keeps the stream shutdown below
                // from being reported as a weak network, and numInvoke grants ten result polls.
                isShowNetWeak = false;
                numInvoke = 10;
                XFCommandUtils.stopRecordPeiYin(getMyActivity());
                XFCommandUtils.closeStream(getMyActivity());
                myHandler.removeCallbacks(dRunnable);
                startDialog = MyUtils.createDialog(getMyActivity(), "正在获取评测结果,请稍后…");
                startDialog.show();

                // Stopping evaluation leads to onResult or onError, which dismiss the dialog shown
                // above.
                mSpeechUtil.stopEvaluating();
            }
        }
    };


    /**
     * Appended to the stored paper code to form the paper id sent to the evaluator and to the
     * audio-id request.
     */
    String paperAppendText = "_phonetic2";
    String paper = "";
    /**
     * Overwritten with 9 in getAudioId, which then always selects read_word.
     */
    int gradeCode = 0;
    String currentAudioId = null;
    String taskId = null;
    /**
     * Remaining result polls for getMusicResult; it is decremented before each poll, so a value of
     * 10 allows ten requests.
     */
    private int numInvoke = 0;
    /**
     * Set by the first downward scroll so the swipe hint is hidden only once.
     */
    boolean isFirstMove = false;
    /**
     * True only after a reset; iv_controll ignores clicks until then, and starting a new attempt
     * clears it again.
     */
    boolean isCanTest = false;
    // 评测结果返回时生成的文件名
    String fileSuccessName = null;

    /**********************************************************************************************
     * 时间戳单独用于音频保存的时候使用
     **********************************************************************************************/
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }


    /**
     * Layout inflated by the base class; it must contain every id bound in
     * TwoTestActivity$$ViewBinder.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.test_two_activity;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }


    /**
     * Sets up the section in a fixed order: upload configuration, event bus, encoder, executor and
     * speech helper first, then UI state and stored exam text, then the prompt player, whose
     * completion starts the timed attempt. The word list is built last, and a delayed task shows
     * the swipe hint.
     */
    @Override
    protected void processBusiness() {

        // Passes this section's upload and evaluation settings to the base class before any result
        // can be produced.
        setEvalType(eval_type);
        setFileType("0");
        setType("exam_word");
        setLearnType("1");
        setLearnOrExamType(2);
        setIndex("2");
        setSuffix("xml");
        setUploadCount(1);
        setRecordInfoUploadUrl(HttpUrl.examRecordInfoUpload);
        // Registration makes the @Subscriber methods receive stream events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //初始化Speex
        speex = new Speex();
        // The encoder must be initialised before any microphone buffer reaches combinationData.
        speex.init();
        // 创建单线程执行器
        mExecutor = Executors.newSingleThreadExecutor();

        // The speech helper's callbacks come back to this activity through the SpeechListenner
        // methods.
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);

        GlobalParam.testStyle = 2;
        GlobalParam.isToastConnect = true;
        // Next stays unusable while the prompt plays, so the attempt cannot be ended before it
        // starts.
        bt_next.setEnabled(false);
        bt_next.setTextColor(getResources().getColor(R.color.one_button2_color));
        shareSp = NSharedPreferences.getInstance(getMyActivity());
        shareSp.get("change_score2", "");

        // examNo is inherited and is also passed to the base class through setExamNo.
        examNo = shareSp.get("exam_code", "");

        PaperCode = shareSp.get("paperCode", "");
        setExamNo(examNo);
        String twoContent = shareSp.get("subject_two", "");
        String tempString = twoContent;
        // The raw subject text is kept in twoContent for the word list; only this symbol-free copy
        // is used for the ratio checks.
        originalData = MyUtils.removeAllSymbol(tempString);
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        sing_scrollview.setOnScrollListener(this);
        inflater = LayoutInflater.from(getMyActivity());

        try
        {
            // MediaPlayer.create returns null when it fails; the next call then throws, the catch
            // below logs it, and no attempt starts from the prompt.
            localPlayer = MediaPlayer.create(getMyActivity(), R.raw.bbb);
            localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // The prompt has finished, so the timed attempt begins: warningFinish is
                    // cleared, Next is enabled, and the recording panel replaces the prompt panel.
                    warningFinish = false;
                    bt_next.setEnabled(true);
                    bt_next.setTextColor(getResources().getColor(R.color.white));
                    rl_bottom1.setVisibility(View.GONE);
                    rl_bottom2.setVisibility(View.VISIBLE);
                    tv_showtime.setText(utils.stringForTime((int) countTime));
                    iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                    ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                    ivAnimateDrawable.start();
                    // Both timers are posted one second ahead; resetting needTime right after is
                    // safe because the first tick runs later on this same main thread.
                    myHandler.postDelayed(dRunnable, 1000);
                    myHandlerSecond.postDelayed(dRunnable2, 1000);
                    needTime = 50 * 1000;

                    try {
                        File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/iflytek_madenWav/");
                        if (!file2.exists()) {
                            file2.mkdirs();
                        }
                        // A new timestamped Speex file for this attempt, opened in append mode; if
                        // opening fails, the error is only logged and the attempt continues.
                        rawName = "speex" + System.currentTimeMillis() + ".spx";
                        File fileSpeex = new File(file2, rawName);
                        dos = new FileOutputStream(fileSpeex, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                    // The PCM file uses a separate timestamp; onResult later converts it to WAV.
                    rawName2 = currentTimeMillis + ".raw";

                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/iflytek_madenWav/");

                    if (!file.exists()) {
                        file.mkdirs();
                    }


                    File mAudioFile = new File(file, rawName2);
                    try {
                        dosSecond = new DataOutputStream(new BufferedOutputStream(
                                new FileOutputStream(mAudioFile)));
                    } catch (FileNotFoundException e) {
                        // Without the PCM stream, onVolumeChanged could not write, so the screen
                        // is reset through onStop and evaluation is never started.
                        e.printStackTrace();
                        onStop();
                        return;
                    }

                    // From here on, audio and results arrive through the SpeechListenner callbacks
                    // of this activity.
                    mSpeechUtil.startEvaluating("ppr_pingce", eval_type, paper,
                            TwoTestActivity.this);
                }
            });

            localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int j) {

                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener and the attempt does not start.
                    return true;
                }
            });

            localPlayer.start();
        } catch (Exception e1) {

            Log.e("error", e1.getMessage());
        }
        // Builds textContent by replacing the word separators with commas and dropping the last
        // character: for example "A|B|C|" becomes "A,B,C,", then "A,B,C". If guolv returns an
        // empty string, substring(0, -1) throws.
        String textTwo = MyUtils.guolv(twoContent);
        String twoReplace = textTwo;
        twoReplace = twoReplace.replace("|", ",");
        twoReplace = twoReplace.substring(0, twoReplace.length() - 1);
        textContent = twoReplace;
        // Assigned after start(); the completion callback arrives later through the main thread's
        // looper, so it reads this value.
        paper = PaperCode + paperAppendText;
        // One view per word is added to the flow layout; String.split drops trailing empty pieces,
        // and the isEmpty check skips empty ones in between.
        String[] split = textTwo.split("\\|");
        for (String str : split) {
            if (!TextUtils.isEmpty(str)) {
                // Inflating with a null parent ignores the item root's layout parameters, so
                // FlowLayout supplies its own.
                View view = inflater.inflate(R.layout.two_text_item, null);
                TextView text = (TextView) view.findViewById(R.id.tv_show);
                text.setText(str);
                flowlayout.addView(view);
            }
        }

        // The swipe hint appears about 600 ms after setup; the sleep runs on the executor and the
        // visibility change is posted back to the UI thread.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(600);

                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linear_shanghua.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);

    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");
        mSpeechUtil.getmSpeechEvaluator().cancel();
        needTime = 50 * 1000;
        myHandlerSecond.removeCallbacks(dRunnable2);
        haveReadEnoughTime = false;
        if (warningFinish) {
            bt_next.setEnabled(true);
            bt_next.setTextColor(getResources().getColor(R.color.white));
            rl_bottom1.setVisibility(View.GONE);
            rl_bottom2.setVisibility(View.VISIBLE);
        }
        isCanTest = true;
        iv_controll.setText("重新考试");
        XFCommandUtils.stopStreamAndRecord2(this);
        myHandler.removeCallbacks(dRunnable);
        countTime = 150 * 1000;
        tv_showtime.setText(utils.stringForTime((int) countTime));


        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

        // stop() can throw IllegalStateException when the player is not in a stoppable state; the
        // catch still releases it, and any second failure is ignored.
        if (localPlayer != null) {
            try {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            } catch (Throwable tt) {
                try {
                    localPlayer.release();
                    localPlayer = null;
                } catch (Throwable t) {
                }

            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mExecutor.shutdown();
    }

    /**
     * Puts the screen into the retry state after a rejected result. Unlike onStop, it leaves the
     * stream, the recording files and the player untouched; countTime is reset here so the next
     * attempt starts at 150 seconds.
     */
    private void againTest() {
        isCanTest = true;
        haveReadEnoughTime = false;
        iv_controll.setText("重新考试");
        mSpeechUtil.getmSpeechEvaluator().cancel();
        myHandler.removeCallbacks(dRunnable);
        countTime = 150 * 1000;
        tv_showtime.setText(utils.stringForTime((int) countTime));

        if (ivAnimateDrawable != null)
        {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
    }


    /**
     * Besides the lifecycle stop, this is the shared reset called directly from stream failures,
     * speech errors, end of speech and file failures; super.onStop runs on those calls too. It
     * cancels evaluation, stops the stream and timers, releases the player and enables the retry
     * control.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //这里调用了  stopStreamAndRecord
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        // Cleared so that stream event 5 during or after the reset does not call onStop again.
        isShowNetWeak = false;
        needTime = 50 * 1000;
        myHandlerSecond.removeCallbacks(dRunnable2);
        haveReadEnoughTime = false;
        mSpeechUtil.getmSpeechEvaluator().cancel();

        if (warningFinish)
            {
            bt_next.setEnabled(true);
            bt_next.setTextColor(getResources().getColor(R.color.white));
            rl_bottom1.setVisibility(View.GONE);
            rl_bottom2.setVisibility(View.VISIBLE);
        }
        isCanTest = true;
        iv_controll.setText("重新考试");
        XFCommandUtils.stopStreamAndRecord2(this);
        myHandler.removeCallbacks(dRunnable);
        countTime = 150 * 1000;
        tv_showtime.setText(utils.stringForTime((int) countTime));


        if (ivAnimateDrawable != null)
        {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

        if (localPlayer != null)
        {
            try {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            } catch (Throwable tt) {
                try {
                    localPlayer.release();
                    localPlayer = null;
                } catch (Throwable t) {
                }

            }
        }

    }


    /**
     * Asks the remote evaluating service for an audio id for the current paper, using the user's
     * phone number as the id and a seconds-length task id. On success it starts a recording
     * instance for that id on the UI thread; on failure it dismisses startDialog2 and shows a
     * toast.
     */
    private void getAudioId()
    {
        //这时候需要重新发送请求获取音频ID，进行下一次评测
        User currentUser = MyUtils.getCurrentUser(getMyActivity());
        String id = currentUser.getTelePhone();

        // The first 10 of the 13 digits of System.currentTimeMillis, which is the time in whole
        // seconds.
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        String pStyle = null;
        gradeCode = 9;

        if (gradeCode > 6)
        {
            pStyle = "read_word";
        }
        ServiceLocater.getService(IEvaluatingResultService.class)
                .getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn",
                        id, pStyle, taskId, "begineval", paper,
                        new DCTaskMonitorCallBack()
                {
                    @Override
                    protected void handleDone(final Object returnVal)
                    {

                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                warningFinish = false;
                                // A null id leaves currentAudioId null and starts no recording,
                                // although warningFinish is still cleared.
                                currentAudioId = (String) returnVal;

                                if (currentAudioId != null)
                                {
                                    XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId, 1, 1);
                                }
                            }
                        });

                    }

                    @Override
                    protected void handleFailed(final Throwable cause)
                    {
                        getMyActivity().runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if (startDialog2 != null) {
                                    startDialog2.dismiss();
                                    startDialog2 = null;
                                }
                                Toast.makeText(
                                        TwoTestActivity.this.getMyActivity(), "连接服务失败," + "", Toast.LENGTH_LONG)
                                        .show();
                            }
                        });

                    }
                }, getMyActivity(), "连接中,请稍后……", false);

    }

    // 订阅方法，当接收到事件的时候，会调用该方法
    @Subscriber
    private void connectSuc(ConnectSuccess bean)
    {

    }



    /**********************************************************************************************
     * 接收网络连接状态的消息
     **********************************************************************************************/
    @Subscriber
    private void connectStreamSuccess(EventReceiveBean bean2)
    {
        // Stream event codes handled here: 3 shows a connection warning, 5 resets the screen on a
        // weak network unless a deliberate stop cleared isShowNetWeak, 4 dismisses the connecting
        // dialog and resets, and 1 starts recording. Other codes are ignored.
        int style = bean2.getStyle();

        if (style == 3)
        {
            ToastUtils.showLong(getMyActivity(), "连接异常");
        }

        if (style == 5)
        {
            if (isShowNetWeak)
            {
                ToastUtils.showShort(getMyActivity(), R.string.net_error_two);
                // Reports -2 as the package count for the current audio id before resetting.
                MyUtils.postPackageCount(getMyActivity(), currentAudioId, "-2");
                onStop();
            }
        }

        if (style == 4)
        {
            if (startDialog2 != null)
            {
                startDialog2.dismiss();
                startDialog2 = null;
            }

            // processBusiness sets this flag to true, so event 4 resets the screen unless other
            // code has cleared it.
            if (GlobalParam.isToastConnect)
            {
                onStop();
            }
        }
        if (style == 1) {

            // Overwrites rawName with a .raw name, which onResult then stores as the recorded file
            // name.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";


            // The 1300 ms wait after starting the recording runs on a plain thread so the UI
            // thread stays free; the UI work is then posted back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
                    SystemClock.sleep(1300);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog2 != null) {
                                startDialog2.dismiss();
                                startDialog2 = null;
                            }
                            ToastUtils.showShort(getMyActivity(),"请开始录音");
                            iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                            ivAnimateDrawable.start();
                            myHandler.postDelayed(dRunnable, 1000);
                            myHandlerSecond.postDelayed(dRunnable2, 1000);
                            // needTime is reset after posting for the same reason as at prompt
                            // completion: the first tick runs at least a second later on the main
                            // thread.
                            needTime = 50 * 1000;
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Polls the service for the result of currentAudioId. A null result or a failed request polls
     * again at once, without any delay, while the budget lasts. A non-null result is checked for
     * an error code, then scored; a high share of missed words, or an error code, leads to a retry
     * dialog, otherwise the next section opens.
     */
    private void getMusicResult(final String currentAudioId)
    {

        // Decrementing before the check allows exactly as many polls as numInvoke held: with 10,
        // the calls see 9 down to 0, and a further call at -1 does nothing.
        numInvoke = numInvoke - 1;
        //最多执行十次
        if (numInvoke >= 0)
        {
            ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(
                    HttpUrl.URL_Evaluate, "getresult",
                    currentAudioId, new DCTaskMonitorCallBack()
                    {

                        @Override
                        protected void handleDone(final Object returnVal)
                        {
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // A null result means no result yet, which is handled in the
                                    // else branch below.
                                    EvaluatingResult result = (EvaluatingResult) returnVal;
                                    resultEvaluatingResult = result;
                                    if (result != null)
                                    {
                                        // Reports GlobalParam.sendCount multiplied by 8 as the
                                        // package count for this audio id.
                                        MyUtils.postPackageCount(getMyActivity(), currentAudioId, String.valueOf(GlobalParam.sendCount * 8));
                                        if (startDialog != null)
                                        {
                                            startDialog.dismiss();
                                            startDialog = null;
                                        }
                                        //原始评测分数
                                        result.getScore();
                                        String pingceCode = result.getErrorCode();

                                        // The fallback is nonzero, so a code that fails to parse
                                        // takes the error-dialog branch.
                                        int lastCode = 0x700f;
                                        try {
                                            lastCode = Integer.parseInt(pingceCode);
                                        } catch (Exception e) {
                                            Log.e("error", e.getMessage());
                                        }
                                        if (lastCode != 0)
                                        {
                                            String content = (String) EvaluatingErrorMap.getErrorMap().get(lastCode);
                                            new AlertDialog.Builder(TwoTestActivity.this.getMyActivity())
                                                    .setMessage(content + ",请重新考试")
                                                            .setCancelable(false)
                                                    .setPositiveButton("确定",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int whichButton)
                                                                {
                                                                    againTest();
                                                                }
                                                            }).show();
                                        } else
                                        {

                                            shareSp.update("last_two_result", result.getOriginalData());
                                            shareSp.update("instance_s2", currentAudioId);
                                            //获取返回的四个值
                                            String fluencyScore = result.getFluencyScore();
                                            String Integrity_score = result.getIntegrity_score();
                                            String Phone_score = result.getPhone_score();
                                            String Tone_score = result.getTone_score();


                                            // Missing scores count as 0 in the mean; for example
                                            // phone 85.5 and tone 90.25 give 175.75, and 175.75 /
                                            // 2 at scale 2 with HALF_UP gives 87.88.
                                            double phoneScore = TextUtils.isEmpty(Phone_score) ? 0 : Double.parseDouble(Phone_score);
                                            double toneScore = TextUtils.isEmpty(Tone_score) ? 0 : Double.parseDouble(Tone_score);
                                            double scoreSum = phoneScore + toneScore;

                                            BigDecimal sum = new BigDecimal(String.valueOf(scoreSum));
                                            BigDecimal scoreCount = new BigDecimal("2");

                                            double meanScore = sum.divide(scoreCount, 2, RoundingMode.HALF_UP).doubleValue();

                                            shareSp.update("change_score2", String.valueOf(meanScore));

                                            int FScore = 0;
                                            int IScore = 0;
                                            int PScore = 0;
                                            int TScore = 0;
                                            if (!TextUtils.isEmpty(fluencyScore)) {
                                                // Each dimension is rounded to a whole number, and a
                                                // missing one stays 0.
                                                FScore = (int) FormatMathUtil.round(Double.parseDouble(fluencyScore), 0);
                                            }

                                            if (!TextUtils.isEmpty(Integrity_score)) {
                                                IScore = (int) FormatMathUtil.round(Double.parseDouble(Integrity_score), 0);
                                            }

                                            if (!TextUtils.isEmpty(Phone_score)) {
                                                PScore = (int) FormatMathUtil.round(Double.parseDouble(Phone_score), 0);
                                            }

                                            if (!TextUtils.isEmpty(Tone_score)) {
                                                TScore = (int) FormatMathUtil.round(Double.parseDouble(Tone_score), 0);
                                            }

                                            StringBuilder sbbuse = new StringBuilder();
                                            sbbuse.append(String.valueOf(FScore));
                                            sbbuse.append(",");
                                            sbbuse.append(String.valueOf(IScore));
                                            sbbuse.append(",");
                                            sbbuse.append(String.valueOf(PScore));
                                            sbbuse.append(",");
                                            sbbuse.append(String.valueOf(TScore));

                                            // Flattens the per-sentence EC lists into one list
                                            // before counting.
                                            ArrayList<ArrayList<Integer>> useList1 = getErrorEcListValue(result.getOriginalData());

                                            ArrayList<Integer> useresult = new ArrayList<Integer>();

                                            for (ArrayList<Integer> aaa : useList1)
                                            {
                                                useresult.addAll(aaa);
                                            }

                                            ArrayList<Integer> useLouDu = new ArrayList<Integer>();


                                            for (Integer value : useresult)
                                            {
                                                // Counts entries whose EC is 7; their share of
                                                // originalData's length is checked against 0.65
                                                // below.
                                                if (value == 7)
                                                {
                                                    useLouDu.add(value);
                                                }
                                            }

                                            char[] charsContent = originalData.toCharArray();
                                            BigDecimal a = new BigDecimal(String.valueOf(useLouDu.size()));
                                            BigDecimal b = new BigDecimal(String.valueOf(charsContent.length));
                                            // Rounded to 2 places before the comparison: 66 of 100
                                            // characters gives 0.66, which is above 0.65 and leads
                                            // to a retry, while 65 of 100 gives exactly 0.65 and
                                            // continues to the next section.
                                            if (a.divide(b, 2, RoundingMode.HALF_UP).doubleValue() > 0.65)
                                            {
                                                new AlertDialog.Builder(TwoTestActivity.this.getMyActivity())
                                                        .setMessage("漏读的字太多,请重新考试")
                                                                .setCancelable(false)
                                                        .setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int whichButton) {
                                                                        againTest();
                                                                    }
                                                                }).show();
                                            } else
                                            {
                                                startActivity(ThreeTestActivity.class);
                                                finish();
                                            }
                                        }

                                    } else
                                    {
                                        //如果没有成功获取评测结果，就重复获取评测结果
                                        if (numInvoke == 0)
                                        {
                                            // Once the polls run out, the wait dialog is dismissed
                                            // and only a retry is offered.
                                            getMyActivity().runOnUiThread(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    if (startDialog != null)
                                                    {
                                                        startDialog.dismiss();
                                                        startDialog = null;
                                                    }

                                                    new AlertDialog.Builder(TwoTestActivity.this.getMyActivity())
                                                            .setMessage("没有成功获取评测结果,请重新考试")
                                                                    .setCancelable(false)
                                                            .setPositiveButton("确定",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int whichButton) {
                                                                            againTest();
                                                                        }
                                                                    }).show();
                                                }
                                            });
                                        } else
                                        {
                                            getMusicResult(currentAudioId);

                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        protected void handleFailed(Throwable cause)
                        {
                            // Request failures use the same budget as null results, but when it
                            // runs out this path closes the activity instead of offering a retry.
                            if (numInvoke == 0)
                            {
                                getMyActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (startDialog != null) {
                                            startDialog.dismiss();
                                            startDialog = null;
                                        }
                                        ToastUtils.showShort(getMyActivity(), "出现异常,请重新考试");
                                        finish();
                                    }
                                });

                            } else {

                                getMusicResult(currentAudioId);
                            }
                        }
                    }, getMyActivity(),
                    "正在获取结果,请稍后……", false);
        }
    }


    /**
     * Hides the swipe hint on the first downward scroll while it is visible; isFirstMove keeps
     * this to a single time.
     */
    @Override
    public void onScroll(int scrollY)
    {
        if (linear_shanghua.getVisibility() == View.VISIBLE) {
            if (isFirstMove == false) {
                if (scrollY > 0) {

                    if (linear_shanghua.getVisibility() == View.VISIBLE) {
                        linear_shanghua.setVisibility(View.GONE);
                    }
                    isFirstMove = true;
                }
            }
        }
    }

    /**
     * Handles the back view, Next and the retry control.
     */
    @OnClick({R.id.activity_back, R.id.bt_next, R.id.iv_controll})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                exit();
                break;
            case R.id.bt_next:
                // Next ends the attempt only when the network is up and the minimum reading time
                // has passed; otherwise it shows a toast and recording continues.
                if (NetUtils.isConnected(getMyActivity())) {
                    if (haveReadEnoughTime) {

                        // Same stop sequence as countdown expiry: the result poll budget is set,
                        // the stream closes without a weak-network report, and stopEvaluating
                        // leads to onResult or onError, which dismiss the wait dialog.
                        isShowNetWeak = false;
                        numInvoke = 10;
                        XFCommandUtils.stopRecordPeiYin(getMyActivity());
                        XFCommandUtils.closeStream(getMyActivity());
                        myHandler.removeCallbacks(dRunnable);
                        startDialog = MyUtils.createDialog(getMyActivity(), "正在获取评测结果,请稍后…");
                        startDialog.show();

                        if (ivAnimateDrawable != null) {
                            ivAnimateDrawable.stop();
                            ivAnimateDrawable = null;
                        }
                        mSpeechUtil.stopEvaluating();
                    } else {
                        ToastUtils.showShort(getMyActivity(), "录音时长不够，请继续朗读");
                    }
                } else {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                }

                break;
            case R.id.iv_controll:
                if (NetUtils.isConnected(getMyActivity())) {
                    // Outside the retry state the click is ignored, so it cannot start a second
                    // attempt while one is recording.
                    if (isCanTest) {

                        // Re-armed so that a weak-network event during the new attempt resets the
                        // screen again.
                        isShowNetWeak = true;

                        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                        ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                        ivAnimateDrawable.start();
                        myHandler.postDelayed(dRunnable, 1000);
                        myHandlerSecond.postDelayed(dRunnable2, 1000);
                        needTime = 50 * 1000;

                        try {
                            // Closes the previous attempt's files before new ones are opened, so
                            // each attempt records to fresh files.
                            if (dos != null) {
                                dos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (dosSecond != null) {
                                dosSecond.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/iflytek_madenWav/");
                            if (!file2.exists()) {
                                file2.mkdirs();
                            }
                            rawName = "speex" + System.currentTimeMillis() + ".spx";
                            File fileSpeex = new File(file2, rawName);
                            dos = new FileOutputStream(fileSpeex, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                        rawName2 = currentTimeMillis + ".raw";

                        File file = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/iflytek_madenWav/");

                        if (!file.exists()) {
                            file.mkdirs();
                        }


                        File mAudioFile = new File(file, rawName2);
                        try {
                            dosSecond = new DataOutputStream(new BufferedOutputStream(
                                    new FileOutputStream(mAudioFile)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Returns before isCanTest is cleared, and onStop has kept the screen
                            // in the retry state, so the control can be tried again.
                            onStop();
                            return;
                        }

                        mSpeechUtil.startEvaluating("ppr_pingce", eval_type, paper,
                                TwoTestActivity.this);


                        // Only after both files and the evaluator are running does the control
                        // leave the retry state.
                        isCanTest = false;
                        iv_controll.setText("录音中");
                    }
                } else {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                }
                break;
        }
    }


    /**
     * Back is consumed (returns true) and shows the same quit confirmation as the back view; other
     * keys return false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                result = true;
                break;
            default:
                break;
        }

        return result;
    }


    /**
     * Asks for confirmation before leaving; the activity finishes only when the user confirms.
     */
    private void exit() {
        android.support.v7.app.AlertDialog alertDialog = MyUtils.createAlertDialog(getMyActivity(),
                "确定放弃本次测试吗?", new AlertDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        alertDialog.show();
    }


    /**
     * Parses the evaluator's JSON into one list of EC values per sentence. Result is a JSON string
     * nested inside the outer object, and each sentence's EC values are read from the inner DV
     * array of its first DV entry. A nonzero ErrorCode returns null; a parse failure partway
     * through returns the sentences collected so far.
     */
    private ArrayList<ArrayList<Integer>> getErrorEcListValue(String data) {

        ArrayList<ArrayList<Integer>> statusList = new ArrayList<ArrayList<Integer>>();

        JSONObject jsonObject = JSONObject.parseObject(data);

        int ErrorCode = jsonObject.getInteger("ErrorCode");

        if (ErrorCode == 0) {
            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("Result"));

            String sentences2 = jsonObject1.getString("Sentences");
            try {
                JSONArray jarray = JSON.parseArray(sentences2);

                for (int i = 0; i < jarray.size(); i++) {
                    JSONObject object1 = (JSONObject) jarray.get(i);

                    JSONArray dv = object1.getJSONArray("DV");
                    // Only the first DV entry of each sentence is read; any later entries are
                    // skipped.
                    JSONObject object2 = (JSONObject) dv.get(0);
                    JSONArray dv2 = object2.getJSONArray("DV");
                    ArrayList<Integer> useList = new ArrayList<Integer>();

                    for (int x = 0; x < dv2.size(); x++) {
                        JSONObject jsonObject2 = dv2.getJSONObject(x);
                        int ec = jsonObject2.getInteger("EC");
                        useList.add(ec);
                    }

                    statusList.add(useList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            statusList = null;
        }

        return statusList;
    }


    /**
     * Called when the evaluator detects the start of speech; it only prompts the user to begin
     * reading.
     */
    @Override
    public void onBeginOfSpeech()
    {
        ToastUtils.showShort(getMyActivity(), "请开始录音");
    }

    /**
     * End of speech is treated as an interruption. Both recording files are closed, evaluation is
     * cancelled, the screen is reset through onStop, and a dialog asks for a retry.
     */
    @Override
    public void onEndOfSpeech()
    {
        if (startDialog != null)
        {
            startDialog.dismiss();
            startDialog = null;
        }
        try {
            dosSecond.flush();
            dosSecond.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSpeechUtil.getmSpeechEvaluator().cancel();
        // The retry state set by onStop is what the dialog's OK relies on, since the button itself
        // does nothing.
        onStop();

        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AlertDialog.Builder(TwoTestActivity.this.getMyActivity())
                .setMessage("语音中断,请重新考试……")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();
    }

    /**
     * Called for each microphone buffer. The whole buffer goes to the PCM file first; then its
     * first 1280 bytes are split into two 640-byte halves, converted to shorts and queued for
     * Speex encoding. Buffers shorter than 1280 bytes make the copy loops throw, and bytes after
     * 1280 are not encoded.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {

        //原始音频数据整理到此；音频存贮，暂时放着
        int length = bytes.length;

        try {
            dosSecond.write(bytes, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }


        byte[] by1 = new byte[640];
        byte[] by2 = new byte[640];
        for (int i = 0; i < 640; i++) {
            by1[i] = bytes[i];
        }
        for (int i = 640; i < 1280; i++) {
            by2[i - 640] = bytes[i];
        }

        // The halves are copied into new arrays and converted before queuing, so the queued task
        // does not depend on the caller's buffer.
        final short[] shorts1 = ShortAndByte.byteArray2ShortArray(by1);
        final short[] shorts2 = ShortAndByte.byteArray2ShortArray(by2);


        saveData(shorts1, shorts2);
    }


    /**
     * 保存音频文件
     *
     * @param shorts1
     * @param shorts2
     */
    private void saveData(final short[] shorts1, final short[] shorts2) {

        // 开启线程异步处理
        mExecutor.execute(new Runnable() {

            // Encodes the first half, waits 20 ms on the worker thread, then encodes the second;
            // anything queued behind this task is delayed by that wait.
            @Override
            public void run() {

                try {
                    combinationData(shorts1);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    combinationData(shorts2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 将音频数据编码为Speex并加上文件头写入文件
     *
     * @param shorts short[]
     * @throws Exception
     */
    private void combinationData(short[] shorts) throws Exception {
        // Each call writes one record: a single header byte followed by the encoded bytes.
        int sizeRead = 0;
        byte[] processedData = new byte[320];

        // encode fills at most 320 bytes of processedData and returns how many it wrote.
        sizeRead = speex.encode(shorts, 0, processedData, 320);


        // If encode returns 38, the record is 39 bytes: SpeexRtmpHead at index 0 and the encoded
        // bytes at 1 to 38.
        byte[] speexData = new byte[sizeRead + 1];
        System.arraycopy(SpeexRtmpHead, 0, speexData, 0, 1);
        System.arraycopy(processedData, 0, speexData, 1, sizeRead);

        // Throws once dos is closed. saveData catches and logs it.
        dos.write(speexData);
    }


    /**
     * Handles the final evaluation result. It stops the animation and wait dialog, closes both
     * files, and records the Speex file name and score in preferences. It counts missed syllables
     * and either offers a retry or converts the PCM recording to WAV and opens ThreeTestActivity.
     */
    @Override
    public void onResult(String result) {

        // mEvaluteResult is an inherited field, set before anything below can fail.
        mEvaluteResult = result;

        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        try {
            // Closing dos on the single worker and waiting with get() runs the close after every
            // queued encode, so no frame is written to a closed stream from this point.
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        dos.flush();
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            dosSecond.flush();
            dosSecond.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The MD5 of the current time in milliseconds becomes fileSuccessName, and a folder named
        // by the current second is created for the result.
        String curMills = String.valueOf(System.currentTimeMillis());

        //将字符串通过MD5转码
        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        //获取系统当前时间
        String format = myFmt2.format(new Date());

        File filezz = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/iflytek_evaluating/" + format + "/");

        if (!filezz.exists()) {
            filezz.mkdirs();
        }

        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iflytek_madenWav/");
        // filewav is an inherited field and points at rawName in the recording folder.
        filewav = new File(file, rawName);

        filewav.getAbsolutePath();


        // Reads the stored FileSave JSON, sets name2 to rawName and writes it back; the other
        // fields keep their stored values.
        String strstyle = shareSp.get("file_name_save", "");
        Gson gg = new Gson();
        FileSave bean = gg.fromJson(strstyle, FileSave.class);
        bean.setName2(rawName);
        String update = gg.toJson(bean);

        shareSp.update("file_name_save", update);

        // getFileServerInfo is inherited; it is called once the file name has been saved.
        getFileServerInfo();


        if ("read_word".equals(eval_type)) {

            EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(result, eval_type);

            DimensionResult dimenResult = evaluateParseResult.getDimenResult();

            String phone_score = dimenResult.getPhone_score();
            String tone_score = dimenResult.getTone_score();

            // Unlike getMusicResult, there is no empty check here; the mean is computed the same
            // way, for example 80.5 and 91 give 171.5 / 2 = 85.75.
            double phoneScore = Double.parseDouble(phone_score);
            double toneScore = Double.parseDouble(tone_score);
            double scoreSum = phoneScore + toneScore;

            BigDecimal sum = new BigDecimal(String.valueOf(scoreSum));
            BigDecimal scoreCount = new BigDecimal("2");

            double meanScore = sum.divide(scoreCount, 2, RoundingMode.HALF_UP).doubleValue();

            shareSp.update("change_score2", String.valueOf(meanScore));
            //解析结果集合
            ArrayList<Syll> useList = evaluateParseResult.getUseList();

            // judgeCategory is called on each syllable before its style is read, and style 1
            // counts as missed.
            int missedCount = 0;

            for (Syll syll:useList)
            {
                syll.judgeCategory();

                int evaluateStyle = syll.getEvaluateStyle();

                if (evaluateStyle == 1) {
                    missedCount++;
                }
            }
            char[] charsContent = originalData.toCharArray();
            BigDecimal a = new BigDecimal(String.valueOf(missedCount));
            BigDecimal b = new BigDecimal(String.valueOf(charsContent.length));
            // Threshold 0.7 with 2-place rounding: 70 missed of 100 characters gives 0.70 and
            // continues, while 71 gives 0.71 and leads to a retry.
            if (a.divide(b, 2, RoundingMode.HALF_UP).doubleValue() > 0.7)
            {
                new AlertDialog.Builder(getMyActivity())
                        .setMessage("漏读的字太多,请重新考试")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        againTest();
                                    }
                                }).show();

            }else {

                File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                // The PCM file of this attempt is converted into a new timestamped WAV file in the
                // same folder.
                File fileRaw12 = new File(file2, rawName2);


                String wavNameTwo = System.currentTimeMillis() + ".wav";
                File filewav = new File(file2, wavNameTwo);

                String path1 = fileRaw12.getAbsolutePath();
                String currentWavPath = filewav.getAbsolutePath();


                MyUtils.copyWaveFile(path1, currentWavPath);


                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();






                startActivity(ThreeTestActivity.class);
                finish();
            }
        }

    }


    /**
     * Partial read results are not used on this screen.
     */
    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }


    /**
     * On an evaluator error, both files are closed, the screen is reset through onStop, and a
     * dialog asks for a retry; its OK does nothing beyond closing, and the retry control is
     * already enabled by the reset.
     */
    @Override
    public void onError(SpeechError speechError)
    {

        if (startDialog != null)
        {
            startDialog.dismiss();
            startDialog = null;
        }
        try {
            dosSecond.flush();
            dosSecond.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The error code is read but not shown; the dialog text is the same for every error.
        speechError.getErrorCode();

        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        onStop();
        new AlertDialog.Builder(TwoTestActivity.this.getMyActivity())
                .setMessage("出现错误,请重新考试……")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();


    }



    /**
     * Keeps the evaluator session id in the inherited EVENT_SESSION_ID and stores it as mSID2 in
     * the saved SIDSaveBean JSON; the other fields keep their stored values. Returns null.
     */
    @Override
    public String onEvent(String sid) {

        EVENT_SESSION_ID = sid;
        String examSIDs = shareSp.get("exam_sid_save", "");
        Gson gg = new Gson();
        SIDSaveBean bean = gg.fromJson(examSIDs, SIDSaveBean.class);
        bean.setmSID2(sid);
        String update = gg.toJson(bean);

        shareSp.update("exam_sid_save", update);

        return null;
    }







}
