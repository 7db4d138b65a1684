/*
 * Shows the result of a read-aloud test for one text: five dimension scores, the text in a WebView
 * with each character colored by its result, and toggles that play either the original reading or
 * the user's recording. processBusiness reads everything from the launching Intent, locates the
 * recording (cached file or a download into the cache), fills the scores and builds the colored
 * HTML. The original streams through MusicCommandUtils while the recording plays in a MediaPlayer
 * held here; starting one stops the other, and onStop stops both. A ChangeReadMusic event closes
 * the waiting dialog.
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
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishRead;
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

public class ReadChapterReportActivity extends BaseActivity {

    @Bind(R.id.allScore) TextView allScore; // 总得分

    @Bind(R.id.phone_score) TextView phone_score; // 声母、 韵母
    @Bind(R.id.tone_score) TextView tone_score; // 音调
    @Bind(R.id.fluence_score) TextView fluence_score; // 流畅度
    @Bind(R.id.integrity_score) TextView integrity_score; // 完整度

    @Bind(R.id.tv_biaoti) TextView tv_biaoti; // 课文标题

    @Bind(R.id.tv_textcontent1) TextView tv_textcontent1; // 文本内容
    @Bind(R.id.webtab1) WebView webtab1;
    @Bind(R.id.iv_image_yuanwen) ImageView iv_image_yuanwen; // 原文播放状态
    @Bind(R.id.iv_click_image) ImageView iv_click_image; // 停止录音状态

    @Bind(R.id.iv_play_voice) ImageView iv_play_voice; // 录音播放状态
    @Bind(R.id.iv_animation_volume) ImageView iv_animation_volume; // 评测时的录音状态

    private String title; // 课文标题
    private String textContent; // 文本内容
    private String currentWavPath; // 录音的wav
    private String mp3Path; // 原文的录音
    /**
     * 1 means currentWavPath is a server path resolved in processBusiness, 2 means it is already
     * local and used as given, and -1 is the default when the extra is missing.
     */
    int playStyle = -1;
    /**
     * One entry per evaluated character of textContent, in text order; 0, 1 and any other value
     * pick the three colors in processBusiness.
     */
    ArrayList<Integer> ecList = null;

    @Bind(R.id.liear_luyin) LinearLayout liear_luyin;
    @Bind(R.id.liear_yuanwen) LinearLayout liear_yuanwen;

    AnimationDrawable imageVoiceAnimation;
    /**
     * True while the original reading is meant to be playing; toggled by the rl_yuanwen tap and
     * cleared by the iv_play_voice tap and onStop.
     */
    boolean isPlayingYuanWen = false;
    boolean startRecord = false; // 是否在录音状态

    @Override protected int getLayoutView() {
        return R.layout.study_duanwen_langdu_report;
    }

    @Override protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override protected void processSaveBundle(Bundle outState) {

    }

    /**
     * Private, but EventBus finds it through the Subscriber annotation; it only runs while
     * registered, from processBusiness until onDestroy.
     */
    @Subscriber private void stopMusicPro(ChangeReadMusic bean) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    @Override protected void processBusiness() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        DimensionResult dimenResult = (DimensionResult) intent.getSerializableExtra("dimenResult");
        title = intent.getStringExtra("title");
        textContent = intent.getStringExtra("textContent");
        currentWavPath = intent.getStringExtra("currentWavPath");
        mp3Path = intent.getStringExtra("mp3Path");
        playStyle = intent.getIntExtra("playStyle", -1);
        // getExtras() is used directly, so the Intent must carry extras; a missing ecList leaves
        // it null, and each evaluated character then fails in the coloring loop.
        ecList = (ArrayList<Integer>) intent.getExtras().getSerializable("ecList");

        if (playStyle == 1) {
            // Example: a currentWavPath of a\b\rec.wav becomes RESOURCE_BASE_URL + a/b/rec.wav,
            // and the part after the last slash, rec.wav, is the cache file name.
            String currentWavPathUrl = HttpUrl.RESOURCE_BASE_URL + currentWavPath.replace("\\", "/");
            int index = currentWavPathUrl.lastIndexOf("/");
            currentWavPathUrl = currentWavPathUrl.substring(index + 1, currentWavPathUrl.length());
            File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
            if (!extStorage.exists()) {
                extStorage.mkdirs();
            }
            File file = new File(extStorage, currentWavPathUrl);
            // A cached file is used at once; otherwise currentWavPath keeps the server path until
            // the download's onSuccess swaps in the local file, so a play tap before then uses the
            // server path.
            if (file.exists()) {
                currentWavPath = file.getAbsolutePath();
            } else {
                downLoadFile(HttpUrl.RESOURCE_BASE_URL + currentWavPath.replace("\\", "/"), currentWavPathUrl);
            }

        } else if (playStyle == 2) {
            // 本地资源不做处理了
        }
        String useMpPath = mp3Path.replace("\\", "/");
        String mp3Url = HttpUrl.RESOURCE_BASE_URL + useMpPath;

        tv_biaoti.setText(title);
        // intValue drops the fraction rather than rounding, so a score of 87.9 shows as 87; the
        // same holds for the four dimension scores below.
        allScore.setText(String.valueOf(new BigDecimal(dimenResult.getTotal_score()).intValue()));
        phone_score.setText(String.valueOf(new BigDecimal(dimenResult.getPhone_score()).intValue()));
        tone_score.setText(String.valueOf(new BigDecimal(dimenResult.getTone_score()).intValue()));
        fluence_score.setText(String.valueOf(new BigDecimal(dimenResult.getFluency_score()).intValue()));
        integrity_score.setText(String.valueOf(new BigDecimal(dimenResult.getIntegrity_score()).intValue()));

        StringBuilder mainBuild = new StringBuilder();
        final String CSS_STYLE = "<style>* {background-color:#f3f4f9;} p {font-size:18px;line-height:36px; }</style>";
        String content = textContent;
        char[] chars = content.toCharArray();
        // 标点和数字不对应评测结果，其余每个字按顺序取 ecList 中的结果着色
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

        // index walks ecList and advances only for characters that get a result, so punctuation
        // and digits never consume an entry.
        int index = 0;
        for (int i = 0; i < chars.length; i++) {
            char content1 = chars[i];
            if (checkList.contains(content1) || checkList2.contains(content1)) {
                // Punctuation other than newline and space, and digits, get the same color as a
                // result of 0; when checkList holds them, a space is copied as is and a newline
                // becomes a line break plus six nbsp so each new paragraph is indented.
                if (checkList.contains(content1) && content1 != '\n' && content1 != ' ') {
                    String span = "<span style=\"color:#5e699f\">" + content1 + "</span>";
                    mainBuild.append(span);
                } else {
                    if (checkList2.contains(content1)) {
                        String span = "<span style=\"color:#5e699f\">" + content1 + "</span>";
                        mainBuild.append(span);
                    } else {
                        if (content1 == ' ') {
                            mainBuild.append(content1);
                        } else {
                            if (content1 == '\n') {
                                mainBuild.append("</br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                            }
                        }
                    }

                }
            } else {
                try {
                    // Example: for 你好 with ecList [0, 2], 你 gets #5e699f and 好 gets #f66b60; a
                    // value of 1 would give grey #bbbbbb.
                    switch (ecList.get(index)) {
                        case 0:
                            String span = "<span style=\"color:#5e699f\">" + content1 + "</span>";
                            mainBuild.append(span);
                            index++;
                            break;
                        case 1:
                            String span1 = "<span style=\"color:#bbbbbb\">" + content1 + "</span>";
                            mainBuild.append(span1);
                            index++;
                            break;
                        default:
                            String span2 = "<span style=\"color:#f66b60\">" + content1 + "</span>";
                            mainBuild.append(span2);
                            index++;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The six leading nbsp indent the first paragraph the same way the newline branch indents
        // later ones.
        String lastUse = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + mainBuild.toString() + "</p>";
        // CSS_STYLE is placed before the paragraph so its background and font rules apply to the
        // whole rendered text.
        webtab1.loadDataWithBaseURL("", CSS_STYLE + lastUse, "text/html", "utf-8", null);
    }

    Dialog startDialog;

    @Override protected void onResume() {
        super.onResume();
        // Puts the recording button back to its idle image whenever the screen returns, matching
        // the isPlaying = false left by onStop.
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
    }

    /**
     * Leaving the screen stops both players, closes the waiting dialog and returns every flag and
     * view to idle, so on return nothing is shown as playing.
     */
    @Override protected void onStop() {
        super.onStop();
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
        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        isPlaying = false;
        isPlayingYuanWen = false;
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.activity_back, R.id.linear_test_again, R.id.rl_yuanwen, R.id.iv_play_voice}) void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // Only the back button posts FinishRead; linear_test_again just closes this
                // screen.
                EventBus.getDefault().post(new FinishRead());
                finish();
                break;
            case R.id.linear_test_again:
                finish();
                break;
            case R.id.rl_yuanwen: // 原文
                // The original is streamed from RESOURCE_BASE_URL, so the tap is refused with a
                // toast when there is no network.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // The stream is stopped before the branch, so a tap while playing ends it and a
                // tap while idle restarts it from the beginning.
                MusicCommandUtils.stopMusic(getMyActivity());
                if (isPlayingYuanWen) {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getMyActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                } else {
                    isPlaying = false;
                    stopMediaPlayer();
                    // With no recording path the recording button shows its disabled image; its
                    // click still reaches buttonClick.
                    if (TextUtils.isEmpty(currentWavPath)) {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    } else {
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    isPlayingYuanWen = true;
                    iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                    imageVoiceAnimation.start();

                    // The dialog stays up until a ChangeReadMusic event or onStop closes it.
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                    startDialog.show();
                    String useMpPath = mp3Path.replace("\\", "/");
                    String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                    MusicCommandUtils.startMusic(getMyActivity(), resourceUrl, 1);
                }
                break;
            case R.id.iv_play_voice:
                // The same network check applies here too, even when currentWavPath already names
                // a local file.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }

                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }

                if (isPlaying) {
                    isPlaying = false;
                    stopMediaPlayer();
                    iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                } else {
                    // The original is stopped and its icon reset first, so at most one of the two
                    // sources plays.
                    MusicCommandUtils.stopMusic(getMyActivity());
                    isPlayingYuanWen = false;
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                    isPlaying = true;
                    try {
                        // A fresh player is made for every play. Any earlier one is released and
                        // dropped.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                        mediaPlayer.setDataSource(currentWavPath);
                        // prepare runs synchronously. If it or setDataSource throws, isPlaying
                        // is cleared and the player released, so the next tap tries again.
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                        iv_play_voice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isPlaying = false;
                        stopMediaPlayer();
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        ToastUtils.showShort(getMyActivity(), "播放失败");
                    }
                }
                break;
        }
    }

    MediaPlayer mediaPlayer;
    boolean isPlaying = false;

    /**
     * Runs when the recording ends on its own; the player is kept, not released, until the next
     * tap or stopMediaPlayer releases it.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override public void onCompletion(MediaPlayer arg0) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

        // Returning true marks the error handled, so onCompletion is not called and isPlaying is
        // cleared here instead.
        @Override public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            isPlaying = false;
            stopMediaPlayer();
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            return true;
        }
    };

    /**
     * stop() can throw on a player that never reached a playable state, as after a failed prepare,
     * so the catch still releases it; the field is then nulled so later calls do nothing.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e1) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable e2) {
                }
            }
        }
    }

    /**
     * Set only while a download runs; onSuccess and onError both close and clear it.
     */
    Dialog downloadDialog = null;

    /**
     * Saves the recording under fileName in the same iflytek_madenWav folder that processBusiness
     * checks, so the next visit finds it cached.
     */
    private void downLoadFile(String downPath, final String fileName) {
        downloadDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
        downloadDialog.show();
        final RequestParams paramsd = new RequestParams(downPath);
        // Every download request carries the app version, channel and platform as headers.
        paramsd.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
        paramsd.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramsd.addHeader("x-platform", "android");

        File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!extStorage.exists()) {
            extStorage.mkdirs();
        }
        File file = new File(extStorage, fileName);
        paramsd.setSaveFilePath(file.getAbsolutePath());
        x.http().get(paramsd, new DownLoadUseCallBack() {

            @Override public void onWaiting() {
                super.onWaiting();
            }

            @Override public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override public void onStarted() {
                super.onStarted();
            }

            @Override public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
            }

            // This is the only place currentWavPath switches to the downloaded file.
            @Override public void onSuccess(File result) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                currentWavPath = result.getAbsolutePath();
                super.onSuccess(result);
            }

            // On failure only the dialog is closed; currentWavPath keeps the server path.
            @Override public void onError(Throwable ex, boolean isOnCallback) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                super.onError(ex, isOnCallback);
            }

            @Override public void onFinished() {
                super.onFinished();
            }
        });
    }
}
