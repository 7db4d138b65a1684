/*
 * Shows the result of one reading exercise and lets the learner replay two recordings. The model
 * essay plays remotely through MusicCommandUtils from a URL built out of audioUrl. The learner's
 * own take plays from currentWavPath through a local MediaPlayer. The flags isPlayingYuanWen and
 * isPlaying track each source, and starting one stops the other. EventBus handlers, registered in
 * processBusiness, reset the model-essay state or close the loading dialog, and onStop returns
 * everything to idle.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeReadMusic;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReadTopicReportActivity extends BaseActivity {

    @Bind(R.id.iv_record_voice)
    ImageView mRecordVoice;
    @Bind(R.id.iv_image_yuanwen)
    ImageView mModelEssayVoice;
    @Bind(R.id.tv_topic_name)
    TextView mTopicName;
    @Bind(R.id.tv_score)
    TextView mScore;
    @Bind(R.id.tv_time)
    TextView mTime;
    @Bind(R.id.tv_level)
    TextView mLevel;
    @Bind(R.id.tv_evaluate_result)
    TextView mEvaluateResult;

    private String score = "";
    private String title = "";
    private Long time = 0L;
    /**
     * This is the relative path of the model-essay audio. An empty value disables model-essay
     * playback in buttonClick, and backslashes are turned into slashes before the path is appended
     * to the base URL.
     */
    private String audioUrl = "";
    private String currentWavPath = "";
    private String commentsInfo = "";
    private String scoreLevel = "";
    /**
     * This frame animation on the model-essay icon is non-null only while a model-essay play
     * started from buttonClick is running. Every stop path stops it and nulls it.
     */
    AnimationDrawable imageVoiceAnimation;
    MediaPlayer mediaPlayer;
    /**
     * buttonClick reads these flags to decide whether a tap starts or stops the model essay or the
     * recording, so every path that ends playback must clear them.
     */
    boolean isPlayingYuanWen = false;
    boolean isPlaying = false;

    @Override
    protected int getLayoutView() {
        return R.layout.study_topic_report;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }


    @Override
    protected void processBusiness() {
        // 注册广播
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        audioUrl = getIntent().getStringExtra("audioUrl");
        currentWavPath = getIntent().getStringExtra("currentWavPath");
        commentsInfo = getIntent().getStringExtra("commentsInfo");
        scoreLevel = getIntent().getStringExtra("scoreLevel");
        mTopicName.setText(title);
        mLevel.setText(scoreLevel);
        mEvaluateResult.setText(commentsInfo);
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
    }

    @Subscriber
    private void stopMusicPro(ChangeReadMusic bean) {

        // The loading dialog is closed here or in onStop, and the field is nulled so the dialog is
        // not dismissed twice.
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        // 发送停止播放命令
        MusicCommandUtils.stopMusic(getMyActivity());
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
        // 停止自己的录音
        stopMediaPlayer();
        isPlayingYuanWen = false;
        isPlaying = false;
    }

    @Override
    protected void onDestroy() {
        // 销毁注册的广播
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.activity_back, R.id.rl_yuanwen, R.id.iv_record_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;

            case R.id.rl_yuanwen:
                // 如果没有网络
                if (!(NetUtils.isConnected(getMyActivity()))) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                // The animation reference is dropped before the toggle; the start branch builds a
                // fresh one from the background drawable.
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // 停止收听类播放
                MusicCommandUtils.stopMusic(getMyActivity());
                // 开始播放原文
                if (!isPlayingYuanWen) {
                    isPlaying = false;
                    // 停止自己的录音
                    stopMediaPlayer();
                    // The record-button icon depends on whether audioUrl is empty. Without
                    // audioUrl nothing is played.
                    if (TextUtils.isEmpty(audioUrl)) {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                        // break leaves isPlayingYuanWen false and shows no dialog, so the next tap
                        // goes through this same check again.
                        break;
                    } else {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }
                    isPlayingYuanWen = true;
                    mModelEssayVoice.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    // The background set from animation_stu_yuanwen is cast to AnimationDrawable,
                    // so that resource must define a frame animation.
                    imageVoiceAnimation = (AnimationDrawable) mModelEssayVoice.getBackground();
                    // 开始播放的时候播放动画
                    imageVoiceAnimation.start();

                    // In this class the dialog is closed only by the ChangeReadMusic handler or by
                    // onStop.
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                    startDialog.show();
                    // For example, an audioUrl of "res\a\b.mp3" becomes "res/a/b.mp3" and is
                    // appended directly after HttpUrl.RESOURCE_BASE_URL, with no separator added.
                    String useMpPath = audioUrl.replace("\\", "/");
                    final String fullAudioUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                    MusicCommandUtils.startMusic(getMyActivity(), fullAudioUrl, 1);
                } else {
                    isPlayingYuanWen = false;
                    // 停止收听类播放
                    MusicCommandUtils.stopMusic(getMyActivity());

                    mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;
            case R.id.iv_record_voice:
                // 如果没有网络
                if (!(NetUtils.isConnected(getMyActivity()))) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // A tap while the recording plays stops it. Otherwise, any model-essay playback is
                // stopped and the recording starts from the beginning.
                if (isPlaying) {
                    isPlaying = false;
                    stopMediaPlayer();
                    mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                } else {
                    // 停止收听类播放
                    MusicCommandUtils.stopMusic(getMyActivity());

                    isPlayingYuanWen = false;
                    mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                    isPlaying = true;
                    try {
                        // The completion listener does not release the player, so a finished
                        // player is still held here and must be released before a new one is made.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                        mediaPlayer.setOnErrorListener(mOnErrorListener);
                        mediaPlayer.setDataSource(currentWavPath);
                        // prepare() runs synchronously, which suits a local file. A missing or
                        // unreadable file throws here and lands in the catch below.
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                        mRecordVoice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Clearing isPlaying means the next tap retries instead of trying to stop.
                        // The button icon was never switched to the playing image.
                        isPlaying = false;
                        stopMediaPlayer();
                        ToastUtils.showShort(getMyActivity(), "播放失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void stopMediaPlayer() {
        // stop() is only valid on a prepared player, so it may throw for a player that failed
        // during setup or hit an error. The catch still releases the player and drops the
        // reference, swallowing any second failure.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable ex1) {
                }
            }
        }
    }

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player stays allocated after completion; only isPlaying and the icon return to
            // idle. The next start or stopMediaPlayer call releases it.
            isPlaying = false;
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * mOnCompletionListener. isPlaying and the button icon return to their idle state.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            stopMediaPlayer();
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            return true;
        }
    };

    Dialog startDialog;

    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean) {
        // This runs when the remote player reports that the model essay finished. It stops the
        // animation, sends one more stop command, and resets the flag and icon so the next tap
        // starts playback again.
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        // 停止收听类播放
        MusicCommandUtils.stopMusic(getMyActivity());

        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }


    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        // On a remote playback error, only the model-essay animation, flag and icon are reset; no
        // stop command is sent.
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

}
