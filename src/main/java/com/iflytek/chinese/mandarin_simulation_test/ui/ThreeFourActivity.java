/*
 * Runs the fourth, topic-speaking part of a simulated exam. After a prompt sound the user has ten
 * seconds to pick one of two topics read from shared preferences, or the first is taken
 * automatically, and a three-minute countdown then runs while a recording animation plays. When
 * that countdown reaches zero, control passes to the base activity's getFileServerInfo, and upload
 * replies come back through onSuccess, which opens the report screen. EventBus events drive the
 * evaluation service: ConnectSuccess requests an audio id for the chosen topic text, and a style-1
 * stream event starts the accompanying recording and the countdown. The paper string, both Handler
 * countdowns and warningFinish are shared across these paths, and onPause or a network loss cancel
 * the countdowns and leave the screen in a retry state.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.EvalDetail;
import com.iflytek.chinese.mandarin_simulation_test.bean.SIDSaveBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ConnectSuccess;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshNewScore;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.service.UploadFileService;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.time.Utils;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.AlertDialogCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.Response;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class ThreeFourActivity extends BaseActivity {

    /**
     * 180000 ms is three minutes, the same value countTime starts from and is reset to.
     */
    public static final long intervalTime = 180000L;

    @Bind(R.id.rl_bottom1)
    LinearLayout rl_bottom1;

    @Bind(R.id.rl_bottom2)
    RelativeLayout rl_bottom2;

    @Bind(R.id.rl_biaoti1)
    RelativeLayout rl_biaoti1;

    @Bind(R.id.rl_biaoti2)
    RelativeLayout rl_biaoti2;

    @Bind(R.id.tv_topic1)
    TextView tv_topic1;

    @Bind(R.id.tv_topic2)
    TextView tv_topic2;

    @Bind(R.id.tv_status_huati)
    TextView tv_status_huati;

    @Bind(R.id.bt_next)
    Button bt_next;

    @Bind(R.id.sing_scrollview)
    MyScrollView sing_scrollview;

    @Bind(R.id.iv_animation)
    ImageView iv_animation;

    @Bind(R.id.tv_showtime)
    TextView tv_showtime;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.iv_controll)
    Button iv_controll;

    /**
     * Drives dRunnable, the three-minute recording countdown; created with the activity, so its
     * callbacks run on the UI thread that updates the views.
     */
    Handler myHandler = new Handler();
    /**
     * Drives dRunnable2, the ten-second topic-choice countdown that begins when the prompt sound
     * ends.
     */
    Handler myHandlerSecond = new Handler();

    /**
     * Stays true until a topic is chosen, the topic countdown expires or an audio id arrives. While it is true,
     * onPause and onNetworkDisConnected auto-select the first topic.
     */
    boolean warningFinish = true;

    /**
     * 总的评测结果
     */
    EvalDetail eResult = null;

    /**
     * 试卷编号
     */
    String paperCode = null;

    /**
     * 总分
     */
    int totalScore = 0;

    /**
     * 输入参数
     */
    String pprContent1 = null;
    /**
     * The content keys of the two topics, parsed in processBusiness; the chosen one is appended to
     * paper.
     */
    String pprContent2 = null;

    /**
     * 分项评测结果
     */

    String oneContent = null;
    /**
     * Results of the earlier parts read from shared preferences and copied into eResult as Q1 to
     * Q3.
     */
    String twoContent = null;
    String threeContent = null;

    /**
     * 评测方式
     */
    String eval_type = "topic";
    
    /**
     * stringForTime turns the remaining milliseconds into the text shown by both countdowns.
     */
    Utils utils = new Utils();
    /**
     * Recording countdown: each run takes 1000 ms off countTime and reposts itself one second
     * later, so starting from 180000 it shows 179000 down to 1000 and reaches zero on the 180th
     * run.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime = countTime - 1000;
            if (countTime > 0) {
                tv_showtime.setText(utils.stringForTime((int) countTime));
                myHandler.postDelayed(dRunnable, 1000);
            } else {
                // At zero the chain is cut and the animation is stopped and dropped, so later stop
                // calls skip it; the base activity's getFileServerInfo then takes over.
                myHandler.removeCallbacks(dRunnable);
                if (ivAnimateDrawable != null) {
                    ivAnimateDrawable.stop();
                    ivAnimateDrawable = null;
                }
                getFileServerInfo();
            }
        }
    };

    /**
     * Milliseconds left to choose a topic; dRunnable2 counts it down from 10000.
     */
    long countTimeTitle = 10000;
    /**
     * Milliseconds left to record; onPause, onNetworkDisConnected and againTest reset it to
     * 180000, but the countdown's own end does not.
     */
    long countTime = 180000;
    /**
     * Topic-choice countdown: ten one-second runs after the prompt sound. When countTimeTitle
     * reaches zero the first topic is taken, as a tap on rl_biaoti1 would, and recording starts.
     */
    private Runnable dRunnable2 = new Runnable() {
        @Override
        public void run() {
            countTimeTitle = countTimeTitle - 1000;
            if (countTimeTitle > 0) {
                tv_title.setText(utils.stringForTime((int) countTimeTitle));
                myHandlerSecond.postDelayed(dRunnable2, 1000);
            } else {
                // Clearing warningFinish here keeps a later onPause or network loss from selecting
                // a topic again and appending it to paper a second time.
                warningFinish = false;
                myHandlerSecond.removeCallbacks(dRunnable2);
                tv_title.setText("命题说话");
                tv_status_huati.setText("已经选择话题");
                tv_topic1.setTextColor(getResources().getColor(R.color.white));
                rl_biaoti1.setSelected(true);
                rl_biaoti2.setVisibility(View.GONE);
                rl_biaoti1.setEnabled(false);
                // paper starts as "PPR#", so with pprContent1 equal to "c1" it becomes "PPR#c1",
                // the text later sent with the audio id request.
                paper = paper + pprContent1;
                startProcess();
                startMyRunnable();
            }
        }
    };

    /**
     * Topic text for the evaluation service; each topic selection appends to it, and getAudioId
     * sends it unchanged.
     */
    String paper = "PPR#";
    /**
     * Overwritten with 9 in getAudioId before it is compared.
     */
    int gradeCode = 0;
    /**
     * Id returned by the evaluation service; it starts the recording instance and is stored as
     * instance_s4 in getJResult.
     */
    String currentAudioId = null;
    /**
     * Ten-digit time value set before each audio id request.
     */
    String taskId = null;

    // 重连次数
    private int numInvoke = 0;

    /**
     * True in the retry state set by onPause, network loss and againTest. Only then does a tap on
     * iv_controll restart recording, and that tap sets it false again.
     */
    boolean isCanTest = false;

    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Supplies token, user id and phone number for the uploads; it is read in processBusiness and
     * stays null until then.
     */
    User currentUser;
    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.test_four_activity;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();

    }

    LayoutInflater inflater;
    AnimationDrawable ivAnimateDrawable;
    NSharedPreferences shareSp;

    /**
     * Sets the base activity's upload parameters, loads the exam data and both topics from shared
     * preferences, and starts the prompt sound whose end unlocks the topic tiles.
     */
    @Override
    protected void processBusiness() {
        // 测评基本信息获取区(请在此处入参)

        setEvalType(eval_type);

        // These values set up the base activity's record upload for part 4, marked complete and
        // posted to examRecordInfoUpload.
        setFileType("0");
        setLearnType("3");
        setType("exam_topic");
        setUploadCount(1);

        setLearnOrExamType(2);
        setIndex("4");
        setSuffix("xml");
        setUploadCount(1);
        setComplete("true");
        setRecordInfoUploadUrl(HttpUrl.examRecordInfoUpload);

        // 注册事件
        EventBus.getDefault().register(this);

        // Records in global state that part 4 is the part now running.
        GlobalParam.testStyle = 4;

        // The topic tiles stay untappable until the prompt sound completes, and bt_next stays
        // disabled and greyed until startProcess runs.
        rl_biaoti1.setEnabled(false);
        rl_biaoti2.setEnabled(false);

        bt_next.setEnabled(false);
        bt_next.setTextColor(getResources().getColor(R.color.one_button2_color));
        // 获取本地配置文件信息(请在此处入参)
        shareSp = NSharedPreferences.getInstance(getMyActivity());
        // examNo and paperCode default to empty when their keys are absent; both are sent with the
        // uploads.
        examNo = shareSp.get("exam_code", "");

        paperCode = shareSp.get("paperCode", "");

        // 设置考试编号
        setExamNo(examNo);
        // 设置试卷编号
        setPaperCode(paperCode);
        // 第四题内容
        String fourContent = shareSp.get("subject_four", "");
        // 初始化
        eResult = new EvalDetail();

        // 设置结果对象
        oneContent = shareSp.get("last_one_result", "");
        twoContent = shareSp.get("last_two_result", "");
        threeContent = shareSp.get("last_three_result", "");

        // The three earlier results go into eResult unchanged; scores and instance ids are added
        // later in getJResult.
        eResult.setQ1(oneContent);
        eResult.setQ2(twoContent);
        eResult.setQ3(threeContent);

        // subject_four holds two bracketed topics separated by "|", each written as title#content:
        // for "[T1#c1.x]|[T2#c2.x]" the tiles show T1 and T2, and pprContent1 and pprContent2
        // become c1 and c2.
        try {
            String[] split = fourContent.split("\\|");
            String firstPart = split[0];
            String secondPart = split[1];

            String firstTopic = firstPart.replace("[", "").replace("]", "");
            String secondTopic = secondPart.replace("[", "").replace("]", "");

            String[] split_topic_1 = firstTopic.split("#");
            String[] split_topic_2 = secondTopic.split("#");

            // 保存两个配置文件信息
            pprContent1 = split_topic_1[1];
            pprContent2 = split_topic_2[1];

            // Only the text before the first dot is kept, so "c1.x" becomes "c1".
            pprContent1 = pprContent1.split("\\.")[0];
            pprContent2 = pprContent2.split("\\.")[0];

            tv_topic1.setText(split_topic_1[0]);
            tv_topic2.setText(split_topic_2[0]);

        } catch (Exception e1) {
            // A missing part, such as no "|" or no "#", throws an index error that is only logged,
            // leaving the tile texts as in the layout and the two content keys null.
            Log.e("error", e1.getMessage());
        }

        currentUser = MyUtils.getCurrentUser(getMyActivity());
        inflater = LayoutInflater.from(getMyActivity());

        // 播放提示音 提示等待时间
        try {
            // MediaPlayer.create returns null if the sound cannot be prepared; the next call then
            // throws into the catch below, and at that point the tiles stay disabled with no
            // countdown started.
            localPlayer = MediaPlayer.create(getMyActivity(), R.raw.ddd);

            localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // The tiles become tappable, and the ten-second choice countdown begins, only
                    // once the prompt has finished.
                    rl_biaoti1.setEnabled(true);
                    rl_biaoti2.setEnabled(true);

                    myHandlerSecond.postDelayed(dRunnable2, 1000);
                }
            });

            localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener afterwards and the tiles stay disabled after a playback
                    // error.
                    return true;
                }
            });

            localPlayer.start();

        } catch (Exception e1) {
            Log.e("error", e1.getMessage());
        }
    }

    /**
     * Prompt sound player; it is set to null after release in onPause and onNetworkDisConnected,
     * so a second call skips it.
     */
    MediaPlayer localPlayer;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);

    }

    /**
     * Stops the streamed recording, takes topic 1 if none has been chosen yet, cancels both
     * countdowns, resets the recording time and then waits in the retry state for iv_controll.
     */
    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();

        ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");

        XFCommandUtils.stopStreamAndRecord2(ThreeFourActivity.this);

        // These are the same selection steps as at the choice countdown's expiry, but recording is
        // not started; the user restarts it with iv_controll in the retry state.
        if (warningFinish) {
            rl_biaoti1.setEnabled(true);
            rl_biaoti2.setEnabled(true);

            myHandlerSecond.removeCallbacks(dRunnable2);

            tv_title.setText("命题说话");

            tv_status_huati.setText("已经选择话题");

            tv_topic1.setTextColor(getResources().getColor(R.color.white));
            rl_biaoti1.setSelected(true);
            rl_biaoti2.setVisibility(View.GONE);

            rl_biaoti1.setEnabled(false);

            paper = paper + pprContent1;

            startProcess();
        }

        // Enters the retry state: iv_controll shows the retake label, and its next tap restarts
        // recording.
        isCanTest = true;
        iv_controll.setText("重新考试");

        // Both chains are cancelled whichever branch ran above, and the display goes back to the
        // full three minutes.
        myHandlerSecond.removeCallbacks(dRunnable2);
        myHandler.removeCallbacks(dRunnable);

        countTime = 180000;
        tv_showtime.setText(utils.stringForTime((int) countTime));

        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

        // 停止本地音频
        if (localPlayer != null) {
            // stop throws IllegalStateException in some player states; the fallback still releases
            // the player and clears the field.
            try {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            } catch (Throwable e) {
                try {
                    localPlayer.release();
                    localPlayer = null;
                } catch (Throwable e1) {

                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in processBusiness, so events stop reaching this finished
        // activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 从返回的字符串中获取 评测分数
     *
     * @param result 评测结果
     * @return 评测分数
     */
    private double getScore(String result) {
        // Parses the evaluation JSON and reads ErrorCode. When it is 0, it reads the Score string
        // from the nested Result JSON and returns it parsed as a double.
        String score = null;
        JSONObject jsonObject = JSONObject.parseObject(result);
        int ErrorCode = jsonObject.getInteger("ErrorCode");
        if (ErrorCode == 0) {
            JSONObject ResultObay = JSONObject.parseObject(jsonObject.getString("Result"));
            score = ResultObay.getString("Score");
        }
        return Double.parseDouble(score);
    }


    /**
     * Swaps the bottom area from rl_bottom1 to rl_bottom2 and enables bt_next in white; every
     * topic selection path calls it.
     */
    private void startProcess() {

        bt_next.setEnabled(true);
        bt_next.setTextColor(getResources().getColor(R.color.white));

        rl_bottom1.setVisibility(View.GONE);
        rl_bottom2.setVisibility(View.VISIBLE);
    }

    /**
     * Posts evalDetail for part 4, marked complete, to examRecordInfoUpload on a monitored
     * background task behind a wait dialog; the server reply is handled on the UI thread.
     */
    private void postInformation1(final String evalDetail) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            // A missing msgCode reads as -1 and falls to the message branch; 11
                            // means success, and -14 is ignored.
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                try {

                                    org.json.JSONObject data = obj.getJSONObject("data");

                                    String recordId = data.getString("recordId");
                                    String score = data.getString("score");

                                    // BigDecimal.intValue drops the fraction, so a score of "85.7"
                                    // is passed to the report as 85.
                                    BigDecimal dd = new BigDecimal(score);
                                    int last = dd.intValue();

                                    FileSave fileSave = MyUtils.getFileSave(getMyActivity());

                                    Gson gg = new Gson();
                                    String writeValueAsString = gg.toJson(fileSave);

                                    Intent intent2 = new Intent();
                                    intent2.putExtra("recordId", recordId);
                                    intent2.putExtra("scores", last);
                                    intent2.setClass(getMyActivity(), TestReportActivity.class);
                                    startActivity(intent2);

                                    // Subscribers of RefreshNewScore are notified before this
                                    // screen finishes.
                                    EventBus.getDefault().post(new RefreshNewScore());
                                    finish();
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if (code == -14) {

                            } else {
                                // Other codes show the server's message; if that key is absent,
                                // getString throws and the outer catch logs it.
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
                // Request failures are only logged; this method shows the user no message.
                Log.e("error", cause.getMessage());
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                // Runs on the monitor's background thread. The string from obtainPostResult
                // becomes returnVal in handleDone, and any Throwable is wrapped so call() can
                // rethrow it as an Exception.
                RequestParams params = MyUtils.buildParams(HttpUrl.examRecordInfoUpload);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("examNo", examNo);
                params.addBodyParameter("index", "4");
                params.addBodyParameter("complete", "true");
                params.addBodyParameter("evalDetail", evalDetail);
                params.addBodyParameter("paperCode", paperCode);

                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }
    
    
    /****
     * 
     * 重新考试
     */
    private void againTest() {

        // Puts the screen in the retry state without changing the topic: it stops the stream and
        // recording, cancels both countdowns, restores the full three minutes and stops the
        // animation.
        isCanTest = true;
        iv_controll.setText("重新考试");

        // 停止音频播放
        XFCommandUtils.stopStreamAndRecord2(ThreeFourActivity.this);

        myHandler.removeCallbacks(dRunnable);
        myHandlerSecond.removeCallbacks(dRunnable2);

        countTime = 180000;
        tv_showtime.setText(utils.stringForTime((int) countTime));

        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }
    }

    /**
     * Mirrors onNetworkDisConnected, except that it shows no toast and does not stop the stream
     * and recording: it picks topic 1 if none is chosen, cancels the countdowns and leaves the
     * retry state.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Takes topic 1 only while no topic has been chosen; recording is not started here.
        if (warningFinish) {
            rl_biaoti1.setEnabled(true);
            rl_biaoti2.setEnabled(true);

            myHandlerSecond.removeCallbacks(dRunnable2);

            tv_title.setText("命题说话");

            tv_status_huati.setText("已经选择话题");

            tv_topic1.setTextColor(getResources().getColor(R.color.white));
            rl_biaoti1.setSelected(true);
            rl_biaoti2.setVisibility(View.GONE);

            rl_biaoti1.setEnabled(false);
            paper = paper + pprContent1;
            startProcess();
        }

        isCanTest = true;
        iv_controll.setText("重新考试");

        myHandlerSecond.removeCallbacks(dRunnable2);
        myHandler.removeCallbacks(dRunnable);

        // The display shows the full time again, so a retry starts from three minutes.
        countTime = 180000;
        tv_showtime.setText(utils.stringForTime((int) countTime));

        if (ivAnimateDrawable != null) {
            ivAnimateDrawable.stop();
            ivAnimateDrawable = null;
        }

        // 停止本地音频
        if (localPlayer != null) {
            // Releasing the prompt player also keeps its completion callback from firing after the
            // pause.
            try {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            } catch (Throwable e) {
                try {
                    localPlayer.release();
                    localPlayer = null;
                } catch (Throwable e1) {

                }
            }

        }

    }

    /**
     * Asks the evaluation service for an audio id for the text in paper, with a connecting
     * message. On success, recording starts with that id; on failure, startDialog2 is closed and a
     * failure toast is shown.
     */
    private void getAudioId() {

        User currentUser = MyUtils.getCurrentUser(getMyActivity());
        String id = currentUser.getUserId();

        // currentTimeMillis has 13 digits for present times, so its first 10 are whole seconds:
        // 1700000000123 gives 1700000000.
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        // gradeCode is fixed at 9, and both branches pick "topic_c.youth".
        gradeCode = 9;
        String pStyle;
        if (gradeCode > 6) {
            pStyle = "topic_c.youth";
        } else {
            pStyle = "topic_c.youth";
        }

        ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id,
                pStyle, taskId, "begineval", paper, new DCTaskMonitorCallBack() {

                    @Override
                    protected void handleDone(Object returnVal) {

                        getMyActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Any reply, even a null id, clears warningFinish, so onPause and
                                // onNetworkDisConnected no longer select a topic.
                                warningFinish = false;

                                // Recording starts only for a non-null id.
                                currentAudioId = (String) returnVal;
                                if (currentAudioId != null) {
                                    // 开始录音
                                    XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId, 1, 1);
                                }
                            }
                        });
                    }

                    @Override
                    protected void handleFailed(Throwable cause) {

                        getMyActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // startDialog2 is closed here and in connectStreamSuccess; nulling
                                // it keeps a second dismiss from running.
                                if (startDialog2 != null) {
                                    startDialog2.dismiss();
                                    startDialog2 = null;
                                }

                                Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();

                            }
                        });

                    }
                }, getMyActivity(), "连接中,请稍后……", false);
    }

    /**
     * Wait dialogs closed by the result and connection callbacks; each dismiss also clears the
     * field, so later callbacks skip it.
     */
    Dialog startDialog;
    Dialog startDialog2;

    /**
     * A ConnectSuccess event from EventBus triggers the audio id request.
     */
    @Subscriber
    private void connectSuc(ConnectSuccess bean) {
        getAudioId();
    }

    /**
     * 获取EventBus发送的消息
     *
     * @param bean
     */
    @Subscriber
    private void connectStreamSuccess(EventReceiveBean bean) {

        // Style 4 is handled as a failed connection, with a toast only when
        // GlobalParam.isToastConnect is set. Style 1 starts the accompanying recording and the
        // countdown, and other styles do nothing here.
        int style = bean.getStyle();

        if (style == 4) {

            if (startDialog2 != null) {
                startDialog2.dismiss();
                startDialog2 = null;
            }

            if (GlobalParam.isToastConnect) {
                ToastUtils.showLong(getMyActivity(), "连接评测服务失败");
            }

        }

        if (style == 1) {

            // One timestamp names both files, so the .raw and .wav names of a take share the same
            // stem.
            final String currentTimeMillis = String.valueOf(System.currentTimeMillis());

            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";

            // 开始录音
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // 陪音
                    XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);

                    // The 1.3 s wait runs on this worker thread, not the UI thread, before the
                    // prompt toast and the countdown appear.
                    SystemClock.sleep(1300);

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (startDialog2 != null) {
                                startDialog2.dismiss();
                                startDialog2 = null;
                            }

                            ToastUtils.showShort(getMyActivity(), "请开始录音");

                            iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                            ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
                            ivAnimateDrawable.start();

                            // The choice countdown is cancelled so it cannot auto-select a topic
                            // while recording runs.
                            myHandlerSecond.removeCallbacks(dRunnable2);

                            myHandler.postDelayed(dRunnable, 1000);

                        }
                    });
                }
            }).start();

        }
    }

    /**
     * 音频开始录音
     */
    private void startMyRunnable() {
        // Starts the recording animation and the three-minute countdown; topic taps, the choice
        // countdown's expiry and the iv_controll retry all use it.
        ToastUtils.showShort(getMyActivity(), "请开始录音");
        iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
        ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
        ivAnimateDrawable.start();

        // The first recording tick comes one second later and shows 179000 ms left.
        myHandlerSecond.removeCallbacks(dRunnable2);
        myHandler.postDelayed(dRunnable, 1000);

    }

    /**
     * 获取评测结果
     *
     * @param currentAudioId 音频id
     */
    private void getMusicResult(final String currentAudioId) {

        // numInvoke is the number of requests still allowed. It is decremented before each
        // request, so at 0 the call returns without one. Starting from 2, a failed first try asks
        // again, and when the second also fails numInvoke is 0 and getJResult runs.
        numInvoke--;
        if (numInvoke < 0) {
            return;
        }
        ServiceLocater.getService(IEvaluatingResultService.class).getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult",
                currentAudioId, new DCTaskMonitorCallBack() {
                    @Override
                    protected void handleDone(Object returnVal) {

                        getMyActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // The result is kept in the field as well, even when it is null.
                                final EvaluatingResult resultEvaluatingResult = (EvaluatingResult) returnVal;

                                ThreeFourActivity.this.resultEvaluatingResult = resultEvaluatingResult;
                                if (resultEvaluatingResult != null) {
                                    // 获取的是原始的评测结果信息

                                    if (startDialog != null) {
                                        startDialog.dismiss();
                                        startDialog = null;
                                    }

                                    String pingceCode = resultEvaluatingResult.getErrorCode();
                                    try {
                                        int val = Integer.parseInt(pingceCode);
                                    } catch (Exception e) {
                                        Log.e("error", e.getMessage());
                                    }
                                    // Any non-null result, whatever its error code, leads to
                                    // getJResult.
                                    getJResult();

                                } else {
                                    // A null result retries while requests remain; after the last
                                    // one, the final result is built anyway.
                                    if (numInvoke == 0) {

                                        getMyActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (startDialog != null) {
                                                    startDialog.dismiss();
                                                    startDialog = null;
                                                }

                                                getJResult();
                                            }
                                        });

                                    } else {
                                        getMusicResult(currentAudioId);
                                    }
                                }

                            }
                        });

                    }

                    @Override
                    protected void handleFailed(Throwable cause) {

                        // Failures follow the same rule: retry while numInvoke is above 0,
                        // otherwise close startDialog and build the result.
                        if (numInvoke == 0) {
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (startDialog != null) {
                                        startDialog.dismiss();
                                        startDialog = null;
                                    }

                                    getJResult();
                                }
                            });
                        } else {
                            getMusicResult(currentAudioId);
                        }
                    }
                }, getMyActivity(), "正在获取结果,请稍后……", false);

    }

    /**
     * Last result from getMusicResult; null when the service returned none.
     */
    EvaluatingResult resultEvaluatingResult;

    // 生成最终的结果
    private void getJResult() {

        // The scores of the first three parts come from shared preferences as strings and must
        // parse as numbers, since parseDouble here has no fallback.
        String changeScore1 = shareSp.get("change_score1", "");
        String changeScore2 = shareSp.get("change_score2", "");
        String changeScore3 = shareSp.get("change_score3", "");

        double score1 = Double.parseDouble(changeScore1);
        double score2 = Double.parseDouble(changeScore2);
        double score3 = Double.parseDouble(changeScore3);

        eResult.setSore1(String.valueOf(score1));
        eResult.setSore2(String.valueOf(score2));
        eResult.setSore3(String.valueOf(score3));
        // Part 4 is recorded as 0 and does not enter the weighted total.
        eResult.setSore4("0");

        // The weights 0.1, 0.2 and 0.3 sum to 0.6, and the 5/3 factor scales that to 1, giving a
        // weighted mean with weights 1/6, 2/6 and 3/6: scores 80, 90 and 70 give 8 + 18 + 21 = 47,
        // which times 5/3 is about 78.33.
        double resultLast = 0.1 * score1 + 0.2 * score2 + 0.3 * score3;

        resultLast = (double) (5 * resultLast / 3);

        // The value from FormatMathUtil.round(resultLast, 0) is cast to int for totalScore, the
        // score shown on the report.
        totalScore = (int) FormatMathUtil.round(resultLast, 0);

        // Stored under instance_s4 and read back together with instance_s1 to instance_s3, so all
        // four ids go into eResult.
        shareSp.update("instance_s4", currentAudioId);

        String s1 = shareSp.get("instance_s1", "");
        String s2 = shareSp.get("instance_s2", "");
        String s3 = shareSp.get("instance_s3", "");
        String s4 = shareSp.get("instance_s4", "");

        eResult.setS1(s1);
        eResult.setS2(s2);
        eResult.setS3(s3);
        eResult.setS4(s4);

        // The report request is sent only after eResult and totalScore are complete, because
        // getReportId serialises both.
        getReportId();
    }

    /**
     * bt_next only reminds the user to speak for 3 minutes, and only when online. iv_controll
     * restarts recording only in retry state. Tapping a topic does the same steps as
     * auto-selection and also clears warningFinish.
     */
    @OnClick({ R.id.activity_back, R.id.rl_biaoti1, R.id.rl_biaoti2, R.id.iv_controll, R.id.bt_next })
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                exit();
                break;

            case R.id.bt_next:

                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }

                ToastUtils.showShort(getMyActivity(), "请说满3分钟");

                break;

            case R.id.iv_controll:

                // Outside the retry state the tap does nothing, so a recording in progress cannot
                // be restarted.
                if (isCanTest) {

                    if (!NetUtils.isConnected(getMyActivity())) {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                        return;
                    }
                    // Recording restarts with the same paper and topic; clearing isCanTest stops
                    // further taps from starting extra countdowns.
                    startMyRunnable();
                    isCanTest = false;
                    iv_controll.setText("录音中");
                }

                break;

            case R.id.rl_biaoti1:

                warningFinish = false;
                tv_status_huati.setText("已经选择话题");
                tv_topic1.setTextColor(getResources().getColor(R.color.white));

                myHandlerSecond.removeCallbacks(dRunnable2);
                paper = paper + pprContent1;

                rl_biaoti1.setSelected(true);
                rl_biaoti2.setVisibility(View.GONE);

                rl_biaoti1.setEnabled(false);

                startProcess();

                tv_title.setText("命题说话");

                startMyRunnable();

                break;
            // Mirror of rl_biaoti1 for the second topic: it hides the first tile and appends
            // pprContent2, so paper becomes for example "PPR#c2".
            case R.id.rl_biaoti2:

                warningFinish = false;
                tv_status_huati.setText("已经选择话题");

                tv_topic2.setTextColor(getResources().getColor(R.color.white));

                rl_biaoti2.setSelected(true);
                rl_biaoti1.setVisibility(View.GONE);

                rl_biaoti2.setEnabled(false);

                myHandlerSecond.removeCallbacks(dRunnable2);
                paper = paper + pprContent2;

                startProcess();
                tv_title.setText("命题说话");

                startMyRunnable();
                
                break;

            default:

                break;
        }
    }

    /****
     * 获取报告ID
     */
    private void getReportId() {

        // Posts the serialised eResult and totalScore to get_report_id on a monitored background
        // task. On msgCode 11 or 12 the report screen opens with the returned id, -14 is ignored,
        // and any other outcome shows a modal error dialog that finishes the activity.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {

            @Override
            protected void handleDone(Object returnVal) {

                final String result = (String) returnVal;
                try {
                    Date dd = new Date(System.currentTimeMillis());
                    myFmt2.format(dd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            int code = obj.optInt("msgCode", -1);

                            // Here data is the record id string itself, unlike the upload replies,
                            // where it is an object holding recordId and score.
                            if (code == 11 || code == 12) {
                                try {
                                    String recordId = obj.getString("data");

                                    Intent intent2 = new Intent();
                                    intent2.putExtra("recordId", recordId);
                                    // The report shows the locally computed totalScore, not a
                                    // score from the server.
                                    intent2.putExtra("scores", totalScore);
                                    intent2.setClass(getMyActivity(), TestReportActivity.class);
                                    startActivity(intent2);

                                    finish();
                                } catch (Exception e) {
                                    // setCancelable(false) leaves the confirm button as the only
                                    // way out of the dialog, and that button finishes the
                                    // activity.
                                    new AlertDialog.Builder(getMyActivity()).setMessage(R.string.exam_exception)
                                            .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                                }
                            } else if (code == -14) {

                            } else {
                                new AlertDialog.Builder(getMyActivity()).setMessage(R.string.exam_exception).setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            new AlertDialog.Builder(getMyActivity()).setMessage(R.string.exam_exception).setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                });
            }

            // Network or task failures also end the attempt, through a dialog that cannot be
            // cancelled.
            @Override
            protected void handleFailed(Throwable cause) {

                getMyActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AlertDialog.Builder(getMyActivity()).setMessage("获取考试记录异常").setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        finish();

                                    }
                                }).show();
                    }
                });
                Log.e("error", cause.getMessage());
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // UserName is filled from the user's phone number, and scores carries the local
                // weighted total.
                String content = GsonUtils.objectToJson(eResult);

                RequestParams params = MyUtils.buildParams(HttpUrl.get_report_id);

                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("UserName", currentUser.getTelePhone());
                params.addBodyParameter("scores", String.valueOf(totalScore));
                params.addBodyParameter("evalDetail", content);
                params.addBodyParameter("enTestPaperCode", paperCode);
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }

            }
        });
    }

    /**
     * 将异常及其所有 cause 的堆栈信息转换为字符串
     */
    private String crashContent(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        // The PrintWriter is closed before reading so its buffered text reaches the StringWriter.
        pw.close();
        String result = writer.toString();
        sb.append(result);
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the give-up confirmation; other keys return false,
        // which reports them as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return false;
    }

    private void exit() {

        // Only onConfirm finishes the activity.
        android.support.v7.app.AlertDialog alertDialog = MyUtils.createAlertDialog(getMyActivity(), "确定放弃本次测试吗?", new AlertDialogCallBack() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * File names of the current take, set together from one timestamp in connectStreamSuccess;
     * rawName is passed to startRecordPeiYin.
     */
    private String wavName;
    private String rawName;

    /**
     * 处理考试记录上传的返回结果
     *
     * @param response
     */

    @Override
    protected void onSuccess(Response response) {

        // Handles the base activity's record upload reply. On msgCode 11 it hands the saved files
        // to UploadFileService, opens the report with the server score and finishes; other codes
        // show the server's message.
        String responseResult = null;
        try {
            if (response != null && response.body() != null) {

                // body().string() consumes the OkHttp body, so the body is read once here and
                // parsed from responseResult.
                responseResult = response.body().string();
                org.json.JSONObject obj = new org.json.JSONObject(responseResult);

                int code = obj.optInt("msgCode", -1);
                if (code == 11) {
                    org.json.JSONObject data = obj.getJSONObject("data");

                    String recordId = data.getString("recordId");
                    String score = data.getString("score");

                    // intValue drops the fraction, as in postInformation1.
                    BigDecimal dd = new BigDecimal(score);
                    int last = dd.intValue();

                    FileSave fileSave = MyUtils.getFileSave(getMyActivity());
                    SIDSaveBean sidSaveBean = MyUtils.getSidSave(getMyActivity());
                    // The exam code and the FileSave and SIDSaveBean records go to
                    // UploadFileService with style 1, handing that work to a service that outlives
                    // this activity.
                    Intent intent1 = new Intent(getMyActivity(), UploadFileService.class);
                    intent1.putExtra("exam_code", examNo);
                    intent1.putExtra("filesave", fileSave);
                    intent1.putExtra("sidsave", sidSaveBean);
                    intent1.putExtra("style", 1);
                    startService(intent1);

                    Intent intent2 = new Intent();
                    intent2.putExtra("recordId", recordId);
                    intent2.putExtra("scores", last);
                    intent2.setClass(getMyActivity(), TestReportActivity.class);
                    startActivity(intent2);

                    /**
                     * 重新获取考试记录
                     */
                    EventBus.getDefault().post(new RefreshNewScore());
                    finish();

                } else {
                    // The toast is posted with runOnUiThread, so it reaches the UI thread
                    // whichever thread delivered the response.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtils.showShort(getMyActivity(), obj.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            // Read and JSON errors are only printed; the user gets no message.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
