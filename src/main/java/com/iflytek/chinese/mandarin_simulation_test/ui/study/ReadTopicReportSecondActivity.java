/*
 * Shows the evaluation report for one read topic and lets the user replay two audio sources. One
 * is the user's own recording at a local path, played by a MediaPlayer the activity creates and
 * releases. The other is a model audio on the resource server, played through MusicCommandUtils.
 * processBusiness registers with EventBus and fills the title, level and comments from intent
 * extras. buttonClick toggles playback using isPlaying and isPlayingYuanWen, and starting either
 * source stops the other. EventBus subscribers close the waiting dialog, reset the model-audio
 * icon on completion or error, and finish the screen on FinishRead.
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
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishRead;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReadTopicReportSecondActivity extends BaseActivity {

    @Bind(R.id.iv_record_voice)
    ImageView mRecordVoice;//录音
    @Bind(R.id.iv_image_yuanwen)
    ImageView mModelEssayVoice;
    /**
     * Frame animation on the model-audio icon; non-null only between its start in the rl_yuanwen
     * branch and a click, completion, error or onStop, each of which stops it and clears it.
     */
    AnimationDrawable imageVoiceAnimation;
    /**
     * Waiting dialog shown when model audio starts; it is dismissed and cleared by a
     * ChangeReadMusic event or by onStop.
     */
    Dialog startDialog;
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

    /**
     * The strings start empty, but processBusiness replaces title, audioUrl, currentWavPath,
     * commentsInfo and scoreLevel with intent extras, and these become null when the caller put no
     * such extra.
     */
    private String score = "";
    private String title= "";
    private Long time = 0L;
    /**
     * Server-relative path of the model audio, possibly using backslashes; an empty or null value
     * disables model playback.
     */
    private String audioUrl="";
    private String currentWavPath="";
    private String commentsInfo="";
    private String scoreLevel = "";


    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_topic_report_second;
    }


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
    protected void processBusiness() {
        // Unregistered in onDestroy; between the two calls the @Subscriber methods get events even
        // while the activity is stopped.
        EventBus.getDefault().register(this);

        //获取数据
        title = getIntent().getStringExtra("title");
        audioUrl = getIntent().getStringExtra("audioUrl");
        currentWavPath = getIntent().getStringExtra("currentWavPath");
        commentsInfo = getIntent().getStringExtra("commentsInfo");
        scoreLevel = getIntent().getStringExtra("scoreLevel");
        //刷新界面
        mTopicName.setText(title);
        mLevel.setText(scoreLevel);
        mEvaluateResult.setText(commentsInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground shows the record button's idle image, matching isPlaying,
        // which onStop has set to false.
        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
    }

    @Override
    protected void onStop() {
        // Stops both sources and resets both flags and icons, so nothing keeps playing off screen
        // and the next tap starts playback instead of stopping it.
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
        isPlayingYuanWen = false;
        isPlaying = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

        stopMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    private void finishRead(FinishRead bean) {
        this.finish();
    }

    @OnClick({R.id.activity_back, R.id.linear_test_again, R.id.rl_yuanwen, R.id.iv_record_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            // Back posts FinishRead before finishing, so every subscriber to that event closes
            // too; test again closes only this screen.
            case R.id.activity_back:
                EventBus.getDefault().post(new FinishRead());
                finish();
                break;
            case R.id.linear_test_again:
                finish();
                break;
            case R.id.iv_record_voice:
                // Both playback branches require a connection, even the one that plays the local
                // recording.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }

                // A tap while the recording plays stops it. Otherwise the tap stops model audio,
                // resets its icon and then starts the recording.
                if (isPlaying) {
                    isPlaying = false;
                    stopMediaPlayer();
                    mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                } else {
                    MusicCommandUtils.stopMusic(getMyActivity());
                    isPlayingYuanWen = false;
                    mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);//停止音频

                    isPlaying = true;
                    try {
                        //课文录音
                        if (mediaPlayer != null) {
                            // A new player is created on every start, and the old one is released and
                            // dropped.
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(mOnCompletionListener); //设置音频播放完毕回调
                        mediaPlayer.setOnErrorListener(mOnErrorListener);//设置音频播放错误回调
                        // prepare is synchronous, so start follows at once; an exception from
                        // setDataSource, prepare or start goes to the catch, which resets the
                        // flag, the player and the icon.
                        mediaPlayer.setDataSource(currentWavPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mRecordVoice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isPlaying = false;
                        stopMediaPlayer();
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        ToastUtils.showShort(getMyActivity(), "播放失败");
                    }
                }
                break;
            case R.id.rl_yuanwen:
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // Model audio is stopped on every tap, before deciding whether to start it again.
                MusicCommandUtils.stopMusic(getMyActivity());
                // Starting model audio first stops the recording, so only one source plays.
                if (!isPlayingYuanWen) {
                    isPlaying = false;
                    stopMediaPlayer();
                    // The record button shows its disabled image when there is no model audio
                    // path, and nothing is played.
                    if (TextUtils.isEmpty(audioUrl)) {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                        // Leaving here keeps isPlayingYuanWen false, with no dialog or animation
                        // started.
                        break;
                    }else {
                        mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                    }

                    isPlayingYuanWen = true;
                    mModelEssayVoice.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                    // The cast relies on animation_stu_yuanwen, set just above, being an animation
                    // drawable.
                    imageVoiceAnimation = (AnimationDrawable) mModelEssayVoice.getBackground();
                    imageVoiceAnimation.start();//播放动画
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后");
                    startDialog.show();

                    // For example, a stored path like a\b.mp3 becomes a/b.mp3 and is appended to
                    // RESOURCE_BASE_URL with no separator added between them.
                    String useMpPath = audioUrl.replace("\\", "/");
                    String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                    //播放
                    MusicCommandUtils.startMusic(getMyActivity(), resourceUrl, 1);
                } else {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getMyActivity());
                    mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);//停止音频
                }
                break;
        }
    }

    /**
     * Player for the user's recording; non-null from a start in buttonClick until stopMediaPlayer
     * releases it, and also kept after natural completion.
     */
    MediaPlayer mediaPlayer;

    /**
     * Does nothing when mediaPlayer is null. If stop throws, as MediaPlayer does in states where
     * stop is not allowed, the catch still releases and clears the player, and a failure of
     * release itself is ignored.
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
                } catch (Throwable e1) {

                }
            }
        }
    }


    /**
     * isPlayingYuanWen tracks model audio and isPlaying tracks the recording; each decides whether
     * the next tap on its button stops or starts.
     */
    boolean isPlayingYuanWen = false;
    boolean isPlaying = false;

    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);//停止音频
    }

    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        isPlayingYuanWen = false;
        mModelEssayVoice.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);//停止音频
    }


    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The finished player is not released here; the next start or stopMediaPlayer releases
            // it.
            isPlaying = false;
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            //发生错误时,这个方法将会被调用
            isPlaying = false;
            stopMediaPlayer();
            mRecordVoice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            return true;
        }
    };

}
