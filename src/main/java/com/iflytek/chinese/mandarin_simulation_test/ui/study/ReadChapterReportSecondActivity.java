/*
 * Shows the result of a reading evaluation. processBusiness reads the scores, title, text,
 * recording path, reference audio path, playStyle and per-character error codes from the intent.
 * It prints each score as an integer and renders the text as HTML in the WebView, with each scored
 * character coloured by its code. Two playbacks are offered: the reference audio, streamed through
 * MusicCommandUtils behind a wait dialog that a ChangeReadMusic event closes, and the user's
 * recording through the activity's own MediaPlayer. The flags isPlayingYuanWen and isPlaying keep
 * them apart, each start stopping the other, and onStop returns everything to idle.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeReadMusic;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.DownLoadUseCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.CheckMap;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 第二套页面的评测报告
 */
public class ReadChapterReportSecondActivity extends BaseActivity {

    @Bind(R.id.allScore)
    TextView allScore;
    @Bind(R.id.phone_score)
    TextView phone_score;
    @Bind(R.id.tone_score)
    TextView tone_score;
    @Bind(R.id.fluence_score)
    TextView fluence_score;
    @Bind(R.id.integrity_score)
    TextView integrity_score;
    //标题
    @Bind(R.id.tv_biaoti)
    TextView tv_biaoti;
    //原文评分
    @Bind(R.id.tv_textcontent1)
    TextView tv_textcontent1;
    @Bind(R.id.webtab1)
    WebView webtab1;
    @Bind(R.id.iv_image_yuanwen)
    ImageView iv_image_yuanwen;
    @Bind(R.id.iv_click_image)
    ImageView iv_click_image;
    @Bind(R.id.iv_play_voice)
    ImageView iv_play_voice;
    // 设置原文动画
    AnimationDrawable imageVoiceAnimation;
    @Bind(R.id.iv_animation_volume)
    ImageView iv_animation_volume;
    @Bind(R.id.liear_luyin)
    LinearLayout liear_luyin;
    @Bind(R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;
    private String title;
    private String textContent;
    private String currentWavPath;
    private String mp3Path;
    /**
     * Value 1 makes processBusiness resolve the recording to a cached or downloaded local file; -1
     * is the default when the extra is absent.
     */
    int playStyle = -1;

    /**
     * One evaluation code per scored character of textContent, consumed in order while the HTML is
     * built.
     */
    ArrayList<Integer> ecList = null;


    boolean isPlayingYuanWen = false;
    boolean startRecord = false;
    /**
     * True while the recording plays; cleared by the completion and error listeners, a failed
     * start, a second tap and onStop.
     */
    boolean isPlaying = false;

    /**
     * Called through EventBus after processBusiness registers this activity; it only closes the
     * reference-audio wait dialog, so an event with no dialog showing does nothing.
     */
    @Subscriber
    private void stopMusicPro(ChangeReadMusic bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }


    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_duanwen_langdu_report2;
    }

    @Override
    protected void processBusiness() {
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // dimenResult, textContent and mp3Path are used below without null checks, as is
        // currentWavPath when playStyle is 1, so the launcher must supply them.
        DimensionResult dimenResult = (DimensionResult) intent.getSerializableExtra("dimenResult");
        title = intent.getStringExtra("title");
        textContent = intent.getStringExtra("textContent");
        currentWavPath = intent.getStringExtra("currentWavPath");
        mp3Path = intent.getStringExtra("mp3Path");
        playStyle = intent.getIntExtra("playStyle", -1);
        // If this extra is absent, ecList stays null and the catch in the colouring loop drops
        // every scored character.
        ecList = (ArrayList<Integer>) intent.getExtras().getSerializable("ecList");


        if (playStyle == 1) {
            //优先使用sd卡中已缓存的录音，没有则下载
            String currentWavPathUrl = HttpUrl.RESOURCE_BASE_URL + currentWavPath.replace("\\", "/");
            int index = currentWavPathUrl.lastIndexOf("/");
            currentWavPathUrl = currentWavPathUrl.substring(index + 1, currentWavPathUrl.length());
            File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
            if (!extStorage.exists()) {
                extStorage.mkdirs();
            }
            File extStoragefile = new File(extStorage, currentWavPathUrl);
            // A cached file replaces the server path at once; otherwise the download runs
            // asynchronously and currentWavPath keeps the server-relative path until onSuccess
            // swaps in the saved file.
            if (extStoragefile.exists()) {
                currentWavPath = extStoragefile.getAbsolutePath();
            } else {
                downLoadFile(HttpUrl.RESOURCE_BASE_URL + currentWavPath.replace("\\", "/"), currentWavPathUrl);
            }
        } else if (playStyle == 2) {
        }
        String useMpPath = mp3Path.replace("\\", "/");
        String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;

        tv_biaoti.setText(title);
        // Scores are truncated, not rounded: intValue drops the fraction, so 87.9 shows as 87.
        BigDecimal bigDecimal = new BigDecimal(dimenResult.getTotal_score());
        int allScoreInt = bigDecimal.intValue();
        allScore.setText(String.valueOf(allScoreInt));
        BigDecimal bigDecimal1 = new BigDecimal(dimenResult.getPhone_score());
        int phone_score_int = bigDecimal1.intValue();
        phone_score.setText(String.valueOf(phone_score_int));
        BigDecimal bigdecimal2 = new BigDecimal(dimenResult.getTone_score());
        int tone_score_int = bigdecimal2.intValue();
        tone_score.setText(String.valueOf(tone_score_int));

        BigDecimal bigdecimal3 = new BigDecimal(dimenResult.getFluency_score());
        int fluency_score_int = bigdecimal3.intValue();
        fluence_score.setText(String.valueOf(fluency_score_int));

        BigDecimal bigdecimal4 = new BigDecimal(dimenResult.getIntegrity_score());
        int itegrity_score_int = bigdecimal4.intValue();
        integrity_score.setText(String.valueOf(itegrity_score_int));

        StringBuilder mainBuild = new StringBuilder();
        String CSS_STYLE = "<style>* {background-color:#f3f4f9;} p {font-size:18px;line-height:36px; }</style>";
        char[] chars = textContent.toCharArray();
        // Characters in this list and the digits below carry no evaluation code, so they get the
        // neutral colour and do not consume an ecList entry.
        ArrayList<Character> checkList = CheckMap.getCheckList();
        ArrayList<Character> checkList2 = new ArrayList<>();
        checkList2.add('0');
        checkList2.add('1');
        checkList2.add('2');
        checkList2.add('3');
        checkList2.add('4');
        checkList2.add('5');
        checkList2.add('6');
        checkList2.add('7');
        checkList2.add('8');
        checkList2.add('9');

        // index walks ecList and advances only on characters outside both lists. E.g. for 你好，世界
        // with '，' in checkList and ecList [0, 1, 2, 0], 你 and 界 get #5e699f, 好 grey, '，' the
        // neutral colour without using a code, and 世 red.
        int index = 0;
        for (int i = 0; i < chars.length; i++) {
            char content = chars[i];
            if (checkList.contains(content) || checkList2.contains(content)) {
                if (checkList.contains(content)) {
                    // Spaces stay plain text, and a newline becomes a line break plus the same
                    // six-space indent that opens the paragraph.
                    if (content == ' ') {
                        mainBuild.append(content);
                    } else if (content == '\n') {
                        mainBuild.append("</br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    } else {
                        //标点和数字未评分，不按评分结果标色
                        String span = "<span style=\"color:#5e699f\">" + content + "</span>";
                        mainBuild.append(span);
                    }
                } else {
                    // 数字是没有评测的
                    if (checkList2.contains(content)) {
                        String span = "<span style=\"color:#5e699f\">" + content + "</span>";
                        mainBuild.append(span);
                    }
                }
            } else {
                // 按评测结果标色：0 正常，1 漏读，其它为错读
                try {
                    // If ecList is null or shorter than the scored characters, get throws; the
                    // catch logs it and the character is left out without advancing index.
                    int ec = ecList.get(index);
                    switch (ec) {
                        case 0:
                            String span = "<span style=\"color:#5e699f\">" + content + "</span>";
                            mainBuild.append(span);
                            index++;
                            break;
                        case 1:
                            String span1 = "<span style=\"color:#bbbbbb\">" + content + "</span>";
                            mainBuild.append(span1);
                            index++;
                            break;
                        default:
                            String span2 = "<span style=\"color:#f66b60\">" + content + "</span>";
                            mainBuild.append(span2);
                            index++;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Wraps the whole text in one paragraph styled by CSS_STYLE, opening with six non-breaking
        // spaces as an indent.
        String lastUse = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + mainBuild.toString() + "</p>";
        String encodingUTF = "utf-8";
        String parentUrl = "";
        String mimeType = "text/html";
        // Loads the generated HTML with an empty base URL and no history URL; utf-8 lets the
        // Chinese text render.
        webtab1.loadDataWithBaseURL(parentUrl, CSS_STYLE + lastUse, mimeType, encodingUTF, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping both playbacks, the animation and the dialog and clearing the flags means a
        // return to this screen always starts idle.
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        MusicCommandUtils.stopMusic(getMyActivity());
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

        stopMediaPlayer();
        isPlayingYuanWen = false;
        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        isPlaying = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the view id; the back button and the retry layout both just finish the
     * activity.
     */
    @OnClick({R.id.activity_back, R.id.linear_test_again, R.id.iv_play_voice, R.id.rl_yuanwen})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_yuanwen:
                // The reference audio streams from the server URL, so nothing starts without a
                // connection.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                MusicCommandUtils.stopMusic(getMyActivity());
                // Starting stops the recording player and resets its icon, showing it disabled
                // when there is no recording path.
                if (!isPlayingYuanWen) {
                    //播放原文
                    isPlaying = false;
                    stopMediaPlayer();
                    if (TextUtils.isEmpty(currentWavPath)) {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    } else {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    isPlayingYuanWen = true;
                    iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    // getBackground returns the drawable just set, which must be an animation list
                    // for this cast and start to work.
                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                    imageVoiceAnimation.start();
                    //这个dialog要跟着音乐来走，音乐播放完了消失掉，
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                    startDialog.show();

                    String useMpPath = mp3Path.replace("\\", "/");
                    String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                    // The reference audio goes through MusicCommandUtils, not mediaPlayer; the
                    // wait dialog stays until stopMusicPro or onStop closes it.
                    MusicCommandUtils.startMusic(getMyActivity(), resourceUrl, 1);
                } else {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getMyActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;
            case R.id.iv_play_voice:
                // A connection is required here too, even when currentWavPath already points to a
                // cached local file.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Starting stops the reference audio and resets its icon, then builds a fresh
                // MediaPlayer for every play, releasing any previous one.
                if (!isPlaying) {
                    MusicCommandUtils.stopMusic(getMyActivity());
                    isPlayingYuanWen = false;
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                    isPlaying = true;
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                        mediaPlayer.setDataSource(currentWavPath); // 设置数据源
                        mediaPlayer.prepare(); // 同步准备
                        mediaPlayer.start();
                        iv_play_voice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isPlaying = false;
                        stopMediaPlayer();
                        ToastUtils.showShort(getMyActivity(), "播放失败");
                    }
                } else {
                    // A second tap while playing stops and releases the player and restores the
                    // play icon.
                    isPlaying = false;
                    stopMediaPlayer();
                    iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                }
                break;
            case R.id.linear_test_again:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * MediaPlayer.stop throws IllegalStateException in states where stopping is not allowed; the
     * fallback still releases the player and clears the field, swallowing a second failure.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable r) {
                }
            }
        }
    }

    /**
     * At most one player exists; it is null when nothing is loaded.
     */
    MediaPlayer mediaPlayer;
    /**
     * Completion resets only the flag and icon; the finished player is kept until the next play or
     * stopMediaPlayer releases it.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * Downloads awardImage into the cache folder as imageName behind a wait dialog, sending
     * version, channel and platform headers. On success the saved file becomes currentWavPath; on
     * error only the dialog closes and the old path stays.
     */
    private void downLoadFile(String awardImage, final String imageName) {
        downloadDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
        downloadDialog.show();
        RequestParams paramsd = new RequestParams(awardImage);
        paramsd.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
        paramsd.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramsd.addHeader("x-platform", "android");
        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        File ff = new File(extStorage, imageName);
        paramsd.setSaveFilePath(ff.getAbsolutePath());
        x.http().get(paramsd, new DownLoadUseCallBack() {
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

            @Override
            public void onSuccess(File result) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                currentWavPath = result.getAbsolutePath();
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    Dialog downloadDialog = null;
    /**
     * Wait dialog for the reference audio; stopMusicPro and onStop close and clear it.
     */
    Dialog startDialog;
}
